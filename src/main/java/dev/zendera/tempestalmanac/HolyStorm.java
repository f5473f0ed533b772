/*
 * Holy storm helpers. available reports whether the mod id "aether" is loaded. strikeNow fires an
 * immediate holy strike through Hazards.strike, whose holy branch calls heal to restore living
 * entities within RADIUS and give them a short effect.
 */
package dev.zendera.tempestalmanac;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

public final class HolyStorm {
    public static final double RADIUS = 4.0;
    static final int REGENERATION_TICKS = 100;

    private HolyStorm() {}

    public static boolean available() {
        var mods = ModList.get();
        // A null ModList counts as not loaded.
        return mods != null && mods.isLoaded("aether");
    }

    /** Holy lightning at {@code pos} right now: it heals those nearby and does no terrain damage. */
    public static void strikeNow(ServerLevel level, BlockPos pos) {
        // Due now with rod false, so strike places a visual-only bolt half a block above pos and
        // heals rather than hurts. Nothing is queued, so it cannot be cancelled.
        Hazards.strike(level, new Hazards.PendingStrike(pos, level.m_46467_(), false, true));
    }

    /**
     * The box is a cube of half-width RADIUS, trimmed to a sphere by the distance check. Each
     * living entity that passes the check and the m_5833_ check gets amount and 100 ticks of the
     * effect at amplifier 0. Returns how many were healed.
     */
    static int heal(ServerLevel level, Vec3 at, double amount) {
        int healed = 0;
        for (LivingEntity entity : level.m_6443_(LivingEntity.class,
                new AABB(at, at).m_82400_(RADIUS), LivingEntity::m_6084_)) {
            if (entity.m_20182_().m_82554_(at) <= RADIUS && !entity.m_5833_()) {
                entity.m_5634_((float) amount);
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, REGENERATION_TICKS, 0, true, true, true));
                healed++;
            }
        }
        return healed;
    }
}
