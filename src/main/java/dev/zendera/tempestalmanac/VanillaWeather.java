/*
 * Predicts the next rain and thunder toggles of the vanilla weather cycle from its current timers
 * and flags, without advancing any game state. Any clear-weather period is applied first, then
 * each timer is followed until it toggles once. The output is a time-ordered list of Switch
 * entries, each giving the weather just after the change, and it is cut off at the horizon.
 */
package dev.zendera.tempestalmanac;

import java.util.ArrayList;
import java.util.List;

/**
 * Predicts vanilla's rain/thunder switches from the level's remaining weather
 * timers, up to the given horizon.
 */
public final class VanillaWeather {

    private VanillaWeather() {
    }

    /**
     * ticks counts from the moment of prediction, and the two flags hold the state after this
     * switch, not before it.
     */
    public record Switch(long ticks, boolean raining, boolean thundering) {
        public boolean storm() {
            return raining && thundering;
        }
    }

    public static List<Switch> predict(int clearWeatherTime, int rainTime, int thunderTime,
                                       boolean raining, boolean thundering, long horizonTicks) {
        List<Switch> switches = new ArrayList<>();
        long elapsed = 0;
        int thunderLeft = thunderTime;
        int rainLeft = rainTime;
        boolean thunder = thundering;
        boolean rain = raining;
        // Clear time wins over both timers: its first tick forces clear weather and gives a switch
        // at tick 1 only if it was raining or thundering.
        if (clearWeatherTime > 0) {
            elapsed += 1;
            clearWeatherTime--;
            // A timer set to 0 here is not followed below, so weather that was active ends with
            // the clear period and is not predicted to return.
            thunderLeft = thunder ? 0 : 1;
            rainLeft = rain ? 0 : 1;
            if (thunder || rain) {
                switches.add(new Switch(elapsed, false, false));
            }
            thunder = false;
            rain = false;
            // The rest of the clear period is skipped in one jump, and both timers then restart at
            // 1, so each toggles on the first tick after it.
            if (clearWeatherTime > 0) {
                elapsed += clearWeatherTime;
                clearWeatherTime = 0;
                thunderLeft = 1;
                rainLeft = 1;
            }
        }
        // Once a timer runs out its next length is random, so it is followed only up to its first switch.
        boolean thunderTicking = thunderLeft > 0;
        boolean rainTicking = rainLeft > 0;
        while ((thunderTicking || rainTicking) && elapsed <= horizonTicks) {
            // Stepping by the smallest live timer lands each pass exactly on the next toggle; with
            // rain 300 and thunder 500 it gives (300, rain) and then (500, rain and thunder).
            int decay = Integer.MAX_VALUE;
            if (thunderTicking) {
                decay = Math.min(decay, thunderLeft);
            }
            if (rainTicking) {
                decay = Math.min(decay, rainLeft);
            }
            elapsed += decay;
            if (thunderTicking) {
                thunderLeft -= decay;
                if (thunderLeft == 0) {
                    thunder = !thunder;
                    thunderTicking = false;
                }
            }
            if (rainTicking) {
                rainLeft -= decay;
                if (rainLeft == 0) {
                    rain = !rain;
                    rainTicking = false;
                }
            }
            // A toggle that falls past the horizon still ends the loop but is not recorded.
            if (elapsed <= horizonTicks) {
                switches.add(new Switch(elapsed, rain, thunder));
            }
        }
        return switches;
    }
}
