package com.alverex.permanentpearls.mixin;

import com.alverex.permanentpearls.PermanentPearlData;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ThrownEnderpearl.class)
public abstract class EnderPearlEntityMixin implements PermanentPearlData {
    @Unique
    private UUID permanentpearls$throwerUuid;

    @Unique
    private boolean permanentpearls$persistent = true;

    @Unique
    private boolean permanentpearls$protectFromDiscard;

    @Override
    public Optional<UUID> permanentpearls$getThrowerUuid() {
        return Optional.ofNullable(this.permanentpearls$throwerUuid);
    }

    @Override
    public void permanentpearls$setThrowerUuid(UUID thrower) {
        // Always re-marks the pearl persistent, whatever was loaded before.
        this.permanentpearls$throwerUuid = thrower;
        this.permanentpearls$persistent = true;
    }

    @Override
    public boolean permanentpearls$isPersistentPearl() {
        return this.permanentpearls$persistent;
    }

    @Override
    public boolean permanentpearls$shouldProtectFromDiscard() {
        return this.permanentpearls$protectFromDiscard;
    }

    /**
     * Runs before each tick. With no live owner and a stored thrower who is offline or dead on the
     * server, the whole tick is skipped, so the pearl stays frozen in place.
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void permanentpearls$captureOrRestoreThrower(CallbackInfo ci) {
        ThrownEnderpearl enderPearl = (ThrownEnderpearl) (Object) this;
        Entity currentOwner = enderPearl.getOwner();

        // A live player owner refreshes the stored UUID and lifts discard protection.
        if (currentOwner instanceof Player player && player.isAlive() && !player.isRemoved()) {
            this.permanentpearls$throwerUuid = player.getUUID();
            this.permanentpearls$persistent = true;
            this.permanentpearls$protectFromDiscard = false;
            return;
        }

        // On a client level (no player list to look up) or with no stored thrower, tick normally.
        if (!(enderPearl.level() instanceof ServerLevel level) || this.permanentpearls$throwerUuid == null) {
            return;
        }

        MinecraftServer server = level.getServer();
        ServerPlayer storedThrower = server.getPlayerList().getPlayer(this.permanentpearls$throwerUuid);

        // Reattaches the stored thrower once they are online and alive again.
        if (storedThrower != null && storedThrower.isAlive() && !storedThrower.isRemoved()) {
            enderPearl.setOwner(storedThrower);
            this.permanentpearls$protectFromDiscard = false;
            return;
        }

        // Thrower is offline or dead: freeze the pearl and keep it from being discarded.
        this.permanentpearls$protectFromDiscard = true;
        ci.cancel();
    }

    @Override
    public void permanentpearls$loadPersistentState(UUID thrower, boolean persistent) {
        this.permanentpearls$throwerUuid = thrower;
        this.permanentpearls$persistent = persistent;
        // Protection starts on load only when a thrower was saved; the first tick then either
        // reattaches or keeps it frozen.
        this.permanentpearls$protectFromDiscard = thrower != null;
    }
}
