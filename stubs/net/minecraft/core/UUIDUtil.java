// Stand-in for Minecraft 26.3's UUIDUtil.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.UUID;

public final class UUIDUtil {
    public static final Codec<UUID> AUTHLIB_CODEC = new Codec<>(UUID::toString, text -> UUID.fromString((String) text));
}
