// Stand-in: Minecraft's sound events that the mod names (plain stand-in for the game).
package net.minecraft.sounds;

/**
 * Only these events exist here; the game defines many more.
 */
public class SoundEvents {
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent("entity.player.levelup");
    public static final SoundEvent GRINDSTONE_USE = new SoundEvent("block.grindstone.use");
    public static final SoundEvent BUBBLE_COLUMN_BUBBLE_POP = new SoundEvent("block.bubble_column.bubble_pop");
    public static final SoundEvent BLAZE_SHOOT = new SoundEvent("entity.blaze.shoot");
    public static final SoundEvent END_PORTAL_FRAME_FILL = new SoundEvent("block.end_portal_frame.fill");
    public static final SoundEvent GLASS_BREAK = new SoundEvent("block.glass.break");
    public static final SoundEvent BAMBOO_WOOD_DOOR_OPEN = new SoundEvent("block.bamboo_wood_door.open");
    public static final SoundEvent SAND_BREAK = new SoundEvent("block.sand.break");
    public static final SoundEvent BONE_MEAL_USE = new SoundEvent("item.bone_meal.use");
}
