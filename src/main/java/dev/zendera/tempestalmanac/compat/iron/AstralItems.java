/*
 * Registers the astral lens and staff in a deferred item register and places each in a vanilla
 * creative tab. The staff is an Iron's StaffItem whose attribute map adds 0.15 spell power with
 * MULTIPLY_BASE and 100 max mana with ADDITION. That map calls AstralAttributes.SPELL_POWER.get()
 * and MAX_MANA.get() inside the supplier, so they are read when the item is built, not when this
 * class loads. register() only attaches the register and the tab listener.
 */
package dev.zendera.tempestalmanac.compat.iron;

import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.port.DeferredItem;
import dev.zendera.tempestalmanac.port.DeferredRegister;
import dev.zendera.tempestalmanac.port.Mods;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.item.weapons.StaffItem;

import java.util.Map;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The astral lens and staff.
 */
public final class AstralItems {
    private static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("tempest_almanac");

    public static final DeferredItem<Item> LENS = ITEMS.register("astral_lens",
            () -> new Item(new Item.Properties()
                    .m_41487_(16)
                    .m_41497_(Rarity.UNCOMMON)
                    .m_41486_()));

    /**
     * A staff that raises astral spell power and maximum mana.
     */
    public static final DeferredItem<Item> STAFF = ITEMS.register("astral_staff",
            () -> new StaffItem(
                    new Item.Properties()
                            .m_41487_(1)
                            .m_41497_(Rarity.RARE)
                            .m_41486_(),
                    2, -2.4,
                    Map.of(
                            AstralAttributes.SPELL_POWER.get(),
                            Mods.of(Content.id("astral_staff_power"), 0.15,
                                    AttributeModifier.Operation.MULTIPLY_BASE),
                            AttributeRegistry.MAX_MANA.get(),
                            Mods.of(Content.id("astral_staff_mana"), 100,
                                    AttributeModifier.Operation.ADDITION))));

    private AstralItems() {
    }

    /**
     * The item register and the tab listener go on the same bus that AstralCompat.register passes
     * in.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        bus.addListener(AstralItems::creativeTabs);
    }

    /**
     * Tab keys are compared by reference against the vanilla constants. The lens goes to one tab
     * and the staff to another, the same tab AstralRobes uses for the robe set.
     */
    private static void creativeTabs(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.m_246326_(LENS.get());
        }
        if (event.getTabKey() == CreativeModeTabs.f_256797_) {
            event.m_246326_(STAFF.get());
        }
    }
}
