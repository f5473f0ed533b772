package io.redspace.ironsspellbooks.api.config;

import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the Iron's Spells 'n Spellbooks mod, written from the mod's calls: a spell's config, built in place. */
public class DefaultConfig {
    public SpellRarity minRarity;
    public ResourceLocation schoolResource;
    public int maxLevel;
    public double cooldownInSeconds;

    public DefaultConfig setMinRarity(SpellRarity rarity) {
        minRarity = rarity;
        return this;
    }

    public DefaultConfig setSchoolResource(ResourceLocation school) {
        schoolResource = school;
        return this;
    }

    public DefaultConfig setMaxLevel(int level) {
        maxLevel = level;
        return this;
    }

    public DefaultConfig setCooldownSeconds(double seconds) {
        cooldownInSeconds = seconds;
        return this;
    }

    public DefaultConfig build() {
        return this;
    }
}
