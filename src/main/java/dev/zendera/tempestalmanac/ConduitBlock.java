package dev.zendera.tempestalmanac;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.Nullable;

/**
 * The ley conduit: links to the nearest active node in range when placed, carrying its pylon's
 * field further. Breaking it removes it, orphaning the conduits below it.
 */
public class ConduitBlock extends PylonBlock {
    public ConduitBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * A conduit registers as a conduit, not a pylon, and keeps no owner, also when re-registered
     * after a load.
     */
    @Override
    protected void addNode(ServerLevel level, BlockPos pos, @Nullable UUID owner) {
        PylonRegistry.addConduit(level, pos);
    }
}
