// Stand-in: the game's dedicated-server start: runs the stand-in server in ./run on typed lines until stop or end of input (plain stand-in for the game).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

public class Main {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of("run"), List.of(args).contains("flat"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = input.readLine();
        } while (server.run(line == null ? "stop" : line));
        System.exit(0);
    }
}
