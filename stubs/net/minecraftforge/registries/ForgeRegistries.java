// Stand-in: Forge's game registries (plain stand-in for the mod loader).
package net.minecraftforge.registries;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final ForgeRegistry<Block> BLOCKS = new ForgeRegistry<>("air");
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>("air");
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>("pig");
}
