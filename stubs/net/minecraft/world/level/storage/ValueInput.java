// Stand-in for Minecraft 26.3's ValueInput.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.Optional;

public class ValueInput {
    private final Map<String, Object> values;

    public ValueInput(Map<String, Object> values) { this.values = values; }

    @SuppressWarnings("unchecked")
    public Optional<ValueInput> child(String key) {
        return Optional.ofNullable((Map<String, Object>) values.get(key)).map(ValueInput::new);
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        // Undecodable values throw here; Minecraft reports them and returns empty.
        return Optional.ofNullable(values.get(key)).map(codec.decoder());
    }

    public boolean getBooleanOr(String key, boolean fallback) { return (Boolean) values.getOrDefault(key, fallback); }
}
