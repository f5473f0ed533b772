/*
 * Registers ley nodes in PylonRegistry when placed and removes them when broken, and gives each
 * node block a LeyNodeBlockEntity with a ticker on both sides. addNode is the registration hook.
 * It runs on placement and again from the block entity's tick when the registry has lost the node.
 * ConduitBlock overrides it to register a conduit instead.
 */
package dev.zendera.tempestalmanac;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The ley pylon: the root of a pylon network. Placing one registers it in {@link PylonRegistry}
 * with the placer as owner; breaking it removes it.
 */
public class PylonBlock extends Block implements EntityBlock {
    public PylonBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Registers the node at {@code pos}. */
    protected void addNode(ServerLevel level, BlockPos pos, @Nullable UUID owner) {
        PylonRegistry.addPylon(level, pos, owner);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        if (level instanceof ServerLevel server) {
            // A placement without a placer registers an ownerless node.
            UUID owner = placer == null ? null : placer.m_20148_();
            // The owner goes into the block entity before registering, so it is saved and reused
            // when the node re-registers after loading.
            if (level.m_7702_(pos) instanceof LeyNodeBlockEntity node) node.setOwner(owner);
            addNode(server, pos, owner);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only a change to a different block removes the node; a new state of the same block keeps
        // it registered.
        if (!state.m_60713_(newState.m_60734_()) && level instanceof ServerLevel server) {
            PylonRegistry.remove(server, pos);
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new LeyNodeBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Other block entity types get no ticker.
        return type == Pylons.NODE.get() ? (l, p, s, node) -> ((LeyNodeBlockEntity) node).tick() : null;
    }
}
