package net.minecraft.world.entity.ai.village.poi;

import java.util.function.Predicate;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: the point of interest types, registered. */
public class PoiTypes {
    static final ResourceKey<Registry<PoiType>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("point_of_interest_type"));

    /**
     * Only the lightning rod type exists here; Minecraft registers many more, such as beds and
     * workstations.
     */
    public static final ResourceKey<PoiType> f_218066_ = register("lightning_rod", s -> s.m_60713_(Blocks.f_152587_));

    private static ResourceKey<PoiType> register(String id, Predicate<BlockState> is) {
        Registry.m_122965_(BuiltInRegistries.lookup(REGISTRY), new ResourceLocation(id), new PoiType(is));
        return ResourceKey.m_135785_(REGISTRY, new ResourceLocation(id));
    }
}
