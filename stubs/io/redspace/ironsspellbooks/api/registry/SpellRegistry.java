package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the Iron's Spells 'n Spellbooks mod, written from the mod's calls: the spell registry. */
public class SpellRegistry {
    public static final ResourceKey<Registry<AbstractSpell>> SPELL_REGISTRY_KEY =
            ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "spells"));

    public static AbstractSpell getSpell(ResourceLocation id) {
        return BuiltInRegistries.lookup(SPELL_REGISTRY_KEY).m_7745_(id);
    }
}
