/*
 * Lets a player link a pendant stack to ley node networks and drop those links. Using it on a
 * pylon or conduit has the server call Pendants.link with the held stack and the block position,
 * then tells the player the result. Sneak-using it in the air has the server call Pendants.clear.
 * The stack's links, read back through Pendants, drive both the glint and one tooltip line per
 * link.
 */
package dev.zendera.tempestalmanac;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The ley-linked pendant: used on a pylon or conduit, it links to that node's network; used in the
 * air while sneaking, it drops all its links. A linked pendant glints and lists its links.
 */
public class LeyLinkedPendantItem extends Item {
    public LeyLinkedPendantItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        // Any other block gives PASS, so the use falls through to other handling.
        if (!state.m_60713_(Pylons.PYLON.get()) && !state.m_60713_(Pylons.CONDUIT.get())) return InteractionResult.PASS;
        if (level instanceof ServerLevel server && context.m_43723_() instanceof ServerPlayer player) {
            // Only the server links. The result's name, lower-cased, picks the message key, so
            // LINKED becomes item.tempest_almanac.ley_linked_pendant.linked in light purple, and
            // any other result is shown grey.
            Pendants.LinkResult result = Pendants.link(server, player, context.m_43722_(), pos);
            player.m_5661_(Component.m_237115_("item.tempest_almanac.ley_linked_pendant."
                            + result.name().toLowerCase(Locale.ROOT))
                    .m_130940_(result == Pendants.LinkResult.LINKED ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GRAY),
                    true);
        }
        // SUCCESS is returned on both sides for any node, whatever the link result.
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Without sneaking, the stack comes back untouched and nothing is cleared.
        if (!player.m_6144_()) return InteractionResultHolder.m_19098_(stack);
        // Clearing runs on the server only, and the value Pendants.clear returns is passed into
        // the cleared message.
        if (!level.f_46443_) {
            player.m_5661_(Component.m_237110_("item.tempest_almanac.ley_linked_pendant.cleared", Pendants.clear(stack))
                    .m_130940_(ChatFormatting.GRAY), true);
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return Pendants.hasLinks(stack) || super.m_5812_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // An unlinked stack adds no lines.
        for (LeyLinks.Link link : Pendants.links(stack).links()) {
            tooltip.add(Component.m_237110_("item.tempest_almanac.ley_linked_pendant.link",
                    link.pos().m_123344_(), link.dimension().m_135782_().toString()).m_130940_(ChatFormatting.GRAY));
        }
    }
}
