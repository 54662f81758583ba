// Stand-in: the game's dedicated-server start: runs the stand-in server in ./run, ticking, on typed lines until stop or end of input (plain stand-in for the game).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Main {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of("run"), List.of(args).contains("flat"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line; (line = input.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                System.out.println("[server] " + e.getMessage());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        // The server thread: ticks 20 times a second and runs each typed line between ticks
        String line;
        do {
            server.tick();
            line = lines.poll(50, TimeUnit.MILLISECONDS);
        } while (line == null || server.run(line));
        System.exit(0);
    }
}
