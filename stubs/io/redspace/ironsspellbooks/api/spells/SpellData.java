package io.redspace.ironsspellbooks.api.spells;

/** Stand-in for the Iron's Spells 'n Spellbooks mod: a spell at a level, as a container holds it. */
public record SpellData(AbstractSpell spell, int level) {
}
