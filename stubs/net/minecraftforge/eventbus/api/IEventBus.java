// Stand-in: Forge's event bus (plain stand-in for the mod loader).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers the static @SubscribeEvent methods of a class. */
    void register(Object target);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    /** Delivers the event to each listener of its type; true when it ends canceled. */
    boolean post(Event event);
}
