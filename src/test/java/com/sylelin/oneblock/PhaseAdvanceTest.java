/*
 * Runs one server with forest at 3 mines and a required-blocks rule. It checks when a break
 * advances plains to forest, and how /oneblockphase upgrade and set answer. Each test makes its
 * own OneBlock at a separate z and drives it by setting a block and then breaking it, so the
 * broken-block counts are known.
 */
package com.sylelin.oneblock;

import static com.sylelin.oneblock.TestServer.data;
import static com.sylelin.oneblock.TestServer.makeOneBlock;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Auto mode with forest at 3 mines, entered once 2 of dirt and stone together, or 2 of sand, are
 * mined in plains; and /oneblockphase.
 */
class PhaseAdvanceTest {
    @TempDir
    static Path dir;
    static MinecraftServer server;

    @BeforeAll
    static void start() throws Exception {
        // A comma joins ids into one group whose counts add up, and the vertical bar separates
        // groups, any one of which is enough. The entries after plains are never reached by these
        // tests.
        server = TestServer.start(dir, """
                [oneblock.phases]
                min_mines = [0, 3, 200, 300, 400, 500, 600, 800, 1000, 1200, 1500, 2000]
                required_blocks = ["minecraft:dirt,minecraft:stone|minecraft:sand", "a", "a", "a", "a", "a", "a", "a", "a", "a", "a", "a"]
                required_counts = [2, 10, 10, 10, 10, 10, 10, 16, 16, 16, 10, 3]
                """, false);
    }

    /** Makes a OneBlock at pos, then sets each block there in turn and breaks it. */
    static List<String> mine(BlockPos pos, String... blockIds) throws Exception {
        // This starts the count at 1. The maker breaks nothing, so no broken-block count moves.
        makeOneBlock(server, pos, "minecraft:stone");
        String at = pos.getX() + " " + pos.getY() + " " + pos.getZ();
        List<String> seen = new ArrayList<>(TestServer.run(server, "hold minecraft:wooden_pickaxe"));
        for (String blockId : blockIds) {
            // Setting the block first fixes which id the break counts, whatever the OneBlock
            // regenerated to.
            seen.addAll(TestServer.run(server, "setblock " + at + " " + blockId, "break " + at));
        }
        return seen;
    }

    @Test
    void advancesWhenMinMinesAndCommaGroupSumAreReached() throws Exception {
        // Two breaks bring the count to 3, forest's minimum, and dirt 1 plus stone 1 gives the
        // group its 2.
        List<String> seen = mine(new BlockPos(0, 64, 10), "minecraft:dirt", "minecraft:stone");
        assertTrue(seen.contains("[chat] ✦ Advanced to forest Phase! ✦"));
        assertTrue(seen.contains("[sound] minecraft:item.bone_meal.use at 0 64 10"));
        assertTrue(seen.contains("[particles] 15 minecraft:totem_of_undying at (0.5, 65.0, 10.5)"));
    }

    @Test
    void orGroupCountsAlone() throws Exception {
        assertTrue(mine(new BlockPos(0, 64, 20), "minecraft:sand", "minecraft:sand").contains("[chat] ✦ Advanced to forest Phase! ✦"));
    }

    @Test
    void staysWithoutRequiredBlocks() throws Exception {
        List<String> seen = mine(new BlockPos(0, 64, 30), "minecraft:dirt", "minecraft:sand");
        assertFalse(seen.stream().anyMatch(line -> line.contains("Advanced")));
        // The count reaches 3 of 3, so the bar is full. Yet dirt plus stone is only 1 and sand is
        // only 1, so neither group reaches 2.
        assertTrue(TestServer.lastBossBar(server).endsWith("plains → forest (3/3) (1.00, GREEN)"));
    }

    @Test
    void phaseCommandUpgradesOnceMinMinesAreReachedAndSets() throws Exception {
        BlockPos pos = new BlockPos(0, 64, 40);
        makeOneBlock(server, pos, "minecraft:stone");
        // The command looks for a OneBlock near the player, so the player stands on this one.
        TestServer.run(server, "tp 0 65 40");
        // The count is 1 and forest needs 3.
        assertEquals(List.of("[failure] Need 2 more mines to upgrade to forest"), TestServer.run(server, "/oneblockphase upgrade"));
        TestServer.run(server, "hold minecraft:wooden_pickaxe", "break 0 64 40", "break 0 64 40");
        // The two breaks bring the count to 3.
        assertEquals(List.of("[feedback] ✓ Phase upgraded to forest!"), TestServer.run(server, "/oneblockphase upgrade"));
        assertEquals(1, data(server).getPhaseLevel(pos));
        assertEquals(List.of("[feedback] ✓ Phase set to jungle (level 5)!"), TestServer.run(server, "/oneblockphase set 5"));
        assertEquals(5, data(server).getPhaseLevel(pos));
    }

    @Test
    void phaseCommandRejectsInvalidPhaseAndMissingOneBlock() throws Exception {
        // Twelve phases give levels 0 to 11, and 12 is refused by the command itself.
        assertEquals(List.of("[failure] Invalid phase level. Must be between 0 and 11"), TestServer.run(server, "/oneblockphase set 12"));
        // -1 is refused earlier, by the integer argument's minimum of 0, which is why the message
        // differs.
        assertEquals(List.of("[failure] Integer must not be less than 0, found -1"), TestServer.run(server, "/oneblockphase set -1"));
        // This spot is far from every OneBlock made in this class.
        TestServer.run(server, "tp 500 65 500");
        for (String command : List.of("/oneblockphase upgrade", "/oneblockphase set 1")) {
            assertEquals(List.of("[failure] No OneBlock found nearby! Stand on or near a OneBlock."), TestServer.run(server, command));
        }
    }
}
