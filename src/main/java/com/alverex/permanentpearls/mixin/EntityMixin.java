/*
 * Cancels entity removal for an ender pearl when the removal reason is DISCARDED and both its
 * persistent and protect-from-discard flags are set; other entities, other reasons and unflagged
 * pearls are removed as usual.
 */
package com.alverex.permanentpearls.mixin;

import com.alverex.permanentpearls.PermanentPearlData;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class EntityMixin {
    @Inject(method = "remove", at = @At("HEAD"), cancellable = true)
    private void permanentpearls$keepPearlDuringOwnerAbsence(Entity.RemovalReason reason, CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        if (!(self instanceof ThrownEnderpearl enderPearl)) {
            return;
        }

        PermanentPearlData pearl = PermanentPearlData.of(enderPearl);
        // The protect flag comes from the tick hook freezing a pearl whose thrower is away, or
        // from loading a pearl that has a stored thrower.
        if (pearl.permanentpearls$isPersistentPearl()
            && reason == Entity.RemovalReason.DISCARDED
            && pearl.permanentpearls$shouldProtectFromDiscard()) {
            ci.cancel();
        }
    }
}
