package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class DamageTypeTags {
    /** IS_LIGHTNING */
    public static final TagKey<DamageType> f_268725_ = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("is_lightning"));
}
