// Stand-in: Minecraft's block: drops, tool rule and experience (plain stand-in for the game).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.List;

public class Block {
    private final boolean requiresCorrectToolForDrops;
    private final int maxExperience;
    private final BlockState defaultState = new BlockState(this);

    public Block(boolean requiresCorrectToolForDrops, int maxExperience) {
        this.requiresCorrectToolForDrops = requiresCorrectToolForDrops;
        this.maxExperience = maxExperience;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean requiresCorrectToolForDrops() {
        return requiresCorrectToolForDrops;
    }

    public Component getName() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return Component.translatable("block." + id.getNamespace() + "." + id.getPath());
    }

    /** One of the block's own item, which shares its id; nothing for a block with no item. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        // Ignores loot tables and the tool, so ores drop their own block, unlike the game.
        ItemStack drop = new ItemStack(ForgeRegistries.ITEMS.getValue(ForgeRegistries.BLOCKS.getKey(state.getBlock())));
        return drop.isEmpty() ? List.of() : List.of(drop);
    }

    /** Ores give 1 to their maximum; every other block 0, Forge's default. */
    public int getExpDrop(BlockState state, Level level, RandomSource random, BlockPos pos, int fortuneLevel, int silkTouchLevel) {
        // Silk touch is ignored, where the game's ore gives 0 under it.
        return maxExperience > 0 ? 1 + random.nextInt(maxExperience) : 0;
    }

    public void popExperience(ServerLevel level, BlockPos pos, int amount) {
        // One orb holds the whole amount; the game may split it among several.
        level.addFreshEntity(new ExperienceOrb(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, amount));
    }

    @Override
    public String toString() {
        return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}";
    }
}
