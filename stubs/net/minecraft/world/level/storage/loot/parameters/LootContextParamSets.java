package net.minecraft.world.level.storage.loot.parameters;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class LootContextParamSets {
    /** chest */
    public static final LootContextParamSet f_81411_ = new LootContextParamSet();
    /** entity */
    public static final LootContextParamSet f_81415_ = new LootContextParamSet();
}
