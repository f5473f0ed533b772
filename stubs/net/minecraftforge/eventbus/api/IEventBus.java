package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Returns whether the event was canceled. */
    boolean post(Event event);
}
