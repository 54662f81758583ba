/*
 * Checks that a flat world starts with no platform, spawn message or welcome. It then checks that
 * /oneblock spawn builds the platform at 0 64 0 and makes that block a OneBlock.
 */
package com.sylelin.oneblock;

import static com.sylelin.oneblock.TestServer.block;
import static com.sylelin.oneblock.TestServer.data;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlatWorldTest {
    @Test
    void flatWorldGetsNoPlatformUntilSpawnCommand(@TempDir Path dir) throws Exception {
        MinecraftServer server = TestServer.start(dir, null, true);
        BlockPos spawn = new BlockPos(0, 64, 0);
        assertTrue(server.seen().stream().noneMatch(line -> line.startsWith("[spawn]") || line.startsWith("[chat]")));
        assertTrue(server.overworld().isEmptyBlock(spawn));

        // This one command both sets the world spawn and reports the platform it built.
        List<String> seen = TestServer.run(server, "/oneblock spawn");
        assertEquals(List.of("[spawn] world spawn set to 0 64 0", "[feedback] OneBlock spawn platform created at 0 64 0."), seen);
        assertEquals("minecraft:grass_block", block(server, spawn));
        // The count is 1, as when the maker creates a OneBlock.
        assertEquals(1, data(server).getMiningCount(spawn));
    }
}
