package net.minecraftforge.client.event;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public class ClientPlayerNetworkEvent extends net.minecraftforge.eventbus.api.Event {
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
