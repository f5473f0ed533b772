package net.minecraft.world.entity.monster;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public interface Enemy {
}
