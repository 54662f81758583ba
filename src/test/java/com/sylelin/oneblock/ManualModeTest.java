/*
 * Checks that with auto_phase_upgrade off a break leaves the phase alone, that the analyzer then
 * upgrades the stored phase, and that the next break uses the stored phase.
 */
package com.sylelin.oneblock;

import static com.sylelin.oneblock.TestServer.data;
import static com.sylelin.oneblock.TestServer.makeOneBlock;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ManualModeTest {
    @Test
    void analyzerUpgradesStoredPhaseAndNextBreakUsesIt(@TempDir Path dir) throws Exception {
        // Forest needs 2 mines and 1 broken stone, so the single stone break below meets both.
        MinecraftServer server = TestServer.start(dir, """
                [oneblock.general]
                auto_phase_upgrade = false
                [oneblock.phases]
                names = ["plains", "forest", "desert"]
                min_mines = [0, 2, 100]
                required_blocks = ["minecraft:stone", "minecraft:sand", "minecraft:clay"]
                required_counts = [1, 1, 1]
                """, false);
        BlockPos pos = new BlockPos(5, 64, 5);
        makeOneBlock(server, pos, "minecraft:stone");
        // After this break the count is 2 and one stone has been broken, but the phase is still
        // plains in manual mode.
        TestServer.run(server, "hold minecraft:wooden_pickaxe", "break 5 64 5", "hold oneblock:ob_analyzer");
        List<String> seen = TestServer.run(server, "use 5 64 5");
        assertTrue(seen.contains("[chat] Current phase: Plains"));
        assertTrue(seen.contains("[chat] ✦ Phase upgraded to Forest! ✦"));
        // The analyzer stored level 1, which is forest.
        assertEquals(1, data(server).getPhaseLevel(pos));

        seen = TestServer.run(server, "hold minecraft:wooden_pickaxe", "break 5 64 5");
        // The count is 3, forest starts at 2 and desert at 100, so the bar shows (3 - 2)/(100 - 2)
        // = 1/98, about 0.01.
        assertTrue(seen.stream().anyMatch(line -> line.endsWith("forest → desert (1/98) (0.01, RED)")));
    }
}
