package net.minecraft.world.damagesource;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public record DamageType(String msgId, float exhaustion) {
}
