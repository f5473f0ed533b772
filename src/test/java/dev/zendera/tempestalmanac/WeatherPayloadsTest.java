package dev.zendera.tempestalmanac;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendera.tempestalmanac.WeatherPayloads.ForecastEntry;
import dev.zendera.tempestalmanac.WeatherPayloads.State;
import dev.zendera.tempestalmanac.port.StreamCodec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class WeatherPayloadsTest {
    private static <T> T roundTrip(StreamCodec<? super FriendlyByteBuf, T> codec, T value) {
        ByteBuf buf = Unpooled.buffer();
        codec.encode(new FriendlyByteBuf(buf), value);
        T back = codec.decode(new FriendlyByteBuf(buf));
        assertEquals(0, buf.readableBytes());
        return back;
    }

    @Test
    void payloadsRoundTripWithOpenEndsAndEmptyParts() {
        var state = new State(Optional.of(new ActivePhenomenon(Phenomenon.FOG, 100, -1, 600)),
                Optional.of(new ActivePhenomenon(Phenomenon.HOLY_STORM, 5, 900, 20)), -1, 4,
                List.of(new ForecastEntry("aurora", 13000, -1), new ForecastEntry("rain", 30000, 2400)), -77L);
        assertEquals(state, roundTrip(State.CODEC, state));
        assertEquals(State.EMPTY, roundTrip(State.CODEC, State.EMPTY));
        var meteor = new WeatherPayloads.Meteor(3, new Vec3(1.5, 200, -7), new Vec3(0, 64, 0.25), 40);
        assertEquals(meteor, roundTrip(WeatherPayloads.Meteor.CODEC, meteor));
        var strike = new WeatherPayloads.StrikeWarning(new BlockPos(-12, -60, 300), 40, true);
        assertEquals(strike, roundTrip(WeatherPayloads.StrikeWarning.CODEC, strike));
    }
}
