package com.sylelin.oneblock;

import com.sylelin.oneblock.data.OneBlockData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

/**
 * Starts the stand-in server in a test's folder, as the README's start command does, and types
 * lines into it.
 */
final class TestServer {
    private TestServer() {
    }

    /** A config, where given, is written first; entries it leaves out get their defaults. */
    static MinecraftServer start(Path dir, String config, boolean flat) throws Exception {
        // Without a config the mod writes its default file itself.
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            // This is written before the server starts, so the mod loads it on start.
            Files.writeString(dir.resolve("config/oneblock-common.toml"), config);
        }
        return new MinecraftServer(dir, flat);
    }

    /** Runs the lines and returns what they showed. */
    static List<String> run(MinecraftServer server, String... lines) throws Exception {
        // seen() only grows, so everything after its old size is what these lines produced.
        int before = server.seen().size();
        for (String line : lines) {
            server.run(line);
        }
        // This is a copy, because subList is only a view of the growing list.
        return new ArrayList<>(server.seen().subList(before, server.seen().size()));
    }

    /** Makes the block at pos, set to blockId first, a OneBlock with the maker. */
    static void makeOneBlock(MinecraftServer server, BlockPos pos, String blockId) throws Exception {
        String at = pos.getX() + " " + pos.getY() + " " + pos.getZ();
        run(server, "setblock " + at + " " + blockId, "hold oneblock:ob_maker", "use " + at);
    }

    static OneBlockData data(MinecraftServer server) {
        return OneBlockData.get(server.overworld());
    }

    /** The last boss bar line shown, which describes the bar as it stands. */
    static String lastBossBar(MinecraftServer server) {
        List<String> bars = server.seen().stream().filter(line -> line.startsWith("[bossbar]")).toList();
        // This throws if no boss bar line has been shown yet.
        return bars.get(bars.size() - 1);
    }

    static String block(MinecraftServer server, BlockPos pos) {
        // The state prints as the id followed by any properties in brackets, e.g.
        // minecraft:wheat[age=3].
        return server.overworld().getBlockState(pos).toString();
    }
}
