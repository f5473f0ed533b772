package net.minecraft.world.level.storage.loot.parameters;

/** Stand-in for Minecraft 1.20.1: a typed loot context parameter (known by identity). */
public class LootContextParam<T> {
}
