/*
 * Round-trips each weather payload through its codec with the shared roundTrip helper. Covered: an
 * empty State, a State with both optional slots filled, several -1 values, negative coordinates
 * and a boolean flag.
 */
package dev.zendera.tempestalmanac;

import static dev.zendera.tempestalmanac.port.ByteBufCodecsTest.roundTrip;

import dev.zendera.tempestalmanac.WeatherPayloads.ForecastEntry;
import dev.zendera.tempestalmanac.WeatherPayloads.State;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class WeatherPayloadsTest {
    @Test
    void payloadsRoundTripWithOpenEndsAndEmptyParts() {
        // Both optionals are present and several numbers are -1, the open ends in the test name;
        // the forecast list holds a phenomenon id and a plain weather id.
        var state = new State(Optional.of(new ActivePhenomenon(Phenomenon.FOG, 100, -1, 600)),
                Optional.of(new ActivePhenomenon(Phenomenon.HOLY_STORM, 5, 900, 20)), -1, 4,
                List.of(new ForecastEntry("aurora", 13000, -1), new ForecastEntry("rain", 30000, 2400)), -77L);
        roundTrip(State.CODEC, state);
        // The empty state covers the absent optionals and the empty list.
        roundTrip(State.CODEC, State.EMPTY);
        var meteor = new WeatherPayloads.Meteor(3, new Vec3(1.5, 200, -7), new Vec3(0, 64, 0.25), 40);
        roundTrip(WeatherPayloads.Meteor.CODEC, meteor);
        var strike = new WeatherPayloads.StrikeWarning(new BlockPos(-12, -60, 300), 40, true);
        roundTrip(WeatherPayloads.StrikeWarning.CODEC, strike);
    }
}
