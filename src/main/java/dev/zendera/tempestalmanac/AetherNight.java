package dev.zendera.tempestalmanac;

import dev.zendera.tempestalmanac.compat.aether.AetherCompat;
import dev.zendera.tempestalmanac.port.PacketDistributor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * Night phenomena in the Aether. Its clock is slowed by {@link AetherCompat#multiplier()}, so the
 * queue here is kept in virtual (Aether day) ticks and converted to game ticks where needed.
 */
public final class AetherNight {

    public static final ResourceKey<Level> AETHER =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("aether", "the_aether"));

    private static final Map<ResourceKey<Level>, Long> LAST_DAY_TIME = new HashMap<>();

    /** The last payload sent; an unchanged one is only sent again when forced. */
    @Nullable
    private static WeatherPayloads.State lastSent;

    private AetherNight() {}

    /** Whether this level is the Aether, with the Aether loaded and its phenomena enabled. */
    public static boolean hasNights(Level level) {
        if (level.m_46472_() != AETHER) return false;
        ModList mods = ModList.get();
        return mods != null && mods.isLoaded("aether")
                && WeatherConfig.get(WeatherConfig.AETHER_PHENOMENA);
    }

    /** Forgets the remembered day times and the last payload sent. */
    static void clear() {
        LAST_DAY_TIME.clear();
        lastSent = null;
    }

    // ---- the virtual day ----

    /** Game ticks divided by the clock multiplier. */
    static long virtual(long game, int multiplier) {
        // floorDiv keeps negative game times rounding down, so virtual time is monotonic across
        // zero.
        return Math.floorDiv(game, Math.max(1, multiplier));
    }

    /** Time of day, 0–23999, on the clock slowed by the multiplier. */
    static long timeOfDay(long dayTime, int multiplier) {
        int m = Math.max(1, multiplier);
        // The slowed day spans 24000 × m game ticks; with m = 3, day time 36000 gives 36000 / 3 =
        // 12000.
        return Math.floorMod(dayTime, 24000L * m) / m;
    }

    /** Day runs from 23500 through to 12500. */
    static boolean daylight(long dayTime, int multiplier) {
        long t = timeOfDay(dayTime, multiplier);
        // Day wraps midnight, so the test is an or: 23500–23999 and 0–12499 count as day.
        return t >= 23500 || t < 12500;
    }

    /** A virtual moment converted to game time, measured from the current game time. */
    static long gameEnd(long game, long virtualNow, long virtualEnd, int multiplier) {
        // Only the remaining virtual span is scaled; with m = 3, 10 virtual ticks ahead is 30 game
        // ticks from now.
        return game + (virtualEnd - virtualNow) * Math.max(1, multiplier);
    }

    // ---- keeping it day ----

    /** Housekeeping once a second; meteors and night phenomena every tick. */
    static void tick(ServerLevel level, long game) {
        WeatherState state = WeatherState.forLevel(level);
        if (game % 20 == 0) housekeeping(level, state, game);
        Hazards.tickMeteors(level, state, game);
        NightPhenomena.tick(level, state, game);
    }

    private static void housekeeping(ServerLevel level, WeatherState state, long game) {
        int m = AetherCompat.multiplier();
        long dayTime = level.m_46468_();
        // A day time unchanged since the last pass means the clock stands still: nothing due
        // is started and nothing new is planned then.
        Long last = LAST_DAY_TIME.put(level.m_46472_(), dayTime);
        // Compared by value after unboxing; the first pass for a level is never frozen.
        boolean frozen = last != null && last == dayTime;

        boolean changed = false;
        Set<Phenomenon> enabled = enabledHere();
        boolean daylight = daylight(dayTime, m);

        // An expired fading phenomenon is dropped before the active one is checked, so the active
        // one may move into fading below.
        if (state.fading != null && state.fading.over(game)) {
            state.fading = null;
            changed = true;
        }

        // A finished phenomenon is cleared; one no longer enabled or out of its time of day fades out.
        ActivePhenomenon active = state.active;
        if (active != null) {
            if (active.over(game)) {
                state.active = null;
                changed = true;
            } else if (!active.closing(game) && (!enabled.contains(active.type()) || !active.type().fitsTime(daylight))) {
                state.active = active.endingAt(game);
                changed = true;
            }
        }

        if (!frozen) {
            long vNow = virtual(game, m);
            long vDay = virtual(dayTime, m);

            // Due events start, their end carried into game time.
            Iterator<WeatherState.Scheduled> it = state.queue.iterator();
            while (it.hasNext()) {
                WeatherState.Scheduled s = it.next();
                // The queue is ordered by start, so the first entry not yet due ends the scan.
                if (s.start() > vNow) break;
                // Due entries are removed even when they cannot start, so a skipped one is never
                // retried.
                it.remove();
                changed = true;
                // An entry starts only if its virtual end is still ahead, it is enabled and fits
                // the time of day, and nothing is active or the active one is already fading out.
                if (vNow < s.end()
                        && enabled.contains(s.type()) && s.type().fitsTime(daylight)
                        && (state.active == null || state.active.closing(game)))
                    begin(level, state, s.type(), game, gameEnd(game, vNow, s.end(), m), m);
            }

            // Planning runs in virtual ticks; the season lookup scales a virtual tick back to game
            // time.
            changed |= Scheduler.plan(state, level.m_7328_(), vNow, vDay,
                    level.m_46469_().m_46207_(GameRules.f_46140_),
                    WeatherConfig.FORECAST_DAYS.get(), PhenomenonDefs.all(), enabled,
                    t -> SeasonReader.subSeasonAt(level.m_7654_().m_129783_(), t * Math.max(1, m)));
        }

        if (changed) state.m_77762_();
        // Sent every pass, but unchanged payloads are dropped inside sync unless something
        // changed.
        sync(level, state, changed);
    }

    /** Whether it is day on the Aether's slowed clock. */
    public static boolean daylightNow(ServerLevel level) {
        return daylight(level.m_46468_(), AetherCompat.multiplier());
    }

    /** Fades out the active phenomenon unless it is already closing; returns it, or null. */
    @Nullable
    public static ActivePhenomenon stop(ServerLevel level) {
        WeatherState state = WeatherState.forLevel(level);
        long game = level.m_46467_();
        ActivePhenomenon active = state.active;
        // Returns null both when nothing is active and when the active one is already fading, so
        // callers cannot tell these apart.
        if (active == null || active.closing(game)) return null;
        state.active = active.endingAt(game);
        state.m_77762_();
        sync(level, state, true);
        return active;
    }

    // ---- forecasts ----

    /** Up to {@code limit} upcoming queue entries, with start and duration in game ticks. */
    static List<WeatherPayloads.ForecastEntry> forecastEntries(ServerLevel level, WeatherState state, long game, int limit) {
        int m = AetherCompat.multiplier();
        long vNow = virtual(game, m);
        List<WeatherPayloads.ForecastEntry> out = new ArrayList<>();
        for (WeatherState.Scheduled s : state.queue) {
            // Entries already due are skipped; start and duration are converted to game ticks for
            // display.
            if (s.start() <= vNow) continue;
            if (out.size() >= limit) break;
            out.add(new WeatherPayloads.ForecastEntry(s.type().id(), gameEnd(game, vNow, s.start(), m),
                    s.duration() * Math.max(1, m)));
        }
        return out;
    }

    /** The upcoming queue. */
    public static List<WeatherPayloads.ForecastEntry> forecast(ServerLevel level) {
        return forecastEntries(level, WeatherState.forLevel(level), level.m_46467_(), Forecast.MAX_ENTRIES);
    }

    /** The phenomenon in progress. */
    @Nullable
    public static ActivePhenomenon active(ServerLevel level) {
        return WeatherState.forLevel(level).active;
    }

    /** A debug summary of the clock, the active phenomenon and the queue. */
    public static String describe(ServerLevel level) {
        WeatherState state = WeatherState.forLevel(level);
        int m = AetherCompat.multiplier();
        StringBuilder sb = new StringBuilder("Tempest Almanac, the Aether: ")
                .append("game time ").append(level.m_46467_())
                .append(", day time ").append(level.m_46468_())
                .append(", clock multiplier ").append(m)
                .append(", time of day ").append(timeOfDay(level.m_46468_(), m))
                .append(daylight(level.m_46468_(), m) ? " (day)" : " (night)")
                .append("\n active: ").append(state.active == null ? "none"
                        : state.active.type().id() + " until " + state.active.end())
                .append("\n queue (Aether day ticks):");
        for (WeatherState.Scheduled s : state.queue)
            sb.append(' ').append(s.type().id()).append('@').append(s.start()).append('+').append(s.duration());
        return sb.append("\n enabled here: ").append(enabledHere()).toString();
    }

    static Set<Phenomenon> enabledHere() {
        // The returned set is modified in place, so nightPhenomenaFor is relied on to return a
        // fresh mutable set.
        Set<Phenomenon> set = Scheduler.nightPhenomenaFor(AETHER.m_135782_());
        set.retainAll(WeatherConfig.enabledPhenomena());
        return set;
    }

    // ---- starting ----

    static void begin(ServerLevel level, WeatherState state, Phenomenon type, long now, long end, int multiplier) {
        // The replaced phenomenon keeps fading from its current intensity while the new one fades
        // in.
        if (state.active != null) state.fading = state.active.endingAt(now);
        // The fade length is scaled by the multiplier so it lasts the same on the slowed clock.
        state.active = new ActivePhenomenon(type, now, end, PhenomenonDefs.get(type).fadeTicks() * Math.max(1, multiplier));
        state.m_77762_();
        Component message = Component.m_237115_("tempest_almanac.start." + type.id())
                .m_130938_(s -> s.m_178520_(type.color()).m_131155_(true));
        for (ServerPlayer player : level.m_6907_())
            player.m_5661_(message, true);
        sync(level, state, true);
    }

    /** Starts a phenomenon now, lasting {@code durationTicks} game ticks. */
    public static void start(ServerLevel level, Phenomenon type, long durationTicks) {
        long now = level.m_46467_();
        // A multiplier of 1 keeps the fade in plain game ticks for manual starts.
        begin(level, WeatherState.forLevel(level), type, now, now + durationTicks, 1);
    }

    private static void sync(ServerLevel level, WeatherState state, boolean force) {
        WeatherPayloads.State payload = WeatherDirector.nightPayload(level, state);
        // lastSent is shared by all levels, not kept per level.
        if (!force && payload.equals(lastSent)) return;
        lastSent = payload;
        PacketDistributor.sendToPlayersInDimension(level, payload);
    }
}
