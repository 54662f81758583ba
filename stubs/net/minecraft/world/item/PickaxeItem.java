// Stand-in: Minecraft's pickaxe, the correct tool for stone-like blocks (plain stand-in for the game).
package net.minecraft.world.item;

import net.minecraft.world.level.block.state.BlockState;

public class PickaxeItem extends Item {
    public PickaxeItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isCorrectToolForDrops(BlockState state) {
        return state.requiresCorrectToolForDrops();
    }
}
