/*
 * Declares the client's Forge config: one builder collects the switches, the icon corner, the
 * pixel offsets and the ranged values, then builds SPEC from them. Readers go through the helpers
 * below rather than the raw values. get returns defaults until the spec loads. Each effect helper
 * needs the spec loaded, the EFFECTS master switch and its own switch. The fog parts also need the
 * fog switch, and ley particles need a particle density above zero. The barometer panel ignores
 * the master switch.
 */
package dev.zendera.tempestalmanac;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Client-only settings. {@code EFFECTS} is the master switch; the sub-switches turn the effects on and off
 * one by one, so it can be found which one clashes with another mod.
 */
public final class ClientConfig {

    /** Where the round icons of running phenomena sit; OFF hides them. */
    public enum Corner { OFF, HOTBAR_LEFT, HOTBAR_RIGHT, TOP_LEFT, TOP_CENTER, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    /**
     * Static fields run in textual order, so every define call on this builder has to sit above
     * the build() call that makes SPEC.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue EFFECTS = BUILDER
            .comment("Master switch for all weather effects below (fog, colours, particles, screen, sounds).")
            .define("effects", true);
    public static final ForgeConfigSpec.BooleanValue FOG = BUILDER
            .comment("Thicker fog and tinted sky during fog, blizzards and magic storms.")
            .define("fogEffects", true);
    /**
     * This sub-switch is read only through fogDistance(), which also needs FOG and EFFECTS.
     * Turning it off alone leaves the fog colour and light map tint running.
     */
    public static final ForgeConfigSpec.BooleanValue FOG_DISTANCE = BUILDER
            .comment("Part of fogEffects: the closer fog distance in fog, blizzards, magic storms and blood moons.",
                    "Turn off (keeping fogEffects on) to find out which part of the fog effects clashes with another mod.")
            .define("fogDistance", true);
    public static final ForgeConfigSpec.BooleanValue FOG_COLOUR = BUILDER
            .comment("Part of fogEffects: the fog colour (grey fog, white blizzard, violet or gold storm, red blood moon haze).")
            .define("fogColour", true);
    public static final ForgeConfigSpec.BooleanValue GLOW_LIGHTMAP = BUILDER
            .comment("Part of fogEffects: tint the light map so an aurora or a blood moon lights the ground in its colour.",
                    "Same effect as groundGlow = 0, kept as a plain switch for finding which part clashes with another mod.")
            .define("groundLightTint", true);
    public static final ForgeConfigSpec.BooleanValue SKY = BUILDER
            .comment("The aurora curtains, the blood moon's halo and the sky tints drawn over the vanilla sky. Turn off to check whether",
                    "a flicker next to another sky or cloud mod comes from Tempest. Ground glow and fog are separate (fogEffects).")
            .define("skyEffects", true);
    /**
     * No helper below wraps this value, so reading it through get ignores the EFFECTS master
     * switch. A caller has to check that switch itself.
     */
    public static final ForgeConfigSpec.DoubleValue GROUND_GLOW = BUILDER
            .comment("How strongly an aurora or a blood moon lights the ground in its colour (0 = off). Part of fogEffects.")
            .defineInRange("groundGlow", 1.0D, 0.0D, 2.0D);
    public static final ForgeConfigSpec.BooleanValue DISABLE_SHADER_AURORAS = BUILDER
            .comment("Turn off the aurora of the active shader pack (Iris / Oculus), so only Tempest's aurora shows.",
                    "Only the pack's aurora options change; turning this off puts their old values back.")
            .define("disableShaderAuroras", true);
    public static final ForgeConfigSpec.BooleanValue SCREEN = BUILDER
            .comment("Frost on the screen edges in a blizzard and the white flash of a close strike.")
            .define("screenEffects", true);
    /**
     * Read through particles(), which turns this into 0 whenever EFFECTS is off or the spec is not
     * loaded.
     */
    public static final ForgeConfigSpec.IntValue PARTICLES = BUILDER
            .comment("Weather particles: 0 = off, 1 = normal, 2 = dense.")
            .defineInRange("particleDensity", 1, 0, 2);
    public static final ForgeConfigSpec.BooleanValue LEY_PARTICLES = BUILDER
            .comment("The violet ribbon of particles along the ley lines in a ley surge. Turn off to remove just that effect",
                    "(particleDensity = 0 turns off all weather particles). Needs particleDensity above 0 to show.")
            .define("leyParticles", true);
    public static final ForgeConfigSpec.BooleanValue SOUNDS = BUILDER
            .comment("Wind, hum and other ambient loops of the phenomena (warnings always play).")
            .define("ambientSounds", true);

    /**
     * OFF is an ordinary constant of Corner, so code placing the icons has to test for it before
     * drawing.
     */
    public static final ForgeConfigSpec.EnumValue<Corner> INDICATOR = BUILDER
            .comment("Round icons while Tempest phenomena run (strength ring, time left). Where they sit; OFF hides them.",
                    "HOTBAR_LEFT: left of the hotbar, beyond the off-hand slot.")
            .defineEnum("indicatorPosition", Corner.HOTBAR_LEFT);

    public static final ForgeConfigSpec.IntValue INDICATOR_X = BUILDER
            .comment("Weather icons: extra distance sideways in GUI pixels (away from the hotbar or the screen's side).")
            .defineInRange("indicatorX", 0, -1000, 1000);

    public static final ForgeConfigSpec.IntValue INDICATOR_Y = BUILDER
            .comment("Weather icons: extra distance from the bottom or top of the screen in GUI pixels.")
            .defineInRange("indicatorY", 0, -1000, 1000);

    public static final ForgeConfigSpec.BooleanValue INDICATOR_INVENTORY = BUILDER
            .comment("A card for each running phenomenon beside the survival inventory (name, time left, strength, what it does).")
            .define("indicatorInventory", true);

    public static final ForgeConfigSpec.IntValue INDICATOR_INVENTORY_X = BUILDER
            .comment("Moves those inventory cards sideways, in GUI pixels (negative = left), when another mod draws there too.")
            .defineInRange("indicatorInventoryOffsetX", 0, -1000, 1000);

    public static final ForgeConfigSpec.IntValue INDICATOR_INVENTORY_Y = BUILDER
            .comment("Moves those inventory cards up or down, in GUI pixels (negative = up).")
            .defineInRange("indicatorInventoryOffsetY", 0, -1000, 1000);

    public static final ForgeConfigSpec.BooleanValue BAROMETER_HUD = BUILDER
            .comment("Show the weather and forecast at the top of the screen while holding a barometer.")
            .define("barometerHud", true);

    public static final ForgeConfigSpec.IntValue BAROMETER_HUD_Y = BUILDER
            .comment("Distance of that panel from the top of the screen, in GUI pixels (move it below other top-centre HUDs).")
            .defineInRange("barometerHudY", 30, 0, 400);

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private ClientConfig() {}

    // falls back to the default while the config is not loaded yet
    public static <T> T get(ForgeConfigSpec.ConfigValue<T> v) {
        // Before loading, get(BAROMETER_HUD_Y) gives 30 and get(EFFECTS) gives true, while the
        // boolean helpers below give false.
        return SPEC.isLoaded() ? v.get() : v.getDefault();
    }

    private static boolean on(ForgeConfigSpec.BooleanValue value) {
        // Checks run left to right, so EFFECTS and the value are read only after the spec is
        // loaded. Before loading this returns false, not the default true.
        return SPEC.isLoaded() && EFFECTS.get() && value.get();
    }

    public static boolean fog() {
        return on(FOG);
    }

    public static boolean fogDistance() {
        // on(FOG) already covers loading and EFFECTS, so FOG_DISTANCE is read only after that.
        // With fog on and fogDistance off, fog() stays true while this returns false.
        return on(FOG) && FOG_DISTANCE.get();
    }

    public static boolean fogColour() {
        return on(FOG) && FOG_COLOUR.get();
    }

    public static boolean glowLightmap() {
        return on(FOG) && GLOW_LIGHTMAP.get();
    }

    public static boolean sky() {
        return on(SKY);
    }

    public static boolean screen() {
        return on(SCREEN);
    }

    /** The violet ribbon along the ley lines. Part of the particles (so density 0 turns it off too) and its own switch. */
    public static boolean leyParticles() {
        // particles() > 0 already implies the spec is loaded and EFFECTS is on. For example, with
        // density 2 and EFFECTS off, particles() gives 0 and this returns false, even with
        // leyParticles on.
        return particles() > 0 && SPEC.isLoaded() && LEY_PARTICLES.get();
    }

    public static boolean sounds() {
        return on(SOUNDS);
    }

    public static int particles() {
        // Returns 0 before loading, with EFFECTS off, and at density 0 alike, so callers cannot
        // tell these cases apart.
        return SPEC.isLoaded() && EFFECTS.get() ? PARTICLES.get() : 0;
    }

    /** The top-of-screen weather panel. Not tied to the master switch; on until the config is loaded. */
    public static boolean barometerHud() {
        // !SPEC.isLoaded() short-circuits, so BAROMETER_HUD is never read before loading. With
        // EFFECTS off, the panel still follows its own switch.
        return !SPEC.isLoaded() || BAROMETER_HUD.get();
    }
}
