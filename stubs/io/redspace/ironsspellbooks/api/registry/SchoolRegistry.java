package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the Iron's Spells 'n Spellbooks mod, written from the mod's calls: the school registry. */
public class SchoolRegistry {
    public static final ResourceKey<Registry<SchoolType>> SCHOOL_REGISTRY_KEY =
            ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "schools"));

    public static SchoolType getSchool(ResourceLocation id) {
        return BuiltInRegistries.lookup(SCHOOL_REGISTRY_KEY).m_7745_(id);
    }
}
