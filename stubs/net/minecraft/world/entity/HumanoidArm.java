package net.minecraft.world.entity;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public enum HumanoidArm {
    LEFT, RIGHT
}
