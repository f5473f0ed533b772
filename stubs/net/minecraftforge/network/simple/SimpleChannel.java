package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. A message is written as its
 * var-int id and its encoder's bytes into a FriendlyByteBuf, handed to {@link #link} (set by the
 * host, which carries it to the other side) and read back there by {@link #receive}.
 */
public class SimpleChannel {
    /** Host: carries an encoded packet across; player is the receiver (to a client) or null (to the server). */
    public interface Link {
        void deliver(SimpleChannel channel, FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer player);
    }

    public static Link link;
    private final boolean connectable;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    public SimpleChannel(boolean connectable) {
        this.connectable = connectable;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) {
        return new MessageBuilder<>(type, id);
    }

    public void sendToServer(Object message) {
        send(message, NetworkDirection.PLAY_TO_SERVER, null);
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        for (ServerPlayer player : target.players()) send(message, NetworkDirection.PLAY_TO_CLIENT, player);
    }

    @SuppressWarnings("unchecked")
    private <M> void send(M message, NetworkDirection direction, ServerPlayer player) {
        if (link == null || !connectable) return;
        Message<M> m = (Message<M>) byClass.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // Writes the id as a var-int; Forge writes it as one unsigned byte.
        buf.m_130130_(m.id());
        m.encoder().accept(message, buf);
        link.deliver(this, buf, direction, player);
    }

    /** Host: decodes and handles a delivered packet on the receiving side; enqueued work runs on mainThread. */
    public void receive(FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender, Executor mainThread) {
        handle(byId.get(buf.m_130242_()), buf, new NetworkEvent.Context(direction, sender, mainThread));
    }

    private <M> void handle(Message<M> m, FriendlyByteBuf buf, NetworkEvent.Context context) {
        M message = m.decoder().apply(buf);
        m.consumer().accept(message, () -> context);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(Class<M> type, int id) {
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            Message<M> m = new Message<>(id, encoder, decoder, consumer);
            byClass.put(type, m);
            byId.put(id, m);
        }
    }
}
