/*
 * Starts one server from a config file that changes some phase settings, then checks the loaded
 * phases, the boss bar text and the rewritten file. The three tests share that server and work at
 * separate positions.
 */
package com.sylelin.oneblock;

import static com.sylelin.oneblock.TestServer.makeOneBlock;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sylelin.oneblock.config.OneBlockConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A config file with a changed min_mines, always_show_progress on, and chest chances written as
 * integers, which fail their check.
 */
class ConfigFileTest {
    @TempDir
    static Path dir;
    static MinecraftServer server;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.start(dir, """
                [oneblock.general]
                always_show_progress = true
                [oneblock.phases]
                min_mines = [0, 5, 200, 300, 400, 500, 600, 800, 1000, 1200, 1500, 2000]
                chest_chances = [1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1]
                """, false);
    }

    @Test
    void changedValueChangesPhasesAndProgress() throws Exception {
        assertEquals(5, OneBlockConfig.getPhases().get(1).minMines);
        makeOneBlock(server, new BlockPos(5, 64, 5), "minecraft:stone");
        List<String> seen = TestServer.run(server, "hold minecraft:wooden_pickaxe", "break 5 64 5");
        // Making the OneBlock counts 1 and the break makes 2. Forest starts at 5, so the bar reads
        // 2/5, a fraction of 0.40.
        assertTrue(seen.stream().anyMatch(line -> line.endsWith("plains → forest (2/5) (0.40, PINK)")));
    }

    @Test
    void valueFailingItsCheckFallsBackToDefault() throws Exception {
        assertEquals(0.05, OneBlockConfig.getPhases().get(0).chestChance);
        // The rejected list is written back into the file with the default values, not with the
        // integers from the test's config.
        assertTrue(Files.readString(dir.resolve("config/oneblock-common.toml")).contains("chest_chances = [0.05, 0.08, 0.1"));
    }

    @Test
    void alwaysShowProgressKeepsBossBar() throws Exception {
        makeOneBlock(server, new BlockPos(15, 64, 5), "minecraft:stone");
        // wait 11 lets the server run past the delay after which DefaultConfigTest sees the bar
        // hidden.
        TestServer.run(server, "hold minecraft:wooden_pickaxe", "break 15 64 5", "wait 11");
        // server.seen() holds everything since start, so this also covers the break in the other
        // test if that test ran first.
        assertTrue(server.seen().stream().noneMatch(line -> line.startsWith("[bossbar] hidden")));
    }
}
