package io.redspace.ironsspellbooks.api.events;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Stand-in for the Iron's Spells 'n Spellbooks mod, written from the mod's calls: fired on the game bus as a player casts; handlers may change the mana cost. */
public class SpellOnCastEvent extends PlayerEvent {
    private int manaCost;

    public SpellOnCastEvent(Player player, int manaCost) {
        super(player);
        this.manaCost = manaCost;
    }

    public int getManaCost() {
        return manaCost;
    }

    public void setManaCost(int manaCost) {
        this.manaCost = manaCost;
    }
}
