// Stand-in for Minecraft 26.3's PlayerList.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new HashMap<>();

    public void placeNewPlayer(ServerPlayer player) { players.put(player.getUUID(), player); }

    public ServerPlayer getPlayer(UUID uuid) { return players.get(uuid); }

    /**
     * Unlike Minecraft, leaving here saves nothing and tells no other player.
     */
    public void remove(ServerPlayer player) {
        players.remove(player.getUUID());
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }
}
