package dev.zendera.tempestalmanac.compat.aether;

import net.minecraftforge.fml.ModList;

/**
 * Reads how many times longer a day is in the Aether.
 */
public final class AetherCompat {
    /** Used when the Aether's own multiplier cannot be read. */
    static final int DEFAULT_MULTIPLIER = 3;

    private static int cached = -1;

    private AetherCompat() {
    }

    /**
     * The Aether's day-length multiplier when the Aether is loaded, otherwise 1. Cached once read.
     */
    public static int multiplier() {
        // Only a positive value counts as cached, so the initial -1 forces the first lookup.
        if (cached > 0) return cached;
        ModList mods = ModList.get();
        // Without the Aether nothing is cached, so a later call checks the mod list again.
        if (mods == null || !mods.isLoaded("aether")) return 1;

        try {
            // Read reflectively so this class does not depend on the Aether at compile time.
            Object value = Class.forName("com.aetherteam.aether.attachment.AetherTimeAttachment")
                    .getMethod("getTicksPerDayMultiplier")
                    .invoke(null);
            // A multiplier below 1 is clamped to 1, so a day is never shortened.
            cached = Math.max(1, ((Number) value).intValue());
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A failed lookup is cached too, so reflection is attempted at most once.
            cached = DEFAULT_MULTIPLIER;
        }
        return cached;
    }
}
