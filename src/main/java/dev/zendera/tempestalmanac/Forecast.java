package dev.zendera.tempestalmanac;

import dev.zendera.tempestalmanac.WeatherPayloads.ForecastEntry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.storage.ServerLevelData;

/**
 * The barometer's forecast: the predicted {@link VanillaWeather} schedule combined with the
 * event queue.
 */
public final class Forecast {

    /** Precipitation starts within this many ticks of a predicted switch count as that switch. */
    static final long MATCH_TOLERANCE = 40L;

    /** Cap on shown lines. */
    static final int MAX_ENTRIES = 8;

    private Forecast() {}

    /**
     * expectedEnd is -1 when no end is known. precipStarts holds the absolute ticks at which rain
     * or thunder begins.
     */
    public record Result(List<ForecastEntry> entries, long expectedEnd, List<Long> precipStarts) {
        public static final Result EMPTY = new Result(List.of(), -1, List.of());
    }

    /**
     * Builds the timeline of predicted weather changes and queued events within the configured
     * horizon, plus the expected end of the active phenomenon.
     */
    public static Result compute(ServerLevel level, WeatherState state, long now) {
        List<ForecastEntry> entries = new ArrayList<>();
        List<Long> precipStarts = new ArrayList<>();
        long expectedEnd = -1;
        // Forecast days are converted at 24000 ticks per day, so 3 days gives a horizon of 72000
        // ticks.
        long horizon = WeatherConfig.FORECAST_DAYS.get() * 24000L;
        ActivePhenomenon active = state.active();

        // Without the weather-cycle game rule, no switch is predicted; only the event queue is
        // shown.
        if (level.m_46469_().m_46207_(GameRules.f_46150_)
                && level.m_7654_().m_129910_().m_5996_() != null) {
            ServerLevelData data = level.m_7654_().m_129910_().m_5996_();
            boolean rain = data.m_6533_();
            // Thunder only counts as a storm while it is also raining, matching how the switches
            // are folded below.
            boolean storm = rain && data.m_6534_();

            List<VanillaWeather.Switch> switches = VanillaWeather.predict(
                    data.m_6537_(), data.m_6531_(), data.m_6558_(),
                    data.m_6533_(), data.m_6534_(), horizon);

            for (VanillaWeather.Switch sw : switches) {
                long t = now + sw.ticks();
                // The subseason at the instant the switch lands.
                int sub = SeasonReader.subSeasonAt(level, level.m_46468_() + sw.ticks());
                // A season that cannot rain or thunder turns a predicted switch into no change.
                boolean raining = sw.raining() && SeasonReader.canRain(sub);
                boolean newStorm = raining && sw.thundering() && SeasonReader.canThunder(sub);

                boolean stormStarts = newStorm && !storm;
                boolean rainStarts = raining && !rain;

                if (stormStarts || rainStarts) {
                    precipStarts.add(t);
                }
                // same promotion rule the director applies, at the instant the weather lands
                boolean magic = stormStarts && WeatherDirector.promotes(level, state, Phenomenon.MAGIC_STORM, t, sub);
                Phenomenon stormKind = magic ? WeatherDirector.stormKind(level, state, t, sub) : Phenomenon.MAGIC_STORM;
                boolean blizzard = rainStarts && !magic
                        && WeatherDirector.promotes(level, state, Phenomenon.BLIZZARD, t, sub);

                String kind = magic ? stormKind.id()
                        : blizzard ? Phenomenon.BLIZZARD.id()
                        : stormStarts ? "thunderstorm"
                        : rainStarts ? "rain"
                        : null;
                if (kind != null) {
                    entries.add(new ForecastEntry(kind, t, -1));
                }

                // expected end of the active weather: first switch that ends it
                if (storm && !newStorm && active != null && active.type().stormy() && expectedEnd < 0) {
                    expectedEnd = t;
                }
                if (rain && !raining) {
                    if (active != null && active.type().precip() && expectedEnd < 0) {
                        expectedEnd = t;
                    }
                    entries.add(new ForecastEntry("clearing", t, -1));
                }
                // The running rain and storm flags carry over, so each switch is compared with the
                // state left by the previous one.
                rain = raining;
                storm = newStorm;
            }
        }

        // queued events within the horizon
        for (WeatherState.Scheduled sc : state.queue()) {
            // Queued events are compared by their distance from now, so an event that is already
            // overdue still passes.
            if (sc.start() - now <= horizon) {
                entries.add(new ForecastEntry(sc.type().id(), sc.start(), sc.duration()));
            }
        }

        // The entries are sorted before the cap is applied, so the cap keeps the 8 soonest
        // entries.
        entries.sort(Comparator.comparingLong(ForecastEntry::start));
        if (entries.size() > MAX_ENTRIES) {
            entries = new ArrayList<>(entries.subList(0, MAX_ENTRIES));
        }
        return new Result(List.copyOf(entries), expectedEnd, List.copyOf(precipStarts));
    }

    /**
     * The predicted precipitation start within {@link #MATCH_TOLERANCE} of {@code now}, or
     * {@code now} if there is none.
     */
    static long match(Result forecast, long now) {
        // The first start within 40 ticks wins, so now=1000 returns a start at 1030 and does not
        // return one at 1041.
        for (long t : forecast.precipStarts()) {
            if (Math.abs(t - now) <= MATCH_TOLERANCE) {
                return t;
            }
        }
        return now;
    }
}
