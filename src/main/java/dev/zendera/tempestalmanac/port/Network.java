/*
 * Multiplexes every registered payload type over one Forge SimpleChannel message, Packet,
 * registered with discriminator 0. registrar must run first: it opens the channel, and its
 * Registrar fills the shared BY_INDEX, BY_ID and RECEIVERS tables. Encoding finds the payload's
 * entry by id and writes the entry's index ahead of the codec's bytes, and decoding reads that
 * index back to pick the codec. Handling checks the side recorded for the id before calling the
 * handler on the network thread.
 */
package dev.zendera.tempestalmanac.port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Payload registration on a single {@link SimpleChannel}. Payloads are
 * multiplexed by an index written ahead of each payload, so registration order
 * must match on both sides. Handlers run on the network thread with an
 * explicit {@link Context}.
 */
public final class Network {
	private Network() {
	}

	/**
	 * Null until registrar runs; PacketDistributor reads it through channel().
	 */
	private static SimpleChannel channel;

	/** Handling context: {@link #player()} is the sending player, or null for packets received by the client. */
	public interface Context {
		Player player();

		void enqueueWork(Runnable work);
	}

	public interface Handler<T> {
		void handle(T payload, Context context);
	}

	private record Entry<T extends CustomPacketPayload>(int index, CustomPacketPayload.Type<T> type,
	                                                    StreamCodec<? super FriendlyByteBuf, T> codec,
	                                                    Handler<T> handler) {
	}

	/**
	 * Position in BY_INDEX is the wire index, so both sides must register the same payloads in the
	 * same order.
	 */
	private static final List<Entry<?>> BY_INDEX = new ArrayList<>();
	private static final Map<ResourceLocation, Entry<?>> BY_ID = new HashMap<>();
	/**
	 * The side each payload id is expected to arrive on, recorded by playToClient or playToServer.
	 */
	private static final Map<ResourceLocation, LogicalSide> RECEIVERS = new HashMap<>();

	/** The single multiplexed message. */
	public record Packet(CustomPacketPayload payload) {
	}

	public static SimpleChannel channel() {
		return channel;
	}

	/** Opens the channel and returns a registrar for its payloads. */
	public static Registrar registrar(String version) {
		// Client and server accept each other only when their version strings are equal.
		channel = NetworkRegistry.newSimpleChannel(
				new ResourceLocation("tempest_almanac", "main"), () -> version,
				version::equals, version::equals);
		channel.messageBuilder(Packet.class, 0)
				.encoder(Network::encode)
				.decoder(Network::decode)
				.consumerNetworkThread(Network::handle)
				.add();
		return new Registrar();
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> void encode(Packet packet, FriendlyByteBuf buf) {
		Entry<T> entry = (Entry<T>) BY_ID.get(packet.payload().type().id());
		if (entry == null) throw new IllegalStateException("Unregistered payload " + packet.payload().type().id());
		// The index goes first so decode can choose the codec before reading any payload bytes.
		buf.m_130130_(entry.index());
		entry.codec().encode(buf, (T) packet.payload());
	}

	private static Packet decode(FriendlyByteBuf buf) {
		int index = buf.m_130242_();
		// An index outside the registered range, such as 5 when only three payloads are
		// registered, aborts decoding.
		if (index < 0 || index >= BY_INDEX.size()) throw new IllegalStateException("Unknown payload index " + index);
		return new Packet(BY_INDEX.get(index).codec().decode(buf));
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> void handle(Packet packet, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context ctx = supplier.get();
		ResourceLocation id = packet.payload().type().id();
		Entry<T> entry = (Entry<T>) BY_ID.get(id);
		// Packets with an unknown id, or arriving on the wrong side (such as a playToServer
		// payload received by the client), are marked handled and dropped without calling the
		// handler.
		if (entry == null || RECEIVERS.get(id) != ctx.getDirection().getReceptionSide()) {
			ctx.setPacketHandled(true);
			return;
		}
		// The handler runs directly on the network thread, so any work touching game state has to
		// go through enqueueWork.
		entry.handler().handle((T) packet.payload(), new Context() {
			@Override
			public Player player() {
				return ctx.getSender();
			}

			@Override
			public void enqueueWork(Runnable work) {
				ctx.enqueueWork(work);
			}
		});
		ctx.setPacketHandled(true);
	}

	public static final class Registrar {
		private Registrar() {
		}

		private <T extends CustomPacketPayload> Registrar add(CustomPacketPayload.Type<T> type,
		                                                      StreamCodec<? super FriendlyByteBuf, T> codec,
		                                                      Handler<T> handler) {
			// The next free position becomes the entry's index; registering an id again appends a
			// new index, while BY_ID keeps only the latest entry.
			Entry<T> entry = new Entry<>(BY_INDEX.size(), type, codec, handler);
			BY_INDEX.add(entry);
			BY_ID.put(type.id(), entry);
			return this;
		}

		public <T extends CustomPacketPayload> Registrar playToClient(CustomPacketPayload.Type<T> type,
		                                                              StreamCodec<? super FriendlyByteBuf, T> codec,
		                                                              Handler<T> handler) {
			RECEIVERS.put(type.id(), LogicalSide.CLIENT);
			return add(type, codec, handler);
		}

		public <T extends CustomPacketPayload> Registrar playToServer(CustomPacketPayload.Type<T> type,
		                                                              StreamCodec<? super FriendlyByteBuf, T> codec,
		                                                              Handler<T> handler) {
			RECEIVERS.put(type.id(), LogicalSide.SERVER);
			return add(type, codec, handler);
		}
	}
}
