// Stand-in for Minecraft 26.3's ResourceKey.
package net.minecraft.resources;

public record ResourceKey<T>(String identifier) {
}
