/*
 * Declares three single-stack items in the "oneblock" namespace through a deferred register.
 * register(eventBus) must be called with the mod event bus so the suppliers run and the items
 * exist when the item registry is built.
 */
package com.sylelin.oneblock.items;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems
{
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "oneblock");

    /**
     * Each supplier builds its item only when the registry asks for it, and stacksTo(1) limits it
     * to one per slot.
     */
    public static final RegistryObject<Item> OB_MAKER =
            ITEMS.register("ob_maker",
                    () -> new OBMakerItem(new Item.Properties().stacksTo(1)));

    public static final RegistryObject<Item> OB_REMOVER =
            ITEMS.register("ob_remover",
                    () -> new OBRemoverItem(new Item.Properties().stacksTo(1)));

    public static final RegistryObject<Item> OB_ANALYZER =
            ITEMS.register("ob_analyzer",
                    () -> new OBAnalyzerItem(new Item.Properties().stacksTo(1)));

    public static void register(IEventBus eventBus)
    {
        ITEMS.register(eventBus);
    }
}
