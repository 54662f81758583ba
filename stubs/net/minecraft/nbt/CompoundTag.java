// Stand-in: Minecraft's compound NBT tag holding ints, booleans, strings and nested tags (plain stand-in for the game).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, CompoundTag tag) {
        values.put(key, tag);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    /** Kept as 1 or 0, as the game keeps a boolean as a byte. */
    public void putBoolean(String key, boolean value) {
        values.put(key, value ? 1 : 0);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    /** A missing key, or one of another type, reads as 0, "" or an empty tag, as in the game. */
    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public int getInt(String key) {
        // Only ints count here; the game reads any numeric tag as an int.
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public boolean getBoolean(String key) {
        return getInt(key) != 0;
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }
}
