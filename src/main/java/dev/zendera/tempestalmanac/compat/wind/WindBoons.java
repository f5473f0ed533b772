/*
 * Maps an active Phenomenon to the attribute bonuses it grants: only MAGIC_STORM, BLIZZARD and
 * GALE can yield a bonus, keyed by WIND_SPELL_POWER.
 */
package dev.zendera.tempestalmanac.compat.wind;

import dev.zendera.tempestalmanac.Phenomenon;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class WindBoons {
    public static final ResourceLocation WIND_SPELL_POWER =
            new ResourceLocation("wind_spellbooks", "wind_spell_power");

    private WindBoons() {}

    /** Boons granted while this phenomenon is active. */
    public static Map<ResourceLocation, Double> forPhenomenon(Phenomenon phenomenon, double stormBonus) {
        return switch (phenomenon) {
            // A zero bonus gives an empty map rather than a zero entry; for example, stormBonus
            // 0.5 during GALE gives {WIND_SPELL_POWER=0.5}.
            case MAGIC_STORM, BLIZZARD, GALE -> stormBonus == 0
                    ? Map.of() : Map.of(WIND_SPELL_POWER, stormBonus);
            default -> Map.of();
        };
    }
}
