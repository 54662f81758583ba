// Stand-in: Forge's registry: ids to values both ways, with a default for unknown ids (plain stand-in for the mod loader).
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ForgeRegistry<T> {
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();
    private final ResourceLocation defaultKey;

    public ForgeRegistry(String defaultKey) {
        this.defaultKey = defaultKey == null ? null : ResourceLocation.parse(defaultKey);
    }

    public void register(ResourceLocation key, T value) {
        if (values.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration " + key);
        }
        values.put(key, value);
        keys.put(value, key);
    }

    /** The value of the id, or the registry's default (air, pig) for an id it does not hold. */
    public T getValue(ResourceLocation key) {
        return values.containsKey(key) ? values.get(key) : values.get(defaultKey);
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    public boolean containsKey(ResourceLocation key) {
        return values.containsKey(key);
    }

    public Collection<T> getValues() {
        return values.values();
    }
}
