/*
 * Item whose right-click, on the server only, turns the clicked block into a OneBlock: it stores
 * the block's current state in the world's OneBlockData and raises that position's mining count. A
 * position whose count is already above zero is refused with an error message and FAIL.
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

/**
 * Right-click tool that turns an ordinary block into a OneBlock, recording the block it was.
 */
public class OBMakerItem extends Item
{
    public OBMakerItem(Properties properties)
    {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context)
    {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        BlockState state = level.getBlockState(pos);

        // OneBlockData lives on the server level, so the client side and a use with no player fall
        // through to PASS.
        if (!level.isClientSide() && player != null)
        {
            ServerLevel serverLevel = (ServerLevel) level;
            OneBlockData data = OneBlockData.get(serverLevel);

            // Checking first keeps a second use from overwriting the stored original block or
            // counting the position twice.
            if (data.getMiningCount(pos) > 0)
            {
                player.sendSystemMessage(Component.translatable("oneblock.maker.error"));
                return InteractionResult.FAIL;
            }

            // A mining count above zero is what marks a position as a OneBlock, as /oneblock setup does.
            data.setOriginalBlock(pos, state);
            data.incrementMiningCount(pos);
            player.sendSystemMessage(Component.translatable("oneblock.maker.success", state.getBlock().getName().getString()));
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }
}
