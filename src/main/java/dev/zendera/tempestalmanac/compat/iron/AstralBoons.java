package dev.zendera.tempestalmanac.compat.iron;

import dev.zendera.tempestalmanac.Phenomenon;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * The attribute boons a phenomenon grants: a meteor shower raises astral spell power, an aurora
 * raises mana regeneration, and anything else grants nothing.
 */
public final class AstralBoons {
    private AstralBoons() {
    }

    /**
     * The attribute bonuses for the given phenomenon; empty when it grants none or its bonus is zero.
     */
    public static Map<ResourceLocation, Double> forPhenomenon(Phenomenon phenomenon,
            double meteorBonus, double auroraManaRegen) {
        return switch (phenomenon) {
            // A zero bonus gives an empty map, not a zero-valued entry, so callers can treat empty
            // as no boon.
            case METEOR_SHOWER -> meteorBonus == 0 ? Map.of()
                    : Map.of(AstralIds.SPELL_POWER, meteorBonus);
            case AURORA -> auroraManaRegen == 0 ? Map.of()
                    : Map.of(AstralIds.IRONS_MANA_REGEN, auroraManaRegen);
            // Every other phenomenon grants nothing.
            default -> Map.of();
        };
    }
}
