/*
 * Registers the tempestalmanac command tree and implements its handlers, each returning an int
 * used as the command result. Most handlers first resolve a level through here(): a level with
 * Aether nights is served by AetherNight, and any other level falls back to the overworld with the
 * server-wide WeatherState, WeatherDirector and Scheduler. Handlers that change weather mutate
 * that state and then call WeatherDirector.sync with true. Player-facing output is built from
 * translation keys, while state and season build plain text strings for diagnostics.
 */
package dev.zendera.tempestalmanac;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

final class WeatherCommands {

    private WeatherCommands() {
    }

    /**
     * Only forecast has no requires check, and every other subcommand uses the same predicate. The
     * start phenomenon is a single word with suggestions taken from Phenomenon ids. Minutes is
     * optional and limited to 1 to 1440, and leaving it out passes -1 so that start picks a
     * default length.
     */
    static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("tempestalmanac")
                .then(Commands.m_82127_("forecast")
                        .executes(c -> forecast(c.getSource())))
                .then(Commands.m_82127_("state").requires(s -> s.m_6761_(2))
                        .executes(c -> state(c.getSource())))
                .then(Commands.m_82127_("season").requires(s -> s.m_6761_(2))
                        .executes(c -> season(c.getSource())))
                .then(Commands.m_82127_("start").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("phenomenon", StringArgumentType.word())
                                .suggests((c, b) -> net.minecraft.commands.SharedSuggestionProvider.m_82981_(
                                        java.util.Arrays.stream(Phenomenon.values()).map(Phenomenon::id), b))
                                .executes(c -> start(c.getSource(), StringArgumentType.getString(c, "phenomenon"), -1))
                                .then(Commands.m_82129_("minutes", IntegerArgumentType.integer(1, 1440))
                                        .executes(c -> start(c.getSource(),
                                                StringArgumentType.getString(c, "phenomenon"),
                                                IntegerArgumentType.getInteger(c, "minutes"))))))
                .then(Commands.m_82127_("stop").requires(s -> s.m_6761_(2))
                        .executes(c -> stop(c.getSource())))
                .then(Commands.m_82127_("reroll").requires(s -> s.m_6761_(2))
                        .executes(c -> reroll(c.getSource())))
                .then(Commands.m_82127_("selftest").requires(s -> s.m_6761_(2))
                        .executes(c -> SelfTest.run(c.getSource()))));
    }

    /**
     * season and reroll always use this level, whatever dimension the source is in.
     */
    private static net.minecraft.server.level.ServerLevel overworld(CommandSourceStack source) {
        return source.m_81377_().m_129783_();
    }

    /** The source's own level when it has Aether nights; the overworld otherwise. */
    private static net.minecraft.server.level.ServerLevel here(CommandSourceStack source) {
        var level = source.m_81372_();
        // forecast, state, start and stop each test hasNights again on this result, so a level
        // with Aether nights sends them all to AetherNight.
        return AetherNight.hasNights(level) ? level : source.m_81377_().m_129783_();
    }

    private static Component aetherHint() {
        return Component.m_237115_("tempest_almanac.command.aether_day").m_130940_(ChatFormatting.GRAY);
    }

    /**
     * A negative end on the active night phenomenon hides the "ends" part. Entry times are shown
     * relative to the level's current game time, and the result is the number of entries, so it is
     * 0 when nothing is scheduled. The daylight hint is only added when the list is empty and it
     * is currently day there.
     */
    private static int aetherForecast(CommandSourceStack source, net.minecraft.server.level.ServerLevel level) {
        long now = level.m_46467_();
        source.m_288197_(() -> Component.m_237110_("tempest_almanac.command.forecast.title",
                Component.m_237115_("tempest_almanac.aether")).m_130940_(ChatFormatting.GOLD), false);
        ActivePhenomenon active = AetherNight.active(level);
        if (active != null) {
            var line = Component.m_237110_("tempest_almanac.command.forecast.now",
                    TimeText.kind(active.type().id()), Math.round(active.intensity(now) * 100));
            if (active.end() >= 0) {
                line.m_130946_(" ").m_7220_(Component.m_237110_("tempest_almanac.command.forecast.ends",
                        TimeText.of(active.end() - now)));
            }
            source.m_288197_(() -> line, false);
        }
        var entries = AetherNight.forecast(level);
        for (var e : entries) {
            var line = Component.m_237110_("tempest_almanac.command.forecast.entry",
                    TimeText.of(e.start() - now), TimeText.kind(e.kind()));
            if (e.duration() > 0) {
                line.m_130946_(" ").m_7220_(Component.m_237110_("tempest_almanac.command.forecast.lasts",
                        TimeText.of(e.duration())).m_130940_(ChatFormatting.GRAY));
            }
            source.m_288197_(() -> line, false);
        }
        if (entries.isEmpty()) {
            source.m_288197_(() -> Component.m_237115_("tempest_almanac.command.forecast.none")
                    .m_130940_(ChatFormatting.GRAY), false);
            if (AetherNight.daylightNow(level)) {
                source.m_288197_(WeatherCommands::aetherHint, false);
            }
        }
        return entries.size();
    }

    /**
     * The title shows the level's current sub-season key. Unlike the Aether path, the "none" line
     * is printed before the loop and no daylight hint is given. The return value is the number of
     * forecast entries.
     */
    static int forecast(CommandSourceStack source) {
        var level = here(source);
        if (AetherNight.hasNights(level)) {
            return aetherForecast(source, level);
        }
        WeatherState state = WeatherState.get(source.m_81377_());
        long now = level.m_46467_();
        source.m_288197_(() -> Component.m_237110_("tempest_almanac.command.forecast.title",
                Component.m_237115_("tempest_almanac.season." + Seasons.KEYS.get(SeasonReader.subSeason(level))))
                .m_130940_(ChatFormatting.GOLD), false);
        ActivePhenomenon active = state.active();
        if (active != null) {
            // An open phenomenon has no fixed end, so its end is taken from the director's
            // forecast. For example, an expected end of 30000 at game time 24000 displays
            // TimeText.of(6000).
            long end = active.open() ? WeatherDirector.forecast().expectedEnd() : active.end();
            var line = Component.m_237110_("tempest_almanac.command.forecast.now",
                    TimeText.kind(active.type().id()), Math.round(active.intensity(now) * 100));
            if (end >= 0) {
                line.m_130946_(" ").m_7220_(Component.m_237110_("tempest_almanac.command.forecast.ends",
                        TimeText.of(end - now)));
            }
            source.m_288197_(() -> line, false);
        }
        var entries = WeatherDirector.forecast().entries();
        if (entries.isEmpty()) {
            source.m_288197_(() -> Component.m_237115_("tempest_almanac.command.forecast.none")
                    .m_130940_(ChatFormatting.GRAY), false);
        }
        for (var e : entries) {
            var line = Component.m_237110_("tempest_almanac.command.forecast.entry",
                    TimeText.of(e.start() - now), TimeText.kind(e.kind()));
            if (e.duration() > 0) {
                line.m_130946_(" ").m_7220_(Component.m_237110_("tempest_almanac.command.forecast.lasts",
                        TimeText.of(e.duration())).m_130940_(ChatFormatting.GRAY));
            }
            source.m_288197_(() -> line, false);
        }
        return entries.size();
    }

    /**
     * Dumps the internal state as one multi-line plain message, and returns the queue length.
     */
    private static int state(CommandSourceStack source) {
        var level = here(source);
        if (AetherNight.hasNights(level)) {
            String msg = AetherNight.describe(level);
            source.m_288197_(() -> Component.m_237113_(msg), false);
            return 1;
        }
        WeatherState state = WeatherState.get(source.m_81377_());
        long now = level.m_46467_();
        StringBuilder sb = new StringBuilder("Tempest Almanac state")
                .append(" at game time ").append(now).append(", day time ").append(level.m_46468_())
                .append(", sub-season ").append(Seasons.KEYS.get(SeasonReader.subSeason(level))).append('\n');
        sb.append(" active: ").append(describe(state.active(), now)).append('\n');
        sb.append(" fading: ").append(describe(state.fading(), now)).append('\n');
        // The vanilla line is left out entirely when this lookup gives null.
        if (level.m_7654_().m_129910_().m_5996_() != null) {
            var data = level.m_7654_().m_129910_().m_5996_();
            sb.append(" vanilla: raining=").append(data.m_6533_()).append(" thundering=").append(data.m_6534_())
                    .append(" clearTime=").append(data.m_6537_())
                    .append(" rainTime=").append(data.m_6531_())
                    .append(" thunderTime=").append(data.m_6558_()).append('\n');
        }
        sb.append(" seen: raining=").append(state.wasRaining)
                .append(" storm=").append(state.wasStorm)
                .append(" plannedThroughDay=").append(state.plannedThroughDay)
                .append(" salt=").append(state.salt).append('\n');
        sb.append(" queue:");
        for (WeatherState.Scheduled s : state.queue()) {
            // Each queued entry prints as id@start+duration, using absolute game-time ticks.
            sb.append(' ').append(s.type().id()).append('@').append(s.start()).append('+').append(s.duration());
        }
        sb.append("\n enabled: ").append(WeatherConfig.enabledPhenomena())
                .append(" hazardLevel=").append(WeatherConfig.hazard());
        // Locale.ROOT keeps the decimal separator as '.' regardless of the server's default
        // locale.
        sb.append("\n cost: ").append(String.format(Locale.ROOT, "%.1f", WeatherDirector.averageMicros()))
                .append(" us per tick on average over ").append(WeatherDirector.measuredTicks()).append(" ticks");
        String msg = sb.toString();
        source.m_288197_(() -> Component.m_237113_(msg), false);
        return state.queue().size();
    }

    /**
     * A null phenomenon prints as "-". Intensity is rounded to a whole percent, so 0.374 shows as
     * 37%.
     */
    private static String describe(ActivePhenomenon a, long now) {
        if (a == null) {
            return "-";
        }
        return a.type().id() + " start=" + a.start() + " end=" + a.end() + " fade=" + a.fade()
                + " intensity=" + Math.round(a.intensity(now) * 100) + "%";
    }

    /**
     * Precipitation kinds show their chance as a promote chance and the other kinds as a per-day
     * chance, each rounded to a whole percent. The sub-season index is returned as the result.
     */
    private static int season(CommandSourceStack source) {
        var level = overworld(source);
        int sub = SeasonReader.subSeason(level);
        StringBuilder sb = new StringBuilder("Sub-season ").append(Seasons.KEYS.get(sub))
                .append(" (thunder allowed: ").append(SeasonReader.canThunder(sub)).append(')');
        for (Phenomenon p : Phenomenon.values()) {
            sb.append("\n ").append(p.id()).append(p.precip() ? " promote " : " per day ")
                    .append(Math.round(PhenomenonDefs.get(p).chance(sub) * 100.0)).append('%');
        }
        String msg = sb.toString();
        source.m_288197_(() -> Component.m_237113_(msg), false);
        return sub;
    }

    /**
     * An unknown id fails with result 0 before any level is touched.
     */
    private static int start(CommandSourceStack source, String id, int minutes) {
        Phenomenon p = Phenomenon.byId(id);
        if (p == null) {
            source.m_81352_(Component.m_237110_("tempest_almanac.command.unknown", id));
            return 0;
        }
        var level = here(source);
        if (AetherNight.hasNights(level)) {
            if (!AetherNight.enabledHere().contains(p)) {
                source.m_81352_(Component.m_237110_("tempest_almanac.command.aether_not_here",
                        TimeText.kind(p.id())));
                return 0;
            }
            if (AetherNight.daylightNow(level)) {
                source.m_81352_(aetherHint());
                return 0;
            }
            var aetherDef = PhenomenonDefs.get(p);
            // Aether nights always default to the midpoint of the definition's duration range,
            // even for precipitation kinds.
            int aetherTicks = minutes > 0 ? minutes * 1200
                    : (aetherDef.minDuration() + aetherDef.maxDuration()) / 2;
            AetherNight.start(level, p, aetherTicks);
            source.m_288197_(() -> Component.m_237110_("tempest_almanac.command.started",
                    TimeText.kind(p.id()), TimeText.of(aetherTicks)), true);
            return 1;
        }
        WeatherState state = WeatherState.get(source.m_81377_());
        long now = level.m_46467_();
        var def = PhenomenonDefs.get(p);
        // Minutes convert at 1200 ticks each, so the 1440 maximum is 1,728,000 ticks and still
        // fits in an int. Without minutes, precipitation gets 12000 ticks and other kinds get the
        // range midpoint, so min 2400 and max 6000 gives 4200.
        int ticks = minutes > 0 ? minutes * 1200 : p.precip()
                ? 12000 : (def.minDuration() + def.maxDuration()) / 2;
        // Precipitation is started with end -1, so its length exists only as the ticks passed to
        // m_8606_. The seen flags are set to match the weather just applied. Other kinds get the
        // fixed end now + ticks.
        if (p.precip()) {
            level.m_8606_(0, ticks, true, p.stormy());
            state.wasRaining = true;
            state.wasStorm = p.stormy();
            WeatherDirector.start(level, state, p, now, -1);
        } else {
            WeatherDirector.start(level, state, p, now, now + ticks);
        }
        // Sync runs after the state has changed so that the new phenomenon is pushed out in the
        // same command.
        WeatherDirector.sync(level, state, true);
        source.m_288197_(() -> Component.m_237110_("tempest_almanac.command.started",
                TimeText.kind(p.id()), TimeText.of(ticks)), true);
        return 1;
    }

    private static int stop(CommandSourceStack source) {
        var level = here(source);
        if (AetherNight.hasNights(level)) {
            ActivePhenomenon ended = AetherNight.stop(level);
            if (ended == null) {
                source.m_81352_(Component.m_237115_("tempest_almanac.command.nothing"));
                return 0;
            }
            source.m_288197_(() -> Component.m_237110_("tempest_almanac.command.stopped",
                    TimeText.kind(ended.type().id())), true);
            return 1;
        }
        WeatherState state = WeatherState.get(source.m_81377_());
        ActivePhenomenon active = state.active();
        // A phenomenon that is already closing at the current game time counts as nothing to stop,
        // so a fading one is not ended a second time.
        if (active == null || active.closing(level.m_46467_())) {
            source.m_81352_(Component.m_237115_("tempest_almanac.command.nothing"));
            return 0;
        }
        WeatherDirector.end(level, state, level.m_46467_());
        WeatherDirector.sync(level, state, true);
        source.m_288197_(() -> Component.m_237110_("tempest_almanac.command.stopped",
                TimeText.kind(active.type().id())), true);
        return 1;
    }

    /**
     * Changing the salt and emptying the queue before replanning gives a different plan from the
     * same days. Planning uses the configured number of forecast days, and each candidate time is
     * mapped to the sub-season at that time. The result is the new queue length.
     */
    private static int reroll(CommandSourceStack source) {
        var level = overworld(source);
        WeatherState state = WeatherState.get(source.m_81377_());
        state.salt++;
        state.queue.clear();
        // Mark no day of the current one onward as planned, so the plan below starts again from today.
        state.plannedThroughDay = Math.floorDiv(level.m_46468_(), 24000L) - 1;
        state.m_77762_();
        Scheduler.plan(state, level.m_7328_(), level.m_46467_(), level.m_46468_(), true,
                WeatherConfig.FORECAST_DAYS.get(), PhenomenonDefs.all(), WeatherConfig.enabledPhenomena(),
                t -> SeasonReader.subSeasonAt(level, t));
        // The forced sync follows planning, so it works from the rebuilt queue.
        WeatherDirector.sync(level, state, true);
        int n = state.queue().size();
        source.m_288197_(() -> Component.m_237110_("tempest_almanac.command.rerolled", n), true);
        return n;
    }
}
