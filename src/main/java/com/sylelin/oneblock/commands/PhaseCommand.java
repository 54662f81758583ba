/*
 * Registers an operator-only oneblockphase command with upgrade and set subcommands that change
 * the phase stored for a OneBlock position. Both handlers need a player sender. Each locates the
 * block by its mining count at the player's position, or else at the first positive position in
 * the surrounding 3x3x3 cube, and reads and writes the phase through OneBlockData. Upgrade moves
 * one step only once the count reaches the next phase's minMines, while set jumps to any valid
 * index from OneBlockConfig.
 */
package com.sylelin.oneblock.commands;

import com.sylelin.oneblock.config.OneBlockConfig;
import com.sylelin.oneblock.data.OneBlockData;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PhaseCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {


        // The permission check sits on the root literal, so both subcommands inherit it, and the
        // integer argument rejects negative phase numbers before setPhase runs.
        dispatcher.register(
            Commands.literal("oneblockphase")
                .requires(source -> source.hasPermission(2)) // OP level 2
                .then(Commands.literal("upgrade")
                    .executes(PhaseCommand::upgradePhase))
                .then(Commands.literal("set")
                    .then(Commands.argument("phase", IntegerArgumentType.integer(0))
                        .executes(PhaseCommand::setPhase)))
        );


    }

    /**
     * Returns 1 only after storing the next phase index; every failure path sends a message and
     * returns 0.
     */
    private static int upgradePhase(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        if (source.getEntity() instanceof ServerPlayer player) {
            var level = player.serverLevel();
            BlockPos pos = player.blockPosition();

            OneBlockData data = OneBlockData.get(level);
            int miningCount = data.getMiningCount(pos);


            // Si pas de bloc exact, chercher dans le rayon
            if (miningCount <= 0) {
                // betweenClosed walks the cube from its lowest corner and reuses one mutable
                // position, so the hit is copied with immutable(), and the first positive count
                // wins rather than the nearest one.
                for (BlockPos checkPos : BlockPos.betweenClosed(
                        pos.offset(-1, -1, -1),
                        pos.offset(1, 1, 1))) {

                    miningCount = data.getMiningCount(checkPos);
                    if (miningCount > 0) {
                        pos = checkPos.immutable();
                        break;
                    }
                }
            }

            if (miningCount <= 0) {
                source.sendFailure(Component.literal("No OneBlock found nearby! Stand on or near a OneBlock."));
                return 0;
            }


            List<OneBlockConfig.Phase> phases = OneBlockConfig.getPhases();

            int currentPhaseLevel = data.getPhaseLevel(pos);

            if (currentPhaseLevel < 0) currentPhaseLevel = 0; // Default to first phase if not set

            // With four phases, indexes run from 0 to 3, so a stored level of 3 or more stops here
            // and phases.get(level + 1) cannot go out of range.
            if (currentPhaseLevel >= phases.size() - 1) {
                source.sendFailure(Component.literal("Already at maximum phase!"));
                return 0;
            }

            OneBlockConfig.Phase nextPhase = phases.get(currentPhaseLevel + 1);

            boolean hasMinMines = miningCount >= nextPhase.minMines;

            if (hasMinMines ) {
                data.setPhaseLevel(pos, currentPhaseLevel + 1);

                // Passing true also broadcasts the success message to other operators.
                source.sendSuccess(() ->
                        Component.literal("§a✓ Phase upgraded to " + nextPhase.name + "!"), true);

                return 1;
            } else {
                // Afficher ce qui manque
                int needed = nextPhase.minMines - miningCount;

                source.sendFailure(Component.literal(
                        "Need " + needed + " more mines to upgrade to " + nextPhase.name));



                return 0;
            }
        }

        // Reached when the sender is the console or a non-player entity.
        source.sendFailure(Component.literal("This command can only be used by players"));
        return 0;
    }

    private static int setPhase(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        int phaseLevel = IntegerArgumentType.getInteger(context, "phase");

        if (source.getEntity() instanceof ServerPlayer player) {
            List<OneBlockConfig.Phase> phases = OneBlockConfig.getPhases();

            // The argument type already enforces the lower bound; this adds the upper bound from
            // the current config before any block lookup, e.g. 0 to 3 for four phases.
            if (phaseLevel < 0 ||  phaseLevel >= phases.size()) {
                source.sendFailure(Component.literal("Invalid phase level. Must be between 0 and " + (phases.size() - 1)));
                return 0;
            }

            var level = player.serverLevel();
            BlockPos pos = player.blockPosition();

            OneBlockData data = OneBlockData.get(level);
            int miningCount = data.getMiningCount(pos);


            // Si pas de bloc exact, chercher dans le rayon
            if (miningCount <= 0) {
                // This is the same cube search as in upgradePhase, and the first positive position
                // becomes the target.
                for (BlockPos checkPos : BlockPos.betweenClosed(
                        pos.offset(-1, -1, -1),
                        pos.offset(1, 1, 1))) {

                    miningCount = data.getMiningCount(checkPos);
                    if (miningCount > 0) {
                        pos = checkPos.immutable();
                        break;
                    }
                }
            }

            if (miningCount <= 0) {
                source.sendFailure(Component.literal("No OneBlock found nearby! Stand on or near a OneBlock."));
                return 0;
            }

            OneBlockConfig.Phase phase = phases.get(phaseLevel);

            // Unlike upgrade, this ignores minMines and may lower or skip phases.
            data.setPhaseLevel(pos, phaseLevel);
            source.sendSuccess(() -> Component.literal("§a✓ Phase set to " + phase.name + " (level " + phaseLevel + ")!"), true);

            return 1;
        }


        // Reached when the sender is not a player, even after a valid phase number.
        source.sendFailure(Component.literal("This command can only be used by players"));

        return 0;
    }


}
