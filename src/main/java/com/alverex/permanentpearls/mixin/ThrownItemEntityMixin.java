/*
 * Extends the save and load of throwable item projectiles, acting only on ender pearls. Saving
 * writes a permanentpearls child holding the thrower UUID and the persistence flag. Loading reads
 * that child back and hands both values to the pearl's state, which also turns on discard
 * protection when a thrower is present.
 */
package com.alverex.permanentpearls.mixin;

import com.alverex.permanentpearls.PermanentPearlData;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ThrowableItemProjectile.class)
public abstract class ThrownItemEntityMixin {
    private static final String PERMANENT_PEARLS_KEY = "permanentpearls";

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void permanentpearls$writePersistentOwner(ValueOutput output, CallbackInfo ci) {
        if (!((Object) this instanceof ThrownEnderpearl enderPearl)) {
            return;
        }

        PermanentPearlData pearl = PermanentPearlData.of(enderPearl);
        // Starts from the remembered thrower, so a pearl whose owner is gone still saves it.
        UUID persistedUuid = pearl.permanentpearls$getThrowerUuid().orElse(null);

        // A Player owner, alive or not, takes precedence and is also written back to the pearl,
        // which re-marks it persistent.
        if (enderPearl.getOwner() instanceof Player player) {
            persistedUuid = player.getUUID();
            pearl.permanentpearls$setThrowerUuid(persistedUuid);
        }

        ValueOutput child = output.child(PERMANENT_PEARLS_KEY);
        child.storeNullable("thrower", UUIDUtil.AUTHLIB_CODEC, persistedUuid);
        child.putBoolean("persistent", pearl.permanentpearls$isPersistentPearl());
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void permanentpearls$readPersistentOwner(ValueInput input, CallbackInfo ci) {
        if (!((Object) this instanceof ThrownEnderpearl enderPearl)) {
            return;
        }

        Optional<ValueInput> childOptional = input.child(PERMANENT_PEARLS_KEY);
        // With no child, the pearl was saved without this data and its fields keep their defaults.
        if (childOptional.isEmpty()) {
            return;
        }

        ValueInput child = childOptional.get();
        UUID persistedUuid = child.read("thrower", UUIDUtil.AUTHLIB_CODEC).orElse(null);
        // A missing flag reads as persistent, matching the field default.
        boolean persistent = child.getBooleanOr("persistent", true);
        PermanentPearlData.of(enderPearl).permanentpearls$loadPersistentState(persistedUuid, persistent);
    }
}
