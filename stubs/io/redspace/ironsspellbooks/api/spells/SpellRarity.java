package io.redspace.ironsspellbooks.api.spells;

/** Stand-in for the Iron's Spells 'n Spellbooks mod, written from the mod's calls. */
public enum SpellRarity {
    COMMON, UNCOMMON, RARE, EPIC
}
