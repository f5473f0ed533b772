package dev.zendera.tempestalmanac;

import dev.zendera.tempestalmanac.port.ByteBufCodecs;
import dev.zendera.tempestalmanac.port.CustomPacketPayload;
import dev.zendera.tempestalmanac.port.PacketDistributor;
import dev.zendera.tempestalmanac.port.StreamCodec;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * The mod's payloads and their codecs.
 */
public final class WeatherPayloads {
    /** The network protocol version. */
    public static final String PROTOCOL = "4";

    private WeatherPayloads() {}

    /** The network ID for one payload type the mod registers. */
    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> type(String path) {
        return new CustomPacketPayload.Type<>(Content.id(path));
    }

    /**
     * Type travels as its string id and is looked back up on the receiving side with
     * Phenomenon.byId.
     */
    public static final StreamCodec<ByteBuf, ActivePhenomenon> ACTIVE_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.map(Phenomenon::byId, Phenomenon::id), ActivePhenomenon::type,
            ByteBufCodecs.VAR_LONG, ActivePhenomenon::start,
            ByteBufCodecs.VAR_LONG, a -> a.end() + 1,     // shifted by one so an end of -1 is sent as zero
            ByteBufCodecs.VAR_INT, ActivePhenomenon::fade,
            (type, start, end, fade) -> new ActivePhenomenon(type, start, end - 1, fade));

    /** A position on the wire, as three doubles. */
    public static final StreamCodec<ByteBuf, Vec3> VEC3 = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, Vec3::m_7096_,
            ByteBufCodecs.DOUBLE, Vec3::m_7098_,
            ByteBufCodecs.DOUBLE, Vec3::m_7094_,
            Vec3::new);

    // === Forecast =========================================================================================================

    /**
     * One expected phenomenon in the forecast: its id, its start, and its length in ticks, or -1.
     */
    public record ForecastEntry(String kind, long start, int duration) {
        public static final StreamCodec<ByteBuf, ForecastEntry> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, ForecastEntry::kind,
                ByteBufCodecs.VAR_LONG, ForecastEntry::start,
                ByteBufCodecs.VAR_INT, e -> e.duration() + 1,
                (kind, start, duration) -> new ForecastEntry(kind, start, duration - 1));
    }

    // === S2C: state and forecast ==========================================================================================

    /**
     * The whole broadcast state in one packet: active and fading phenomena, expected end, sub-season, forecast and ley seed.
     */
    public record State(Optional<ActivePhenomenon> active, Optional<ActivePhenomenon> fading, long expectedEnd,
                        int subSeason, List<ForecastEntry> forecast, long leySeed) implements CustomPacketPayload {
        public static final Type<State> TYPE = WeatherPayloads.type("state");
        /**
         * Field order here is the wire order; client and server must agree on it, and any change
         * to it belongs with a new protocol version.
         */
        public static final StreamCodec<ByteBuf, State> CODEC = StreamCodec.composite(
                ByteBufCodecs.optional(ACTIVE_CODEC), State::active,
                ByteBufCodecs.optional(ACTIVE_CODEC), State::fading,
                ByteBufCodecs.VAR_LONG, s -> s.expectedEnd() + 1,
                ByteBufCodecs.VAR_INT, State::subSeason,
                ForecastEntry.CODEC.apply(ByteBufCodecs.list()), State::forecast,
                ByteBufCodecs.VAR_LONG, State::leySeed,
                (active, fading, end, sub, forecast, ley) ->
                        new State(active, fading, end - 1, sub, forecast, ley));

        /** The empty state: -1 is no ending, -1 no sub-season. */
        public static final State EMPTY =
                new State(Optional.empty(), Optional.empty(), -1, -1, List.of(), 0);

        @Override
        public Type<State> type() {
            return TYPE;
        }
    }

    /**
     * Announces one falling star: its id, start, target and flight time in ticks.
     */
    public record Meteor(int id, Vec3 start, Vec3 target,
                         int flightTicks) implements CustomPacketPayload {
        public static final Type<Meteor> TYPE = WeatherPayloads.type("meteor");
        public static final StreamCodec<ByteBuf, Meteor> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Meteor::id,
                VEC3, Meteor::start, VEC3, Meteor::target,
                ByteBufCodecs.VAR_INT, Meteor::flightTicks,
                Meteor::new);

        @Override
        public Type<Meteor> type() {
            return TYPE;
        }
    }

    /**
     * A lightning strike about to land at {@code pos} in {@code ticks}, with a flag for a rod.
     */
    public record StrikeWarning(BlockPos pos, int ticks, boolean rod)
            implements CustomPacketPayload {
        public static final Type<StrikeWarning> TYPE = WeatherPayloads.type("strike_warning");
        public static final StreamCodec<ByteBuf, StrikeWarning> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, StrikeWarning::pos,
                ByteBufCodecs.VAR_INT, StrikeWarning::ticks,
                ByteBufCodecs.BOOL, StrikeWarning::rod,
                StrikeWarning::new);

        @Override
        public Type<StrikeWarning> type() {
            return TYPE;
        }
    }

    /**
     * A one-shot effect of a given kind at a position.
     */
    public record Effect(String kind, Vec3 pos) implements CustomPacketPayload {
        public static final Type<Effect> TYPE = WeatherPayloads.type("effect");
        public static final StreamCodec<ByteBuf, Effect> CODEC =
                StreamCodec.composite(ByteBufCodecs.STRING_UTF8, Effect::kind, VEC3, Effect::pos, Effect::new);

        @Override
        public Type<Effect> type() {
            return TYPE;
        }
    }

    /** Sends one {@link Effect} to the players near {@code pos}. */
    public static void effect(ServerLevel level, String kind, Vec3 pos, double range) {
        // No excluded player, so everyone within range of the position receives the effect.
        PacketDistributor.sendToPlayersNear(level, null, pos.f_82479_, pos.f_82480_, pos.f_82481_, range,
                new Effect(kind, pos));
    }
}
