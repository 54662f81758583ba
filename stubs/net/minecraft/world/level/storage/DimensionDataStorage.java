// Stand-in: Minecraft's saved-data store of a level: one instance per name (plain stand-in for the game).
package net.minecraft.world.level.storage;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

import java.util.HashMap;
import java.util.Map;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> stored;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Map<String, CompoundTag> stored, HolderLookup.Provider registries) {
        this.stored = stored;
        this.registries = registries;
    }

    /** Built with the factory's load from the stored tag where one exists, else new. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> stored.containsKey(key)
                ? factory.deserializer().apply(stored.get(key), registries) : factory.constructor().get());
    }

    /** The tags to write: each loaded instance saved anew, the others as they were stored. */
    public Map<String, CompoundTag> save() {
        // Every loaded instance is written whether dirty or not; Minecraft writes only those
        // marked dirty.
        cache.forEach((name, data) -> stored.put(name, data.save(new CompoundTag(), registries)));
        return stored;
    }
}
