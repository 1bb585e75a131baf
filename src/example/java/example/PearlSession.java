// The host's part of one server session.
package example;

import com.alverex.permanentpearls.PermanentPearlData;
import com.alverex.permanentpearls.PermanentPearlDiagnostics;

import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Drives one pearl through a throw, the thrower leaving, a save and load, and the thrower's
 * return, logging the pearl's owner and stored thrower at each stage.
 */
public final class PearlSession {
    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, new ResourceKey<>("minecraft:overworld"));
        ServerPlayer player = new ServerPlayer(level, UUID.randomUUID());
        server.getPlayerList().placeNewPlayer(player);
        ThrownEnderpearl pearl = new ThrownEnderpearl(level);
        pearl.setOwner(player);
        pearl.setDeltaMovement(new Vec3(1, 0, 0));
        pearl.tick();
        log("thrown", pearl);
        server.getPlayerList().remove(player);
        // With its thrower gone, these ticks leave the pearl where the first tick put it, at x 1.
        pearl.tick();
        pearl.tick();
        pearl.remove(Entity.RemovalReason.DISCARDED);
        log("away, discard refused", pearl);
        ValueOutput saved = new ValueOutput();
        pearl.addAdditionalSaveData(saved);
        ThrownEnderpearl loaded = new ThrownEnderpearl(level);
        // A fresh pearl starts with zero motion, so the old pearl's motion is copied across before
        // the rejoin tick.
        loaded.setDeltaMovement(pearl.getDeltaMovement());
        loaded.readAdditionalSaveData(saved.input());
        log("loaded", loaded);
        // The returning thrower is a new player object with the same UUID, which the loaded pearl
        // matches on its next tick.
        server.getPlayerList().placeNewPlayer(new ServerPlayer(level, player.getUUID()));
        loaded.tick();
        log("rejoined", loaded);
    }

    private static void log(String stage, ThrownEnderpearl pearl) {
        // Passes the stored thrower UUID, or null when none is stored, and no note.
        PermanentPearlDiagnostics.log(stage, pearl, PermanentPearlData.of(pearl).permanentpearls$getThrowerUuid().orElse(null), null);
    }
}
