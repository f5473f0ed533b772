package dev.zendera.tempestalmanac;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The handle the pylon blocks and weather code use - each Overworld level's
 * {@link PylonNetworks}, built from that level's ley seed, plus a periodic
 * relink of the idle networks.
 *
 * <p>Pylon fields are an Overworld feature; on any other dimension the writes
 * are no-ops and no networks are ever created.</p>
 */
public final class PylonRegistry {

    /** Relink the idle networks this often, in ticks - skipped outright when there are no networks */
    static final int RECHECK_TICKS = 100;

    /**
     * Keyed by dimension, not by level instance, so a level reloaded under the same key gets back
     * the networks built before; only clear() empties it.
     */
    private static final Map<ResourceKey<Level>, PylonNetworks> BY_LEVEL = new HashMap<>();

    private PylonRegistry() {
    }

    /** Whether {@code level} hosts pylon fields at all (the Overworld) */
    public static boolean tracks(Level level) {
        return level.m_46472_() == Level.f_46428_;
    }

    /** The level's networks, built (seeded) on first touch */
    public static PylonNetworks of(ServerLevel level) {
        // Built lazily on first touch, with the ley lines seeded from this level's ley seed; the
        // params are passed as a supplier so they are read from config when needed rather than
        // frozen here.
        return BY_LEVEL.computeIfAbsent(level.m_46472_(), key -> new PylonNetworks(
                LeyLines.of(WeatherDirector.leySeed(level)), PylonField.Params::fromConfig));
    }

    /** Like {@link #of}, but only for a level that already has networks - for paths that must not create one */
    @Nullable
    public static PylonNetworks peek(ServerLevel level) {
        // Never creates an entry, so read paths and removals on a level that never had a pylon
        // stay cheap and leave the map untouched.
        return BY_LEVEL.get(level.m_46472_());
    }

    /** A pylon was put down */
    public static void addPylon(ServerLevel level, BlockPos pos, @Nullable UUID owner) {
        // Writes on untracked dimensions are dropped, so no network is ever created outside the
        // Overworld.
        if (tracks(level)) {
            of(level).addPylon(pos, owner);
        }
    }

    /** A conduit was put down - {@code NO_NETWORK} on levels without pylon fields */
    public static PylonNetworks.LinkResult addConduit(ServerLevel level, BlockPos pos) {
        return tracks(level) ? of(level).addConduit(pos) : PylonNetworks.LinkResult.NO_NETWORK;
    }

    /** A stone was broken */
    public static void remove(ServerLevel level, BlockPos pos) {
        // Uses peek rather than of: breaking a stone must never be the thing that creates a
        // level's networks.
        PylonNetworks nets = peek(level);
        if (nets != null) {
            nets.remove(pos);
        }
    }

    /** Server tick for one level - relinks idle networks every {@link #RECHECK_TICKS} ticks */
    static void tick(ServerLevel level, long now) {
        // Game time is shared by every level, so all tracked levels relink on the same tick; for
        // example with 100, ticks 0, 100, 200 relink.
        if (now % RECHECK_TICKS != 0) {
            return;
        }
        PylonNetworks nets = peek(level);
        // An empty registry entry costs nothing beyond the lookup.
        if (nets != null && nets.size() > 0) {
            nets.relinkIdle();
        }
    }

    /** Whether a Ley Surge is running - resolved live, never stored */
    public static boolean surge() {
        return LeySurge.running();
    }

    /** The strongest ley influence on the level at a surface column */
    @Nullable
    public static PylonNetworks.Best bestAt(ServerLevel level, double x, double z) {
        PylonNetworks nets = peek(level);
        return nets == null ? null : nets.bestAt(x, z, surge());
    }

    /** One network's strength at a point, keyed by its root */
    public static double strength(ServerLevel level, BlockPos root, double x, double z) {
        PylonNetworks nets = peek(level);
        // A level without networks reports zero strength rather than null, unlike bestAt.
        return nets == null ? 0d : nets.networkStrength(root, x, z, surge());
    }

    /** Whether any active network lies within {@code radius} of the point */
    public static boolean anyActiveWithin(ServerLevel level, double x, double y, double z, double radius) {
        PylonNetworks nets = peek(level);
        return nets != null && nets.anyActiveWithin(x, y, z, radius);
    }

    /** Drop every level's networks */
    static void clear() {
        BY_LEVEL.clear();
    }
}
