package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public class MinecraftForge {
    /** The game bus: the host posts its game events here. */
    public static final IEventBus EVENT_BUS = new EventBus();
}
