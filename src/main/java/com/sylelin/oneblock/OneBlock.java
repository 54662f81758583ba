package com.sylelin.oneblock;

import com.sylelin.oneblock.blocks.ModBlocks;
import com.sylelin.oneblock.config.OneBlockConfig;
import com.sylelin.oneblock.items.ModItems;
import com.sylelin.oneblock.tabs.ModCreativeModeTabs;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The class Forge constructs for the mod: it hands the mod event bus to each deferred register and
 * registers the config.
 */
@Mod("oneblock")
public class OneBlock {
    public OneBlock(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();
        // Forge expects each deferred register to be given the mod bus while the mod is being
        // constructed. If it is attached later, its registry events have already fired and its
        // entries are never registered.
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModCreativeModeTabs.register(modEventBus);
        OneBlockConfig.register("oneblock");
    }
}
