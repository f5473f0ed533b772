package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft 1.20.1: the heightmap types; the level computes heights from its blocks. */
public class Heightmap {
    public enum Types implements Predicate<BlockState> {
        // This host has no fluids, leaves nor blocks without collision, so every non-air block counts for each.
        WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        @Override
        public boolean test(BlockState state) {
            return !state.m_60795_();
        }
    }
}
