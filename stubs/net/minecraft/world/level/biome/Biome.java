package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft 1.20.1: a biome with precipitation and a temperature that falls with height above y 80. */
public class Biome {
    private final boolean hasPrecipitation;
    private final float temperature;

    public Biome(boolean hasPrecipitation, float temperature) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
    }

    public float m_47505_(BlockPos pos) {
        // There is no height noise here, unlike Minecraft, which adds it above y 80.
        return temperature - Math.max(0, pos.m_123342_() - 80) * 0.05f / 40f;
    }

    /** getPrecipitationAt: none, snow when cold enough there (below 0.15), else rain. */
    public Precipitation m_264600_(BlockPos pos) {
        return !hasPrecipitation ? Precipitation.NONE : m_47505_(pos) < 0.15f ? Precipitation.SNOW : Precipitation.RAIN;
    }

    public enum Precipitation {
        NONE, RAIN, SNOW
    }
}
