package dev.zendera.tempestalmanac;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

/**
 * The Howling Gale's force system: one wind direction per day, derived from the world seed,
 * pushing airborne projectiles and lifting exposed gliding players.
 */
public final class Gale {

    static final double PUSH = 0.012;
    static final double LIFT = 0.045;
    static final int RANGE = 48;
    static final int SLOPE_REACH = 8;

    private Gale() {}

    public static boolean available() {
        ModList mods = ModList.get();
        // ModList.get() can be null, and this treats that case as not loaded.
        return mods != null && mods.isLoaded("wind_spellbooks");
    }

    /** Wind unit vector for an in-game day. */
    public static double[] direction(long worldSeed, long day) {
        // hash seed and day into an angle in [0, 2π)
        double angle = (Rolls.mix(worldSeed ^ day * 0x9E3779B97F4A7C15L) >>> 11)
                / (double) (1L << 53) * Math.PI * 2;
        return new double[] {Math.cos(angle), Math.sin(angle)};
    }

    static void push(Projectile projectile, double windX, double windZ, float strength) {
        Vec3 motion = projectile.m_20184_();
        // Grounded or nearly still projectiles are skipped. A squared speed below 1.0E-4 means a
        // speed below 0.01.
        if (projectile.m_20096_() || motion.m_82556_() < 1.0E-4) {
            return; // what's on the ground doesn't get blown along it
        }
        projectile.m_20256_(motion.m_82520_(windX * PUSH * strength, 0, windZ * PUSH * strength));
        // The flag is set so the changed velocity is sent to clients.
        projectile.f_19812_ = true;
    }

    /** Test seam: the push exercised without a level. */
    public static void pushForTest(Projectile projectile, double windX, double windZ, float strength) {
        push(projectile, windX, windZ, strength);
    }

    /** Updraft for exposed gliding players when the terrain rises downwind. */
    static void lift(ServerPlayer player, double windX, double windZ, float strength) {
        if (!player.m_21255_() || !Shelter.exposed(player)) {
            return;
        }
        ServerLevel level = player.m_284548_();
        int x = player.m_146903_();
        int z = player.m_146907_();
        int here = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
        int upwind = level.m_6924_(Heightmap.Types.MOTION_BLOCKING,
                (int) Math.floor(x - windX * SLOPE_REACH), (int) Math.floor(z - windZ * SLOPE_REACH));
        int downwind = level.m_6924_(Heightmap.Types.MOTION_BLOCKING,
                (int) Math.floor(x + windX * SLOPE_REACH), (int) Math.floor(z + windZ * SLOPE_REACH));
        // Lift needs the terrain at least 3 blocks higher downwind than upwind, and the player
        // within 24 blocks above the local surface.
        if (downwind - upwind >= 3 && player.m_20186_() - here < 24) {
            player.m_20256_(player.m_20184_().m_82520_(0, LIFT * strength, 0));
            player.f_19864_ = true;
        }
    }

    static void tick(ServerLevel level, WeatherState state, long now) {
        // The gale only acts on even ticks.
        if (now % 2 != 0) {
            return;
        }
        float strength = state.intensity(Phenomenon.GALE, now);
        if (strength <= 0.01f) {
            return;
        }
        double[] wind = direction(level.m_7328_(), Math.floorDiv(level.m_46468_(), 24000L));
        Set<Projectile> pushed = new HashSet<>();
        for (ServerPlayer player : level.m_6907_()) {
            // A projectile near several players is found by each of their boxes but pushed only
            // once a tick.
            AABB box = player.m_20191_().m_82400_(RANGE);
            for (Projectile projectile : level.m_45976_(Projectile.class, box)) {
                if (pushed.add(projectile)) push(projectile, wind[0], wind[1], strength * 2.0f);
            }
            lift(player, wind[0], wind[1], strength * 2.0f);
        }
    }
}
