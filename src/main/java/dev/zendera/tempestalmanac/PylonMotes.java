package dev.zendera.tempestalmanac;

import net.minecraft.server.level.ServerLevel;

/** Mote particles around pylons; currently dormant. */
final class PylonMotes {
    /** Period of the mote cycle. */
    static final int PERIOD = 600;
    /** Below this local strength a pylon draws no motes. */
    static final double MIN_STRENGTH = 0.5;

    private PylonMotes() {
    }

    /** Whether a field reads strong enough at that point to draw motes. */
    static boolean draws(double strength) {
        // Inclusive: a strength of exactly 0.5 draws.
        return strength >= MIN_STRENGTH;
    }

    /** Does nothing while the motes are dormant. */
    static void tick(ServerLevel level, long now) {
    }
}
