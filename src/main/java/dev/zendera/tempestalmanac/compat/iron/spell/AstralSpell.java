/*
 * Base for the astral spells. Each subclass passes its name, minimum rarity, level cap, cooldown
 * and cast type once to the constructor. The constructor turns these into the resource id, a built
 * config tied to the astral school, and a stored cast type. The getters then return those values
 * unchanged.
 */
package dev.zendera.tempestalmanac.compat.iron.spell;

import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.compat.iron.AstralIds;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.minecraft.resources.ResourceLocation;

/**
 * Where the school's spells agree: the resource id, the config, and the cast type. What differs
 * between them is what they do.
 */
public abstract class AstralSpell extends AbstractSpell {
    private final ResourceLocation id;
    private final DefaultConfig config;
    private final CastType castType;

    /**
     * The config is built once here and the same object is returned on every later read. The
     * school resource is set here for every subclass, so no subclass supplies it.
     */
    protected AstralSpell(String name, SpellRarity minRarity, int maxLevel, double cooldownSeconds, CastType castType) {
        this.id = Content.id(name);
        this.castType = castType;
        this.config = new DefaultConfig()
                .setMinRarity(minRarity)
                .setSchoolResource(AstralIds.SCHOOL)
                .setMaxLevel(maxLevel)
                .setCooldownSeconds(cooldownSeconds)
                .build();
    }

    @Override
    public ResourceLocation getSpellResource() {
        return id;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return config;
    }

    public CastType getCastType() {
        return castType;
    }
}
