// Stand-in for Minecraft 26.3's ValueOutput.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

/**
 * A concrete class backed by a HashMap, whereas Minecraft's ValueOutput is an interface.
 */
public class ValueOutput {
    private final Map<String, Object> values = new HashMap<>();

    public ValueOutput child(String key) {
        ValueOutput child = new ValueOutput();
        values.put(key, child.values);
        return child;
    }

    public <T> void storeNullable(String key, Codec<T> codec, T value) {
        if (value != null) {
            values.put(key, codec.encoder().apply(value));
        }
    }

    public void putBoolean(String key, boolean value) { values.put(key, value); }

    public ValueInput input() { return new ValueInput(values); }
}
