/*
 * Applies the harmful side of the weather on the server, driven by tick with the level's
 * WeatherState and the current game tick. During a storm each vulnerable player gets a random
 * countdown in NEXT_STRIKE. When it runs out, a strike may be queued in STRIKES and clients near
 * the target are warned; tick later fires every queued strike whose time has come. Meteor showers
 * keep a per-dimension launch time in NEXT_METEOR and per-dimension flights in METEORS, which
 * tickMeteors lands through impact. All of this state is static; clear empties the collections and
 * forget drops one player's timer.
 */
package dev.zendera.tempestalmanac;

import dev.zendera.tempestalmanac.port.PacketDistributor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side danger layer, separated from the cosmetic storms.
 *
 * <p>Storm lightning is aimed at players and announced to nearby clients
 * about two seconds before it falls; a lightning rod in range takes the
 * strike instead. A meteor shower sends meteors at random players: blast
 * damage, possible craters and glowing fragments. Blizzards chill exposed
 * players who are not kept warm.
 */
public final class Hazards {
    private Hazards() {}

    /** A pending strike: the bolt falls forty ticks after the warning. */
    record PendingStrike(BlockPos pos, long at, boolean rod, boolean holy) {}

    /** A meteor streaking toward a point. */
    record PendingMeteor(int id, Vec3 target, long at) {}

    /**
     * Game tick at which each player's next strike roll is due, keyed by UUID. stormTick creates
     * entries on first sight, and forget or clear removes them.
     */
    private static final Map<UUID, Long> NEXT_STRIKE = new HashMap<>();
    /**
     * Warnings waiting to fall, in the order they were queued. tick removes each one once now
     * reaches its at time, and cancel removes one early. The list is not keyed by dimension.
     */
    private static final List<PendingStrike> STRIKES = new ArrayList<>();
    /**
     * Meteors in flight per dimension. launch appends to the list and tickMeteors removes each on
     * landing.
     */
    private static final Map<ResourceKey<Level>, List<PendingMeteor>> METEORS = new HashMap<>();
    /**
     * Per-dimension tick before which meteorTick launches nothing. A missing entry reads as 0, so
     * the first active shower tick can launch at once.
     */
    private static final Map<ResourceKey<Level>, Long> NEXT_METEOR = new HashMap<>();
    /**
     * launch pre-increments this counter, so the first id is 1. clear does not reset it, and ids
     * are shared across dimensions.
     */
    private static int meteorIds;

    /**
     * Also sent in the StrikeWarning payload, so clients get the same countdown the server waits.
     */
    static final int STRIKE_WARNING = 40;
    /**
     * Also sent in the Meteor payload as the flight length.
     */
    static final int METEOR_FLIGHT = 60;
    /**
     * Cast to int as the search distance of the rod query in warnStrike.
     */
    static final double STRIKE_ROD_RADIUS = 16.0;
    /**
     * Used both to size the search box in impact and to trim that box to a sphere.
     */
    static final double METEOR_RADIUS = 4.0;

    /**
     * meteorIds is not touched, so ids keep rising after a clear.
     */
    static void clear() {
        NEXT_STRIKE.clear();
        STRIKES.clear();
        METEORS.clear();
        NEXT_METEOR.clear();
    }

    /**
     * With no entry left, the next stormTick for this player starts a fresh random gap instead of
     * rolling at once.
     */
    static void forget(UUID player) {
        NEXT_STRIKE.remove(player);
    }

    /** Hazard level 2 doubles the pace of every hazard. */
    private static int speed() {
        // Example: at hazard 2, strike and meteor gaps halve, while blizzard gain and meteor
        // damage double.
        return WeatherConfig.hazard() == 2 ? 2 : 1;
    }

    /** Only living players outside creative and spectator mode are in danger. */
    static boolean vulnerable(ServerPlayer player) {
        return player.m_6084_() && !player.m_5833_() && !player.m_7500_();
    }

    /**
     * Order within one tick: storm rolls may queue strikes, blizzards chill, due strikes fire,
     * then meteors launch and land. A strike queued here is due at least 40 ticks later, so it
     * never fires in the same tick. Magic and holy storms share each player's NEXT_STRIKE timer.
     */
    static void tick(ServerLevel level, WeatherState state, long now) {
        ActivePhenomenon storm = state.get(Phenomenon.MAGIC_STORM);
        if (storm != null) {
            stormTick(level, storm.intensity(now), now, false);
        }
        ActivePhenomenon holy = state.get(Phenomenon.HOLY_STORM);
        if (holy != null) {
            stormTick(level, holy.intensity(now), now, true);
        }
        ActivePhenomenon blizzard = state.get(Phenomenon.BLIZZARD);
        // Blizzard chill is skipped entirely at hazard 0. Storms and meteors still run at hazard
        // 0, and strike and impact check the level only before doing damage.
        if (blizzard != null && WeatherConfig.hazard() > 0) {
            float intensity = blizzard.intensity(now);
            for (ServerPlayer player : level.m_6907_()) {
                if (vulnerable(player) && Shelter.exposed(player)
                        && Shelter.precipitation(level, player.m_20183_()) == Biome.Precipitation.SNOW) {
                    freeze(player, intensity);
                }
            }
        }
        // The strike is removed before it fires, so it cannot fire twice even if strike fails
        // partway.
        var it = STRIKES.iterator();
        while (it.hasNext()) {
            PendingStrike s = it.next();
            if (now >= s.at()) {
                it.remove();
                strike(level, s);
            }
        }
        tickMeteors(level, state, now);
    }

    /**
     * Queued meteors keep landing after the shower ends, because the pending list is walked
     * whether or not a shower is active.
     */
    static void tickMeteors(ServerLevel level, WeatherState state, long now) {
        ActivePhenomenon meteors = state.get(Phenomenon.METEOR_SHOWER);
        if (meteors != null) {
            meteorTick(level, meteors.intensity(now), now);
        }
        // No list exists for a dimension until its first launch.
        List<PendingMeteor> pending = METEORS.get(level.m_46472_());
        if (pending == null) {
            return;
        }
        var it = pending.iterator();
        while (it.hasNext()) {
            PendingMeteor m = it.next();
            if (now >= m.at()) {
                it.remove();
                impact(level, m.target(), now);
            }
        }
    }

    /**
     * Adds a random offset bounded by max - min + 1 to min, with max first raised to at least min,
     * then multiplies by 20 and divides by speed. Example: min 30, max 60, offset 15 at hazard 2
     * gives (30 + 15) * 20 / 2 = 450 ticks.
     */
    private static long strikeGap(RandomSource random) {
        int min = WeatherConfig.STORM_STRIKE_MIN.get();
        int max = Math.max(min, WeatherConfig.STORM_STRIKE_MAX.get());
        return (min + random.m_188503_(max - min + 1)) * 20L / speed();
    }

    /**
     * A player whose timer has expired first gets a new timer, then must pass Boons.stormBlesses,
     * then a roll against half the intensity. Example: intensity 0.6 gives a 0.3 chance of a
     * warning at the player's position.
     */
    private static void stormTick(ServerLevel level, float intensity, long now, boolean holy) {
        for (ServerPlayer player : level.m_6907_()) {
            if (!vulnerable(player)) {
                continue;
            }
            // A player seen for the first time waits a full gap, so a storm cannot strike on its
            // first tick.
            long next = NEXT_STRIKE.computeIfAbsent(player.m_20148_(), u -> now + strikeGap(level.f_46441_));
            if (now < next) {
                continue;
            }
            // The timer runs out whether or not the sky decides to answer.
            NEXT_STRIKE.put(player.m_20148_(), now + strikeGap(level.f_46441_));
            // A player who fails this check has already been given a new timer and waits a whole
            // gap for the next try.
            if (!Boons.stormBlesses(player)) {
                continue;
            }
            if (level.f_46441_.m_188501_() < 0.5F * intensity) {
                warnStrike(level, player.m_20183_(), now, holy);
            }
        }
    }

    /** Mark a strike warning near {@code around}: a rod within range takes it. */
    static PendingStrike warnStrike(ServerLevel level, BlockPos around, long now) {
        return warnStrike(level, around, now, false);
    }

    /**
     * Only a rod POI exactly one block below the WORLD_SURFACE height of its column counts, so a
     * covered rod is passed over. If one is found the strike aims at it; otherwise it aims at the
     * MOTION_BLOCKING surface of the column at around. The strike is queued, players within 96
     * blocks are warned, and the record is returned so a caller can cancel it.
     */
    static PendingStrike warnStrike(ServerLevel level, BlockPos around, long now, boolean holy) {
        Optional<BlockPos> rod = level.m_8904_()
                .m_148658_(poi -> poi.m_203565_(PoiTypes.f_218066_),
                        p -> p.m_123342_() == level.m_6924_(Heightmap.Types.WORLD_SURFACE, p.m_123341_(), p.m_123343_()) - 1,
                        around, (int) STRIKE_ROD_RADIUS, PoiManager.Occupancy.ANY);
        BlockPos target = rod.map(BlockPos::m_7494_)
                .orElseGet(() -> level.m_5452_(Heightmap.Types.MOTION_BLOCKING, around));
        var strike = new PendingStrike(target, now + STRIKE_WARNING, rod.isPresent(), holy);
        STRIKES.add(strike);
        PacketDistributor.sendToPlayersNear(level, null,
                target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5, 96,
                new WeatherPayloads.StrikeWarning(target, STRIKE_WARNING, rod.isPresent()));
        if (WeatherConfig.LOG_EVENTS.get()) {
            TempestAlmanac.LOG.info("Tempest Almanac: strike warning at {} (rod: {})",
                    target.m_123344_(), rod.isPresent());
        }
        return strike;
    }

    /** Drop a pending strike before it falls. */
    static void cancel(PendingStrike s) {
        STRIKES.remove(s);
    }

    /**
     * vanilla means world damage is on and the strike is not holy. Example: world damage off gives
     * a visual-only bolt at pos.y + 0.5, unless it hit a rod, where it stays at pos.y.
     */
    static void strike(ServerLevel level, PendingStrike s) {
        // The chunk may have unloaded since the warning was sent.
        if (!level.m_46749_(s.pos())) {
            // The queued strike was already removed by tick, so it is lost rather than retried.
            return;
        }
        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        if (bolt == null) {
            return;
        }
        boolean vanilla = WeatherConfig.WORLD_DAMAGE.get() && !s.holy();
        double y = s.pos().m_123342_() + (vanilla || s.rod() ? 0.0 : 0.5);
        bolt.m_6027_(s.pos().m_123341_() + 0.5, y, s.pos().m_123343_() + 0.5);
        bolt.m_20874_(!vanilla);
        level.m_7967_(bolt);
        if (s.holy()) {
            // A holy bolt is visual only: it heals and regenerates those
            // nearby instead of hurting them.
            HolyStorm.heal(level, Vec3.m_82539_(s.pos()), WeatherConfig.get(WeatherConfig.HOLY_STORM_HEAL));
        } else if (!vanilla && WeatherConfig.hazard() > 0) {
            // A visual-only bolt hurts nothing by itself, so strike the
            // entities around it by hand.
            AABB box = new AABB(bolt.m_20185_() - 3, bolt.m_20186_() - 3, bolt.m_20189_() - 3,
                    bolt.m_20185_() + 3, bolt.m_20186_() + 9, bolt.m_20189_() + 3);
            // The box spans 3 blocks each way sideways and from 3 below to 9 above the bolt. An
            // entity is struck only when the Forge event returns false, meaning no listener
            // cancelled it.
            for (Entity entity : level.m_6249_(bolt, box, Entity::m_6084_)) {
                if (!ForgeEventFactory.onEntityStruckByLightning(entity, bolt)) {
                    entity.m_8038_(level, bolt);
                }
            }
        }
        // Rewards come from the matching storm table at the strike point. The fourth argument is a
        // lookup around the strike point within 16.0, which may find nothing.
        List<ItemEntity> drops = Rewards.dropAt(level,
                s.holy() ? Phenomenon.HOLY_STORM : Phenomenon.MAGIC_STORM,
                Vec3.m_82539_(s.pos()),
                level.m_45924_(s.pos().m_123341_(), s.pos().m_123342_(), s.pos().m_123343_(), 16.0, false));
        for (ItemEntity drop : drops) {
            drop.m_20331_(true);
        }
        if (WeatherConfig.LOG_EVENTS.get()) {
            TempestAlmanac.LOG.info("Tempest Almanac: strike at {} (rod: {}, drops: {})",
                    s.pos().m_123344_(), s.rod(), drops.size());
        }
    }

    /**
     * Blizzard exposure chills the player: frozen ticks build up, capped just
     * past the freezing point. Players who cannot freeze or are kept warm are
     * spared.
     */
    static void freeze(ServerPlayer player, float intensity) {
        // add is 2, plus the integer part of gain, plus 1 more when a random draw falls below
        // gain's fraction. Example: gain 0.8 adds 2, or 3 when the draw is under 0.8. The total is
        // clamped to 4 over the m_146891_ value.
        if (player.m_142079_() && !Shelter.warm(player)) {
            double gain = WeatherConfig.BLIZZARD_FREEZE_RATE.get() * intensity * speed();
            int add = 2 + (int) gain + (player.m_217043_().m_188500_() < gain - (int) gain ? 1 : 0);
            int cap = player.m_146891_() + 4;
            player.m_146917_(Math.min(cap, player.m_146888_() + add));
        }
    }

    /**
     * Gap: METEOR_INTERVAL times 20, times 0.5 plus a random fraction, divided by the intensity
     * (at least 0.2) and by speed. Example: interval 30, factor 1.0, intensity 0.5, hazard 1 gives
     * 600 / 0.5 = 1200 ticks.
     */
    private static void meteorTick(ServerLevel level, float intensity, long now) {
        if (intensity < 0.05F) {
            return;
        }
        // This holds the tick at which the next meteor may launch for this dimension.
        final long nextTick = NEXT_METEOR.getOrDefault(level.m_46472_(), 0L);
        if (now < nextTick) {
            return;
        }
        double gap = WeatherConfig.METEOR_INTERVAL.get() * 20.0
                * (0.5 + level.f_46441_.m_188500_()) / Math.max(0.2, intensity) / speed();
        // The timer is set before a target is picked, so a tick with no player or no target still
        // waits the full gap.
        NEXT_METEOR.put(level.m_46472_(), now + (long) gap);
        // Only two of the checks in vulnerable are used here; m_7500_ is not checked, so those
        // players can still be targeted.
        List<ServerPlayer> players = level.m_6907_().stream().filter(p -> p.m_6084_() && !p.m_5833_()).toList();
        if (players.isEmpty()) {
            return;
        }
        ServerPlayer player = players.get(level.f_46441_.m_188503_(players.size()));
        BlockPos target = meteorTarget(level, player.m_20183_(), level.f_46441_);
        if (target != null) {
            launch(level, Vec3.m_82539_(target), now);
        }
    }

    @Nullable
    static BlockPos meteorTarget(ServerLevel level, BlockPos around, RandomSource random) {
        // Each try picks a random direction and a distance of 24 plus up to 40 blocks. A try is
        // skipped when the m_46805_ check fails for the column.
        for (int attempt = 0; attempt < 6; attempt++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double dist = 24 + random.m_188500_() * 40;
            int x = around.m_123341_() + Mth.m_14107_(Math.cos(angle) * dist);
            int z = around.m_123343_() + Mth.m_14107_(Math.sin(angle) * dist);
            if (!level.m_46805_(new BlockPos(x, 0, z))) {
                continue;
            }
            // Land on the surface of the column, and only under open sky.
            BlockPos top = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(x, 0, z));
            if (level.m_45527_(top)) {
                return top;
            }
        }
        // After six misses meteorTick launches nothing this time round.
        return null;
    }

    /** Send a meteor falling from high in the sky to {@code target}. */
    static void launch(ServerLevel level, Vec3 target, long now) {
        double angle = level.f_46441_.m_188500_() * Math.PI * 2;
        Vec3 start = target.m_82520_(Math.cos(angle) * 50, 90, Math.sin(angle) * 50);
        int id = ++meteorIds;
        METEORS.computeIfAbsent(level.m_46472_(), k -> new ArrayList<>())
                .add(new PendingMeteor(id, target, now + METEOR_FLIGHT));
        PacketDistributor.sendToPlayersNear(level, null, target.f_82479_, target.f_82480_, target.f_82481_, 160,
                new WeatherPayloads.Meteor(id, start, target, METEOR_FLIGHT));
        if (WeatherConfig.LOG_EVENTS.get()) {
            TempestAlmanac.LOG.info("Tempest Almanac: meteor {} falling on {}", id,
                    BlockPos.m_274446_(target).m_123344_());
        }
    }

    /** The meteor lands: effects, blast, a possible crater and fragments. Returns how many were hurt. */
    static int impact(ServerLevel level, Vec3 at, long now) {
        if (!level.m_46749_(BlockPos.m_274446_(at))) {
            // Impacts in unloaded chunks are dropped.
            return 0;
        }
        level.m_8767_(ParticleTypes.f_123812_, at.f_82479_, at.f_82480_ + 0.5, at.f_82481_, 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123756_, at.f_82479_, at.f_82480_ + 0.3, at.f_82481_, 24, 0.8, 0.3, 0.8, 0);
        level.m_8767_(ParticleTypes.f_123755_, at.f_82479_, at.f_82480_ + 0.5, at.f_82481_, 40, 1.2, 0.6, 1.2, 0.05);
        level.m_8767_(ParticleTypes.f_123777_, at.f_82479_, at.f_82480_ + 0.3, at.f_82481_, 8, 0.6, 0.1, 0.6, 0.01);
        level.m_8767_(ParticleTypes.f_123744_, at.f_82479_, at.f_82480_ + 0.3, at.f_82481_, 30, 1.0, 0.2, 1.0, 0.04);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, Content.METEOR_IMPACT.get(), SoundSource.WEATHER,
                6.0F, 0.8F + level.f_46441_.m_188501_() * 0.3F);
        WeatherPayloads.effect(level, "impact", at, 128.0);
        // Blast: damage and knockback within METEOR_RADIUS.
        int hurt = 0;
        if (WeatherConfig.hazard() > 0) {
            // Example: METEOR_DAMAGE 6 at hazard 2 deals 12.
            float damage = (float) (WeatherConfig.METEOR_DAMAGE.get() * speed());
            var source = new DamageSource(level.m_9598_()
                    .m_175515_(Registries.f_268580_)
                    .m_246971_(Content.METEOR_DAMAGE));
            // The box is a cube of half-width METEOR_RADIUS; the distance check below trims it to a
            // sphere.
            for (LivingEntity entity : level.m_45976_(LivingEntity.class,
                    new AABB(at, at).m_82400_(METEOR_RADIUS))) {
                double dist = entity.m_20182_().m_82554_(at);
                // Only entities whose damage call returns true count as hurt and are pushed. An
                // entity that takes no damage is neither moved nor counted.
                if (dist <= METEOR_RADIUS && entity.m_6469_(source, damage)) {
                    // The push is 0.6 along the direction away from the impact, but only its x and
                    // z are used; the upward part is a fixed 0.35.
                    Vec3 push = entity.m_20182_().m_82546_(at).m_82541_().m_82490_(0.6);
                    entity.m_5997_(push.f_82479_, 0.35, push.f_82481_);
                    entity.f_19864_ = true;
                    hurt++;
                }
            }
        }
        // A crater needs both the toggle and a roll below CRATER_CHANCE. The crater effect and the
        // scroll drop one block above follow only when Craters.make reports success.
        if (WeatherConfig.get(WeatherConfig.CRATERS)
                && level.f_46441_.m_188501_() < WeatherConfig.get(WeatherConfig.CRATER_CHANCE)) {
            if (Craters.make(level, at, level.f_46441_)) {
                WeatherPayloads.effect(level, "crater", at, 96.0);
                Rewards.dropTable(level, "crater/astral_scrolls", at.m_82520_(0, 1, 0), now);
            }
        }
        // Fragments drop even at hazard 0. null takes the place of the nearby lookup that strike
        // passes.
        List<ItemEntity> drops = Rewards.dropAt(level, Phenomenon.METEOR_SHOWER, at, null);
        for (ItemEntity drop : drops) {
            Rewards.glow(drop, now);
        }
        if (WeatherConfig.LOG_EVENTS.get()) {
            TempestAlmanac.LOG.info("Tempest Almanac: meteor impact at {}, {} hurt, {} fragments",
                    BlockPos.m_274446_(at).m_123344_(), hurt, drops.size());
        }
        return hurt;
    }
}
