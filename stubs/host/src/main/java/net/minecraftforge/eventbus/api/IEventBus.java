// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** An event bus: listeners by priority, cancel honoured, {@code post} says whether it ended cancelled. */
public interface IEventBus {

    /** Registers a class's static, or an object's instance, {@link SubscribeEvent} methods. */
    void register(Object target);

    /** Removes what {@link #register(Object)} or an addListener call added for this target. */
    void unregister(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
            Consumer<T> consumer);

    /** Runs the listeners; returns true when the event ended cancelled. */
    boolean post(Event event);
}
