// Stand-in: Minecraft's items: air, an item for each block, and the items that the mod's defaults name (plain stand-in for the game).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.ArrayList;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));

    static {
        for (Block block : new ArrayList<>(ForgeRegistries.BLOCKS.getValues())) {
            if (block != Blocks.AIR && block != Blocks.WATER) {
                // Every block but air and water gets a plain item of its own id, so crops like
                // carrots and cocoa have items here that the game lacks.
                register(ForgeRegistries.BLOCKS.getKey(block).getPath(), new Item(new Item.Properties()));
            }
        }
        for (String id : ("apple arrow blaze_rod bread coal cocoa_beans cooked_beef cooked_chicken cooked_salmon copper_ingot"
                + " diamond dragon_head emerald enchanted_golden_apple end_crystal ghast_tear gold_ingot golden_apple"
                + " hay_block heart_of_the_sea iron_ingot lapis_lazuli leather name_tag nautilus_shell nether_star"
                + " netherite_ingot netherite_scrap parrot_spawn_egg potion rabbit_hide raw_iron redstone saddle"
                + " shulker_shell slime_ball spider_eye stick sweet_berries torch totem_of_undying").split(" ")) {
            register(id, new Item(new Item.Properties()));
        }
        for (String entry : "wooden_sword:59 bow:384 trident:250 elytra:432".split(" ")) {
            String[] parts = entry.split(":");
            register(parts[0], new Item(new Item.Properties().durability(Integer.parseInt(parts[1]))));
        }
        for (String entry : "wooden_pickaxe:59 stone_pickaxe:131 iron_pickaxe:250 diamond_pickaxe:1561".split(" ")) {
            String[] parts = entry.split(":");
            register(parts[0], new PickaxeItem(new Item.Properties().durability(Integer.parseInt(parts[1]))));
        }
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(ResourceLocation.parse(id), item);
        return item;
    }
}
