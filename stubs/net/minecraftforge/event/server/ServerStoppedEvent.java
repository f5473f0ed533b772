package net.minecraftforge.event.server;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public class ServerStoppedEvent extends net.minecraftforge.eventbus.api.Event {
}
