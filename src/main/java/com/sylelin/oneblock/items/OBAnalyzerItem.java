/*
 * Implements a server-side inspection tool: using it on a position the saved data tracks prints
 * the position, block name, mining count, current phase, what the next phase needs and a sample of
 * the current phase's rewards. The current phase comes from getCurrentPhase, which reads the
 * stored phase index when automatic upgrades are off and otherwise walks the configured phase list
 * using the mining count and break tallies. With automatic upgrades off the item also performs the
 * upgrade: if the next phase's mine count and the current phase's block requirement are both met,
 * it stores the next phase's index.
 */
package com.sylelin.oneblock.items;

import com.sylelin.oneblock.config.OneBlockConfig;
import com.sylelin.oneblock.config.OneBlockConfig.Phase;
import com.sylelin.oneblock.data.OneBlockData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class OBAnalyzerItem extends Item
{
    public OBAnalyzerItem(Properties properties)
    {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context)
    {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        BlockState state = level.getBlockState(pos);

        // Only the server reads and changes saved data; the client gets PASS, and the ServerLevel
        // cast below depends on this check.
        if (!level.isClientSide() && player != null)
        {
            ServerLevel serverLevel = (ServerLevel) level;
            OneBlockData data = OneBlockData.get(serverLevel);
            int miningCount = data.getMiningCount(pos);

            // A count of 0 means the position is not tracked, so the use fails with an error
            // message.
            if (miningCount > 0)
            {
                player.sendSystemMessage(Component.translatable("oneblock.analyzer.header"));
                player.sendSystemMessage(Component.translatable("oneblock.analyzer.position",
                    pos.getX() + ", " + pos.getY() + ", " + pos.getZ()));
                player.sendSystemMessage(Component.translatable("oneblock.analyzer.block_type",
                    state.getBlock().getName().getString()));
                player.sendSystemMessage(Component.translatable("oneblock.analyzer.times_mined", miningCount));

                // Display current phase level
                Phase currentPhase = getCurrentPhase(miningCount, data, pos);
                // This is null only when the configured phase list is empty, and then the phase
                // and reward lines are skipped.
                if (currentPhase != null)
                {
                    String phaseName = Component.translatable("oneblock.phase." + currentPhase.name).getString();
                    player.sendSystemMessage(Component.translatable("oneblock.analyzer.current_phase", phaseName));
                    
                    // Check if auto-upgrade is enabled
                    boolean autoUpgrade = OneBlockConfig.AUTO_PHASE_UPGRADE.get();
                    
                    if (!autoUpgrade)
                    {
                        // Auto-upgrade is disabled - check what's needed for next phase
                        Phase nextPhase = getNextPhase(miningCount, data, pos);
                        if (nextPhase != null)
                        {
                            // The mine threshold comes from the next phase but the block
                            // requirement from the current one, e.g. moving to a phase with
                            // minMines 100 needs a count of at least 100 and the current phase's
                            // required blocks broken.
                            boolean hasMinMines = miningCount >= nextPhase.minMines;
                            boolean hasRequirements = meetsBlockRequirements(data, pos, currentPhase);
                            
                            if (hasMinMines && hasRequirements)
                            {
                                // Both conditions met - upgrade now
                                List<Phase> phases = OneBlockConfig.getPhases();
                                // The index stored is that of the first phase whose name matches,
                                // the same index getCurrentPhase reads back in manual mode.
                                for (int i = 0; i < phases.size(); i++)
                                {
                                    if (phases.get(i).name.equals(nextPhase.name))
                                    {
                                        data.setPhaseLevel(pos, i);
                                        String nextPhaseName = Component.translatable("oneblock.phase." + nextPhase.name).getString();
                                        player.sendSystemMessage(Component.translatable("oneblock.analyzer.phase_upgraded", nextPhaseName));
                                        break;
                                    }
                                }
                            }
                            else
                            {
                                // Show what's needed
                                String nextPhaseName = Component.translatable("oneblock.phase." + nextPhase.name).getString();
                                player.sendSystemMessage(Component.translatable("oneblock.analyzer.next_phase", 
                                    nextPhaseName + " (at " + nextPhase.minMines + " mines + required blocks)"));
                                
                                // Show specific requirements
                                String requirementStatus = checkRequirements(data, pos, currentPhase);
                                player.sendSystemMessage(Component.translatable("oneblock.analyzer.requirements", requirementStatus));
                                
                                // Show mines needed if not met
                                if (!hasMinMines)
                                {
                                    // e.g. minMines 50 and a count of 32 print 18.
                                    int needed = nextPhase.minMines - miningCount;
                                    player.sendSystemMessage(Component.translatable("oneblock.analyzer.mines_needed", needed));
                                }
                            }
                        }
                        else
                        {
                            // No phase follows the last one, so the next-phase line shows the max
                            // text instead.
                            player.sendSystemMessage(Component.translatable("oneblock.analyzer.next_phase", 
                                Component.translatable("oneblock.next_phase.max").getString()));
                        }
                    }
                    else
                    {
                        // Auto-upgrade is enabled - just show status
                        Phase nextPhase = getNextPhase(miningCount, data, pos);
                        // In automatic mode nothing is written here; the status lines match manual
                        // mode except that the mines-needed line is left out.
                        if (nextPhase != null)
                        {
                            String nextPhaseName = Component.translatable("oneblock.phase." + nextPhase.name).getString();
                            player.sendSystemMessage(Component.translatable("oneblock.analyzer.next_phase", 
                                nextPhaseName + " (at " + nextPhase.minMines + " mines + required blocks)"));
                            
                            String requirementStatus = checkRequirements(data, pos, currentPhase);
                            player.sendSystemMessage(Component.translatable("oneblock.analyzer.requirements", requirementStatus));
                        }
                        else
                        {
                            player.sendSystemMessage(Component.translatable("oneblock.analyzer.next_phase", 
                                Component.translatable("oneblock.next_phase.max").getString()));
                        }
                    }
                    
                    // The rewards listed belong to the current phase, not the next one.
                    String rewards = getBlockNamesFromPhase(currentPhase);
                    player.sendSystemMessage(Component.translatable("oneblock.analyzer.possible_rewards", rewards));
                }

                return InteractionResult.SUCCESS;
            }
            else
            {
                player.sendSystemMessage(Component.translatable("oneblock.analyzer.error"));
                return InteractionResult.FAIL;
            }
        }

        return InteractionResult.PASS;
    }

    /**
     * Gets the current phase based on mining count and broken block requirements
     */
    private Phase getCurrentPhase(int miningCount, OneBlockData data, BlockPos pos)
    {
        List<Phase> phases = OneBlockConfig.getPhases();
        // A non-positive count also yields null, though useOn only calls this with a count above
        // 0.
        if (phases.isEmpty() || miningCount <= 0) return null;

        Phase currentPhase = phases.get(0); // Start with first phase

        // In manual mode the stored phase level decides, read as the break handler reads it
        if (!OneBlockConfig.AUTO_PHASE_UPGRADE.get())
        {
            int storedPhaseLevel = data.getPhaseLevel(pos);
            // A missing (-1) or out-of-range stored index falls back to the first phase.
            return storedPhaseLevel >= 0 && storedPhaseLevel < phases.size() ? phases.get(storedPhaseLevel) : currentPhase;
        }

        // In automatic mode the phase advances while the count reaches phase i's minMines and
        // phase i-1's block requirement is met, stopping at the first failure. For example, with
        // minMines 0, 100 and 300, a count of 150 and the first phase's requirement met, it ends
        // on the second phase.
        for (int i = 1; i < phases.size(); i++)
        {
            Phase nextPhase = phases.get(i);
            Phase previousPhase = phases.get(i - 1);

            if (miningCount >= nextPhase.minMines && meetsBlockRequirements(data, pos, previousPhase))
            {
                currentPhase = nextPhase;
            }
            else
            {
                break;
            }
        }

        return currentPhase;
    }

    /**
     * Gets the phase following the current one
     */
    private Phase getNextPhase(int miningCount, OneBlockData data, BlockPos pos)
    {
        List<Phase> phases = OneBlockConfig.getPhases();
        // Expects a non-null current phase, which holds when useOn calls it because useOn checks
        // that first. The current phase is located by name, so with duplicate names the first
        // match wins.
        Phase currentPhase = getCurrentPhase(miningCount, data, pos);

        // Find current phase index
        int currentIndex = -1;
        for (int i = 0; i < phases.size(); i++)
        {
            if (phases.get(i).name.equals(currentPhase.name))
            {
                currentIndex = i;
                break;
            }
        }

        // Return next phase if available
        if (currentIndex >= 0 && currentIndex + 1 < phases.size()) {
            return phases.get(currentIndex + 1);
        }

        return null;
    }

    /**
     * Checks if the block requirements of the given phase are met
     */
    private boolean meetsBlockRequirements(OneBlockData data, BlockPos pos, Phase phase)
    {
        // requiredBlocks holds groups separated by "|", each a comma list of block ids, and any
        // one group whose combined tally reaches requiredCount is enough. For example,
        // "minecraft:oak_log,minecraft:birch_log|minecraft:stone" with requiredCount 10 passes on
        // 6 oak plus 4 birch.
        String[] requiredBlocks = phase.requiredBlocks.split("\\|");
        for (String blockGroup : requiredBlocks)
        {
            String[] blocksInGroup = blockGroup.split(",");
            int totalFound = data.getTotalBrokenBlockCount(pos, blocksInGroup);

            if (totalFound >= phase.requiredCount)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks and returns the status of the block requirements of the given phase
     */
    private String checkRequirements(OneBlockData data, BlockPos pos, Phase phase)
    {
        // Applies the same any-group test as meetsBlockRequirements, then turns the result into a
        // message.
        String[] requiredBlocks = phase.requiredBlocks.split("\\|");
        boolean requirementsMet = false;

        for (String blockGroup : requiredBlocks)
        {
            String[] blocksInGroup = blockGroup.split(",");
            int totalFound = data.getTotalBrokenBlockCount(pos, blocksInGroup);

            if (totalFound >= phase.requiredCount)
            {
                requirementsMet = true;
                break;
            }
        }

        if (requirementsMet)
        {
            return Component.translatable("oneblock.analyzer.requirements_met").getString();
        }

        // Show what's still needed
        StringBuilder needed = new StringBuilder();
        // When the requirement is unmet only the first group is described, e.g. requiredCount 10
        // with 4 found prints "6 more of: oak log, birch log".
        String[] firstGroup = requiredBlocks[0].split(",");
        int found = data.getTotalBrokenBlockCount(pos, firstGroup);
        int stillNeed = phase.requiredCount - found;

        needed.append(stillNeed).append(" more of: ");

        for (int i = 0; i < firstGroup.length; i++) {
            if (i > 0) needed.append(", ");
            needed.append(getBlockDisplayName(firstGroup[i]));
        }

        return Component.translatable("oneblock.analyzer.requirements_needed", needed.toString()).getString();
    }

    /**
     * Gets display name for a block
     */
    private String getBlockDisplayName(String blockId)
    {
        // e.g. "minecraft:oak_log" becomes "oak log"; an id without a colon is returned unchanged.
        String[] parts = blockId.split(":");
        if (parts.length > 1)
        {
            return parts[1].replace("_", " ");
        }
        return blockId;
    }

    /**
     * Gets a comma-separated list of block names from a phase
     */
    private String getBlockNamesFromPhase(Phase phase)
    {
        // Names come in the key order of phase.blocks.
        StringBuilder blocks = new StringBuilder();
        int count = 0;

        for (String blockId : phase.blocks.keySet())
        {
            if (count > 0) blocks.append(", ");
            blocks.append(getBlockDisplayName(blockId));

            count++;
            // At most 6 names are listed, then "..." follows if more remain.
            if (count >= 6)
            { // Limit to 6 blocks
                if (count < phase.blocks.size()) blocks.append("...");
                break;
            }
        }

        return blocks.toString();
    }
}
