/*
 * Checks that with plant and mob chances of 1.0 a break puts the plant's base block at the
 * OneBlock, the plant on top of it and a cow above that.
 */
package com.sylelin.oneblock;

import static com.sylelin.oneblock.TestServer.block;
import static com.sylelin.oneblock.TestServer.makeOneBlock;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Plants and mobs at a chance of 1.0, on one phase.
 */
class SpawnChanceTest {
    @Test
    void plantStandsOnItsBaseBlockAndMobSpawnsAbove(@TempDir Path dir) throws Exception {
        // A plant entry gives the plant id, then the base block id, then the weight.
        MinecraftServer server = TestServer.start(dir, """
                plants = ["minecraft:wheat:minecraft:farmland:1"]
                plant_chances = [1.0]
                [oneblock.phases]
                names = ["plains"]
                mobs = ["minecraft:cow"]
                mob_chances = [1.0]
                """, false);
        BlockPos pos = new BlockPos(5, 64, 5);
        makeOneBlock(server, pos, "minecraft:stone");
        List<String> seen = TestServer.run(server, "hold minecraft:wooden_pickaxe", "break 5 64 5");
        assertEquals("minecraft:farmland", block(server, pos));
        // The wheat's age is not fixed, so any age from 0 to 7 passes.
        assertTrue(block(server, pos.above()).matches("minecraft:wheat\\[age=[0-7]]"));
        // The cow stands at y 66, over the wheat at 65, and is centred on x and z.
        assertTrue(seen.contains("[entity] minecraft:cow at (5.5, 66.0, 5.5)"));
    }
}
