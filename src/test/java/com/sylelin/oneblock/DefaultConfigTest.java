/*
 * Runs the mod's features against one void world started with no config file, so every setting
 * takes its default. It covers item and tab registration, the spawn platform, the maker, breaking
 * and regeneration, the boss bar timeout, the analyzer, the remover, the setup and info commands,
 * saved data across a restart and the loading of position keys.
 */
package com.sylelin.oneblock;

import static com.sylelin.oneblock.TestServer.block;
import static com.sylelin.oneblock.TestServer.data;
import static com.sylelin.oneblock.TestServer.lastBossBar;
import static com.sylelin.oneblock.TestServer.makeOneBlock;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sylelin.oneblock.data.OneBlockData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs with the default config, on one void world; each test works at its own position.
 */
class DefaultConfigTest {
    @TempDir
    static Path dir;
    static MinecraftServer server;
    /**
     * This is a copy taken right after start, because every later run appends to server.seen().
     */
    static List<String> startup;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.start(dir, null, false);
        startup = new ArrayList<>(server.seen());
    }

    static List<String> run(String... lines) throws Exception {
        return TestServer.run(server, lines);
    }

    @Test
    void modLoadRegistersItemsTabAndDefaultConfig() throws Exception {
        for (String item : List.of("ob_maker", "ob_remover", "ob_analyzer")) {
            assertTrue(ForgeRegistries.ITEMS.containsKey(ResourceLocation.fromNamespaceAndPath("oneblock", item)));
        }
        // The tab line lists the items by display name, in the order maker, remover, analyzer.
        assertTrue(startup.contains("[tab] OneBlock: OneBlock Maker, OneBlock Remover, OneBlock Analyzer"));
        // No config was written before start, so this file is the one the mod created with its
        // defaults.
        String config = Files.readString(dir.resolve("config/oneblock-common.toml"));
        assertTrue(config.contains("auto_phase_upgrade = true"));
        assertTrue(config.contains("min_mines = [0, 100, 200, 300"));
    }

    @Test
    void voidWorldGetsPlatformAndSpawnAndWelcomesPlayer() {
        assertTrue(startup.contains("[spawn] world spawn set to 0 64 0"));
        // A block two below spawn and one off on x and z is dirt, so the platform reaches beyond
        // the single spawn block.
        assertEquals("minecraft:dirt", block(server, new BlockPos(1, 62, -1)));
        // Spawn itself is a OneBlock from the start, with a mining count above zero.
        assertTrue(data(server).getMiningCount(new BlockPos(0, 64, 0)) > 0);
        assertTrue(startup.contains("[chat] Welcome to OneBlock!"));
    }

    @Test
    void makerTurnsBlockIntoOneBlockOnce() throws Exception {
        BlockPos pos = new BlockPos(10, 64, 0);
        run("setblock 10 64 0 minecraft:stone", "hold oneblock:ob_maker");
        assertEquals(List.of("[chat] The block.minecraft.stone is now a OneBlock!"), run("use 10 64 0"));
        assertEquals("minecraft:stone", data(server).getOriginalBlock(pos));
        // The second use hits the count check and stops before changing anything, so the count
        // below stays at 1.
        assertEquals(List.of("[chat] This block is already a OneBlock!"), run("use 10 64 0"));
        assertEquals(1, data(server).getMiningCount(pos));
    }

    @Test
    void breakingOneBlockCountsDropsWearsToolRegeneratesAndShowsProgress() throws Exception {
        BlockPos pos = new BlockPos(20, 64, 0);
        makeOneBlock(server, pos, "minecraft:stone");
        run("hold minecraft:wooden_pickaxe");
        List<String> seen = run("break 20 64 0");
        // The count is 1 from the maker plus 1 for the break.
        assertEquals(2, data(server).getMiningCount(pos));
        assertEquals(1, data(server).getBrokenBlockCount(pos, "minecraft:stone"));
        // The drop appears at the middle of the block's top face: x and z plus 0.5, y plus 1.
        assertTrue(seen.contains("[entity] minecraft:item at (20.5, 65.0, 0.5) carrying 1x minecraft:stone"));
        assertEquals(1, server.player().getMainHandItem().getDamageValue());
        // A plains block, a plant's base block or a chest stands there
        assertTrue(Set.of("minecraft:grass_block", "minecraft:dirt", "minecraft:oak_log", "minecraft:oak_leaves",
                "minecraft:pumpkin", "minecraft:farmland", "minecraft:sand", "minecraft:chest").contains(block(server, pos)));
        // Forest starts at 100 mines by default and the count is 2, giving 2/100 = 0.02.
        assertTrue(lastBossBar(server).endsWith("plains → forest (2/100) (0.02, RED)"));

        // Without the correct tool a stone-like block drops nothing
        run("setblock 20 64 0 minecraft:stone", "hold minecraft:air");
        assertTrue(run("break 20 64 0").stream().noneMatch(line -> line.startsWith("[entity] minecraft:item")));
        // The break still counts even though nothing dropped, which takes the count from 2 to 3.
        assertEquals(3, data(server).getMiningCount(pos));
    }

    @Test
    void oneBlockTurnedToAirIsRegenerated() throws Exception {
        BlockPos pos = new BlockPos(30, 64, 0);
        makeOneBlock(server, pos, "minecraft:stone");
        run("setblock 30 64 0 minecraft:air");
        // Setting the block to air puts a block back without counting a mine, so the count stays
        // at the maker's 1.
        assertTrue(!server.overworld().isEmptyBlock(pos));
        assertEquals(1, data(server).getMiningCount(pos));
    }

    @Test
    void bossBarHidesAfterTimeout() throws Exception {
        makeOneBlock(server, new BlockPos(40, 64, 0), "minecraft:stone");
        run("hold minecraft:wooden_pickaxe", "break 40 64 0");
        assertTrue(!lastBossBar(server).startsWith("[bossbar] hidden"));
        // The timer hands the hide to the server thread, which runs it only when it ticks
        Thread.sleep(11000);
        assertTrue(!lastBossBar(server).startsWith("[bossbar] hidden"));
        // Any run ticks the server, and a tenth of a second is enough for the queued hide to run.
        run("wait 0.1");
        assertTrue(lastBossBar(server).startsWith("[bossbar] hidden"));
    }

    @Test
    void analyzerReportsOnOneBlockAndErrorsElsewhere() throws Exception {
        makeOneBlock(server, new BlockPos(50, 64, 0), "minecraft:stone");
        run("hold oneblock:ob_analyzer");
        // Times mined 1 is the maker's count, and the next-phase line repeats forest's default
        // min_mines of 100.
        assertEquals(List.of("[chat] === OneBlock Analysis ===", "[chat] Position: 50, 64, 0",
                "[chat] Block: block.minecraft.stone", "[chat] Times mined: 1", "[chat] Current phase: Plains",
                "[chat] Next phase: Forest (at 100 mines + required blocks)",
                "[chat] Requirements: 6 more of: oak log, wheat seeds",
                "[chat] Possible blocks: grass block, dirt, oak log, oak leaves, pumpkin"), run("use 50 64 0"));
        // One block over on x was never made a OneBlock.
        assertEquals(List.of("[chat] This block is not a OneBlock!"), run("use 51 64 0"));
    }

    @Test
    void removerClearsOneBlockAndErrorsElsewhere() throws Exception {
        BlockPos pos = new BlockPos(60, 64, 0);
        makeOneBlock(server, pos, "minecraft:stone");
        run("hold minecraft:wooden_pickaxe", "break 60 64 0", "hold oneblock:ob_remover");
        // There are two mines: the maker's 1 and one break.
        assertEquals("[chat] OneBlock removed after 2 mines.", run("use 60 64 0").get(0));
        assertEquals(0, data(server).getMiningCount(pos));
        assertNull(data(server).getOriginalBlock(pos));
        assertTrue(data(server).getAllBrokenBlocks(pos).isEmpty());
        // With the count back at zero the position is no longer a OneBlock, so a second use is
        // refused.
        assertEquals(List.of("[chat] This block is not a OneBlock!"), run("use 60 64 0"));
    }

    @Test
    void oneblockSetupAndInfoCommands() throws Exception {
        // The setup command builds at the player's position, here the block at 70 80 0.
        run("tp 70.5 80 0.5");
        assertEquals(List.of("[feedback] OneBlock platform created here."), run("/oneblock setup"));
        assertEquals("minecraft:grass_block", block(server, new BlockPos(70, 80, 0)));
        // The block two below and one over on x and z is dirt, as on the spawn platform.
        assertEquals("minecraft:dirt", block(server, new BlockPos(71, 78, 1)));
        assertEquals(1, data(server).getMiningCount(new BlockPos(70, 80, 0)));
        List<String> info = run("/oneblock info");
        assertEquals(7, info.size());
        assertEquals("[feedback] === OneBlock ===", info.get(0));
    }

    @Test
    void savedDataComesBackAfterRestart(@TempDir Path other) throws Exception {
        // A second new void world in the same session gets its own platform
        MinecraftServer first = TestServer.start(other, null, false);
        BlockPos spawn = new BlockPos(0, 64, 0);
        assertEquals(1, data(first).getMiningCount(spawn));
        BlockPos pos = new BlockPos(-5, 64, -12);
        makeOneBlock(first, pos, "minecraft:stone");
        // The tp puts the player above the block so that /oneblockphase finds it. stop ends the
        // first server before the second opens the same folder.
        TestServer.run(first, "hold minecraft:wooden_pickaxe", "break -5 64 -12", "tp -5 65 -12", "/oneblockphase set 3",
                "setblock 1 64 1 minecraft:stone", "stop");

        // Loading it again leaves the platform as the player changed it
        MinecraftServer second = TestServer.start(other, null, false);
        OneBlockData data = data(second);
        assertEquals(1, data.getMiningCount(spawn));
        // The changed platform block is kept on loading, not rebuilt as it would be on a new
        // world.
        assertEquals("minecraft:stone", block(second, new BlockPos(1, 64, 1)));
        assertEquals(2, data.getMiningCount(pos));
        assertEquals("minecraft:stone", data.getOriginalBlock(pos));
        assertEquals(1, data.getBrokenBlockCount(pos, "minecraft:stone"));
        assertEquals(3, data.getPhaseLevel(pos));
        // The block left after the first session's break is the same after loading.
        assertEquals(block(first, pos), block(second, pos));
        // The player of the new session sees the progress bar
        TestServer.run(second, "hold minecraft:wooden_pickaxe", "break -5 64 -12");
        // The count was 2 after loading, so this break makes 3, which is 3/100 = 0.03.
        assertTrue(lastBossBar(second).endsWith("(3/100) (0.03, RED)"));
    }

    @Test
    void loadSkipsMalformedKeys() {
        CompoundTag positions = new CompoundTag();
        // Keys have the form x_y_z, where each part is an integer and negatives are allowed.
        positions.putInt("1_2_3", 4);
        positions.putInt("-1_-2_-3", 7);
        // A part that is not a number, and a key with only two parts, are both dropped.
        positions.putInt("1_x_3", 5);
        positions.putInt("1_2", 6);
        CompoundTag tag = new CompoundTag();
        tag.put("positions", positions);
        // Load is called directly, with null as its second argument, without going through a
        // server.
        OneBlockData data = OneBlockData.load(tag, null);
        assertEquals(4, data.getMiningCount(new BlockPos(1, 2, 3)));
        assertEquals(7, data.getMiningCount(new BlockPos(-1, -2, -3)));
        // Saving writes back only the two keys that loaded.
        assertEquals(Set.of("1_2_3", "-1_-2_-3"), data.save(new CompoundTag(), null).getCompound("positions").getAllKeys());
    }
}
