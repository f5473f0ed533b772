package dev.zendera.tempestalmanac;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The ley-linked pendant: used on a pylon or conduit, it links to that node's network. */
public class LeyLinkedPendantItem extends Item {
    public LeyLinkedPendantItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        if (!state.m_60713_(Pylons.PYLON.get()) && !state.m_60713_(Pylons.CONDUIT.get())) return InteractionResult.PASS;
        if (level instanceof ServerLevel server && context.m_43723_() instanceof ServerPlayer player) {
            Pendants.LinkResult result = Pendants.link(server, player, context.m_43722_(), pos);
            player.m_5661_(Component.m_237115_("item.tempest_almanac.ley_linked_pendant."
                            + result.name().toLowerCase(Locale.ROOT))
                    .m_130940_(result == Pendants.LinkResult.LINKED ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GRAY),
                    true);
        }
        return InteractionResult.SUCCESS;
    }
}
