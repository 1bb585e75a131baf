// Stand-in for Minecraft 26.3's Player.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private float health = 20;

    protected Player(Level level, UUID uuid) {
        super(level);
        this.uuid = uuid;
    }

    /**
     * Health is stored unclamped here; Minecraft clamps it between zero and maximum.
     */
    public void setHealth(float health) { this.health = health; }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0; }
}
