package net.minecraft.world.entity.player;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: what the game mode allows a player. */
public class Abilities {
    /** invulnerable */
    public boolean f_35934_;
    /** instabuild (creative) */
    public boolean f_35937_;
}
