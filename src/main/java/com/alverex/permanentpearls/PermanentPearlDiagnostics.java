/*
 * Writes one warning-level log line describing an ender pearl, tagged with a stage label: its
 * identity, dimension, position, motion, rotation and liveness, its current owner, and the thrower
 * UUID the caller passes in.
 */
package com.alverex.permanentpearls;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.phys.Vec3;

public final class PermanentPearlDiagnostics {
    private PermanentPearlDiagnostics() {
    }

    public static void log(
        String stage,
        ThrownEnderpearl enderpearl,
        UUID storedThrowerUuid,
        String note
    ) {
        Entity owner = enderpearl.getOwner();
        // The owner is summarised as class, numeric id, UUID and alive/removed flags, or as the
        // text null when the pearl has no owner.
        String ownerSummary = owner == null
            ? "null"
            : owner.getClass().getSimpleName()
                + "#"
                + owner.getId()
                + "/"
                + owner.getUUID()
                + ",alive="
                + owner.isAlive()
                + ",removed="
                + owner.isRemoved();

        String dimension;
        // Any failure while resolving the dimension name, including an Error, is swallowed so the
        // log line is still written, with unknown in its place.
        try {
            dimension = enderpearl.level().dimension().identifier().toString();
        } catch (Throwable ignored) {
            dimension = "unknown";
        }

        // A null note becomes an empty string rather than the text null.
        PermanentPearls.LOGGER.warn(
            "[PP-DIAG:{}] pearl={} id={} dimension={} pos={} velocity={} yaw={} pitch={} alive={} removed={} owner={} storedThrower={} {}",
            stage,
            enderpearl.getUUID(),
            enderpearl.getId(),
            dimension,
            new Vec3(enderpearl.getX(), enderpearl.getY(), enderpearl.getZ()),
            enderpearl.getDeltaMovement(),
            enderpearl.getYRot(),
            enderpearl.getXRot(),
            enderpearl.isAlive(),
            enderpearl.isRemoved(),
            ownerSummary,
            storedThrowerUuid,
            note == null ? "" : note
        );
    }
}
