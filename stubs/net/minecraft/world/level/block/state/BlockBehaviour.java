package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

/** Stand-in for Minecraft 1.20.1: the block behaviour base with its building properties. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** onRemove: called by the level when the block at pos is replaced; drops the block entity when the block changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (!state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
    }

    public static class Properties {
        ToIntFunction<BlockState> lightEmission = s -> 0;

        /** of() */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** mapColor; strength, requiresCorrectToolForDrops, sound and noOcclusion below: no map, mining, sound or occlusion here. */
        public Properties m_284180_(MapColor color) {
            return this;
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            return this;
        }

        public Properties m_60999_() {
            return this;
        }

        public Properties m_60918_(SoundType sound) {
            return this;
        }

        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> light) {
            lightEmission = light;
            return this;
        }

        public Properties m_60955_() {
            return this;
        }
    }
}
