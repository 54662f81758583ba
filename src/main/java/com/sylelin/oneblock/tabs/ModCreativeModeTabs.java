/*
 * Registers one creative inventory tab under the oneblock namespace, with the maker item as its
 * icon and three mod items as contents. It only takes effect once register has been given an event
 * bus.
 */
package com.sylelin.oneblock.tabs;

import com.sylelin.oneblock.items.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeModeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "oneblock");
    
    /**
     * The icon and contents are lambdas, so ModItems entries are resolved lazily when the tab is
     * built, not when this class loads.
     */
    public static final RegistryObject<CreativeModeTab> ONEBLOCK_TAB = CREATIVE_MODE_TABS.register("oneblock_tab",
        () -> CreativeModeTab.builder()
            .icon(() -> new ItemStack(ModItems.OB_MAKER.get()))
            .title(Component.translatable("creativetab.oneblock"))
            .displayItems((parameters, output) -> {
                // Items appear in the tab in the order they are accepted here.
                output.accept(ModItems.OB_MAKER.get());
                output.accept(ModItems.OB_REMOVER.get());
                output.accept(ModItems.OB_ANALYZER.get());
            })
            .build());

    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
