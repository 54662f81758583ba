// Stand-in: Minecraft's blocks that the mod's code and defaults name (plain stand-in for the game).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block AIR = register("air", new Block(false, 0));
    public static final Block STONE = register("stone", new Block(true, 0));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(false, 0));
    public static final Block DIRT = register("dirt", new Block(false, 0));
    public static final Block JUNGLE_LOG = register("jungle_log", new Block(false, 0));
    public static final Block WATER = register("water", new Block(false, 0));
    public static final Block CHEST = register("chest", new Block(false, 0));
    public static final Block COCOA = register("cocoa", new CocoaBlock());
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new SweetBerryBushBlock());

    static {
        for (String id : "wheat carrots potatoes".split(" ")) {
            register(id, new CropBlock());
        }
        // Stone-like blocks drop only with the correct tool; ores also give experience
        for (String id : ("cobblestone mossy_cobblestone deepslate granite diorite andesite sandstone blackstone netherrack"
                + " nether_bricks end_stone purpur_block prismarine prismarine_bricks dark_prismarine magma_block crying_obsidian"
                + " ancient_debris bedrock coal_ore iron_ore copper_ore gold_ore redstone_ore lapis_ore diamond_ore emerald_ore"
                + " nether_quartz_ore deepslate_iron_ore deepslate_gold_ore").split(" ")) {
            // Every ore gets up to 3 experience, though in the game iron, copper and gold ores
            // give none and the others other ranges; bedrock needs a tool here, where the game
            // makes it unbreakable.
            register(id, new Block(true, id.endsWith("_ore") ? 3 : 0));
        }
        for (String id : ("acacia_leaves acacia_log acacia_sapling allium azure_bluet bamboo beehive birch_leaves birch_log"
                + " blue_orchid brain_coral brown_mushroom cactus chorus_flower chorus_plant clay coarse_dirt crimson_fungus"
                + " crimson_nylium dandelion dead_bush farmland fern glow_lichen glowstone gravel jungle_leaves jungle_sapling"
                + " kelp lily_pad melon melon_stem mud nether_wart oak_leaves oak_log oak_sapling oxeye_daisy podzol poppy"
                + " pumpkin red_mushroom sand sea_lantern seagrass snow_block soul_sand sponge spruce_leaves spruce_log"
                + " spruce_sapling sugar_cane tall_grass tube_coral vine warped_fungus warped_nylium").split(" ")) {
            register(id, new Block(false, 0));
        }
    }

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(ResourceLocation.parse(id), block);
        return block;
    }
}
