/*
 * Sets up OneBlock spawns in server worlds through Forge game-bus events. When the overworld loads
 * and OneBlockData has no setup mark, it scans around the origin. If that area is nearly all air,
 * it builds a 3x3 grass-and-dirt platform at height 64, moves the spawn there, and then sets the
 * mark. Players who log in near that spawn in a mostly empty area get welcome messages. The
 * /oneblock command lets operators build a platform where they stand or rebuild the spawn
 * platform, and lets any source read the setup steps. The void scans and the platform builder
 * share PLATFORM_Y.
 */
package com.sylelin.oneblock.world;

import com.sylelin.oneblock.data.OneBlockData;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OneBlockWorldHandler {
    
    /**
     * Height of the platform's grass layer and the middle of the band isVoidWorld scans, so a
     * finished spawn platform (y 62 to 64) lies inside that band.
     */
    private static final int PLATFORM_Y = 64;
    
    @SubscribeEvent
    public static void onWorldLoad(LevelEvent.Load event) {
        // Only server levels are handled; client levels fail the pattern match and are ignored.
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            // Only handle the overworld
            // The flag is kept in the world's saved data: after one successful setup, later loads
            // of that world skip it, and each new world is checked.
            if (serverLevel.dimension().location().toString().equals("minecraft:overworld") && !OneBlockData.get(serverLevel).hasSetupSpawn()) {
                // Check if world is almost entirely empty (void-like)
                if (isVoidOrEmptyWorld(serverLevel)) {
                    // The flag is set only after the void test passes, so an overworld that has
                    // terrain is scanned again on every load.
                    setupOneBlockSpawn(serverLevel);
                    OneBlockData.get(serverLevel).setSetupSpawn();
                }
            }
        }
    }
    
    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // This is whatever level the player is in, so a login in another dimension runs the
            // same scan there.
            ServerLevel level = player.serverLevel();
            
            // If this is a void world and the player is near spawn, send the welcome messages
            if (isVoidWorld(level) && isPlayerAtSpawn(player)) {
                player.sendSystemMessage(Component.translatable("oneblock.welcome.main"));
                player.sendSystemMessage(Component.translatable("oneblock.welcome.regenerate"));
            }
        }
    }
    
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Builds /oneblock with three subcommands; setup and spawn need permission level 2, while
        // info has no requirement. The setup and spawn handlers return 1 on success and 0 when the
        // source has no level.
        event.getDispatcher().register(
            Commands.literal("oneblock")
                .then(Commands.literal("setup")
                    .requires(source -> source.hasPermission(2))
                    .executes(context -> {
                        CommandSourceStack source = context.getSource();
                        ServerLevel level = source.getLevel();
                        
                        if (level != null) {
                            // BlockPos.containing floors the source position, so standing at
                            // (10.7, 70.0, -3.2) gives center (10, 70, -3); grass fills that block
                            // and dirt fills the two below it.
                            BlockPos pos = BlockPos.containing(source.getPosition());
                            // Only builds the platform; the spawn point and the setup flag are
                            // left unchanged.
                            createOneBlockPlatform(level, pos);
                            // Passing true lets the message also reach other operators; the info
                            // lines pass false, so only the sender sees them.
                            source.sendSuccess(() -> Component.translatable("oneblock.command.setup.success"), true);
                            return 1;
                        }
                        return 0;
                    }))
                .then(Commands.literal("spawn")
                    .requires(source -> source.hasPermission(2))
                    .executes(context -> {
                        CommandSourceStack source = context.getSource();
                        ServerLevel level = source.getLevel();
                        
                        if (level != null) {
                            // Rebuilds at (0, 64, 0) in the source's level and moves the overworld
                            // spawn, but does not set the setup flag.
                            setupOneBlockSpawn(level);
                            source.sendSuccess(() -> Component.translatable("oneblock.command.spawn.success"), true);
                            return 1;
                        }
                        return 0;
                    }))
                .then(Commands.literal("info")
                    .executes(context -> {
                        CommandSourceStack source = context.getSource();
                        
                        // Send the info as separate translatable messages
                        source.sendSuccess(() -> Component.translatable("oneblock.command.info.header"), false);
                        source.sendSuccess(() -> Component.translatable("oneblock.command.info.create_world"), false);
                        source.sendSuccess(() -> Component.translatable("oneblock.command.info.step1"), false);
                        source.sendSuccess(() -> Component.translatable("oneblock.command.info.step2"), false);
                        source.sendSuccess(() -> Component.translatable("oneblock.command.info.step3"), false);
                        source.sendSuccess(() -> Component.translatable("oneblock.command.info.step4"), false);
                        source.sendSuccess(() -> Component.translatable("oneblock.command.info.manual"), false);
                        
                        return 1;
                    }))
        );
    }
    
    /**
     * Scans x and z from -10 to 10 and y from 0 to 128, which is 21 x 21 x 129 = 56889 blocks, so
     * totalBlocks is never zero. Passing needs at least 56321 air blocks, so at most 568 can be
     * non-air; blocks below y 0 are not checked.
     */
    private static boolean isVoidOrEmptyWorld(ServerLevel level) {
        // Count air blocks in a large area around 0,0
        int airBlocks = 0;
        int totalBlocks = 0;
        
        for (int x = -10; x <= 10; x++) {
            for (int z = -10; z <= 10; z++) {
                for (int y = 0; y <= 128; y++) {
                    BlockPos checkPos = new BlockPos(x, y, z);
                    if (level.getBlockState(checkPos).isAir()) {
                        airBlocks++;
                    }
                    totalBlocks++;
                }
            }
        }
        
        // If more than 99% is air, consider it empty/void
        double airPercentage = (double) airBlocks / totalBlocks;
        // Prints to standard output each time the scan runs.
        System.out.println("World air percentage: " + (airPercentage * 100) + "%");
        return airPercentage > 0.99;
    }
    
    /**
     * Scans 11 x 11 x 11 = 1331 blocks around (0, 64, 0) for y 59 to 69. The test passes with at
     * least 1265 air blocks, so at most 66 can be non-air, and the 27-block spawn platform alone
     * still counts as void.
     */
    private static boolean isVoidWorld(ServerLevel level) {
        // Count air blocks in the spawn area
        int airBlocks = 0;
        int totalBlocks = 0;
        
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                for (int y = PLATFORM_Y - 5; y <= PLATFORM_Y + 5; y++) {
                    BlockPos checkPos = new BlockPos(x, y, z);
                    if (level.getBlockState(checkPos).isAir()) {
                        airBlocks++;
                    }
                    totalBlocks++;
                }
            }
        }
        
        // If more than 95% is air, consider it void
        return (double) airBlocks / totalBlocks > 0.95;
    }
    
    private static boolean isPlayerAtSpawn(ServerPlayer player) {
        BlockPos playerPos = player.blockPosition();
        BlockPos spawnPos = new BlockPos(0, PLATFORM_Y, 0);
        // Squared distances include y. A player at (6, 64, 8) gives 36 + 64 = 100, which is not
        // below 100, so there is no message; (6, 64, 7) gives 85 and passes.
        return playerPos.distSqr(spawnPos) < 100; // Within 10 blocks
    }
    
    /**
     * The platform goes into the given level, but the spawn is always set on the server's
     * overworld at (0, 64, 0) with angle 0.
     */
    private static void setupOneBlockSpawn(ServerLevel level) {
        BlockPos spawnPos = new BlockPos(0, PLATFORM_Y, 0);
        
        System.out.println("Setting up OneBlock spawn platform at " + spawnPos);
        
        // Create the platform
        createOneBlockPlatform(level, spawnPos);
        
        // Set world spawn point here
        level.getServer().overworld().setDefaultSpawnPos(spawnPos, 0.0f);
        
        System.out.println("OneBlock spawn setup complete!");
    }
    
    /**
     * Fills a 3x3x3 cube, with x and z from -1 to 1 and y offsets -2 to 0, for 27 blocks,
     * overwriting whatever was there. Flag 3 sends neighbour updates and pushes the change to
     * clients.
     */
    private static void createOneBlockPlatform(ServerLevel level, BlockPos centerPos) {
        // Create a 3x3 platform of grass/dirt
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // Three layers: grass on top, dirt below
                for (int y = -2; y <= 0; y++) {
                    BlockPos pos = centerPos.offset(x, y, z);
                    if (y == 0) {
                        // Surface layer - grass
                        level.setBlock(pos, Blocks.GRASS_BLOCK.defaultBlockState(), 3);
                    } else {
                        // Below surface - dirt
                        level.setBlock(pos, Blocks.DIRT.defaultBlockState(), 3);
                    }
                }
            }
        }
        
        // Make sure the center block is registered as OneBlock
        OneBlockData data = OneBlockData.get(level);
        // Records the center position, which is the grass block at centerPos, in the level's
        // OneBlockData; building twice at one spot makes this call twice.
        data.incrementMiningCount(centerPos);
        
        System.out.println("Created OneBlock platform with center block marked as OneBlock");
    }
}
