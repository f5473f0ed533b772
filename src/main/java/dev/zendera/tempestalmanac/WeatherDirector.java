package dev.zendera.tempestalmanac;

import dev.zendera.tempestalmanac.port.PacketDistributor;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;

import org.jetbrains.annotations.Nullable;

/**
 * The brain of the weather. Once per overworld server tick it detects when vanilla rain and thunder start and end and, on
 * those edges, lets phenomena roll for promotion on the current season; runs the scheduled queue and the forecast; and
 * sends state changes to the players in the dimension.
 *
 * <p>It only observes and promotes vanilla precipitation; it never starts or stops vanilla weather itself.</p>
 *
 * <p>All state here is static: the intensities, the forecast and the last sent payload.</p>
 */
public final class WeatherDirector {
    /**
     * The forecast the director last computed in sync; read back by the storm and rain edge
     * handlers to match a start to a forecast time.
     */
    private static Forecast.Result forecast = Forecast.Result.EMPTY;
    /**
     * The payload last broadcast by sync, so an unchanged state is not resent; null means nothing
     * has been sent since the last reset.
     */
    @Nullable private static WeatherPayloads.State lastSent;

    /**
     * One slot per phenomenon, indexed by ordinal and rewritten every tick, so readers outside the
     * tick see the last tick's values.
     */
    private static final float[] INTENSITY = new float[Phenomenon.values().length];

    private WeatherDirector() {}

    // === The API the rest of the mod reads ================================================================================

    public static float intensity(Phenomenon p) {
        return INTENSITY[p.ordinal()];
    }

    @Nullable public static ActivePhenomenon active(ServerLevel level, Phenomenon p) {
        return WeatherState.get(level.m_7654_()).get(p);
    }

    /** A seed derived from the world seed by hashing, separate from the weather rolls; cached per world seed. */
    private static long leySeed;
    private static long leySeedOf = Long.MIN_VALUE;

    public static long leySeed(ServerLevel level) {
        // The cache is keyed on the seed itself; a different world seed recomputes it on the next
        // call.
        long seed = level.m_7328_();
        if (seed != leySeedOf) {
            try {
                // Hashing a prefixed string keeps this seed apart from the raw world seed the
                // rolls use.
                byte[] d = MessageDigest.getInstance("SHA-256")
                        .digest(("tempest_almanac:ley:" + seed).getBytes(StandardCharsets.UTF_8));
                // The first eight digest bytes, read big-endian, become the seed.
                leySeed = ByteBuffer.wrap(d).getLong();
            } catch (NoSuchAlgorithmException e) {
                // Fallback when the digest is unavailable: a multiply by a fixed odd constant, so
                // distinct seeds still map to distinct values.
                leySeed = seed * -7046029254386353131L;
            }
            leySeedOf = seed;
        }
        return leySeed;
    }

    public static Forecast.Result forecast() {
        return forecast;
    }

    /**
     * Clears everything static so a new server session starts from scratch; the ley seed cache is
     * kept since it is keyed by seed.
     */
    static void reset() {
        forecast = Forecast.Result.EMPTY;
        lastSent = null;
        Arrays.fill(INTENSITY, 0f);
        tickNanos = 0L;
        ticks = 0L;
    }

    /**
     * Whether phenomenon {@code p} promotes the precipitation that begins at forecast time {@code t}. Always false when the
     * phenomenon is disabled.
     *
     * @param subSeason the sub-season the promotion chance is read for
     */
    static boolean promotes(ServerLevel level, WeatherState state, Phenomenon p, long t, int subSeason) {
        // A disabled phenomenon never rolls, whatever its chance.
        if (!WeatherConfig.enabledPhenomena().contains(p)) return false;
        return Rolls.promote(level.m_7328_(), t, p, PhenomenonDefs.get(p).chance(subSeason), state.salt);
    }

    /** Cumulative time spent inside {@link #tick}, in nanoseconds. */
    private static long tickNanos;
    private static long ticks;

    /**
     * Average time one {@link #tick} call has taken since the last reset, in microseconds, or zero before a first tick.
     */
    static double averageMicros() {
        // Integer tick count divides a double, so the mean keeps fractions; guarded against
        // dividing by zero.
        return ticks == 0 ? 0 : (tickNanos / 1000.0) / ticks;
    }

    /** The measured ticks behind the average. Zero means no server tick has reached the director yet. */
    static long measuredTicks() {
        return ticks;
    }

    /** One per overworld server tick. */
    static void tick(ServerLevel level) {
        // Timing wraps the whole tick, effects included, so the average reflects its full cost.
        long started = System.nanoTime();
        tickInner(level);
        tickNanos += System.nanoTime() - started;
        ticks++;
    }

    private static void tickInner(ServerLevel level) {
        WeatherState state = WeatherState.get(level.m_7654_());
        long now = level.m_46467_();
        boolean raining = level.m_6106_().m_6533_();
        boolean storm = raining && level.m_6106_().m_6534_();
        boolean changed = false;

        // A fresh world has no captured edge; adopt the live state silently.
        if (!state.initialized) {
            state.initialized = true;
            state.wasRaining = raining;
            state.wasStorm = storm;
            state.m_77762_();
        }
        // The storm edge is handled before the rain edge, so when both end together a stormy
        // phenomenon is ended with the storm before the rain end runs.
        if (storm != state.wasStorm) {
            changed |= storm ? stormStarted(level, state, now) : precipEnded(level, state, now, Phenomenon.MAGIC_STORM);
            state.wasStorm = storm;
            state.m_77762_();
        }

        if (raining != state.wasRaining) {
            changed |= raining ? rainStarted(level, state, now) : precipEnded(level, state, now, null);
            // Fog is tried only on the falling rain edge, after the precipitation phenomenon has
            // been ended, so a closing one does not block it.
            if (!raining) changed |= fogAfterRain(level, state, now);
            state.wasRaining = raining;
            state.m_77762_();
        }

        // Once every 20 ticks, one second of game time.
        if (now % 20L == 0L) changed |= housekeeping(level, state, now, raining, storm);

        // Refreshed every tick, after transitions, so intensities reflect this tick's starts and
        // ends.
        for (Phenomenon p : Phenomenon.values()) INTENSITY[p.ordinal()] = state.intensity(p, now);

        if (changed) state.m_77762_();   // remember what housekeeping changed, not only what the edges did
        // A change forces a send; otherwise the once-a-second sync only sends when the payload
        // differs from the last one.
        if (changed || now % 20L == 0L) sync(level, state, changed);

        // Per-tick effects.
        Hazards.tick(level, state, now);
        Boons.tick(level, state, now);
        Rewards.tick(level, now);
        NightPhenomena.tick(level, state, now);
        LeySurge.tick(level, state, now);
        Gale.tick(level, state, now);
    }

    /** Whether a precipitation phenomenon is active and still open. */
    private static boolean precipRunning(WeatherState state) {
        return state.active != null && state.active.type().precip() && state.active.open();
    }

    private static boolean stormStarted(ServerLevel level, WeatherState state, long now) {
        // A running precipitation phenomenon keeps its place; a new storm does not replace it.
        if (precipRunning(state)) return false;
        // The promotion roll uses the forecast time, so the outcome matches what the forecast
        // predicted for this precipitation.
        long t = Forecast.match(forecast, now);
        int sub = SeasonReader.subSeason(level);
        boolean magic = promotes(level, state, Phenomenon.MAGIC_STORM, t, sub);
        Phenomenon kind = stormKind(level, state, t, sub);
        // A time equal to now is logged as none, meaning no forecast entry matched.
        log("thunderstorm began at {} (forecast time {}): {}", now, t == now ? "none" : t, magic ? kind.id() : "plain");
        // An end of -1 leaves the storm open until the vanilla storm stops.
        if (magic) start(level, state, kind, now, -1L);
        return magic;
    }

    /** A holy storm if it promotes, otherwise a magic storm. */
    static Phenomenon stormKind(ServerLevel level, WeatherState state, long t, int subSeason) {
        return promotes(level, state, Phenomenon.HOLY_STORM, t, subSeason) ? Phenomenon.HOLY_STORM : Phenomenon.MAGIC_STORM;
    }

    private static boolean rainStarted(ServerLevel level, WeatherState state, long now) {
        return precipStarted(level, state, now, Phenomenon.BLIZZARD, "rain");
    }

    private static boolean precipStarted(ServerLevel level, WeatherState state, long now, Phenomenon p, String what) {
        if (precipRunning(state)) return false;

        long t = Forecast.match(forecast, now);

        boolean promoted = promotes(level, state, p, t, SeasonReader.subSeason(level));
        log("{} began at {} (forecast time {}): {}", what, now, t == now ? "none" : t, promoted ? p.id() : "plain");

        if (promoted) start(level, state, p, now, -1L);
        return promoted;
    }

    /**
     * Precipitation has ended: ends the running precipitation phenomenon. With {@code only} set, only a stormy one is ended.
     *
     * @return whether a phenomenon was ended
     */
    private static boolean precipEnded(ServerLevel level, WeatherState state, long now, @Nullable Phenomenon only) {
        // With only set, ending a thunderstorm leaves a non-stormy precipitation phenomenon, such
        // as a blizzard, running.
        if (precipRunning(state) && (only == null || state.active.type().stormy())) {
            end(level, state, now);
            return true;
        }
        return false;
    }

    /**
     * When the rain stops, fog may roll in if it is enabled and nothing else is active or everything active is closing.
     */
    private static boolean fogAfterRain(ServerLevel level, WeatherState state, long now) {
        if (!WeatherConfig.enabledPhenomena().contains(Phenomenon.FOG)) return false;
        // Fog does not replace an active phenomenon unless that one is already closing.
        if (state.active != null && !state.active.closing(now)) return false;
        // Config value is a probability in 0 to 1; a roll at or above it means no fog.
        if (level.f_46441_.m_188500_() >= WeatherConfig.get(WeatherConfig.FOG_AFTER_RAIN)) return false;

        PhenomenonDef def = PhenomenonDefs.get(Phenomenon.FOG);
        // A max below the min clamps the span to zero, so the duration is just the minimum.
        int span = Math.max(0, def.maxDuration() - def.minDuration());
        start(level, state, Phenomenon.FOG, now,
                now + def.minDuration() + (span > 0 ? level.f_46441_.m_188503_(span + 1) : 0));
        log("fog after rain");
        return true;
    }

    /** Once a second: clears finished phenomena, ends ones that no longer fit, starts due queue entries and replans.
     *  Returns whether the state changed. */
    private static boolean housekeeping(ServerLevel level, WeatherState state, long now, boolean raining, boolean storm) {
        boolean changed = false;
        Set<Phenomenon> enabled = WeatherConfig.enabledPhenomena();

        if (state.fading != null && state.fading.over(now)) {
            state.fading = null;
            changed = true;
        }

        ActivePhenomenon active = state.active;
        if (active != null) {
            if (active.over(now)) {
                log("{} ended", active.type().id());
                state.active = null;
                changed = true;
            } else if (!active.closing(now)) {
                // An open phenomenon is ended once it is disabled, its storm or rain is gone, or
                // the time of day no longer fits it.
                if (!enabled.contains(active.type())
                        || (active.type().stormy() && !storm)
                        || (active.type() == Phenomenon.BLIZZARD && !raining)
                        || !active.type().fitsTime(daylight(level))) {
                    end(level, state, now);
                    changed = true;
                }
            }
        }

        // The queue is walked in order and stops at the first entry not yet due, so it is expected
        // to be sorted by start.
        Iterator<WeatherState.Scheduled> it = state.queue.iterator();
        while (it.hasNext()) {
            WeatherState.Scheduled s = it.next();
            if (s.start() > now) break;
            // A due entry is removed even when skipped, so it is never retried.
            it.remove();
            changed = true;
            // Fog is never started from the queue; it only follows rain.
            if (now >= s.end() || !enabled.contains(s.type()) || s.type() == Phenomenon.FOG) continue;
            if (precipRunning(state)) {
                log("{} skipped: {} is running", s.type().id(), state.active.type().id());
                continue;
            }
            if (!s.type().fitsTime(daylight(level))) {
                log("{} skipped: wrong time of day", s.type().id());
                continue;
            }
            start(level, state, s.type(), now, s.end());
        }

        // Replanning runs every second so the queue follows config, seasons and the daylight cycle
        // rule.
        changed |= Scheduler.plan(state, level.m_7328_(), now, level.m_46468_(),
                level.m_46469_().m_46207_(GameRules.f_46140_), WeatherConfig.FORECAST_DAYS.get(),
                PhenomenonDefs.all(), enabled, t -> SeasonReader.subSeasonAt(level, t));
        return changed;
    }

    /** Whether the time of day counts as day, dawn included. */
    static boolean daylight(ServerLevel level) {
        // floorMod keeps the time of day in 0 to 23999 even for negative day time.
        long t = Math.floorMod(level.m_46468_(), 24000L);
        // Day runs from 23500 through 12499, wrapping past midnight, so dawn counts as day.
        return t >= 23500 || t < 12500;
    }

    // === Transitions ======================================================================================================

    /** Makes {@code type} the active phenomenon now; the previous one fades. An {@code end} of -1 leaves it open-ended. */
    static void start(ServerLevel level, WeatherState state, Phenomenon type, long now, long end) {
        // The previous phenomenon is kept as the fading one so clients can blend out; any earlier
        // fading one is dropped.
        if (state.active != null) state.fading = state.active.endingAt(now);
        state.active = new ActivePhenomenon(type, now, end, PhenomenonDefs.get(type).fadeTicks());
        state.m_77762_();
        log("{} started ({})", type.id(), Seasons.KEYS.get(SeasonReader.subSeason(level)));
        Component message = Component.m_237115_("tempest_almanac.start." + type.id())
                .m_130938_(s -> s.m_178520_(type.color()).m_131155_(true));
        // Shown to every player in the level in the action bar.
        for (ServerPlayer player : level.m_6907_()) player.m_5661_(message, true);
    }

    /** Starts closing the active phenomenon now, unless it is already closing. */
    static void end(ServerLevel level, WeatherState state, long now) {
        // Ending is idempotent; a second call while closing does nothing and does not clear buffs
        // again.
        if (state.active == null || state.active.closing(now)) return;
        // Runs before the active phenomenon is switched to its ending copy.
        Outlast.finish(level, state.active, now);
        state.active = state.active.endingAt(now);
        state.m_77762_();
        log("{} ending", state.active.type().id());
        // The buff does not outlast the phenomenon that made it.
        for (ServerPlayer player : level.m_6907_()) Boons.clear(player);
    }

    private static void log(String message, Object... args) {
        if (WeatherConfig.LOG_EVENTS.get()) TempestAlmanac.LOG.info("Tempest Almanac: " + message, args);
    }

    // === Sync =============================================================================================================

    /** The state sent to clients. */
    static WeatherPayloads.State payload(ServerLevel level, WeatherState state) {
        return new WeatherPayloads.State(Optional.ofNullable(state.active), Optional.ofNullable(state.fading),
                forecast.expectedEnd(), SeasonReader.subSeason(level), forecast.entries(), leySeed(level));
    }

    /** The state for a dimension with aether nights: no expected end, the overworld's sub-season and the night forecast. */
    static WeatherPayloads.State nightPayload(ServerLevel level, WeatherState state) {
        // Aether nights take the overworld's sub-season and their own eight-entry night forecast
        // instead of the director's.
        return new WeatherPayloads.State(Optional.ofNullable(state.active), Optional.ofNullable(state.fading),
                -1L, SeasonReader.subSeason(level.m_7654_().m_129783_()),
                AetherNight.forecastEntries(level, state, level.m_46467_(), Forecast.MAX_ENTRIES), leySeed(level));
    }

    /** Recomputes the forecast and sends the state to the dimension, skipping an unchanged payload unless forced. */
    static void sync(ServerLevel level, WeatherState state, boolean force) {
        // The forecast is recomputed before building the payload, so the payload carries the fresh
        // forecast.
        forecast = Forecast.compute(level, state, level.m_46467_());
        WeatherPayloads.State payload = payload(level, state);
        if (!force && payload.equals(lastSent)) return;
        lastSent = payload;
        PacketDistributor.sendToPlayersInDimension(level, payload);
    }

    /** Sends the current state to one player, on login and on a change of dimension. */
    static void send(ServerPlayer player) {
        // A player in a dimension with aether nights gets that dimension's night state; everyone
        // else gets the overworld state.
        if (player.m_9236_() instanceof ServerLevel here && AetherNight.hasNights(here)) {
            PacketDistributor.sendToPlayer(player, nightPayload(here, WeatherState.forLevel(here)));
            return;
        }
        ServerLevel overworld = player.f_8924_.m_129783_();
        PacketDistributor.sendToPlayer(player, payload(overworld, WeatherState.get(player.f_8924_)));
    }
}
