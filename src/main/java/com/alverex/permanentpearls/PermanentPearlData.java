/*
 * Per-pearl state attached to ender pearls: a remembered thrower UUID, a persistence flag and a
 * discard-protection flag.
 */
package com.alverex.permanentpearls;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;

public interface PermanentPearlData {

    /**
     * The cast succeeds only because a mixin makes ThrownEnderpearl implement this interface.
     */
    static PermanentPearlData of(ThrownEnderpearl enderpearl) {
        return (PermanentPearlData) enderpearl;
    }

    Optional<UUID> permanentpearls$getThrowerUuid();

    void permanentpearls$setThrowerUuid(UUID thrower);

    boolean permanentpearls$isPersistentPearl();

    boolean permanentpearls$shouldProtectFromDiscard();

    void permanentpearls$loadPersistentState(UUID thrower, boolean persistent);
}
