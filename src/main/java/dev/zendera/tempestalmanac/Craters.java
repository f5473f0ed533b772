package dev.zendera.tempestalmanac;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Meteor impact craters: replaceable-only carving plus a configurable chance of astralite ore. */
public final class Craters {

    /** Blocks a crater may replace. */
    public static final TagKey<Block> REPLACEABLE =
            TagKey.m_203882_(Registries.f_256747_, Content.id("crater_replaceable"));

    private Craters() {}

    /**
     * Carves a bowl crater centered on the ground below {@code at}. Refuses (returns false) if any
     * tile in the footprint is an unloaded chunk, a block entity, or fluid-filled.
     */
    public static boolean make(ServerLevel level, Vec3 at, RandomSource random) {
        // The crater is centred on the block under the impact point, not the block the point lies
        // in.
        BlockPos ground = BlockPos.m_274446_(at).m_7495_();
        // The radius is 2 or 3.
        int radius = 2 + random.m_188503_(2);

        // The check runs before any block changes, so a refused crater leaves the world untouched.
        if (!safe(level, ground, radius)) {
            return false;
        }

        int ores = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                // This cuts the square loop down to a disc. With radius 3, a column at distance
                // 3.6 falls outside and is skipped.
                if (d > radius + 0.5) continue;
                // Depth falls off as a parabola from the centre. With radius 3, the centre is
                // round(2.5) = 3 deep, and a column at distance 2 is round((1 - (2/3.5)^2) * 2.5)
                // = round(1.68) = 2 deep.
                int depth = (int) Math.round((1.0 - (d / (radius + 0.5)) * (d / (radius + 0.5))) * (radius - 0.5));

                // clear replaceable blocks sitting just above the ground
                BlockPos above = ground.m_7918_(dx, 1, dz);
                // Only blocks that can be replaced and hold no fluid are cleared, which keeps the
                // carving from opening a fluid source.
                if (level.m_8055_(above).m_247087_() && level.m_6425_(above).m_76178_()) {
                    level.m_7731_(above, Blocks.f_50016_.m_49966_(), 3);
                }

                // Columns near the rim can have a depth of 0; those clear nothing here and only
                // line their floor.
                for (int dy = 0; dy < depth; dy++) {
                    BlockPos p = ground.m_7918_(dx, -dy, dz);
                    if (level.m_8055_(p).m_204336_(REPLACEABLE)) {
                        level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                    }
                }

                // line the crater floor: ore near the center, scattered blocks further out
                BlockPos floor = ground.m_7918_(dx, -depth, dz);
                // The floor is the first block below the carved span; if it is not in the
                // replaceable tag, the column gets no lining.
                if (level.m_8055_(floor).m_204336_(REPLACEABLE)) {
                    BlockState lining = null;
                    // Columns within distance 1 always become ore. Columns out to 1.8 become ore
                    // only by the configured chance.
                    if (d < 1.0 || d < 1.8 && random.m_188501_() < WeatherConfig.get(WeatherConfig.CRATER_ORE_CHANCE)) {
                        lining = Astralite.ORE.get().m_49966_();
                        ores++;
                    } else {
                        float r = random.m_188501_();
                        // Of the non-ore columns, 15% get one block and 45% another; the remaining
                        // 40% keep the existing floor.
                        if (r < 0.15f) lining = Blocks.f_50450_.m_49966_();
                        else if (r < 0.6f) lining = Blocks.f_50730_.m_49966_();
                    }
                    if (lining != null) {
                        level.m_7731_(floor, lining, 3);
                    }
                }
            }
        }

        if (WeatherConfig.LOG_EVENTS.get()) {
            TempestAlmanac.LOG.info("Tempest Almanac: crater at {} (radius {}, {} ore)", ground.m_123344_(), radius, ores);
        }
        return true;
    }

    /** The footprint must be loaded, free of block entities and fluids, and made of replaceable terrain. */
    private static boolean safe(ServerLevel level, BlockPos ground, int radius) {
        // The box reaches one block beyond the crater on every side and two blocks up, so fluids
        // next to the crater or above the rim also refuse it.
        for (BlockPos p : BlockPos.m_121940_(ground.m_7918_(-radius - 1, -radius - 1, -radius - 1),
                ground.m_7918_(radius + 1, 2, radius + 1))) {
            if (!level.m_46749_(p) || level.m_7702_(p) != null || !level.m_6425_(p).m_76178_()) {
                return false;
            }
        }
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // The terrain check covers only the depth range of the bowl, from the ground down
                // to -radius.
                for (int dy = -radius; dy <= 0; dy++) {
                    BlockState s = level.m_8055_(ground.m_7918_(dx, dy, dz));
                    if (!(s.m_60795_() || s.m_247087_() || s.m_204336_(REPLACEABLE))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
