/*
 * Implements a server-side tool that, used on a tracked position, erases all saved OneBlock data
 * for it through removeMiningData and reports the old mining count and the block name; the block
 * in the world is not changed. An untracked position, with a count of 0, gets an error message and
 * FAIL, and client-side use returns PASS.
 */
package com.sylelin.oneblock.items;

import com.sylelin.oneblock.data.OneBlockData;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class OBRemoverItem extends Item
{
    public OBRemoverItem(Properties properties)
    {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context)
    {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        // The block name in the second message is read from this state.
        BlockState state = level.getBlockState(pos);

        if (!level.isClientSide() && player != null)
        {
            ServerLevel serverLevel = (ServerLevel) level;
            OneBlockData data = OneBlockData.get(serverLevel);
            int miningCount = data.getMiningCount(pos);

            if (miningCount > 0)
            {
                // After this the position reads as untracked, so a second use on it reports the
                // error.
                data.removeMiningData(pos);
                player.sendSystemMessage(Component.translatable("oneblock.remover.success", miningCount));
                player.sendSystemMessage(Component.translatable("oneblock.remover.success.tip",  state.getBlock().getName().getString()));
                return InteractionResult.SUCCESS;
            }
            else
            {
                player.sendSystemMessage(Component.translatable("oneblock.remover.error"));
                return InteractionResult.FAIL;
            }
        }

        return InteractionResult.PASS;
    }
}
