package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in for Minecraft 1.20.1: the vanilla blocks the mod names, plus those of the flat ground, lightning rods and a campfire. */
public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_()));
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_()));
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_()));
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_()));
    /**
     * No snowy property here, unlike vanilla grass blocks.
     */
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_()));
    public static final Block f_50450_ = register("magma_block", new Block(Properties.m_284310_().m_60953_(s -> 3)));
    public static final Block f_50730_ = register("blackstone", new Block(Properties.m_284310_()));
    public static final Block f_152587_ = register("lightning_rod", new Block(Properties.m_284310_()));
    /**
     * Only the lit property is given, defaulting to true; vanilla campfires also carry facing,
     * signal_fire and waterlogged.
     */
    public static final Block f_50683_ = register("campfire", new Block(Properties.m_284310_()
            .m_60953_(s -> s.m_61143_(BlockStateProperties.f_61443_) ? 15 : 0), Map.<Property<?>, Comparable<?>>of(BlockStateProperties.f_61443_, true)) {
    });

    private static Block register(String id, Block block) {
        return Registry.m_122965_(BuiltInRegistries.f_256975_, new ResourceLocation(id), block);
    }
}
