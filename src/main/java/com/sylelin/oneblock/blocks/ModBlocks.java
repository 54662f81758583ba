/*
 * Creates a deferred block register under the "oneblock" namespace and attaches it to a given
 * event bus, which must be called for any queued entries to register.
 */
package com.sylelin.oneblock.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "oneblock");

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
