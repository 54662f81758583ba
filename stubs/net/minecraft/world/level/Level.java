// Stand-in: Minecraft's level: block states by position, block entities, entities and sounds (plain stand-in for the game).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

import java.util.HashMap;
import java.util.Map;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.parse("overworld"));

    public final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    /** What a player would see or hear, one line each. */
    protected abstract void show(String line);

    public boolean isClientSide() {
        return false;
    }

    public Map<BlockPos, BlockState> getBlocks() {
        return blocks;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * A chest gets its block entity; with flag 1 the change is posted to the Forge bus as a
     * neighbour notification. An unchanged state changes nothing.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        if (getBlockState(pos).equals(state)) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        blockEntities.remove(pos);
        // Only chests get a block entity here; the game gives one to each block that defines it.
        if (state.getBlock() == Blocks.CHEST) {
            blockEntities.put(pos, new ChestBlockEntity(pos));
        }
        if ((flags & 1) != 0) {
            MinecraftForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(this, pos, state));
        }
        return true;
    }

    public int getMaxBuildHeight() {
        // Fixed at 320 for every dimension; the game reads it from the dimension type.
        return 320;
    }

    public boolean addFreshEntity(Entity entity) {
        // Entities are only printed, never kept, unlike the game.
        show("[entity] " + entity);
        return true;
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        show("[sound] " + sound + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
    }
}
