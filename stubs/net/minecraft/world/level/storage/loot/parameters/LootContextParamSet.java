package net.minecraft.world.level.storage.loot.parameters;

/** Stand-in for Minecraft 1.20.1: a kind of loot roll (this host does not check its parameters). */
public class LootContextParamSet {
}
