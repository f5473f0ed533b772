package io.redspace.ironsspellbooks.api.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Stand-in for the Iron's Spells 'n Spellbooks mod, written from the mod's calls. */
public class Utils {
    /** The number rounded to at most that many decimals, without trailing zeros. */
    public static String stringTruncation(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * Walks the caster's look ray in quarter-block steps from its eyes up to the range: the first
     * entity whose box (grown by 0.3) holds a step is hit; with checkForBlocks a non-air block ends
     * the ray. The location is where the walk stopped.
     */
    public static HitResult raycastForEntity(Level level, Entity caster, float range, boolean checkForBlocks) {
        Vec3 start = caster.m_146892_();
        Vec3 step = caster.m_20154_().m_82490_(0.25);
        Vec3 end = start.m_82549_(step.m_82490_(range * 4));
        List<Entity> candidates = level.m_6249_(caster, new AABB(start, end).m_82400_(1.0), e -> e.m_6084_() && !e.m_5833_());
        Vec3 at = start;
        for (int i = 1; i <= range * 4; i++) {
            Vec3 next = start.m_82549_(step.m_82490_(i));
            if (checkForBlocks && !level.m_8055_(BlockPos.m_274446_(next)).m_60795_()) break;
            at = next;
            for (Entity e : candidates) {
                // Gives a plain HitResult, never an EntityHitResult as the mod does on an entity
                // hit.
                if (e.m_20191_().m_82400_(0.3).m_82390_(at)) return new HitResult(at) {};
            }
        }
        return new HitResult(at) {};
    }
}
