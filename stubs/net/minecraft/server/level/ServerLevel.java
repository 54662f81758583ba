// Stand-in: Minecraft's server level (plain stand-in for the game).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final DimensionDataStorage dataStorage;
    private BlockPos spawnPos;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage, BlockPos spawnPos) {
        this.server = server;
        this.dimension = dimension;
        this.dataStorage = dataStorage;
        this.spawnPos = spawnPos;
    }

    @Override
    protected void show(String line) {
        server.show(line);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public BlockPos getSharedSpawnPos() {
        return spawnPos;
    }

    /**
     * The angle is ignored here, unlike the game, which stores it with the spawn.
     */
    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        spawnPos = pos;
        show("[spawn] world spawn set to " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
    }

    /**
     * Returns count, where the game returns how many players received the particles.
     */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        show(String.format("[particles] %d %s at (%.1f, %.1f, %.1f)", count, type, x, y, z));
        return count;
    }
}
