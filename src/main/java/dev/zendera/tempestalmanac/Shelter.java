package dev.zendera.tempestalmanac;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Judges what a player stands under, how it rains there, and whether they are
 * kept warm. Player answers are cached briefly per player.
 */
public final class Shelter {
    /**
     * Exposure is checked again after 10 ticks, warmth after 20, one second.
     */
    private static final int EXPOSURE_TICKS = 10;
    private static final int WARMTH_TICKS = 20;
    private static final int WARMTH_RADIUS = 6;

    /**
     * The tick stored with a value is the tick it was computed at, so its age can be measured.
     */
    private record Cached(long tick, boolean value) {}

    private static final Map<UUID, Cached> EXPOSED = new HashMap<>();

    /** Heat sources barely change, and the scan is a 13x13x13 block scan. */
    private static final Map<UUID, Cached> WARM = new HashMap<>();

    private Shelter() {}

    /** True when nothing solid sits between the position and the sky. */
    public static boolean exposedAt(Level level, BlockPos pos) {
        // The heightmap gives the first free block above the top motion-blocking block, so a
        // position at or above it sees the sky.
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_();
    }

    /** Cached exposure for a player; recomputed at most every few ticks. */
    public static boolean exposed(ServerPlayer player) {
        long now = player.m_9236_().m_46467_();
        Cached c = EXPOSED.get(player.m_20148_());

        // If the world time ever runs backwards, the value is treated as stale and computed again.
        if (c == null || now - c.tick >= EXPOSURE_TICKS || now < c.tick) {
            // Exposure is judged at the eye block, not the feet.
            c = new Cached(now, exposedAt(player.m_9236_(), BlockPos.m_274446_(player.m_146892_())));
            EXPOSED.put(player.m_20148_(), c);
        }

        return c.value;
    }

    /** The precipitation the biome has at this position. */
    public static Biome.Precipitation precipitation(Level level, BlockPos pos) {
        return level.m_204166_(pos).m_203334_().m_264600_(pos);
    }

    /**
     * Cached warmth for a player: a carried heat source or a lit one nearby.
     * Recomputed at most every second.
     */
    public static boolean warm(ServerPlayer player) {
        long now = player.m_9236_().m_46467_();
        Cached c = WARM.get(player.m_20148_());

        if (c == null || now - c.tick >= WARMTH_TICKS || now < c.tick) {
            c = new Cached(now, carriesHeat(player) || heatNear(player.m_9236_(), player.m_20183_(), WARMTH_RADIUS));
            WARM.put(player.m_20148_(), c);
        }

        return c.value;
    }

    /** Carrying a meteorite fragment in the inventory warms its bearer. */
    public static boolean carriesHeat(ServerPlayer player) {
        return WeatherConfig.get(WeatherConfig.FRAGMENT_WARMTH)
                && player.m_150109_().m_216874_(s -> s.m_150930_(Content.METEORITE_FRAGMENT.get()));
    }

    /**
     * Scans the cube of (2r+1)^3 blocks around center and stops at the first match; a tagged block
     * with a lit property only counts while it is lit.
     */
    public static boolean heatNear(Level level, BlockPos center, int radius) {
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius), center.m_7918_(radius, radius, radius))) {
            BlockState state = level.m_8055_(pos);

            if (!state.m_204336_(Content.HEAT_SOURCES)) continue;
            if (state.m_61138_(BlockStateProperties.f_61443_) && !state.m_61143_(BlockStateProperties.f_61443_)) continue; // unlit

            return true;
        }

        return false;
    }

    /**
     * Called to drop a player's cached values; without it the maps keep entries for every player
     * ever seen.
     */
    static void forget(UUID player) {
        EXPOSED.remove(player);
        WARM.remove(player);
    }

    /** Drops the cached warmth so the next check is computed fresh. */
    public static void forgetForTest(UUID player) {
        WARM.remove(player);
    }

    /**
     * Empties both caches at once.
     */
    static void clear() {
        EXPOSED.clear();
        WARM.clear();
    }
}
