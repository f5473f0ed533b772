package net.minecraft.util;

import java.util.Random;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls; backed by java.util.Random. */
public interface RandomSource {
    /** create(seed): the same seed gives the same sequence. */
    static RandomSource m_216335_(long seed) {
        return new Seeded(seed);
    }

    /** create(): seeded from the clock. */
    static RandomSource m_216327_() {
        return new Seeded(System.nanoTime());
    }

    /** nextBoolean */
    boolean m_188499_();

    /** nextDouble in [0, 1) */
    double m_188500_();

    /** nextFloat in [0, 1) */
    float m_188501_();

    /** nextInt in [0, bound) */
    int m_188503_(int bound);

    /** nextGaussian */
    double m_188583_();

    /** triangle: centre plus spread times the difference of two doubles. */
    default double m_216328_(double centre, double spread) {
        return centre + spread * (m_188500_() - m_188500_());
    }

    final class Seeded extends Random implements RandomSource {
        Seeded(long seed) {
            super(seed);
        }

        public boolean m_188499_() {
            return nextBoolean();
        }

        public double m_188500_() {
            return nextDouble();
        }

        public float m_188501_() {
            return nextFloat();
        }

        public int m_188503_(int bound) {
            return nextInt(bound);
        }

        public double m_188583_() {
            return nextGaussian();
        }
    }
}
