/*
 * Holds the resource locations the astral integration shares: the school id, the two attribute
 * ids, the damage type key and Iron's Spells' mana regeneration id. Every one except the mana
 * regeneration id is built by id() in the tempest_almanac namespace.
 */
package dev.zendera.tempestalmanac.compat.iron;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * The astral school's identifiers.
 */
public final class AstralIds {
    public static final ResourceLocation SCHOOL = id("astral");

    public static final ResourceLocation SPELL_POWER = id("astral_spell_power");
    public static final ResourceLocation MAGIC_RESIST = id("astral_magic_resist");

    /** The school's damage type. */
    public static final ResourceKey<DamageType> DAMAGE_TYPE = ResourceKey.m_135785_(
            Registries.f_268580_, id("astral_magic"));

    /** Iron's Spells' mana regeneration attribute. */
    public static final ResourceLocation IRONS_MANA_REGEN =
            new ResourceLocation("irons_spellbooks", "mana_regen");

    private AstralIds() {
    }

    /**
     * Prefixes the mod namespace, so id("astral") gives tempest_almanac:astral.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("tempest_almanac", path);
    }
}
