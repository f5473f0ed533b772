/*
 * Checks predictions of the vanilla weather timers: the list of upcoming switches, each with a
 * tick and the flags after it, up to a horizon, including ticks shared by two timers and the
 * clear-weather timer.
 */
package dev.zendera.tempestalmanac;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendera.tempestalmanac.VanillaWeather.Switch;

import java.util.List;

import org.junit.jupiter.api.Test;

class VanillaWeatherTest {
    @Test
    void timersSwitchInOrderUpToTheHorizon() {
        // By the expected lists, the flag in the third place turns on at the third argument's 100
        // and the flag in the second place at the second argument's 300. A horizon of 250 cuts the
        // later switch.
        assertEquals(List.of(new Switch(100, false, true), new Switch(300, true, true)),
                VanillaWeather.predict(0, 300, 100, false, false, 1000));
        assertEquals(List.of(new Switch(100, false, true)), VanillaWeather.predict(0, 300, 100, false, false, 250));
        assertEquals(List.of(new Switch(200, false, false)), VanillaWeather.predict(0, 200, 200, true, true, 1000),
                "a shared tick gives one switch");
        assertEquals(List.of(), VanillaWeather.predict(0, 0, 0, true, false, 1000), "no timer running, nothing known");
    }

    @Test
    void clearWeatherTimerStopsWeatherThenBothStart() {
        // With a clear-weather timer of 100, weather that is on stops at tick 1 and both flags
        // start at 101. If nothing is on, only the second switch appears; a horizon of 50 keeps
        // only the first.
        assertEquals(List.of(new Switch(1, false, false), new Switch(101, true, true)),
                VanillaWeather.predict(100, 50, 70, true, true, 10000));
        assertEquals(List.of(new Switch(101, true, true)), VanillaWeather.predict(100, 50, 70, false, false, 10000));
        assertEquals(List.of(new Switch(1, false, false)), VanillaWeather.predict(100, 50, 70, true, false, 50));
    }
}
