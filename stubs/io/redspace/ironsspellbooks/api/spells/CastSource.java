package io.redspace.ironsspellbooks.api.spells;

/** Stand-in for the Iron's Spells 'n Spellbooks mod, written from the mod's calls: where a cast comes from. */
public enum CastSource {
    /**
     * The mod also has a SWORD source, which spends mana and keeps cooldowns like SPELLBOOK.
     */
    SPELLBOOK(true), SCROLL(false), COMMAND(false);

    private final boolean fromCaster;

    CastSource(boolean fromCaster) {
        this.fromCaster = fromCaster;
    }

    public boolean consumesMana() {
        return fromCaster;
    }

    public boolean respectsCooldown() {
        return fromCaster;
    }
}
