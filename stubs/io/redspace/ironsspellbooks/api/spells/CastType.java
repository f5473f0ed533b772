package io.redspace.ironsspellbooks.api.spells;

/** Stand-in for the Iron's Spells 'n Spellbooks mod, written from the mod's calls: INSTANT resolves at once, LONG after the cast time. */
public enum CastType {
    /**
     * The mod also has NONE and CONTINUOUS.
     */
    INSTANT, LONG
}
