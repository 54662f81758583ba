/*
 * Builds a Forge config spec describing a sequence of OneBlock phases, then turns its parallel
 * lists into Phase objects. The static initializer defines every value and builds SPEC, and
 * register attaches SPEC to the mod as a common config. Once the file is loaded, getPhases reads
 * the lists index by index. It parses the comma-separated block, chest and mob strings and folds
 * each phase into running maps, so each later phase also offers everything from earlier ones.
 * parseWeightedPlants is a separate public parser for the plant strings.
 */
package com.sylelin.oneblock.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.config.ModConfig;

public class OneBlockConfig {
    /**
     * Shared builder used only inside the static block; its push/pop calls set the config path of
     * each value defined after them.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Assigned last in the static block, after every value has been defined, so the built spec
     * contains all of them.
     */
    public static final ForgeConfigSpec SPEC;

    // General settings
    public static final ForgeConfigSpec.BooleanValue AUTO_PHASE_UPGRADE;
    /**
     * Like AUTO_PHASE_UPGRADE, this lives under oneblock.general because it is defined between the
     * pushes of oneblock and general and the following pop.
     */
    public static final ForgeConfigSpec.BooleanValue ALWAYS_SHOW_PROGRESS;

    // Phase configurations
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> PHASE_NAMES;
    /**
     * Every phase list below is indexed by phase position. Entry i of each list describes the
     * phase named by entry i of PHASE_NAMES.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> PHASE_MIN_MINES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> PHASE_REQUIRED_BLOCKS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> PHASE_REQUIRED_COUNTS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> PHASE_BLOCKS_CONFIG; // Format: "block1:weight1,block2:weight2"
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> PHASE_CHEST_ITEMS_CONFIG; // Format: "item1:count1:weight1,item2:count2:weight2"
    public static final ForgeConfigSpec.ConfigValue<List<? extends Double>> PHASE_CHEST_CHANCES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> PHASE_MOBS_CONFIG; // Format: "mob1:weight1,mob2:weight2"
    public static final ForgeConfigSpec.ConfigValue<List<? extends Double>> PHASE_MOB_CHANCES;
    /**
     * Each entry holds both the plant and its base block as namespaced ids, so one entry contains
     * four colons plus the weight.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> PHASE_PLANTS_CONFIG; // Format: "plant1:baseblock1:weight1,plant2:baseblock2:weight2"
    public static final ForgeConfigSpec.ConfigValue<List<? extends Double>> PHASE_PLANT_CHANCES;

    static {
        // Plant configurations
        PHASE_PLANTS_CONFIG = BUILDER
                .comment("Plants/crops/flowers for each phase (format: 'plant:baseblock:weight,plant2:baseblock2:weight2')")
                .defineList("plants", Arrays.asList(
                        "minecraft:poppy:minecraft:grass_block:2,minecraft:dandelion:minecraft:grass_block:2,minecraft:wheat:minecraft:farmland:2,minecraft:carrots:minecraft:farmland:1,minecraft:potatoes:minecraft:farmland:1,minecraft:beetroot:minecraft:farmland:1,minecraft:sugar_cane:minecraft:sand:1", // Plains
                        "minecraft:blue_orchid:minecraft:grass_block:2,minecraft:allium:minecraft:grass_block:2,minecraft:azure_bluet:minecraft:grass_block:2,minecraft:oxeye_daisy:minecraft:grass_block:2,minecraft:brown_mushroom:minecraft:dirt:1,minecraft:red_mushroom:minecraft:dirt:1", // Forest
                        "minecraft:cactus:minecraft:sand:2,minecraft:dead_bush:minecraft:sand:2,minecraft:oak_sapling:minecraft:dirt:1", // Desert
                        "minecraft:sweet_berry_bush:minecraft:grass_block:2,minecraft:fern:minecraft:grass_block:2,minecraft:spruce_sapling:minecraft:dirt:1", // Taiga
                        "minecraft:lily_pad:minecraft:water:2,minecraft:blue_orchid:minecraft:grass_block:2,minecraft:vine:minecraft:grass_block:2", // Swamp
                        "minecraft:bamboo:minecraft:grass_block:2,minecraft:melon_stem:minecraft:farmland:2,minecraft:cocoa:minecraft:jungle_log:2,minecraft:jungle_sapling:minecraft:dirt:1", // Jungle
                        "minecraft:acacia_sapling:minecraft:dirt:2,minecraft:tall_grass:minecraft:grass_block:2,minecraft:dead_bush:minecraft:sand:2", // Savanna
                        "minecraft:moss:minecraft:stone:2,minecraft:glow_lichen:minecraft:stone:2", // Underground
                        "minecraft:moss:minecraft:deepslate:2,minecraft:glow_lichen:minecraft:deepslate:2", // Deep Underground
                        "minecraft:seagrass:minecraft:sand:2,minecraft:kelp:minecraft:sand:2,minecraft:tube_coral:minecraft:sand:1,minecraft:brain_coral:minecraft:sand:1", // Ocean
                        "minecraft:nether_wart:minecraft:soul_sand:2,minecraft:crimson_fungus:minecraft:crimson_nylium:2,minecraft:warped_fungus:minecraft:warped_nylium:2", // Nether
                        "minecraft:chorus_flower:minecraft:end_stone:2,minecraft:chorus_plant:minecraft:end_stone:2" // End Game
                ), obj -> obj instanceof String);

        // Like plants above, this is defined before any push, so both keys sit at the top level of
        // the config rather than under oneblock.phases.
        PHASE_PLANT_CHANCES = BUILDER
                .comment("Chance for a plant/crop/flower to spawn on top of the OneBlock for each phase (0.0-1.0)")
                .defineList("plant_chances", Arrays.asList(0.20, 0.15, 0.10, 0.09, 0.08, 0.07, 0.06, 0.05, 0.04, 0.03, 0.02, 0.01), obj -> obj instanceof Double);

        // Opens the oneblock section. The two pops near the end of the block close it and the
        // nested phases section.
        BUILDER.comment("OneBlock Dynamic Phase Configuration").push("oneblock");
        BUILDER.comment("General Settings").push("general");
        // Defined with a plain boolean default, so the value read at runtime is whatever the
        // loaded config file holds.
        AUTO_PHASE_UPGRADE = BUILDER.comment("If true, phases will upgrade automatically when requirements are met. If false, players must manually upgrade phases by standing on the OneBlock and using an analyzer or by interacting with the block.")
                .define("auto_phase_upgrade", true);
        ALWAYS_SHOW_PROGRESS = BUILDER.comment("If true, the progress bar will always be visible. If false (default), the progress bar will auto-hide after 10 seconds.")
                .define("always_show_progress", false);
        // Closes general so that phases opens as a sibling of general inside oneblock.
        BUILDER.pop();
        BUILDER.comment("Phase Configuration - All lists must have the same length").push("phases");

        // Basic phase info
        PHASE_NAMES = BUILDER
                .comment("Names of each phase (will be used as translation keys: oneblock.phase.{name})")
                .defineList("names", Arrays.asList(
                        "plains", "forest", "desert", "taiga", "swamp", "jungle", "savanna",
                        "underground", "deep_underground", "ocean", "nether", "end_game"
                ), obj -> obj instanceof String);

        // Read by getPhases as an int per phase. The validator only accepts Integer elements.
        PHASE_MIN_MINES = BUILDER
                .comment("Minimum mines required for each phase")
                .defineList("min_mines", Arrays.asList(0, 100, 200, 300, 400, 500, 600, 800, 1000, 1200, 1500, 2000), obj -> obj instanceof Integer);

        // Stored unparsed in Phase.requiredBlocks. Some defaults use bare names without a
        // namespace, and these are kept exactly as written.
        PHASE_REQUIRED_BLOCKS = BUILDER
                .comment("Required blocks to advance to next phase (format: 'block1,block2|block3' where | means OR and , means AND)")
                .defineList("required_blocks", Arrays.asList(
                        "minecraft:oak_log,minecraft:wheat_seeds", // Plains
                        "minecraft:birch_log,minecraft:flower|minecraft:bees_nest", // Forest
                        "minecraft:sand,minecraft:cactus|minecraft:dead_bush", // Desert
                        "minecraft:spruce_log,minecraft:snow_block|minecraft:podzol", // Taiga
                        "minecraft:clay,minecraft:lily_pad|minecraft:slime_ball", // Swamp
                        "minecraft:jungle_log,minecraft:melon|minecraft:bamboo", // Jungle
                        "minecraft:acacia_log,minecraft:grass|minecraft:dead_bush", // Savanna
                        "minecraft:stone,cobblestone,coal_ore", // Underground
                        "minecraft:deepslate,iron_ore,redstone_ore", // Deep Underground
                        "minecraft:kelp,prismarine,sea_lantern", // Ocean
                        "minecraft:nether_quartz_ore,glowstone,blaze_rod", // Nether
                        "minecraft:ancient_debris,shulker_shell,chorus_fruit" // End Game
                ), obj -> obj instanceof String);

        // Twelve defaults, one per default phase name.
        PHASE_REQUIRED_COUNTS = BUILDER
                .comment("Required count of blocks (total across all required blocks)")
                .defineList("required_counts", Arrays.asList(6,10, 10, 10, 10, 10, 10, 16, 16, 16, 10, 3), obj -> obj instanceof Integer);

        // Parsed by parseWeightedItems. For example, "minecraft:oak_log:6" becomes key
        // minecraft:oak_log with weight 6.
        PHASE_BLOCKS_CONFIG = BUILDER
                .comment("Blocks for each phase (format: 'block1:weight1,block2:weight2' - weights are optional)")
                .defineList("blocks", Arrays.asList(
                        "minecraft:grass_block:2,minecraft:dirt:2,minecraft:oak_log:6,minecraft:oak_leaves:5,minecraft:pumpkin:1", // Plains
                        "minecraft:stone:1,minecraft:birch_log:3,minecraft:birch_leaves:5,minecraft:beehive:1", // Forest
                        "minecraft:sand:1,minecraft:sandstone:1", // Desert
                        "minecraft:spruce_log:3,minecraft:spruce_leaves:6,minecraft:snow_block:1,minecraft:podzol:1", // Taiga
                        "minecraft:clay:3,minecraft:mud:2,minecraft:water:1", // Swamp
                        "minecraft:mossy_cobblestone:1,minecraft:jungle_log:3,minecraft:jungle_leaves:6,minecraft:melon:1,minecraft:bamboo:2", // Jungle
                        "minecraft:acacia_log:3,minecraft:acacia_leaves:6,minecraft:coarse_dirt:1", // Savanna
                        "minecraft:stone:4,minecraft:cobblestone:4,minecraft:coal_ore:2,minecraft:granite:3,minecraft:diorite:3,minecraft:andesite:3,minecraft:gravel:2,minecraft:iron_ore:1", // Underground
                        "minecraft:stone:1,minecraft:deepslate:4,minecraft:coal_ore:2,minecraft:iron_ore:2,minecraft:copper_ore:2,minecraft:redstone_ore:1,minecraft:lapis_ore:1,minecraft:gold_ore:1,minecraft:deepslate_iron_ore:1,minecraft:deepslate_gold_ore:1", // Deep Underground
                        "minecraft:prismarine:3,minecraft:sea_lantern:2,minecraft:sand:2,minecraft:prismarine_bricks:1,minecraft:sponge:1,minecraft:dark_prismarine:1", // Ocean
                        "minecraft:netherrack:4,minecraft:nether_bricks:2,minecraft:soul_sand:2,minecraft:nether_quartz_ore:1,minecraft:glowstone:1,minecraft:magma_block:1,minecraft:blackstone:1,minecraft:ancient_debris:1,minecraft:crying_obsidian:1", // Nether
                        "minecraft:end_stone:3,minecraft:purpur_block:2,minecraft:ancient_debris:1,minecraft:emerald_ore:1,minecraft:diamond_ore:1" // End Game
                ), obj -> obj instanceof String);

        // Parsed by parseChestItems. For example, "minecraft:apple:3:2" becomes item
        // minecraft:apple with count 3 and weight 2.
        PHASE_CHEST_ITEMS_CONFIG = BUILDER
                .comment("Chest items for each phase (format: 'item1:count1:weight1,item2:count2:weight2')")
                .defineList("chest_items", Arrays.asList(
                        "minecraft:apple:3:2,minecraft:stick:8:3,minecraft:wooden_sword:1:1,minecraft:bread:2:2", // Plains
                        "minecraft:coal:8:3,minecraft:iron_ingot:3:2,minecraft:stone_pickaxe:1:1,minecraft:torch:16:2,minecraft:bread:4:1", // Forest
                        "minecraft:iron_ingot:3:2,minecraft:gold_ingot:1:1,minecraft:cooked_chicken:4:2,minecraft:leather:2:1,minecraft:rabbit_hide:2:1", // Desert
                        "minecraft:iron_ingot:4:2,minecraft:sweet_berries:8:3,minecraft:cooked_salmon:3:2,minecraft:bow:1:1,minecraft:arrow:16:2", // Taiga
                        "minecraft:iron_ingot:3:2,minecraft:slime_ball:4:2,minecraft:lily_pad:3:1,minecraft:potion:1:1,minecraft:spider_eye:2:1", // Swamp
                        "minecraft:gold_ingot:3:2,minecraft:melon:6:2,minecraft:cocoa_beans:4:2,minecraft:bamboo:8:1,minecraft:parrot_spawn_egg:1:1", // Jungle
                        "minecraft:gold_ingot:4:2,minecraft:hay_block:3:2,minecraft:leather:4:2,minecraft:saddle:1:1,minecraft:name_tag:1:1", // Savanna
                        "minecraft:iron_ingot:5:3,minecraft:gold_ingot:2:2,minecraft:redstone:8:2,minecraft:lapis_lazuli:4:2,minecraft:iron_pickaxe:1:1,minecraft:cooked_beef:6:1", // Underground
                        "minecraft:iron_ingot:6:3,minecraft:gold_ingot:3:2,minecraft:diamond:1:1,minecraft:redstone:12:2,minecraft:copper_ingot:8:2,minecraft:raw_iron:4:1", // Deep Underground
                        "minecraft:diamond:2:2,minecraft:emerald:1:1,minecraft:trident:1:1,minecraft:heart_of_the_sea:1:1,minecraft:nautilus_shell:3:2,minecraft:golden_apple:1:1", // Ocean
                        "minecraft:diamond:3:2,minecraft:netherite_scrap:1:1,minecraft:blaze_rod:2:2,minecraft:ghast_tear:1:1,minecraft:nether_star:1:1,minecraft:enchanted_golden_apple:1:1", // Nether
                        "minecraft:netherite_ingot:2:2,minecraft:elytra:1:1,minecraft:shulker_shell:2:1,minecraft:dragon_head:1:1,minecraft:end_crystal:1:1,minecraft:totem_of_undying:1:1,minecraft:enchanted_golden_apple:3:2" // End Game
                ), obj -> obj instanceof String);

        // The validator only accepts Double elements, so each default is written with a decimal
        // point.
        PHASE_CHEST_CHANCES = BUILDER
                .comment("Chest spawn chances for each phase")
                .defineList("chest_chances", Arrays.asList(0.05, 0.08, 0.10, 0.10, 0.10, 0.12, 0.12, 0.15, 0.18, 0.20, 0.22, 0.25), obj -> obj instanceof Double);

        // Parsed the same way as the blocks list, with the last colon separating the weight.
        PHASE_MOBS_CONFIG = BUILDER
                .comment("Mobs for each phase (format: 'mob1:weight1,mob2:weight2')")
                .defineList("mobs", Arrays.asList(
                        "minecraft:pig:2,minecraft:cow:2,minecraft:chicken:2,minecraft:sheep:2", // Plains
                        "minecraft:pig:2,minecraft:cow:2,minecraft:chicken:2,minecraft:sheep:2,minecraft:wolf:1,minecraft:bee:1", // Forest
                        "minecraft:rabbit:2,minecraft:husk:2,minecraft:spider:1,minecraft:camel:1", // Desert
                        "minecraft:wolf:2,minecraft:fox:2,minecraft:rabbit:2,minecraft:polar_bear:1", // Taiga
                        "minecraft:slime:2,minecraft:witch:1,minecraft:frog:2,minecraft:spider:1", // Swamp
                        "minecraft:parrot:2,minecraft:ocelot:2,minecraft:panda:1,minecraft:spider:1", // Jungle
                        "minecraft:llama:2,minecraft:horse:2,minecraft:donkey:1,minecraft:mule:1", // Savanna
                        "minecraft:zombie:2,minecraft:skeleton:2,minecraft:spider:2,minecraft:bat:1", // Underground
                        "minecraft:zombie:2,minecraft:skeleton:2,minecraft:creeper:2,minecraft:spider:1,minecraft:silverfish:1", // Deep Underground
                        "minecraft:guardian:2,minecraft:squid:2,minecraft:dolphin:1,minecraft:drowned:2", // Ocean
                        "minecraft:blaze:2,minecraft:ghast:1,minecraft:wither_skeleton:2,minecraft:piglin:2,minecraft:zombified_piglin:1", // Nether
                        "minecraft:enderman:2,minecraft:shulker:2,minecraft:ender_dragon:1,minecraft:wither:1" // End Game
                ), obj -> obj instanceof String);

        PHASE_MOB_CHANCES = BUILDER
                .comment("Mob spawn chances for each phase")
                .defineList("mob_chances", Arrays.asList(0.03, 0.04, 0.05, 0.05, 0.06, 0.06, 0.07, 0.08, 0.10, 0.10, 0.12, 0.15), obj -> obj instanceof Double);

        // Closes phases.
        BUILDER.pop();
        // Closes oneblock, returning the builder to the top level before build.
        BUILDER.pop();

        SPEC = BUILDER.build();
    }

    /**
     * Immutable-by-reference snapshot of one phase. The maps passed in by getPhases are fresh
     * copies that already include entries carried over from earlier phases.
     */
    public static class Phase {
        public final String name;
        public final int minMines;
        public final String requiredBlocks;
        public final int requiredCount;
        /**
         * Iteration order follows insertion into a LinkedHashMap, so blocks from the earliest
         * phase come first.
         */
        public final Map<String, Integer> blocks; // block -> weight
        public final Map<String, ChestItem> chestItems; // item -> ChestItem
        public final double chestChance;
        public final Map<String, Integer> mobs; // mob -> weight
        public final double mobChance;

        public Phase(String name, int minMines, String requiredBlocks, int requiredCount,
                     Map<String, Integer> blocks, Map<String, ChestItem> chestItems, double chestChance,
                     Map<String, Integer> mobs, double mobChance) {
            this.name = name;
            this.minMines = minMines;
            this.requiredBlocks = requiredBlocks;
            this.requiredCount = requiredCount;
            this.blocks = blocks;
            this.chestItems = chestItems;
            this.chestChance = chestChance;
            this.mobs = mobs;
            this.mobChance = mobChance;
        }
    }

    /**
     * A chest loot entry, where count is the amount given and weight is its relative selection
     * weight among the phase's chest items.
     */
    public static class ChestItem {
        public final String item;
        public final int count;
        public final int weight;

        public ChestItem(String item, int count, int weight) {
            this.item = item;
            this.count = count;
            this.weight = weight;
        }
    }

    /**
     * One parsed plant entry. Both plant and baseBlock are rebuilt as namespace:path strings by
     * parseWeightedPlants.
     */
    public static class PlantEntry {
        public final String plant;
        public final String baseBlock;
        public final int weight;

        public PlantEntry(String plant, String baseBlock, int weight) {
            this.plant = plant;
            this.baseBlock = baseBlock;
            this.weight = weight;
        }
    }

    /**
     * Reads the current config values, so the config must already be loaded after register. Every
     * list is read at index i for each name, so any list shorter than PHASE_NAMES makes get(i)
     * throw IndexOutOfBoundsException. Longer lists have their extra entries ignored. An empty
     * names list returns an empty list.
     */
    public static List<Phase> getPhases() {
        List<? extends String> names = PHASE_NAMES.get();
        List<? extends Integer> minMines = PHASE_MIN_MINES.get();
        List<? extends String> requiredBlocks = PHASE_REQUIRED_BLOCKS.get();
        List<? extends Integer> requiredCounts = PHASE_REQUIRED_COUNTS.get();
        List<? extends String> blocksConfig = PHASE_BLOCKS_CONFIG.get();
        List<? extends String> chestItemsConfig = PHASE_CHEST_ITEMS_CONFIG.get();
        List<? extends Double> chestChances = PHASE_CHEST_CHANCES.get();
        List<? extends String> mobsConfig = PHASE_MOBS_CONFIG.get();
        List<? extends Double> mobChances = PHASE_MOB_CHANCES.get();

        // Accumulators are created once outside the loop and shared by all iterations. This makes
        // phase i include the entries of phases 0..i.
        List<Phase> phases = new ArrayList<>();

        // Keep track of all items/blocks from previous phases for cumulative loot
        Map<String, Integer> cumulativeBlocks = new LinkedHashMap<>();
        Map<String, ChestItem> cumulativeChestItems = new LinkedHashMap<>();
        Map<String, Integer> cumulativeMobs = new LinkedHashMap<>();

        // The blocks are built in three steps: add this phase's blocks, then halve the old ones,
        // then snapshot the map. The halving step skips keys present in phaseBlocks, so current
        // blocks keep their configured weight even if they appeared earlier.
        for (int i = 0; i < names.size(); i++) {
            // Parse weighted blocks
            Map<String, Integer> phaseBlocks = parseWeightedItems(blocksConfig.get(i));

            // Add current phase blocks to cumulative set
            for (Map.Entry<String, Integer> entry : phaseBlocks.entrySet()) {
                // Overwrites an earlier weight for a block that reappears. For example, stone at
                // weight 1 in forest becomes weight 4 again in underground.
                cumulativeBlocks.put(entry.getKey(), entry.getValue());
            }

            // Reduce weight of previous phase blocks (they become less common)
            if (i > 0) {
                // put on a key that already exists does not structurally modify a LinkedHashMap,
                // so updating during this iteration does not throw
                // ConcurrentModificationException. A block is halved once for every later phase
                // that lacks it. For example, oak_log at 6 in plains becomes 3 in forest, then 1
                // in desert, and Math.max keeps it at 1 from then on.
                for (Map.Entry<String, Integer> entry : cumulativeBlocks.entrySet()) {
                    if (!phaseBlocks.containsKey(entry.getKey())) {
                        // Reduce weight of old blocks
                        cumulativeBlocks.put(entry.getKey(), Math.max(1, entry.getValue() / 2));
                    }
                }
            }

            // Parse chest items
            Map<String, ChestItem> phaseChestItems = parseChestItems(chestItemsConfig.get(i));
            // Chest items are never reduced. A later phase that lists the same item replaces its
            // count and weight. For example, iron_ingot becomes count 4 in taiga after count 3 in
            // forest.
            cumulativeChestItems.putAll(phaseChestItems);

            // Parse mobs
            Map<String, Integer> phaseMobs = parseWeightedItems(mobsConfig.get(i));
            // Mobs accumulate the same way, with no weight decay and the later weight winning for
            // repeated ids.
            cumulativeMobs.putAll(phaseMobs);

            // minMines and requiredCounts are unboxed to int here, so a null element would throw
            // NullPointerException.
            phases.add(new Phase(
                    names.get(i),
                    minMines.get(i),
                    requiredBlocks.get(i),
                    requiredCounts.get(i),
                    new LinkedHashMap<>(cumulativeBlocks), // Copy to prevent mutation
                    new LinkedHashMap<>(cumulativeChestItems), // Copy to prevent mutation
                    chestChances.get(i),
                    new LinkedHashMap<>(cumulativeMobs), // Copy to prevent mutation
                    mobChances.get(i)
            ));
        }

        // Callers receive a new list on every call. Nothing is cached, so repeated calls re-parse
        // the strings.
        return phases;
    }

    /**
     * Splits on commas and takes everything after the last colon as the weight, so namespaced ids
     * keep their own colon. Repeated keys keep the last weight, in first-seen position.
     */
    private static Map<String, Integer> parseWeightedItems(String config) {
        Map<String, Integer> items = new LinkedHashMap<>();
        // Surrounding whitespace is trimmed per entry below, so "a:1, b:2" parses the same as
        // "a:1,b:2".
        String[] parts = config.split(",");

        for (String part : parts) {
            part = part.trim();
            // Find the last colon which separates the weight
            int lastColonIndex = part.lastIndexOf(":");

            // Requires a colon that is not the final character. For "minecraft:stone:" the colon
            // is last, so the else branch stores the whole text, trailing colon included, with
            // weight 1.
            if (lastColonIndex != -1 && lastColonIndex < part.length() - 1) {
                String item = part.substring(0, lastColonIndex);
                String weightStr = part.substring(lastColonIndex + 1);

                // For "minecraft:stone" without a weight, the text after the last colon is
                // "stone". It fails to parse, so the entry becomes minecraft:stone with weight 1
                // instead of key minecraft.
                try {
                    int weight = Integer.parseInt(weightStr);
                    items.put(item, weight);
                } catch (NumberFormatException e) {
                    // If last part isn't a number, it's not a weight, use the whole thing as item name
                    items.put(part, 1);
                }
            } else {
                // No weight specified, default to 1
                items.put(part, 1);
            }
        }

        return items;
    }

    /**
     * Unlike parseWeightedItems, this splits on every colon and assumes the first two fields are
     * namespace and path. An entry without a namespace, such as "apple:3:2", therefore yields item
     * apple:3 with count 2.
     */
    private static Map<String, ChestItem> parseChestItems(String config) {
        Map<String, ChestItem> items = new LinkedHashMap<>();
        String[] parts = config.split(",");

        for (String part : parts) {
            part = part.trim();
            String[] itemParts = part.split(":");
            // Entries with no colon at all fall to the else branch and keep the whole text as the
            // item, with count 1 and weight 1.
            if (itemParts.length >= 2) {
                String item = itemParts[0] + ":" + itemParts[1];
                // Missing or non-numeric count and weight fields each default to 1, and any fields
                // past the fourth are ignored.
                int count = itemParts.length > 2 ? safeParseInt(itemParts[2], 1) : 1;
                int weight = itemParts.length > 3 ? safeParseInt(itemParts[3], 1) : 1;
                items.put(item, new ChestItem(item, count, weight));
            } else {
                items.put(part, new ChestItem(part, 1, 1));
            }
        }
        return items;
    }

    /**
     * Returns defaultValue for text that Integer.parseInt rejects, including values too large for
     * an int.
     */
    private static int safeParseInt(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Public so plant strings can be parsed outside getPhases. For
     * "minecraft:poppy:minecraft:grass_block:2", the last colon splits off weight 2. The rest
     * splits into four parts, giving plant minecraft:poppy on base minecraft:grass_block.
     */
    public static Map<String, PlantEntry> parseWeightedPlants(String config) {
        Map<String, PlantEntry> plants = new LinkedHashMap<>();
        String[] parts = config.split(",");

        for (String part : parts) {
            part = part.trim();
            // Find the last colon which separates the weight
            int lastColonIndex = part.lastIndexOf(":");

            // Entries with no colon are dropped entirely here, unlike the other parsers, which
            // keep them with weight 1.
            if (lastColonIndex != -1) {
                String plantAndBaseBlock = part.substring(0, lastColonIndex);
                String weightStr = part.substring(lastColonIndex + 1);
                int weight = safeParseInt(weightStr, 1);

                // Split namespace:plant:namespace:baseblock
                String[] plantBaseParts = plantAndBaseBlock.split(":");
                // Fewer than four id parts means there is no namespaced plant and base pair, and
                // the entry is skipped. Extra parts beyond four are ignored.
                if (plantBaseParts.length >= 4) {
                    String plant = plantBaseParts[0] + ":" + plantBaseParts[1];
                    String baseBlock = plantBaseParts[2] + ":" + plantBaseParts[3];
                    plants.put(plant, new PlantEntry(plant, baseBlock, weight));
                    // Logs each accepted entry to standard output. Keying by plant means a
                    // repeated plant replaces the earlier entry and is printed twice.
                    System.out.println("Parsed plant: " + plant + " on " + baseBlock + " with weight " + weight);
                }
            }
        }

        System.out.println("Total plants parsed: " + plants.size());
        return plants;
    }

    /**
     * Must run while the mod's container is available. SPEC is already built by the time this
     * class is initialized.
     */
    public static void register(String modId) {
        // orElseThrow throws NoSuchElementException when no loaded mod has the given id.
        ModContainer container = ModList.get().getModContainerById(modId).orElseThrow();
        container.addConfig(new ModConfig(ModConfig.Type.COMMON, SPEC, container));
    }
}
