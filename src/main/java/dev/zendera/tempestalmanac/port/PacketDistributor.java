/*
 * Sends payloads over the channel that Network opened, wrapping each payload in its own
 * Network.Packet. Each public method takes a first payload plus optional extras and sends them in
 * argument order to one destination. The destination is either the server or a Forge
 * PacketDistributor target: one player, everyone, entity trackers, players near a point, or a
 * dimension.
 */
package dev.zendera.tempestalmanac.port;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.simple.SimpleChannel;

/** Payload sending helpers, delegating to the Forge packet distributor and {@link Network}'s channel. */
public final class PacketDistributor {
	private PacketDistributor() {
	}

	/**
	 * Fetched on every call rather than cached, so sends use the channel set by Network.registrar;
	 * before registrar runs it is null.
	 */
	private static SimpleChannel channel() {
		return Network.channel();
	}

	public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
		channel().sendToServer(new Network.Packet(payload));
		for (CustomPacketPayload p : more) channel().sendToServer(new Network.Packet(p));
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
		send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player), payload, more);
	}

	public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... more) {
		send(net.minecraftforge.network.PacketDistributor.ALL.noArg(), payload, more);
	}

	public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... more) {
		send(net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), payload, more);
	}

	public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... more) {
		send(net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY.with(() -> entity), payload, more);
	}

	public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius, CustomPacketPayload payload, CustomPacketPayload... more) {
		// The target point covers players within radius of x, y, z in this level's dimension,
		// leaving out the excluded player.
		send(net.minecraftforge.network.PacketDistributor.NEAR.with(() ->
				new net.minecraftforge.network.PacketDistributor.TargetPoint(excluded, x, y, z, radius, level.m_46472_())), payload, more);
	}

	public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... more) {
		// The dimension key is read from the level lazily, when Forge asks the supplier for the
		// target.
		send(net.minecraftforge.network.PacketDistributor.DIMENSION.with(level::m_46472_), payload, more);
	}

	private static void send(net.minecraftforge.network.PacketDistributor.PacketTarget target,
	                         CustomPacketPayload payload, CustomPacketPayload... more) {
		// Each payload is sent as a separate message to the same target, the first payload before
		// the extras.
		channel().send(target, new Network.Packet(payload));
		for (CustomPacketPayload p : more) channel().send(target, new Network.Packet(p));
	}
}
