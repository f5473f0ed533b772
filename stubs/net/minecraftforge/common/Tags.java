package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public class Tags {
    public static class Blocks {
        public static final TagKey<Block> NEEDS_NETHERITE_TOOL =
                TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("forge", "needs_netherite_tool"));
    }
}
