/*
 * Checks the mod's pearl behaviour against one server, one overworld level and one joined player.
 * The pearl is thrown by that player and moves 1 along x per tick unless the mod holds it. Field
 * initialisers run in declaration order, so the level exists before join() and the player exists
 * before thrown(). JUnit builds a fresh instance for each test, so no test sees another test's
 * pearl or player list. load() feeds saved mod data under the permanentpearls key, leaveAndTick()
 * ticks the pearl once before and once after the thrower leaves, and logged() captures standard
 * error around an action.
 */
package com.alverex.permanentpearls;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity.RemovalReason;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PermanentPearlsTest {
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = new ServerLevel(server, new ResourceKey<>("minecraft:overworld"));
    private final UUID id = UUID.randomUUID();
    private final ServerPlayer player = join();
    private final ThrownEnderpearl pearl = thrown(level, player);
    /**
     * The tests read this after loading into or ticking pearl and expect the changes to show, so
     * it must reflect the pearl's later state rather than a copy taken here.
     */
    private final PermanentPearlData data = PermanentPearlData.of(pearl);

    private ServerPlayer join() {
        ServerPlayer joined = new ServerPlayer(level, id);
        server.getPlayerList().placeNewPlayer(joined);
        return joined;
    }

    private static ThrownEnderpearl thrown(Level in, ServerPlayer owner) {
        ThrownEnderpearl thrown = new ThrownEnderpearl(in);
        thrown.setOwner(owner);
        thrown.setDeltaMovement(new Vec3(1, 0, 0));
        return thrown;
    }

    private void load(Map<String, Object> saved) {
        pearl.readAdditionalSaveData(new ValueInput(Map.of("permanentpearls", saved)));
    }

    /**
     * Ends with the pearl at x 1: the first tick runs while the thrower is online, and the second,
     * after the thrower leaves, is expected to hold it still.
     */
    private void leaveAndTick() {
        pearl.tick();
        server.getPlayerList().remove(player);
        pearl.tick();
    }

    private static String logged(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer before the buffer is read.
        System.setErr(new PrintStream(out, true));
        action.run();
        System.setErr(err);
        return out.toString();
    }

    @Test
    void modLoads() {
        assertTrue(logged(new PermanentPearls()::onInitialize).contains("Permanent Pearls 1.0.0+mc26.3 loaded."));
    }

    @Test
    void pearlWaitsWhileThrowerIsAway() {
        leaveAndTick();
        // While the thrower is away the discard is refused, yet the KILLED removal below goes
        // through.
        pearl.remove(RemovalReason.DISCARDED);
        assertEquals(1, pearl.getX());
        assertFalse(pearl.isRemoved());
        assertEquals(id, data.permanentpearls$getThrowerUuid().get());
        pearl.remove(RemovalReason.KILLED);
        assertTrue(pearl.isRemoved());
        // A pearl with no owner is not held: its one tick moves it from 0 to 1.
        ThrownEnderpearl summoned = thrown(level, null);
        summoned.tick();
        assertEquals(1, summoned.getX());
    }

    @Test
    void pearlTakesBackTheReturningThrower() {
        leaveAndTick();
        ServerPlayer rejoined = join();
        // The rejoined player is a new object with the same UUID; the pearl adopts it as owner,
        // and this tick moves the pearl from 1 to 2.
        pearl.tick();
        assertSame(rejoined, pearl.getOwner());
        assertEquals(2, pearl.getX());
    }

    @Test
    void saveAndLoadKeepTheLiveThrower() {
        // The loaded map names some other thrower and persistent false, yet saving writes back the
        // live owner's UUID and marks the pearl persistent.
        load(Map.of("thrower", UUID.randomUUID().toString(), "persistent", false));
        ValueOutput saved = new ValueOutput();
        pearl.addAdditionalSaveData(saved);
        ThrownEnderpearl loaded = new ThrownEnderpearl(level);
        // This pearl has no owner set, so its thrower can only come from the saved data.
        loaded.readAdditionalSaveData(saved.input());
        PermanentPearlData loadedData = PermanentPearlData.of(loaded);
        assertEquals(id, loadedData.permanentpearls$getThrowerUuid().get());
        assertTrue(loadedData.permanentpearls$isPersistentPearl());
        assertTrue(loadedData.permanentpearls$shouldProtectFromDiscard());
    }

    @Test
    void diagnosticsLineCarriesStageThrowerAndNote() {
        // A plain Level built with a null dimension is logged as dimension=unknown.
        String line = logged(() -> PermanentPearlDiagnostics.log("stage", thrown(new Level(null), null), id, "a note"));
        assertTrue(line.contains("WARN permanentpearls - [PP-DIAG:stage] pearl=") && line.contains(" dimension=unknown ")
            && line.contains(" owner=null storedThrower=" + id + " a note"));
    }

    @Test
    void deadThrowerFreezesThePearlButClientLevelsDoNot() {
        // This pearl sits in a plain Level, which the mod does not hold even with a dead owner: it
        // goes from 1 to 2 while the server pearl stays at 1.
        ThrownEnderpearl client = thrown(new Level(null), player);
        client.tick();
        pearl.tick();
        // Health 0 makes isAlive false while the player is still in the player list.
        player.setHealth(0);
        pearl.tick();
        client.tick();
        assertEquals(1, pearl.getX());
        assertEquals(2, client.getX());
    }

    @Test
    void loadingRules() {
        pearl.setOwner(null);
        load(Map.of("thrower", UUID.randomUUID().toString(), "persistent", false));
        // The tick below leaves x at 0 and the discard goes through, which is the result for an
        // offline stored thrower with persistent false.
        pearl.readAdditionalSaveData(new ValueInput(Map.of()));
        pearl.tick();
        pearl.remove(RemovalReason.DISCARDED);
        assertEquals(0, pearl.getX());
        assertTrue(pearl.isRemoved());
        // persistent false on its own turns off discard protection.
        load(Map.of("persistent", false));
        assertFalse(data.permanentpearls$shouldProtectFromDiscard());
        // A thrower with no persistent key is read as persistent.
        load(Map.of("thrower", id.toString()));
        assertTrue(data.permanentpearls$isPersistentPearl());
    }
}
