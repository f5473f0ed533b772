package dev.zendera.tempestalmanac;

import dev.zendera.tempestalmanac.compat.AtlasCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

/**
 * The "outlasted the phenomenon" hook.
 *
 * <p>Tracks, per player, how many seconds of each run they spent blessed.
 * When a run ends, a player blessed for long enough is credited through
 * spell_atlas when that mod is present; without it nothing is awarded.
 */
public final class Outlast {

    private Outlast() {}

    /** Whether spell_atlas is loaded. */
    private static final boolean ATLAS =
            ModList.get() != null
                    && ModList.get().isLoaded("spell_atlas");

    /** player → blessed seconds in the current run. */
    private static final Map<UUID, Integer> SECONDS = new HashMap<>();
    /** Start tick of the run being counted; resets the tally when it changes. */
    private static long runStart = Long.MIN_VALUE;

    /** Count one second of the active run for a player, if blessed. */
    static void count(ActivePhenomenon active, ServerPlayer player, boolean blessed) {
        // A new start tick means a new run, so the tally from any earlier run is thrown away
        // before counting.
        if (active.start() != runStart) {
            SECONDS.clear();
            runStart = active.start();
        }
        if (blessed) SECONDS.merge(player.m_20148_(), 1, Integer::sum);
    }

    /** End this run: credit whoever was blessed long enough. */
    static void finish(ServerLevel level, ActivePhenomenon active, long time) {
        // A run that never had a counted second, or whose tally was already replaced by another
        // run, awards nothing.
        if (active.start() != runStart) return;         // nothing was counted
        // Floored at 1 second so a run ending on its start tick has a nonzero length.
        long seconds = Math.max(1, (time - active.start()) / 20L);
        double share = WeatherConfig.get(WeatherConfig.ATLAS_OUTLAST_SHARE);
        for (ServerPlayer player : level.m_6907_()) {
            int survived = SECONDS.getOrDefault(player.m_20148_(), 0);
            // two thresholds: at least a minute blessed, and at least the
            // configured share of the whole run.
            if (survived < 60 || survived < share * seconds) continue;
            if (ATLAS) {
                AtlasCompat.outlasted(player,
                        Component.m_237115_(active.type().translationKey()),
                        WeatherConfig.get(WeatherConfig.ATLAS_POINTS), school(active.type()),
                        WeatherConfig.get(WeatherConfig.ATLAS_AFFINITY));
            }
        }
        SECONDS.clear();
        runStart = Long.MIN_VALUE;
    }

    /** The configured school id for a phenomenon, or {@code ""} when unset. */
    static String school(Phenomenon p) {
        for (String line : WeatherConfig.get(WeatherConfig.ATLAS_SCHOOLS)) {
            // Lines that do not split into exactly two words are ignored; the first match wins.
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2 && parts[0].equals(p.id())) return parts[1];
        }
        return "";
    }

    /** Drops all counts. */
    static void clear() {
        SECONDS.clear();
        runStart = Long.MIN_VALUE;
    }
}
