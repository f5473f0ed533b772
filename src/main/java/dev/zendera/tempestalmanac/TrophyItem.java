/*
 * An item that adds one grey tooltip line read from the key item.tempest_almanac.<name>.desc; a
 * name of "x", for example, reads item.tempest_almanac.x.desc. Its glint is forced on only for the
 * registered crystallized lightning item.
 */
package dev.zendera.tempestalmanac;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** An item that shows a short grey description in its tooltip. */
public class TrophyItem extends Item {
    private final String name;

    public TrophyItem(Item.Properties properties, String name) {
        super(properties);
        this.name = name;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.tempest_almanac." + name + ".desc").m_130940_(ChatFormatting.GRAY));
    }

    /** Crystallized lightning always glints. */
    @Override
    public boolean m_5812_(ItemStack stack) {
        // Compares this instance with the registered crystallized lightning item, and every other
        // TrophyItem falls back to the default glint rule.
        return this == Content.CRYSTALLIZED_LIGHTNING.get() || super.m_5812_(stack);
    }
}
