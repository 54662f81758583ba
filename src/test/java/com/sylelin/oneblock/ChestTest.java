/*
 * Checks that, with a single phase whose chest chance is 1.0, breaking a OneBlock leaves a chest
 * in its place that holds three apples.
 */
package com.sylelin.oneblock;

import static com.sylelin.oneblock.TestServer.block;
import static com.sylelin.oneblock.TestServer.makeOneBlock;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChestTest {
    @Test
    void chestWithLootTakesTheOneBlocksPlace(@TempDir Path dir) throws Exception {
        // A chest entry reads id, count and weight, so each apple stack is 3. Only one phase name
        // is given, so the world only ever has plains.
        MinecraftServer server = TestServer.start(dir, """
                [oneblock.phases]
                names = ["plains"]
                chest_items = ["minecraft:apple:3:1"]
                chest_chances = [1.0]
                """, false);
        BlockPos pos = new BlockPos(5, 64, 5);
        makeOneBlock(server, pos, "minecraft:stone");
        TestServer.run(server, "hold minecraft:wooden_pickaxe", "break 5 64 5");
        assertEquals("minecraft:chest", block(server, pos));
        // The slot number is left open, because this test does not fix which slot the stack lands
        // in.
        assertTrue(TestServer.run(server, "block 5 64 5").stream().anyMatch(line -> line.matches("\\[block]   slot \\d+: 3x minecraft:apple")));
    }
}
