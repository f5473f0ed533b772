package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft 1.20.1: a block type with its default state and placement hooks. */
public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        this(properties, Map.of());
    }

    /** Host: a block whose states carry these properties, with their default values. */
    protected Block(BlockBehaviour.Properties properties, Map<Property<?>, Comparable<?>> defaults) {
        super(properties);
        defaultState = new BlockState(this, defaults);
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    /** setPlacedBy: called by BlockItem placement after the block is set. */
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    /** asItem: the item registered under the block's id, as block items are. */
    @Override
    public Item m_5456_() {
        // This looks the item up by the block's id, where Minecraft keeps a block-to-item map.
        return BuiltInRegistries.f_257033_.m_7745_(BuiltInRegistries.f_256975_.m_7981_(this));
    }
}
