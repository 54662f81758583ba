package com.sylelin.oneblock.events;

import com.sylelin.oneblock.config.OneBlockConfig;
import com.sylelin.oneblock.data.OneBlockData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Handles breaks and neighbour updates at OneBlock positions. A position counts as a OneBlock only
 * while its stored mining count is above zero; every other block is left to vanilla handling.
 */
@Mod.EventBusSubscriber
public class OneBlockEventHandler {

    // Track boss bars per player
    private static final Map<UUID, ServerBossEvent> playerBossBars = new HashMap<>();
    /**
     * The per-player boss bars and last-activity timestamps are touched only on the server thread;
     * the timer threads started in scheduleBossBarHide hand their check back to it.
     */
    private static final Map<UUID, Long> lastActivityTime = new HashMap<>();
    /**
     * Milliseconds. It serves both as the sleep length and as the inactivity threshold for hiding
     * the bar.
     */
    private static final long BOSS_BAR_TIMEOUT = 10000; // 10 seconds

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Level level = (Level) event.getLevel();
        BlockPos pos = event.getPos();
        Player player = event.getPlayer();

        if (!level.isClientSide() && player != null) {
            ServerLevel serverLevel = (ServerLevel) level;
            OneBlockData data = OneBlockData.get(serverLevel);

            // Check if this is a OneBlock
            int miningCount = data.getMiningCount(pos);
            // A count of zero means this position is not a OneBlock, so the break proceeds as
            // normal.
            if (miningCount > 0) {
                System.out.println("OneBlock detected at " + pos + " with mining count: " + miningCount);

                // Cancel the vanilla break event so we can complete it properly
                event.setCanceled(true);

                BlockState currentState = level.getBlockState(pos);
                Block currentBlock = currentState.getBlock();
                // The id is taken from the block that is still present, before any replacement.
                // The broken-block history therefore records what the player actually mined, and
                // phase requirements are counted against it.
                String blockId = ForgeRegistries.BLOCKS.getKey(currentBlock).toString();

                // Add to broken blocks history
                data.addBrokenBlock(pos, blockId);

                // Manually drop items and give experience (with proper tool logic)
                dropBlockItemsWithToolLogic(serverLevel, player, pos, currentState, player.getMainHandItem());

                // Apply durability damage for complete mining
                ItemStack mainHandItem = player.getMainHandItem();
                // Unbreakable and empty hands are skipped. hurtAndBreak may destroy the stack, so
                // the "after" log can show the stack already broken.
                if (!mainHandItem.isEmpty() && mainHandItem.isDamageableItem()) {
                    int damage = 1; // Base durability damage (like mining a block)

                    System.out.println("DIRECT: Before damage: " + mainHandItem.getItem().toString() +
                            " durability: " + mainHandItem.getDamageValue() + "/" + mainHandItem.getMaxDamage());

                    // Apply the damage
                    mainHandItem.hurtAndBreak(damage, player, EquipmentSlot.MAINHAND);

                    System.out.println("DIRECT: After damage: " + mainHandItem.getItem().toString() +
                            " durability: " + mainHandItem.getDamageValue() + "/" + mainHandItem.getMaxDamage());
                }

                // Increment count after successful break
                data.incrementMiningCount(pos);
                // From here on, the phase is based on the count after this break. For example, if
                // minMines is 50 and the stored count was 49, the 50th break already yields the
                // new phase.
                int newCount = data.getMiningCount(pos);

                // Get the current phase based on this new count
                OneBlockConfig.Phase currentPhase = getCurrentPhase(newCount, data, pos, serverLevel, player);
                System.out.println("Retrieved phase: " + (currentPhase != null ? currentPhase.name : "null") + " for mining count: " + newCount);

                // Check if this is a phase advancement OR first block break
                boolean phaseChanged = false;
                // A count of 1 means this was the first break of this OneBlock. The entry effects
                // then play even though there is no previous phase to compare with.
                if (newCount == 1) {
                    // First block broken - always show initial phase effects
                    phaseChanged = true;
                    System.out.println("First block broken - entering initial phase: " + (currentPhase != null ? currentPhase.name : "null"));
                } else {
                    // Check if phase changed from previous count
                    OneBlockConfig.Phase previousPhase = getCurrentPhase(newCount - 1, data, pos, serverLevel, player);
                    // If either lookup returns null, no phase change is reported.
                    if (currentPhase != null && previousPhase != null) {
                        phaseChanged = !currentPhase.name.equals(previousPhase.name);
                        if (phaseChanged) {
                            System.out.println("Phase advancement detected! From " + previousPhase.name + " to " + currentPhase.name);
                        }
                    }
                }

                // Add visual/audio effects for phase advancement
                if (phaseChanged && currentPhase != null) {
                    // This only runs when the phase name differs between count-1 and count, or on
                    // the first break, so the effects fire once per transition.
                    addPhaseAdvancementEffects(serverLevel, pos, currentPhase, player);
                }

                // Update boss bar with phase progress
                updatePhaseProgressBossBar(player, currentPhase, newCount, data, pos);

                // With no phase configured, the broken block is not replaced, and the position
                // keeps whatever state the cancelled break left it in.
                if (currentPhase != null) {
                    System.out.println("Phase '" + currentPhase.name + "' has " + currentPhase.blocks.size() + " blocks available:");
                    for (String blockName : currentPhase.blocks.keySet()) {
                        System.out.println("  - " + blockName + " (weight: " + currentPhase.blocks.get(blockName) + ")");
                    }

                    // Generate new block
                    Random random = new Random();

                    // Get phase index for plant checking
                    int phaseIndex = -1;
                    // The index is matched by name. Phases sharing a name resolve to the first
                    // one, and that index selects the plant config and chance below.
                    List<OneBlockConfig.Phase> allPhases = OneBlockConfig.getPhases();
                    for (int i = 0; i < allPhases.size(); i++) {
                        if (allPhases.get(i).name.equals(currentPhase.name)) {
                            phaseIndex = i;
                            break;
                        }
                    }
                    System.out.println("Phase index: " + phaseIndex + " for phase: " + currentPhase.name);

                    // Check for plant spawning
                    List<? extends String> plantConfigs = OneBlockConfig.PHASE_PLANTS_CONFIG.get();
                    List<? extends Double> plantChances = OneBlockConfig.PHASE_PLANT_CHANCES.get();

                    System.out.println("Plant configs size: " + plantConfigs.size());
                    System.out.println("Plant chances size: " + plantChances.size());

                    boolean plantSpawned = false;
                    // The plant lists are matched to phases by position. A phase past the end of
                    // either list simply never spawns plants.
                    if (phaseIndex >= 0 && phaseIndex < plantConfigs.size() && phaseIndex < plantChances.size()) {
                        double chance = plantChances.get(phaseIndex);
                        System.out.println("Plant spawn chance for phase " + phaseIndex + ": " + chance);
                        double randomValue = random.nextDouble();
                        System.out.println("Random value: " + randomValue + ", needed: < " + chance);

                        // The chance is compared against [0,1). For example, 0.25 spawns a plant
                        // on about a quarter of breaks, 0 never does and 1.0 or more always does
                        // when the space above is free.
                        if (randomValue < chance) {
                            BlockPos above = pos.above();
                            System.out.println("Space above empty: " + level.isEmptyBlock(above));

                            // Plants need an empty block above. When it is occupied, the break
                            // falls back to a normal random block.
                            if (level.isEmptyBlock(above)) {
                                String config = plantConfigs.get(phaseIndex);
                                System.out.println("Attempting to spawn plant with config: " + config);
                                spawnPlantWithBaseBlock(serverLevel, pos, above, config, random);
                                // This is set even if spawnPlantWithBaseBlock places nothing, for
                                // example with an empty config. In that case no random block is
                                // placed either.
                                plantSpawned = true;
                            } else {
                                System.out.println("Cannot spawn plant - space above not empty");
                            }
                        } else {
                            System.out.println("Plant spawn chance not met");
                        }
                    } else {
                        System.out.println("Phase index check failed - phaseIndex: " + phaseIndex +
                                ", plantConfigs.size(): " + plantConfigs.size() +
                                ", plantChances.size(): " + plantChances.size());
                    }

                    // If no plant spawned, place a random block
                    if (!plantSpawned) {
                        Block newBlock = getRandomBlock(currentPhase, random);
                        System.out.println("Selected new block: " + (newBlock != null ? newBlock.getName().getString() : "null"));
                        if (newBlock != null) {
                            // Flag 3 sends block updates to neighbours and clients. That triggers
                            // NeighborNotify events, which onBlockChange also sees.
                            level.setBlock(pos, newBlock.defaultBlockState(), 3);
                        }
                    }

                    // Maybe spawn a chest
                    if (shouldSpawnChest(currentPhase, random)) {
                        spawnChestWithItems(serverLevel, pos, currentPhase, random);
                    }

                    // Maybe spawn a mob
                    if (shouldSpawnMob(currentPhase, random)) {
                        // Mob and chest rolls are independent, so both can happen on the same
                        // break.
                        spawnMob(level, pos, currentPhase, random);
                    }

                    String currentBlockName = level.getBlockState(pos).getBlock().getName().getString();
                    System.out.println("OneBlock mining completed! New count: " + newCount + ", current block: " + currentBlockName);
                } else {
                    System.err.println("No phase data found for mining count: " + newCount);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBlockChange(BlockEvent.NeighborNotifyEvent event) {
        Level level = (Level) event.getLevel();
        BlockPos pos = event.getPos();

        if (!level.isClientSide()) {
            ServerLevel serverLevel = (ServerLevel) level;
            OneBlockData data = OneBlockData.get(serverLevel);

            // Check if this is a OneBlock
            int miningCount = data.getMiningCount(pos);
            // This catches the OneBlock turning into air without a player break, such as a gravity
            // block falling away. The count is not incremented here.
            if (miningCount > 0) {
                // Check if the OneBlock became air (falling gravity block scenario)
                if (level.getBlockState(pos).isAir()) {
                    System.out.println("OneBlock at " + pos + " became air (likely gravity block fell) - regenerating next block");
                    // Passes the unchanged count, so the regenerated block comes from the same
                    // phase as the last break, with no phase effects or boss bar update.
                    regenerateNextBlock(serverLevel, pos, data, miningCount);
                }
            }
        }
    }

    // Helper method to regenerate the next block when a OneBlock becomes air
    private static void regenerateNextBlock(ServerLevel level, BlockPos pos, OneBlockData data, int miningCount) {
        // The player is null here. getCurrentPhase does not use it, and no player-facing effects
        // follow.
        OneBlockConfig.Phase currentPhase = getCurrentPhase(miningCount, data, pos, level, null);

        if (currentPhase != null) {
            Random random = new Random();

            // Get phase index for plant checking
            int phaseIndex = -1;
            List<OneBlockConfig.Phase> allPhases = OneBlockConfig.getPhases();
            for (int i = 0; i < allPhases.size(); i++) {
                if (allPhases.get(i).name.equals(currentPhase.name)) {
                    phaseIndex = i;
                    break;
                }
            }

            // Check for plant spawning first
            boolean plantSpawned = false;
            // Same plant-then-block order as onBlockBreak, but without chests, mobs or drops.
            if (phaseIndex >= 0) {
                List<? extends String> plantConfigs = OneBlockConfig.PHASE_PLANTS_CONFIG.get();
                List<? extends Double> plantChances = OneBlockConfig.PHASE_PLANT_CHANCES.get();

                if (phaseIndex < plantConfigs.size() && phaseIndex < plantChances.size()) {
                    double chance = plantChances.get(phaseIndex);
                    if (random.nextDouble() < chance) {
                        BlockPos above = pos.above();
                        if (level.isEmptyBlock(above)) {
                            String config = plantConfigs.get(phaseIndex);
                            spawnPlantWithBaseBlock(level, pos, above, config, random);
                            plantSpawned = true;
                        }
                    }
                }
            }

            // If no plant spawned, place a random block
            if (!plantSpawned) {
                Block newBlock = getRandomBlock(currentPhase, random);
                if (newBlock != null) {
                    level.setBlock(pos, newBlock.defaultBlockState(), 3);
                    System.out.println("Regenerated OneBlock with: " + newBlock.getName().getString());
                }
            }
        }
    }

    /**
     * Returns null when no phases are configured or the count is not positive. In manual mode it
     * returns the stored phase level. Otherwise it starts at phase 0 and advances while each next
     * phase's minMines is reached and the previous phase's block requirements are met. For
     * example, with minMines 0/50/150 and a count of 60 with requirements met, it stops at phase 1
     * because 60 < 150.
     */
    private static OneBlockConfig.Phase getCurrentPhase(int miningCount, OneBlockData data, BlockPos pos, ServerLevel level, Player player) {
        List<OneBlockConfig.Phase> phases = OneBlockConfig.getPhases();

        // Handle phase advancement OR first block
        if (!phases.isEmpty() && miningCount > 0) {
            // Start with the first phase
            OneBlockConfig.Phase currentPhase = phases.get(0);
            System.out.println("Starting with phase: " + currentPhase.name + " (mining count: " + miningCount + ")");

            // Check if auto phase upgrading is enabled
            boolean autoUpgrade = OneBlockConfig.AUTO_PHASE_UPGRADE.get();
            System.out.println("Auto phase upgrade setting: " + autoUpgrade);

            if (!autoUpgrade) {
                // Manual phase system using stored phase level
                int storedPhaseLevel = data.getPhaseLevel(pos);
                System.out.println("Manual phase mode: stored phase level = " + storedPhaseLevel);

                // A stored level outside the phase list, including negative values, falls back to
                // the first phase.
                if (storedPhaseLevel >= 0 && storedPhaseLevel < phases.size()) {
                    currentPhase = phases.get(storedPhaseLevel);
                    System.out.println("Manual phase mode: Using stored phase level " + storedPhaseLevel + " (" + currentPhase.name + ")");
                } else {
                    System.out.println("Manual phase mode: No stored phase level, defaulting to first phase");
                }

                return currentPhase; // Return the manually set phase
            }

            // Check each subsequent phase to see if we can advance (automatic system)
            for (int i = 1; i < phases.size(); i++) {
                OneBlockConfig.Phase nextPhase = phases.get(i);
                OneBlockConfig.Phase previousPhase = phases.get(i - 1);

                // Only minMines and block requirements decide advancement
                boolean hasMinMines = miningCount >= nextPhase.minMines;
                // Requirements come from the phase being left, not the one being entered. Phase
                // i's requiredBlocks gate the advance to phase i+1.
                boolean hasRequirements = meetsBlockRequirements(data, pos, previousPhase);

                System.out.println("Checking advance to " + nextPhase.name +
                        ": minMines=" + hasMinMines + " (" + miningCount + ">=" + nextPhase.minMines + ")" +
                        ", requirements=" + hasRequirements);

                if (hasMinMines && hasRequirements) {
                    currentPhase = nextPhase; // Advance to next phase
                    System.out.println("Advanced to phase: " + currentPhase.name);
                } else {
                    System.out.println("Cannot advance, staying at phase: " + currentPhase.name);
                    // Advancement is strictly sequential. A later phase whose conditions happen to
                    // be met is never reached while an earlier one blocks the way.
                    break; // Stop checking further phases
                }
            }

            return currentPhase;
        }

        return null;
    }

    private static boolean meetsBlockRequirements(OneBlockData data, BlockPos pos, OneBlockConfig.Phase phase) {
        // "|" separates alternative groups and "," lists ids whose counts are summed within a
        // group. For example, "a,b|c" with requiredCount 10 passes when a+b is 10 or more, or when
        // c alone is 10 or more.
        String[] requiredBlocks = phase.requiredBlocks.split("\\|"); // Support OR groups

        System.out.println("Checking requirements for phase '" + phase.name + "': need " +
                phase.requiredCount + " of " + phase.requiredBlocks);

        for (String blockGroup : requiredBlocks) {
            String[] blocksInGroup = blockGroup.split(",");

            int totalFound = data.getTotalBrokenBlockCount(pos, blocksInGroup);
            System.out.println("  Block group [" + String.join(",", blocksInGroup) + "]: found " +
                    totalFound + ", need " + phase.requiredCount);

            if (totalFound >= phase.requiredCount) {
                System.out.println("  Requirements met!");
                return true; // Any group works
            }
        }

        System.out.println("  Requirements NOT met");
        return false;
    }

    private static Block getRandomBlock(OneBlockConfig.Phase phase, Random random) {
        if (phase.blocks.isEmpty()) {
            return null;
        }

        // Calculate total weight
        int totalWeight = phase.blocks.values().stream().mapToInt(Integer::intValue).sum();
        // The weights must sum to a positive value, because Random.nextInt rejects a bound of zero
        // or less.
        int randomValue = random.nextInt(totalWeight);

        // Find block based on weight
        int currentWeight = 0;
        // Cumulative weight walk. With {a:2, b:3}, values 0–1 pick a and 2–4 pick b. An unknown or
        // air id is skipped, and the next entry whose running total exceeds the roll is tried
        // instead.
        for (String blockId : phase.blocks.keySet()) {
            currentWeight += phase.blocks.get(blockId);
            if (randomValue < currentWeight) {
                Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(blockId));
                if (block != null && block != Blocks.AIR) {
                    return block;
                }
            }
        }

        // Fallback to first block
        String firstBlockId = phase.blocks.keySet().iterator().next();
        // Reached only when no valid block was found at or after the roll. The first id is
        // returned unchecked, so it may be air or null.
        return ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(firstBlockId));
    }

    private static boolean shouldSpawnChest(OneBlockConfig.Phase phase, Random random) {
        // The chance is compared against [0,1). 0 never spawns and 1 always does.
        return random.nextDouble() < phase.chestChance;
    }

    private static boolean shouldSpawnMob(OneBlockConfig.Phase phase, Random random) {
        return random.nextDouble() < phase.mobChance;
    }

    private static void spawnChestWithItems(Level level, BlockPos pos, OneBlockConfig.Phase phase, Random random) {
        // The chest takes the place of the block just generated at the OneBlock's position
        level.setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);

        // Get the chest block entity and add items
        if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest) {
            // Add up to 5 random items to the chest
            int itemsToPlace = Math.min(5, phase.chestItems.size());

            // Each pick goes to a random slot among 27, so two picks can land in the same
            // slot, with the later one replacing the earlier.
            for (int i = 0; i < itemsToPlace; i++) {
                ItemStack item = getRandomChestItem(phase, random);
                if (!item.isEmpty()) {
                    // Place item in random slot
                    chest.setItem(random.nextInt(27), item);
                }
            }
        }

        System.out.println("Spawned chest with items from phase: " + phase.name);
    }

    private static ItemStack getRandomChestItem(OneBlockConfig.Phase phase, Random random) {
        if (phase.chestItems.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // Calculate total weight
        int totalWeight = phase.chestItems.values().stream().mapToInt(item -> item.weight).sum();
        int randomValue = random.nextInt(totalWeight);

        // Find item based on weight
        int currentWeight = 0;
        for (OneBlockConfig.ChestItem chestItem : phase.chestItems.values()) {
            currentWeight += chestItem.weight;
            if (randomValue < currentWeight) {
                try {
                    // An id that fails to parse is logged and the walk moves on to later entries,
                    // which still satisfy the roll.
                    ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(chestItem.item)));
                    stack.setCount(chestItem.count);
                    return stack;
                } catch (Exception e) {
                    System.err.println("Failed to create item: " + chestItem.item);
                }
            }
        }

        return ItemStack.EMPTY;
    }

    private static void spawnMob(Level level, BlockPos pos, OneBlockConfig.Phase phase, Random random) {
        String mobId = getRandomMobId(phase, random);
        if (!mobId.isEmpty()) {
            try {
                EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(mobId));
                if (entityType != null) {
                    Entity entity = entityType.create(level);
                    if (entity != null) {
                        // Find a safe spawn position
                        BlockPos spawnPos = pos.above();
                        // Climbs until it finds air or reaches the build limit. At the limit, the
                        // mob is placed there even if that block is solid.
                        while (!level.getBlockState(spawnPos).isAir() && spawnPos.getY() < level.getMaxBuildHeight()) {
                            spawnPos = spawnPos.above();
                        }

                        // Set position and spawn mob
                        entity.setPos(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5);
                        level.addFreshEntity(entity);

                        System.out.println("Spawned mob: " + mobId + " at " + spawnPos);
                    }
                }
            } catch (Exception e) {
                System.err.println("Failed to spawn mob: " + mobId + " - " + e.getMessage());
            }
        }
    }

    private static String getRandomMobId(OneBlockConfig.Phase phase, Random random) {
        if (phase.mobs.isEmpty()) {
            return "";
        }

        // Calculate total weight
        int totalWeight = phase.mobs.values().stream().mapToInt(Integer::intValue).sum();
        int randomValue = random.nextInt(totalWeight);

        // Find mob based on weight
        int currentWeight = 0;
        for (String mobId : phase.mobs.keySet()) {
            currentWeight += phase.mobs.get(mobId);
            if (randomValue < currentWeight) {
                return mobId;
            }
        }

        // Fallback to first mob
        return phase.mobs.keySet().iterator().next();
    }

    // Helper method to get weighted random block
    private static Block getWeightedRandomBlock(String config, Random random) {
        String[] entries = config.split(",");
        int totalWeight = 0;

        // Calculate total weight
        for (String entry : entries) {
            String[] parts = entry.split(":");
            int weight = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
            totalWeight += weight;
        }

        // Pick random based on weight
        int r = random.nextInt(totalWeight);
        for (String entry : entries) {
            String[] parts = entry.split(":");
            String blockId = parts[0];
            int weight = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
            r -= weight;
            if (r < 0) {
                Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(blockId));
                return block != null ? block : Blocks.AIR;
            }
        }
        return Blocks.AIR;
    }

    // Spawns a weighted random plant together with its base block
    private static void spawnPlantWithBaseBlock(ServerLevel level, BlockPos oneBlockPos, BlockPos plantPos, String config, Random random) {
        Map<String, OneBlockConfig.PlantEntry> plants = OneBlockConfig.parseWeightedPlants(config);

        if (plants.isEmpty()) return;

        // Calculate total weight for random selection
        int totalWeight = plants.values().stream().mapToInt(plant -> plant.weight).sum();
        // Same cumulative weighting as getRandomBlock. An entry whose plant or base id is unknown
        // falls through to the next entry.
        int randomValue = random.nextInt(totalWeight);

        // Find plant based on weight
        int currentWeight = 0;
        for (OneBlockConfig.PlantEntry plantEntry : plants.values()) {
            currentWeight += plantEntry.weight;
            if (randomValue < currentWeight) {
                try {
                    Block plantBlock = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(plantEntry.plant));
                    Block baseBlock = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(plantEntry.baseBlock));

                    // Unknown plant or base block: try the next entry
                    if (plantBlock != null && baseBlock != null) {
                        // First, convert the OneBlock itself to the base block (grass, mycelium, etc.)
                        Block currentBlock = level.getBlockState(oneBlockPos).getBlock();
                        if (currentBlock != baseBlock) {
                            // The OneBlock itself becomes the base block, for example grass under
                            // a crop, before the plant is placed above it.
                            level.setBlock(oneBlockPos, baseBlock.defaultBlockState(), 3);
                        }

                        // Now place the plant on top
                        BlockState plantState = plantBlock.defaultBlockState();

                        // Handle aging for growable plants
                        if (plantBlock instanceof CropBlock crop) {
                            // Get the actual max age from the block itself
                            int maxAge = crop.getMaxAge();
                            // The bound is inclusive of maxAge. With maxAge 7, any age from 0 to 7
                            // can result.
                            int age = random.nextInt(maxAge + 1);
                            plantState = plantState.setValue(CropBlock.AGE, age);
                        } else if (plantBlock == Blocks.SWEET_BERRY_BUSH) {
                            // Sweet berry bushes have AGE property from 0-3
                            int age = random.nextInt(4);
                            plantState = plantState.setValue(SweetBerryBushBlock.AGE, age);
                        } else if (plantBlock == Blocks.COCOA && baseBlock == Blocks.JUNGLE_LOG) {
                            // Special case: cocoa beans attach to the side of the log, not on top
                            // Choose a random horizontal direction
                            Direction[] directions = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};
                            // Cocoa goes on one random side of the log. If that side is occupied,
                            // the code falls through and tries to place the cocoa state on top
                            // instead.
                            Direction facing = directions[random.nextInt(directions.length)];
                            BlockPos cocoaPos = oneBlockPos.relative(facing);

                            // Check if the side position is empty
                            if (level.isEmptyBlock(cocoaPos)) {
                                // Cocoa beans age from 0-2 and use FACING property
                                plantState = plantState.setValue(CocoaBlock.AGE, random.nextInt(3));
                                // FACING is the direction from the log to the cocoa position, as
                                // chosen above.
                                plantState = plantState.setValue(CocoaBlock.FACING, facing);

                                level.setBlock(cocoaPos, plantState, 3);

                                // Add bone meal particles and sound for placement
                                level.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER,
                                        cocoaPos.getX() + 0.5, cocoaPos.getY() + 0.5, cocoaPos.getZ() + 0.5,
                                        8, 0.2, 0.2, 0.2, 0.1);

                                level.playSound(null, cocoaPos, SoundEvents.BONE_MEAL_USE,
                                        SoundSource.BLOCKS, 0.7f, 1.2f);

                                System.out.println("Spawned cocoa on jungle log at side position");
                                return; // Exit early since cocoa goes on the side, not on top
                            }
                        }

                        // Place the plant on top of the base block (for non-cocoa plants)
                        if (level.isEmptyBlock(plantPos)) {
                            level.setBlock(plantPos, plantState, 3);

                            // Add bone meal particles and sound for placement
                            level.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER,
                                    plantPos.getX() + 0.5, plantPos.getY() + 0.5, plantPos.getZ() + 0.5,
                                    8, 0.2, 0.2, 0.2, 0.1);

                            level.playSound(null, plantPos, SoundEvents.BONE_MEAL_USE,
                                    SoundSource.BLOCKS, 0.7f, 1.2f);

                            System.out.println("Spawned plant " + plantEntry.plant + " on base block " + plantEntry.baseBlock);
                        }
                        // Stops after the selected entry, even when the space above was occupied
                        // and nothing was placed.
                        return; // Exit after spawning the selected plant
                    }
                } catch (Exception e) {
                    System.err.println("Failed to spawn plant: " + plantEntry.plant + " on base: " + plantEntry.baseBlock);
                    e.printStackTrace();
                }
            }
        }
    }

    private static void addPhaseAdvancementEffects(ServerLevel level, BlockPos pos, OneBlockConfig.Phase phase, Player player) {
        // Play advancement sound based on phase type
        SoundEvent sound = getPhaseAdvancementSound(phase);
        level.playSound(null, pos, sound, SoundSource.BLOCKS, 1.0f, 1.0f);

        // Send chat message to player
        player.sendSystemMessage(Component.literal("§6§l✦ Advanced to " + phase.name + " Phase! ✦"));

        // Add particle effects around the OneBlock
        createPhaseAdvancementParticles(level, pos, phase);

        // Add a secondary sound effect for extra satisfaction
        level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP,
                SoundSource.PLAYERS, 0.8f, 1.2f);
    }

    private static SoundEvent getPhaseAdvancementSound(OneBlockConfig.Phase phase) {
        // Different sounds for different types of phases
        String phaseName = phase.name.toLowerCase();

        // The first matching keyword wins. A name containing both "ocean" and "ice" gets the water
        // sound, and any name containing "end" as a substring matches the End branch.
        if (phaseName.contains("underground") || phaseName.contains("mining")) {
            return SoundEvents.GRINDSTONE_USE; // Mining sound
        } else if (phaseName.contains("ocean") || phaseName.contains("water")) {
            return SoundEvents.BUBBLE_COLUMN_BUBBLE_POP; // Water sound
        } else if (phaseName.contains("nether") || phaseName.contains("hell")) {
            return SoundEvents.BLAZE_SHOOT; // Fire sound
        } else if (phaseName.contains("end") || phaseName.contains("ender")) {
            return SoundEvents.END_PORTAL_FRAME_FILL; // End sound
        } else if (phaseName.contains("winter") || phaseName.contains("snow") || phaseName.contains("ice")) {
            return SoundEvents.GLASS_BREAK; // Ice breaking sound
        } else if (phaseName.contains("jungle") || phaseName.contains("tropical")) {
            return SoundEvents.BAMBOO_WOOD_DOOR_OPEN; // Nature sound
        } else if (phaseName.contains("desert") || phaseName.contains("sand")) {
            return SoundEvents.SAND_BREAK; // Sand sound
        } else {
            return SoundEvents.BONE_MEAL_USE; // Default nature growth sound
        }
    }

    private static void createPhaseAdvancementParticles(ServerLevel level, BlockPos pos, OneBlockConfig.Phase phase) {
        // Different particles for different phases
        net.minecraft.core.particles.ParticleOptions particles;

        String phaseName = phase.name.toLowerCase();
        // Uses the same keyword order as getPhaseAdvancementSound, so a phase's particles and
        // sound always come from the same branch.
        if (phaseName.contains("underground") || phaseName.contains("mining")) {
            particles = net.minecraft.core.particles.ParticleTypes.CRIT; // Mining particles
        } else if (phaseName.contains("ocean") || phaseName.contains("water")) {
            particles = net.minecraft.core.particles.ParticleTypes.SPLASH; // Water splash
        } else if (phaseName.contains("nether") || phaseName.contains("hell")) {
            particles = net.minecraft.core.particles.ParticleTypes.FLAME; // Fire particles
        } else if (phaseName.contains("end") || phaseName.contains("ender")) {
            particles = net.minecraft.core.particles.ParticleTypes.PORTAL; // Portal particles
        } else if (phaseName.contains("winter") || phaseName.contains("snow") || phaseName.contains("ice")) {
            particles = net.minecraft.core.particles.ParticleTypes.SNOWFLAKE; // Snow particles
        } else if (phaseName.contains("jungle") || phaseName.contains("tropical")) {
            particles = net.minecraft.core.particles.ParticleTypes.COMPOSTER; // Nature particles
        } else if (phaseName.contains("desert") || phaseName.contains("sand")) {
            particles = net.minecraft.core.particles.ParticleTypes.CLOUD; // Sand particles
        } else {
            particles = net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER; // Default growth particles
        }

        // Create a circle of particles around the OneBlock
        for (int i = 0; i < 20; i++) {
            // 20 points at 18° steps on a circle of radius 1.5 blocks around the block centre, one
            // block above its base.
            double angle = (i / 20.0) * 2 * Math.PI;
            double x = pos.getX() + 0.5 + Math.cos(angle) * 1.5;
            double z = pos.getZ() + 0.5 + Math.sin(angle) * 1.5;
            double y = pos.getY() + 1.0;

            level.sendParticles(particles, x, y, z, 3, 0.1, 0.3, 0.1, 0.05);
        }

        // Add some upward burst particles from the center
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.TOTEM_OF_UNDYING,
                pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                15, 0.3, 0.3, 0.3, 0.2);
    }

    private static void dropBlockItemsWithToolLogic(Level level, Player player, BlockPos pos, BlockState state, ItemStack tool) {
        // Check if the block requires a correct tool for drops
        boolean requiresCorrectTool = state.requiresCorrectToolForDrops();
        // The stack passed in is the main-hand item read before durability damage, so a tool that
        // breaks on this hit still counts for drops.
        boolean hasCorrectTool = tool.isCorrectToolForDrops(state);

        // Only drop items if we have the correct tool (or don't need one)
        if (!requiresCorrectTool || hasCorrectTool) {
            // Get the drops based on the block's loot table and the tool used
            List<ItemStack> drops = Block.getDrops(state, (ServerLevel) level, pos, level.getBlockEntity(pos), player, tool);

            for (ItemStack drop : drops) {
                if (!drop.isEmpty()) {
                    dropItemUpward(level, pos, drop);
                }
            }

            // Give experience if appropriate
            int experience = state.getBlock().getExpDrop(state, (ServerLevel) level, RandomSource.create(), pos, 0, 0);
            if (experience > 0) {
                state.getBlock().popExperience((ServerLevel) level, pos, experience);
            }
        } else {
            // Block requires correct tool but doesn't have it - no drops
            System.out.println("Block " + state.getBlock().toString() + " requires correct tool but " +
                    tool.getItem().toString() + " is not suitable - no drops");
        }
    }

    private static void dropItemUpward(Level level, BlockPos pos, ItemStack stack) {
        // Stacks are copied before being wrapped, so the stack from the drop list is not reused by
        // the entity.
        if (!level.isClientSide() && !stack.isEmpty()) {
            // Create item entity at the position above the broken block
            ItemEntity itemEntity = new ItemEntity(level,
                    pos.getX() + 0.5,  // Center X
                    pos.getY() + 1.0,  // Above the block
                    pos.getZ() + 0.5,  // Center Z
                    stack.copy());

            // Add slight upward velocity so items "fly up" and then fall
            double xVel = (level.random.nextDouble() - 0.5) * 0.1; // Small random X velocity
            // The upward speed ranges from 0.3 to 0.5. Horizontal speed ranges from -0.05 to 0.05
            // on each axis.
            double yVel = 0.3 + (level.random.nextDouble() * 0.2);  // Upward velocity (0.3-0.5)
            double zVel = (level.random.nextDouble() - 0.5) * 0.1; // Small random Z velocity

            itemEntity.setDeltaMovement(xVel, yVel, zVel);
            // Ten ticks, half a second at 20 ticks per second.
            itemEntity.setPickUpDelay(10); // Small delay before player can pick it up

            level.addFreshEntity(itemEntity);

            System.out.println("Dropped " + stack.getCount() + "x " + stack.getItem().toString() + " upward");
        }
    }

    private static void updatePhaseProgressBossBar(Player player, OneBlockConfig.Phase currentPhase, int miningCount, OneBlockData data, BlockPos pos) {
        if (player instanceof ServerPlayer serverPlayer && currentPhase != null) {
            // One bar per player UUID. A player mining several OneBlocks sees whichever one they
            // broke last.
            UUID playerId = player.getUUID();

            // Update last activity time
            lastActivityTime.put(playerId, System.currentTimeMillis());

            // Get or create boss bar
            ServerBossEvent bossBar = playerBossBars.get(playerId);
            if (bossBar == null) {
                bossBar = new ServerBossEvent(
                        Component.literal("Phase Progress"),
                        BossEvent.BossBarColor.GREEN,
                        BossEvent.BossBarOverlay.PROGRESS
                );
                playerBossBars.put(playerId, bossBar);
            }
            // The same bar object is reused for later updates. It is bound to the player object
            // that mined last, so a player who logged in again is moved onto it.
            if (!bossBar.getPlayers().contains(serverPlayer)) {
                bossBar.removeAllPlayers();
                bossBar.addPlayer(serverPlayer);
            }

            // Get next phase for progress calculation
            List<OneBlockConfig.Phase> phases = OneBlockConfig.getPhases();
            OneBlockConfig.Phase nextPhase = getNextPhase(currentPhase, phases);

            if (nextPhase != null) {
                // Calculate progress between current phase and next phase
                int phaseStart = currentPhase.minMines;
                int phaseEnd = nextPhase.minMines;
                // Progress is measured from the current phase's minMines to the next phase's. For
                // example, with 50 and 150 and a count of 100, it shows 50/100, which is 0.5 and
                // coloured yellow.
                int currentPhaseProgress = miningCount - phaseStart;
                int phaseSize = phaseEnd - phaseStart;

                // Clamped at 1 because, with block requirements unmet, the count can exceed the
                // next phase's minMines while the phase stays the same.
                float progress = Math.min(1.0f, (float) currentPhaseProgress / (float) phaseSize);

                // Update boss bar
                bossBar.setName(Component.literal(
                        "§6" + currentPhase.name + " §7→ §a" + nextPhase.name +
                                " §f(" + currentPhaseProgress + "/" + phaseSize + ")"));
                bossBar.setProgress(progress);

                // Change color based on progress
                if (progress >= 0.75f) {
                    bossBar.setColor(BossEvent.BossBarColor.GREEN);
                } else if (progress >= 0.50f) {
                    bossBar.setColor(BossEvent.BossBarColor.YELLOW);
                } else if (progress >= 0.25f) {
                    bossBar.setColor(BossEvent.BossBarColor.PINK);
                } else {
                    bossBar.setColor(BossEvent.BossBarColor.RED);
                }
            } else {
                // Final phase
                bossBar.setName(Component.literal("§6§l" + currentPhase.name + " Phase §7(Final)"));
                // The last phase always shows a full purple bar.
                bossBar.setProgress(1.0f);
                bossBar.setColor(BossEvent.BossBarColor.PURPLE);
            }

            bossBar.setVisible(true);

            // Schedule hiding after timeout (if not in always show mode)
            if (!OneBlockConfig.ALWAYS_SHOW_PROGRESS.get()) {
                // Each update starts a new timer. The activity timestamp written above ensures
                // only the timer of the most recent update can hide the bar.
                scheduleBossBarHide(playerId, serverPlayer.serverLevel().getServer());
            }
        }
    }

    private static OneBlockConfig.Phase getNextPhase(OneBlockConfig.Phase currentPhase, List<OneBlockConfig.Phase> phases) {
        // The loop stops one short of the end, so the last phase, or a name not found in the list,
        // returns null.
        for (int i = 0; i < phases.size() - 1; i++) {
            if (phases.get(i).name.equals(currentPhase.name)) {
                return phases.get(i + 1);
            }
        }
        return null; // Current phase is the last one
    }

    private static void scheduleBossBarHide(UUID playerId, MinecraftServer server) {
        // Use a simple timer thread
        new Thread(() -> {
            try {
                Thread.sleep(BOSS_BAR_TIMEOUT);

                // The check and the hide run on the server thread, which owns the maps and the bar
                server.execute(() -> {
                    // Check if player has been inactive long enough
                    Long lastActivity = lastActivityTime.get(playerId);
                    // Older timers see a newer timestamp and do nothing. The bar is hidden only when
                    // no update came within the full timeout after the last one.
                    if (lastActivity != null && (System.currentTimeMillis() - lastActivity) >= BOSS_BAR_TIMEOUT) {
                        ServerBossEvent bossBar = playerBossBars.get(playerId);
                        if (bossBar != null) {
                            bossBar.setVisible(false);
                            System.out.println("Boss bar hidden for player " + playerId + " due to inactivity");
                        }
                    }
                });
            } catch (InterruptedException e) {
                // Restores the interrupt flag. The bar then simply stays visible.
                Thread.currentThread().interrupt();
            }
        }).start();
    }
}
