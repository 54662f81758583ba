// Stand-in: Minecraft's entity types, holding the mobs that the mod's defaults name (plain stand-in for the game).
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final EntityType<Entity> PLAYER = register("player", null);
    /**
     * ITEM and EXPERIENCE_ORB get no factory, so create gives null for them, unlike the game.
     */
    public static final EntityType<Entity> ITEM = register("item", null);
    public static final EntityType<Entity> EXPERIENCE_ORB = register("experience_orb", null);
    public static final EntityType<Entity> PIG = register("pig", Entity::new);

    static {
        for (String id : ("bat bee blaze camel chicken cow creeper dolphin donkey drowned ender_dragon enderman fox frog"
                + " ghast guardian horse husk llama mule ocelot panda parrot piglin polar_bear rabbit sheep shulker"
                + " silverfish skeleton slime spider squid witch wither wither_skeleton wolf zombie zombified_piglin").split(" ")) {
            // Each listed mob is made as a plain Entity, not the game's mob class.
            register(id, Entity::new);
        }
    }

    private final EntityFactory<T> factory;

    private EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory) {
        EntityType<T> type = new EntityType<>(factory);
        ForgeRegistries.ENTITY_TYPES.register(ResourceLocation.parse(id), type);
        return type;
    }

    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }
}
