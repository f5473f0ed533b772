package net.minecraftforge.network;

import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public class NetworkEvent extends net.minecraftforge.eventbus.api.Event {
    /** A received packet's context: direction, sender (server side only) and the receiving side's main thread. */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private final Executor mainThread;

        public Context(NetworkDirection direction, ServerPlayer sender, Executor mainThread) {
            this.direction = direction;
            this.sender = sender;
            this.mainThread = mainThread;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /**
         * Returns nothing, unlike Forge, which returns a CompletableFuture.
         */
        public void enqueueWork(Runnable work) {
            mainThread.execute(work);
        }

        /** Nothing here asks whether a packet was handled. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
