package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: an item that places its block. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    /** The block's name: block.namespace.path */
    @Override
    public String m_5524_() {
        var id = BuiltInRegistries.f_256975_.m_7981_(block);
        return id == null ? super.m_5524_() : "block." + id.m_135827_() + "." + id.m_135815_();
    }

    /** Places the block in the clicked spot if it can be replaced, else on top of it. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        // Always goes above, where the game places against the clicked face.
        if (!level.m_8055_(pos).m_247087_()) pos = pos.m_7494_();
        if (!level.m_8055_(pos).m_247087_()) return InteractionResult.FAIL;
        // Default state, where the game asks the block for its placement state.
        BlockState state = block.m_49966_();
        // flags 11: notify neighbours and clients, as the game places blocks
        if (!level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();
        block.m_6402_(level, pos, state, player, stack);
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.SUCCESS;
    }
}
