package net.minecraft.util;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class Mth {
    /** sin */
    public static float m_14031_(float a) {
        // Exact Math.sin and Math.cos here, while vanilla reads both from a lookup table.
        return (float) Math.sin(a);
    }

    /** cos */
    public static float m_14089_(float a) {
        return (float) Math.cos(a);
    }

    /** clamp */
    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    /** floor */
    public static int m_14107_(double v) {
        return (int) Math.floor(v);
    }

    /** floor */
    public static int m_14143_(float v) {
        return (int) Math.floor(v);
    }

    /** lerp */
    public static float m_14179_(float t, float from, float to) {
        return from + t * (to - from);
    }
}
