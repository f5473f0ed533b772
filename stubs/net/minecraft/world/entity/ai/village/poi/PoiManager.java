package net.minecraft.world.entity.ai.village.poi;

import java.util.Comparator;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft 1.20.1: points of interest, found among the level's placed blocks by their type's block test. */
public class PoiManager {
    private final Level level;

    public PoiManager(Level level) {
        this.level = level;
    }

    /** findClosest(type filter, pos filter, centre, radius, occupancy) */
    public Optional<BlockPos> m_148658_(Predicate<Holder<PoiType>> type, Predicate<BlockPos> pos, BlockPos centre, int radius, Occupancy occupancy) {
        // The occupancy argument is ignored here, and only ANY exists; Minecraft's PoiManager
        // filters by occupancy and also offers HAS_SPACE and IS_OCCUPIED.
        Registry<PoiType> types = BuiltInRegistries.lookup(PoiTypes.REGISTRY);
        double max = (double) radius * radius;
        return level.placedBlocks().entrySet().stream()
                .filter(e -> e.getKey().m_123331_(centre) <= max && isPoi(types, type, e.getValue()) && pos.test(e.getKey()))
                .map(Map.Entry::getKey)
                .min(Comparator.comparingDouble(p -> p.m_123331_(centre)));
    }

    private static boolean isPoi(Registry<PoiType> types, Predicate<Holder<PoiType>> filter, BlockState state) {
        for (PoiType t : types) if (t.is().test(state) && filter.test(types.m_263177_(t))) return true;
        return false;
    }

    public enum Occupancy {
        ANY
    }
}
