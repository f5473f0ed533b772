package dev.zendera.tempestalmanac;

import dev.zendera.tempestalmanac.compat.AtlasCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

/**
 * Rewards players who keep walking within a pendant field for a configured window, up to a
 * daily maximum of awards.
 */
public final class Attunement {

    /**
     * Minimum blocks walked horizontally within one window for it to earn an award.
     */
    static final double MIN_MOVE = 32.0;
    /** An hour in seconds; the field total that earns the {@code attuned_hour} milestone. */
    static final int HOUR = 3600;
    /** Ticks in a day. */
    static final long DAY_TICKS = 24000L;

    /** Per-player progress, kept in memory only. */
    static final class State {
        int seconds;
        double moved;
        double lastX, lastZ;
        boolean hasLast;
        /**
         * Starts at a day no real day matches, so the first window end resets the daily count.
         */
        long day = Long.MIN_VALUE;
        int awardsToday;
        /** Seconds ever spent in the field; unlike {@code seconds}, never reset. */
        long total;
    }

    private static final Map<UUID, State> STATES = new HashMap<>();

    private Attunement() {}

    /**
     * One second of observation. Returns whether an award lands now.
     *
     * <p>At least {@link #MIN_MOVE} blocks must be walked within each window; leaving the field
     * restarts the window.
     */
    static boolean step(State s, long day, boolean inField, double x, double z, int windowSeconds, int dailyMax) {
        // Leaving the field resets the window and the last position, so a jump back in is not
        // counted as walked distance; total is kept.
        if (!inField) {
            s.seconds = 0;
            s.moved = 0.0;
            s.hasLast = false;
            return false;
        }
        // Distance is horizontal only and summed second by second.
        if (s.hasLast) s.moved += Math.hypot(x - s.lastX, z - s.lastZ);
        s.lastX = x;
        s.lastZ = z;
        s.hasLast = true;
        s.seconds++;
        s.total++;
        // The window closes once seconds reaches windowSeconds, then restarts whether or not it
        // paid out.
        if (s.seconds < windowSeconds) return false;

        boolean walked = s.moved >= MIN_MOVE;
        s.seconds = 0;
        s.moved = 0.0;
        // The daily count resets only when a window closes on a new day.
        if (day != s.day) {
            s.day = day;
            s.awardsToday = 0;
        }
        if (walked && s.awardsToday < dailyMax) {
            s.awardsToday++;
            return true;
        }
        return false;
    }

    static void tick(ServerLevel level, long now) {
        // Runs once a second, matching the one-second steps that step counts.
        if (now % 20 != 0 || !PylonRegistry.tracks(level)) return;
        boolean atlas = ModList.get() != null
                && ModList.get().isLoaded("spell_atlas");
        int window = WeatherConfig.get(WeatherConfig.ATTUNE_MINUTES) * 60;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5833_()) continue;
            State s = STATES.computeIfAbsent(player.m_20148_(), k -> new State());
            boolean inField = Pendants.strength(player) > 0;
            // The day number is game time / 24000, so it changes at each 24000-tick boundary.
            boolean reward = step(s, now / DAY_TICKS, inField,
                    player.m_20185_(), player.m_20189_(),
                    window, WeatherConfig.get(WeatherConfig.ATTUNE_DAILY_MAX));
            // An hour in the field, summed over time.
            if (inField && s.total == HOUR) Milestones.award(player, "attuned_hour");
            if (reward && atlas)
                AtlasCompat.attuned(player, WeatherConfig.get(WeatherConfig.ATTUNE_POINTS),
                        "irons_spellbooks:nature", WeatherConfig.get(WeatherConfig.ATTUNE_AFFINITY));
        }
    }

    static void forget(UUID player) {
        STATES.remove(player);
    }

    static void clear() {
        STATES.clear();
    }
}
