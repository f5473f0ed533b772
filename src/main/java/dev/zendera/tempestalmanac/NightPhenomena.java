package dev.zendera.tempestalmanac;

import dev.zendera.tempestalmanac.port.Mods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * Night phenomena on the server: the aurora's regeneration, XP and falling
 * stars, the Blood Moon warning, and the Blood Moon boost for hostile mobs.
 */
public final class NightPhenomena {

    private static final ResourceLocation BLOOD = new ResourceLocation("tempest_almanac", "blood_moon");

    private NightPhenomena() {}

    /** Start ticks of scheduled Blood Moons already warned about. */
    private static final Set<Long> WARNED = new HashSet<>();

    /** Per-dimension tick a falling star is next allowed to fall. */
    private static final Map<ResourceKey<Level>, Long> NEXT_STAR = new HashMap<>();

    /**
     * Drops warned starts and star timers so a restart neither skips warnings nor waits on old
     * schedules.
     */
    static void clear() {
        WARNED.clear();
        NEXT_STAR.clear();
    }

    static void tick(ServerLevel level, WeatherState state, long time) {
        ActivePhenomenon aurora = state.get(Phenomenon.AURORA);
        if (aurora != null) aurora(level, aurora.intensity(time), time);
        // Every 5 seconds, check whether a scheduled Blood Moon is close enough to warn about.
        if (time % 100 == 0) warnBloodMoon(level, state, time);
    }

    /** Regeneration and XP for exposed players under the aurora, and the occasional falling star. */
    private static void aurora(ServerLevel level, float intensity, long time) {
        // Below 0.2 neither regeneration, XP nor falling stars happen, and the star timer is not
        // advanced.
        if (intensity < 0.2f) return;
        if (time % 40 == 0) {
            for (ServerPlayer p : level.m_6907_()) {
                if (p.m_5833_() || !Shelter.exposed(p)) continue;
                if (WeatherConfig.get(WeatherConfig.AURORA_REGEN)) {
                    // Sixty ticks of regeneration refreshed every 40 keeps it running without a
                    // gap while the player stays exposed.
                    p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 60, 0, true, false, true));
                }
                int xp = WeatherConfig.get(WeatherConfig.AURORA_XP);
                // Also inside the 40-tick branch, so XP lands every 200 ticks. With an amount of 5
                // at intensity 0.4 the orb holds 2; it never holds less than 1.
                if (time % 200 == 0 && xp > 0) {
                    level.m_7967_(new ExperienceOrb(level, p.m_20185_(), p.m_20186_() + 0.5, p.m_20189_(),
                            Math.max(1, Math.round(xp * intensity))));
                }
            }
        }
        // Falling stars: one every so often near a random exposed player,
        // coming more often the stronger the aurora.
        if (time >= NEXT_STAR.getOrDefault(level.m_46472_(), 0L)) {
            List<ServerPlayer> players = level.m_6907_().stream()
                    .filter(p -> !p.m_5833_() && Shelter.exposed(p)).toList();
            RandomSource r = level.m_213780_();
            int mean = WeatherConfig.get(WeatherConfig.STARFALL_INTERVAL) * 20;
            // The next star is scheduled before checking for players, so a level with nobody
            // exposed still waits a full interval. With a 60-second setting, mean is 1200 ticks
            // and the wait is 600 to 1799 ticks divided by intensity; intensity is floored at 0.3,
            // so the wait grows at most about 3.3 times.
            NEXT_STAR.put(level.m_46472_(), time
                    + (long) ((mean / 2 + r.m_188503_(mean)) / Math.max(0.3f, intensity)));
            if (!players.isEmpty()) {
                ServerPlayer p = players.get(r.m_188503_(players.size()));
                double angle = r.m_188500_() * Math.PI * 2;
                // Lands 10 to 30 blocks from the player in a random direction, on the top surface
                // ignoring leaves.
                double dist = 10 + r.m_188500_() * 20;
                BlockPos ground = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        BlockPos.m_274561_(p.m_20185_() + Math.cos(angle) * dist, 0,
                                p.m_20189_() + Math.sin(angle) * dist));
                fallingStar(level, Vec3.m_82539_(ground), time);
            }
        }
    }

    /**
     * A falling star lands at {@code at}: an effect and a sound, then drops
     * rolled from the {@code phenomenon/starfall} loot table plus an extra
     * roll from {@code phenomenon/starfall_scrolls}.
     */
    static void fallingStar(ServerLevel level, Vec3 at, long time) {
        WeatherPayloads.effect(level, "starfall", at, 96.0);
        level.m_5594_(null, BlockPos.m_274446_(at), Content.STARFALL.get(),
                SoundSource.WEATHER, 2.5f, 0.9f + level.f_46441_.m_188501_() * 0.2f);

        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, at)
                .m_287235_(LootContextParamSets.f_81411_);
        LootTable table = level.m_7654_().m_278653_()
                .m_278676_(new ResourceLocation("tempest_almanac", "phenomenon/starfall"));
        List<ItemStack> found = new ArrayList<>(table.m_287195_(params));
        // Second roll from the scroll table.
        found.addAll(Rewards.rollExtra(level, "phenomenon/starfall_scrolls", params));
        for (ItemStack stack : found) {
            ItemEntity item = new ItemEntity(level, at.f_82479_, at.f_82480_ + 0.2, at.f_82481_, stack);
            item.m_20334_(0, 0.2, 0); // a little upward pop
            level.m_7967_(item);
            Rewards.glow(item, time);
        }
    }

    /**
     * Hostile mobs newly spawning in the overworld during a Blood Moon get
     * boosted max health and attack damage, and start at full health.
     */
    static void onJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Mobs reloaded from disk are skipped so a saved mob is not boosted again each time its
        // chunk loads.
        if (level.m_46472_() != Level.f_46428_ || event.loadedFromDisk()) return;

        if (event.getEntity() instanceof Mob mob && mob instanceof Enemy) {
            if (WeatherDirector.intensity(Phenomenon.BLOOD_MOON) < 0.3f) return;
            double boost = WeatherConfig.bloodMoonBoost();
            if (boost <= 0) return;
            for (Attribute attr : new Attribute[] {Attributes.f_22276_, Attributes.f_22281_}) {
                AttributeInstance inst = mob.m_21051_(attr);
                // The named modifier marks a mob already boosted, so running this twice never
                // stacks the multiplier.
                if (inst == null || Mods.get(inst, BLOOD) != null) continue; // missing or already boosted
                Mods.addPermanent(inst, Mods.of(BLOOD, boost, AttributeModifier.Operation.MULTIPLY_BASE));
            }
            // Set after raising max health so the mob starts full instead of at its old health.
            mob.m_21153_(mob.m_21233_());
        }
    }

    private static void warnBloodMoon(ServerLevel level, WeatherState state, long time) {
        for (WeatherState.Scheduled s : state.queue) {
            long warning = WeatherConfig.get(WeatherConfig.BLOOD_MOON_WARNING) * 20L;
            // Warns only for a start still ahead and no further than the warning window;
            // WARNED.add fails for a start tick seen before, so each Blood Moon warns once even
            // though this runs every 100 ticks.
            if (s.type() != Phenomenon.BLOOD_MOON || s.start() - time > warning
                    || s.start() <= time || !WARNED.add(s.start())) continue;
            for (ServerPlayer p : level.m_6907_()) {
                p.m_213846_(Component.m_237115_("tempest_almanac.blood_moon.warning")
                        .m_130940_(ChatFormatting.DARK_RED));
                p.m_6330_(Content.BLOOD_MOON_TOLL.get(), SoundSource.WEATHER, 1.0f, 1.0f);
            }
        }
    }
}
