package dev.zendera.tempestalmanac;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.function.LongToIntFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * The planning pass behind the phenomenon schedule: fully precommitted.
 * Every calendar day inside the rolling horizon is rolled once per clear
 * phenomenon. Re-planning only adds days beyond {@code plannedThroughDay},
 * so queued events survive horizon growth.
 */
public final class Scheduler {

    /** Changes of the dial offset up to this many ticks are not treated as time jumps */
    static final long JUMP_TOLERANCE = 40L;

    private Scheduler() {
    }

    /**
     * The night phenomena a dimension schedules: every non-precipitation
     * phenomenon in the Overworld, aurora and meteor showers in the Aether,
     * and none anywhere else.
     */
    public static Set<Phenomenon> nightPhenomenaFor(ResourceLocation dimension) {
        Set<Phenomenon> set = EnumSet.noneOf(Phenomenon.class);
        // Compares dimension ids by location, so it works from config or saved data without a
        // level at hand.
        if (dimension.equals(Level.f_46428_.m_135782_())) {
            for (Phenomenon p : Phenomenon.values()) {
                if (!p.precip()) {
                    set.add(p);
                }
            }
        } else if (dimension.equals(AetherNight.AETHER.m_135782_())) {
            set.add(Phenomenon.AURORA);
            set.add(Phenomenon.METEOR_SHOWER);
        }
        return set;
    }

    /**
     * Plans the queue: tracks the dial offset (clearing the queue on a
     * detected time jump), then rolls every day not yet planned, through today
     * plus the horizon. Returns whether the queue changed.
     */
    public static boolean plan(WeatherState state, long worldSeed, long now, long dayTime,
                               boolean daylightCycle, int horizonDays, Map<Phenomenon, PhenomenonDef> defs,
                               Set<Phenomenon> enabled, LongToIntFunction subSeasonAt) {
        boolean changed = false;
        long offset = dayTime - now;
        // Floor division keeps negative day times on the correct day, for example -1 maps to day
        // -1.
        long today = Math.floorDiv(dayTime, 24000L);

        // Without the daylight cycle the offset is simply followed. With it, an
        // offset change beyond the tolerance is a time jump: the queue planned
        // under the old dial is dropped and planning restarts from today.
        if (!daylightCycle) {
            state.dayOffset = offset;
        } else if (state.plannedThroughDay != Long.MIN_VALUE && Math.abs(offset - state.dayOffset) > JUMP_TOLERANCE) {
            changed = !state.queue.isEmpty();
            state.queue.clear();
            // Set to yesterday so the loop below replans starting from today.
            state.plannedThroughDay = today - 1;
        }
        state.dayOffset = offset;

        long from = state.plannedThroughDay == Long.MIN_VALUE
                ? today
                : Math.max(state.plannedThroughDay + 1, today);
        // At least one day ahead is always planned, even with a zero or negative horizon.
        long to = today + Math.max(1, horizonDays);
        for (long day = from; day <= to; day++) {
            for (Phenomenon p : Phenomenon.values()) {
                if (p.precip() || !enabled.contains(p)) {
                    continue;
                }
                if (p == Phenomenon.BLOOD_MOON && !BloodMoons.chosen(worldSeed, day, subSeasonAt)) {
                    continue;
                }
                PhenomenonDef def = defs.getOrDefault(p, PhenomenonDef.defaults(p));
                if (def.category() != Phenomenon.Category.CLEAR) {
                    continue;
                }
                // The sub-season is read at the window start of the planned day, not at now.
                int sub = subSeasonAt.applyAsInt(day * 24000L + def.windowStart());
                Rolls.DayPlan plan = Rolls.planDay(worldSeed, day, p, def, sub, state.salt);
                if (plan == null) {
                    continue;
                }
                // A start that already lies in the past is never queued
                long start = now + (plan.startDayTime() - dayTime);
                if (start > now) {
                    state.queue.add(new WeatherState.Scheduled(p, start, plan.duration()));
                    changed = true;
                }
            }
        }

        // Never moves the planned mark backwards.
        if (to > state.plannedThroughDay) {
            state.plannedThroughDay = to;
        }
        if (changed) {
            state.sortQueue();
        }
        return changed;
    }
}
