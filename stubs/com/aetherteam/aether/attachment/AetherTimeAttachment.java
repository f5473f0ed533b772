package com.aetherteam.aether.attachment;

/** Stand-in for the Aether mod, written from the mod's calls (AetherCompat reflects on it): a day in the Aether lasts this many overworld days. */
public class AetherTimeAttachment {
    private static final int TICKS_PER_DAY_MULTIPLIER = 3;

    public static int getTicksPerDayMultiplier() {
        return TICKS_PER_DAY_MULTIPLIER;
    }
}
