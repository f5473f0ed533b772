/*
 * Spawns the client's weather effects each time tick runs: blizzard snow streaks, fog wisps, storm
 * sparks, shooting stars, ley-line glows, aurora twinkles and blood-moon motes, then the effects
 * for each meteor and strike warning in WeatherClient's lists. The ambient effects scale their
 * amount by the strength WeatherClient reports and by the particle setting from ClientConfig.
 * count turns those fractional rates into whole spawn counts. outdoorPoint picks spawn points
 * around the camera and drops any below the ground heightmap. Nothing runs without a level, with
 * the setting at zero, while paused or outside the overworld.
 */
package dev.zendera.tempestalmanac.client;

import dev.zendera.tempestalmanac.ClientConfig;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.LeyLines;
import dev.zendera.tempestalmanac.client.fx.ClientFx;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Client-side weather particles.
 */
final class WeatherParticles {

    /** Dark dust scattered inside the ring under an incoming meteor's impact point. */
    private static final DustParticleOptions SHADOW = new DustParticleOptions(new Vector3f(0.08f, 0.04f, 0.04f), 2.5f);

    private WeatherParticles() {}

    /**
     * Turns a fractional rate into an integer whose average equals the rate. The whole part always
     * spawns and the fraction is the chance of one more, so 2.3 gives 2, or 3 with probability
     * 0.3. Rates below 1 still spawn now and then instead of rounding to zero.
     */
    private static int count(float rate, RandomSource random) {
        int whole = (int) rate;
        return whole + (random.m_188501_() < rate - whole ? 1 : 0);
    }

    /**
     * Picks a uniform random point in a box centred on the given position, reaching horizontal
     * blocks along x and z and vertical blocks along y. It returns null when the point lies below
     * the MOTION_BLOCKING height of its column, so callers skip spawns that would land inside
     * terrain or under cover.
     */
    private static Vec3 outdoorPoint(ClientLevel level, Vec3 camera, RandomSource random, double horizontal,
            double vertical) {
        double x = camera.f_82479_ + (random.m_188500_() * 2 - 1) * horizontal;
        double z = camera.f_82481_ + (random.m_188500_() * 2 - 1) * horizontal;
        double y = camera.f_82480_ + (random.m_188500_() * 2 - 1) * vertical;
        int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, Mth.m_14107_(x), Mth.m_14107_(z));
        if (y < ground) {
            return null;
        }
        return new Vec3(x, y, z);
    }

    static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;

        int setting = ClientConfig.particles();
        // The setting is also a multiplier in every spawn count below, so zero turns everything
        // off. This early return also skips the meteor and strike effects at the end of the
        // method.
        if (level == null || setting == 0 || mc.m_91104_() || !WeatherClient.inOverworld()) {
            return;
        }

        Camera cam = mc.f_91063_.m_109153_();
        Vec3 camera = cam.m_90583_();
        RandomSource random = level.f_46441_;
        long time = level.m_46467_();

        float blizzardNearby = WeatherClient.blizzardNearby();
        if (blizzardNearby > 0.01f) {
            // The wind direction drifts slowly with game time and wobbles by up to 0.4 radians
            // through the sine term. Speed is 0.45 plus 0.35 per unit of strength, so 0.8 at
            // strength 1.
            double angle = time * 0.0015 + Math.sin(time * 0.01) * 0.4;
            double speed = 0.45 + 0.35 * blizzardNearby;
            Vec3 wind = new Vec3(Math.cos(angle) * speed, -0.12, Math.sin(angle) * speed);
            // At strength 1 and setting 1 this averages 28 flakes per tick; setting 2 doubles it.
            int flakes = count(blizzardNearby * 28 * setting, random);
            for (int i = 0; i < flakes; i++) {
                // The spawn box is shifted upwind by 8 times the wind vector, so streaks blow
                // through the view instead of starting at the camera and leaving it.
                Vec3 origin = camera.m_82546_(wind.m_82490_(8.0));
                Vec3 p = outdoorPoint(level, origin, random, 12.0, 6.0);
                if (p == null) {
                    continue;
                }
                // Each flake moves at 80 to 120 percent of the wind velocity, so streaks do not
                // move in lockstep.
                double jitter = 0.8 + random.m_188500_() * 0.4;
                level.m_7106_(Content.SNOW_STREAK.get(), p.f_82479_, p.f_82480_, p.f_82481_,
                        wind.f_82479_ * jitter, wind.f_82480_ * jitter, wind.f_82481_ * jitter);
            }
        }

        float fog = WeatherClient.fog();
        if (fog > 0.01f) {
            int wisps = count(fog * 1.2f * setting, random);
            for (int i = 0; i < wisps; i++) {
                // Wisps sit 5 to 19 blocks from the camera, never closer, and 0 to 4 blocks above
                // the higher of the ground and three blocks under the camera. They hug terrain,
                // but they stay near eye level when the ground is far below.
                double angle = random.m_188500_() * Math.PI * 2;
                double distance = 5 + random.m_188500_() * 14;
                double x = camera.f_82479_ + Math.cos(angle) * distance;
                double z = camera.f_82481_ + Math.sin(angle) * distance;
                int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, Mth.m_14107_(x), Mth.m_14107_(z));
                double y = Math.max(ground, camera.f_82480_ - 3) + random.m_188500_() * 4.0;
                level.m_7106_(Content.FOG_WISP.get(), x, y, z,
                        (random.m_188500_() - 0.5) * 0.02, 0.002, (random.m_188500_() - 0.5) * 0.02);
            }
        }

        // Storm, meteor, aurora and blood-moon strengths are multiplied by
        // WeatherClient.outdoor(); blizzard and fog strengths are not.
        float storm = WeatherClient.storm() * WeatherClient.outdoor();
        if (storm > 0.01f) {
            int sparks = count(storm * 5 * setting, random);
            for (int i = 0; i < sparks; i++) {
                Vec3 p = outdoorPoint(level, camera, random, 10.0, 5.0);
                if (p == null) {
                    continue;
                }
                level.m_7106_(Content.STORM_SPARK.get(), p.f_82479_, p.f_82480_, p.f_82481_,
                        (random.m_188500_() - 0.5) * 0.05, random.m_188500_() * 0.04,
                        (random.m_188500_() - 0.5) * 0.05);
            }
        }

        float meteorsNearby = WeatherClient.meteors() * WeatherClient.outdoor();
        // Shooting stars are a per-tick chance rather than a count, so at most one starts per
        // tick. At strength 1 and setting 1 the chance is 6 percent each tick.
        if (meteorsNearby > 0.01f && random.m_188501_() < meteorsNearby * 0.06f * setting) {
            shootingStar(level, camera, random);
        }

        // Ley lines glow along the ground while a surge is active.
        float surge = WeatherClient.leySurge();
        if (surge > 0.01f && ClientConfig.leyParticles()) {
            leyGlow(level, camera, random, LeyLines.of(WeatherClient.leySeed()), surge, setting);
        }

        float aurora = WeatherClient.aurora() * WeatherClient.outdoor();
        if (aurora > 0.05f) {
            int shimmers = count(aurora * 0.8f * setting, random);
            for (int i = 0; i < shimmers; i++) {
                // Shimmers are picked in a box raised 8 blocks above the camera, 16 blocks out
                // either way and 6 up or down. Each uses one of two tints, chosen with even odds.
                Vec3 p = outdoorPoint(level, camera.m_82520_(0, 8, 0), random, 16.0, 6.0);
                if (p == null) {
                    continue;
                }
                int color = random.m_188499_() ? 0x6CFFB8 : 0x9AD8FF;
                ClientFx.twinkle(p.f_82479_, p.f_82480_, p.f_82481_, color, 0.2f, 40);
            }
        }

        float blood = WeatherClient.bloodMoon() * WeatherClient.outdoor();
        if (blood > 0.05f) {
            int motes = count(blood * 1.2f * setting, random);
            for (int i = 0; i < motes; i++) {
                // Motes start 3 to 15 blocks from the camera and up to 2 blocks above the ground.
                // The glow call recomputes x and z from the same angle and distance, so each mote
                // lands on the column whose height was read.
                double angle = random.m_188500_() * Math.PI * 2;
                double distance = 3 + random.m_188500_() * 12;
                double y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, Mth.m_14107_(camera.f_82479_ + Math.cos(angle) * distance),
                        Mth.m_14107_(camera.f_82481_ + Math.sin(angle) * distance)) + random.m_188500_() * 2.0;
                ClientFx.glow(camera.f_82479_ + Math.cos(angle) * distance, y, camera.f_82481_ + Math.sin(angle) * distance, 0xB0101C,
                        0.3f, 60, (random.m_188500_() - 0.5) * 0.01, 0.005, (random.m_188500_() - 0.5) * 0.01);
            }
        }

        // These run for every listed meteor and strike on each tick. Each helper works out its own
        // progress from the game time and the entry's start tick.
        for (WeatherClient.Meteor meteor : WeatherClient.METEORS) {
            meteor(level, meteor, time, random, setting);
        }
        for (WeatherClient.Strike warning : WeatherClient.STRIKES) {
            strikeWarning(level, warning, time, random, setting);
        }
    }

    /**
     * Dust styles used for ley markers when ClientFx.lodestone() is false: a larger violet one,
     * and a smaller, paler core picked one time in three.
     */
    private static final DustParticleOptions LEY = new DustParticleOptions(new Vector3f(0.62f, 0.45f, 1.0f), 1.3f);
    private static final DustParticleOptions LEY_CORE = new DustParticleOptions(new Vector3f(0.85f, 0.8f, 1.0f), 0.8f);

    /**
     * Every other tick, markers are placed along the nearest line of each family around the camera;
     * in addition, rising glows and occasional extra particles appear near the lines.
     */
    private static void leyGlow(ClientLevel level, Vec3 camera, RandomSource random, LeyLines lines, float surge,
            int setting) {
        boolean lodestone = ClientFx.lodestone();
        long tick = level.m_46467_();
        double spacing = 1.5;

        // Markers are laid only on even game ticks.
        if (tick % 2 == 0) {
            for (int family = 0; family < 2; family++) {
                // For each of the two families, anchor is read as an x,z point near the camera and
                // along as the direction to step in. The loop walks from 28 blocks before the
                // anchor to 28 after it, in 1.5-block steps.
                double[] anchor = lines.nearest(family, camera.f_82479_, camera.f_82481_);
                double[] along = lines.along(family);
                for (double t = -28; t <= 28; t += spacing) {
                    // Each step survives with probability equal to surge, so a weak surge gives a
                    // sparse dotted line and a surge of 1 fills every step.
                    if (random.m_188501_() > surge) {
                        continue;
                    }
                    // Random jitter inside each step keeps markers from lining up on a fixed grid.
                    double x = anchor[0] + along[0] * (t + random.m_188500_() * spacing);
                    double z = anchor[1] + along[1] * (t + random.m_188500_() * spacing);
                    double px = x - camera.f_82479_;
                    double pz = z - camera.f_82481_;
                    // Points more than 28 blocks from the camera horizontally are skipped. So are
                    // columns whose ground is more than 24 blocks above or below the camera.
                    if (px * px + pz * pz > 28 * 28) {
                        continue;
                    }
                    double y = ground(level, x, z);
                    if (Math.abs(y - camera.f_82480_) > 24) {
                        continue;
                    }
                    if (lodestone) {
                        ClientFx.glow(x, y + 0.05, z, random.m_188503_(4) == 0 ? 0x9A70FF : 0x6A30F0, 0.55f, 14, 0, 0, 0);
                    } else {
                        level.m_7106_(random.m_188503_(3) == 0 ? LEY_CORE : LEY, x, y + 0.05, z, 0, 0, 0);
                    }
                }
            }
        }

        // Rising glows average 5 per tick at surge 1 and setting 1. Each picks a random family and
        // a spot up to 20 blocks either way along that line. The spot is dropped if it is more
        // than 24 blocks from the camera.
        int particles = count(surge * 5 * setting, random);
        for (int i = 0; i < particles; i++) {
            int family = random.m_188503_(2);
            double[] anchor = lines.nearest(family, camera.f_82479_, camera.f_82481_);
            double[] along = lines.along(family);
            double t = (random.m_188500_() - 0.5) * 40;
            double x = anchor[0] + along[0] * t;
            double z = anchor[1] + along[1] * t;

            double dx = x - camera.f_82479_;
            double dz = z - camera.f_82481_;
            if (dx * dx + dz * dz > 24 * 24) {
                continue;
            }

            double y = ground(level, x, z);
            ClientFx.glow(x + (random.m_188500_() - 0.5) * 0.4, y + 0.1, z + (random.m_188500_() - 0.5) * 0.4,
                    0xA070FF, 0.3f, 40, 0.0, 0.04 + random.m_188500_() * 0.04, 0.0);
            // One glow in three also gets a particle rising from the ground. One in four gets a
            // particle spawned 1.5 blocks up and sent down at 0.8.
            if (random.m_188503_(3) == 0) {
                level.m_7106_(ParticleTypes.f_123810_, x, y + 0.1, z, 0.0, 0.03 + random.m_188500_() * 0.05, 0.0);
            }
            if (random.m_188503_(4) == 0) {
                level.m_7106_(ParticleTypes.f_123809_, x, y + 1.5, z, 0.0, -0.8, 0.0);
            }
        }
    }

    /**
     * Height of the top motion-blocking surface in the block column holding x and z, the same
     * lookup outdoorPoint uses.
     */
    private static double ground(ClientLevel level, double x, double z) {
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING, Mth.m_14107_(x), Mth.m_14107_(z));
    }

    /**
     * Draws a whole 14-particle streak in one call. It starts 60 to 120 blocks away horizontally
     * and 70 to 110 blocks above the camera. Particles sit 1.6 blocks apart along a normalised
     * direction that always tilts downward, and each drifts slowly along it.
     */
    private static void shootingStar(ClientLevel level, Vec3 camera, RandomSource random) {
        double angle = random.m_188500_() * Math.PI * 2;
        double distance = 60 + random.m_188500_() * 60;
        double height = 70 + random.m_188500_() * 40;
        Vec3 start = camera.m_82520_(Math.cos(angle) * distance, height, Math.sin(angle) * distance);
        Vec3 dir = new Vec3(random.m_188500_() - 0.5, -0.35, random.m_188500_() - 0.5).m_82541_();
        for (int i = 0; i < 14; i++) {
            Vec3 p = start.m_82549_(dir.m_82490_(i * 1.6));
            level.m_7106_(Content.METEOR_TRAIL.get(), p.f_82479_, p.f_82480_, p.f_82481_,
                    dir.f_82479_ * 0.05, dir.f_82480_ * 0.05, dir.f_82481_ * 0.05);
        }
    }

    /**
     * A meteor in flight: a trail between its last two positions and, during the last 40 ticks, a
     * shrinking ring with dark dust around the impact point.
     */
    private static void meteor(ClientLevel level, WeatherClient.Meteor meteor, long time, RandomSource random, int setting) {
        // age counts ticks since the meteor started. Once it passes flightTicks, the meteor draws
        // nothing.
        float age = time - meteor.startTick();
        int flight = meteor.payload().flightTicks();
        if (age > flight) {
            return;
        }

        Vec3 head = meteor.at(age);
        // Sampling one tick earlier gives the segment the head crossed in the last tick. The trail
        // fills that segment with 6 evenly spaced particles per setting step, starting at the
        // earlier point and stopping short of the head.
        Vec3 earlier = meteor.at(age - 1);

        int trail = 6 * setting;
        for (int i = 0; i < trail; i++) {
            Vec3 p = earlier.m_165921_(head, i / (double) trail);
            level.m_6485_(Content.METEOR_TRAIL.get(), true, p.f_82479_, p.f_82480_, p.f_82481_,
                    (random.m_188500_() - 0.5) * 0.08, (random.m_188500_() - 0.5) * 0.08, (random.m_188500_() - 0.5) * 0.08);
        }
        // An occasional extra particle at the meteor's previous position.
        if (random.m_188503_(2) == 0) {
            level.m_6485_(ParticleTypes.f_123755_, true, earlier.f_82479_, earlier.f_82480_, earlier.f_82481_, 0.0, 0.02, 0.0);
        }

        // During the final ticks, mark the ground around the impact point.
        float remaining = flight - age;
        if (remaining <= 40) {
            Vec3 target = meteor.payload().target();
            // closing goes from 0 when 40 ticks remain to 1 at impact, and the radius shrinks from
            // 4.6 to 0.6 blocks. For example, with 20 ticks left closing is 0.5 and the radius
            // 2.6.
            float closing = 1.0f - remaining / 40.0f;
            double radius = 4.0 * (1.0f - closing) + 0.6;
            int ring = 10 * setting;
            for (int i = 0; i < ring; i++) {
                // Ring points are evenly spaced, with up to 0.3 of a slot of random jitter, so the
                // ring flickers instead of standing still.
                double angle = (i + random.m_188500_() * 0.3) / ring * Math.PI * 2;
                ring(level, ParticleTypes.f_123744_, target.f_82479_ + Math.cos(angle) * radius, target.f_82480_ + 0.1,
                        target.f_82481_ + Math.sin(angle) * radius);
            }
            // The loop runs while i is below 2 + 3 * closing. That gives 2 dust particles when the
            // countdown begins, rising to 5 at impact, each at a random spot inside the current
            // radius.
            for (int i = 0; i < 2 + 3 * closing; i++) {
                double angle = random.m_188500_() * Math.PI * 2;
                double distance = random.m_188500_() * radius;
                ring(level, SHADOW, target.f_82479_ + Math.cos(angle) * distance, target.f_82480_ + 0.05,
                        target.f_82481_ + Math.sin(angle) * distance);
            }
        }
    }

    /**
     * Spawns a motionless particle at the given point; used for both the ring and the shadow dust.
     */
    private static void ring(ClientLevel level, ParticleOptions particle, double x, double y,
            double z) {
        level.m_6485_(particle, true, x, y, z, 0.0, 0.0, 0.0);
    }

    /**
     * A telegraphed strike: sparks drawn toward a point above the target and a ring on the ground
     * that tightens and turns as the warning runs out.
     */
    private static void strikeWarning(ClientLevel level, WeatherClient.Strike strike, long time, RandomSource random,
            int setting) {
        BlockPos pos = strike.payload().pos();
        Vec3 ground = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.1, pos.m_123343_() + 0.5);
        // charge is the elapsed fraction of the warning, clamped to the range 0 to 1. It stays 0
        // before the start tick and 1 once the warning has run its length.
        float charge = Mth.m_14036_((time - strike.startTick()) / (float) strike.payload().ticks(), 0.0f, 1.0f);

        // Each tick spawns 3 sparks per setting step, 3 to 4 blocks from a point one block above
        // the target, never below that point's height. Each spark's velocity covers a tenth of the
        // way back to that point, drawing it inward.
        for (int i = 0; i < 3 * setting; i++) {
            Vec3 offset = new Vec3(random.m_188500_() - 0.5, random.m_188500_() * 0.8, random.m_188500_() - 0.5)
                    .m_82541_();
            double radius = 3.0 + random.m_188500_();
            Vec3 spark = ground.m_82520_(0, 1, 0).m_82549_(offset.m_82490_(radius));
            Vec3 pull = ground.m_82520_(0, 1, 0).m_82546_(spark).m_82490_(0.1);
            level.m_6485_(Content.STORM_SPARK.get(), true, spark.f_82479_, spark.f_82480_, spark.f_82481_, pull.f_82479_, pull.f_82480_,
                    pull.f_82481_);
        }

        // The ground ring shrinks from 2.9 blocks to 0.4 as charge goes from 0 to 1. It also turns
        // by up to 3 radians, with 12 sparks per setting step, each drifting slightly upward.
        double radius = 2.5 * (1.0f - charge) + 0.4;
        int ring = 12 * setting;
        for (int i = 0; i < ring; i++) {
            double angle = (double) i / ring * Math.PI * 2 + charge * 3.0f;
            level.m_6485_(Content.STORM_SPARK.get(), true, ground.f_82479_ + Math.cos(angle) * radius, ground.f_82480_,
                    ground.f_82481_ + Math.sin(angle) * radius, 0.0, 0.01, 0.0);
        }
    }
}
