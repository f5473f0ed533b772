/*
 * Defines the astral robe armour as an anonymous material plus four Robe items, each registered
 * lazily through robe(). A Robe returns its parent's modifiers plus spell power, max mana and
 * cooldown reduction, but only when asked for its own equipment slot. It caches that combined map
 * after the first such request. register() attaches the item register and adds all four pieces to
 * one creative tab.
 */
package dev.zendera.tempestalmanac.compat.iron;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import dev.zendera.tempestalmanac.Astralite;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.port.DeferredItem;
import dev.zendera.tempestalmanac.port.DeferredRegister;
import dev.zendera.tempestalmanac.port.Mods;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The astral robe set. Each piece adds astral spell power, maximum mana and cooldown reduction
 * when worn in its own slot.
 */
public final class AstralRobes {
    private static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("tempest_almanac");

    /**
     * The robes' armor material, repaired with astralite ingots.
     */
    public static final ArmorMaterial MATERIAL = new ArmorMaterial() {
        // Returns a per-piece base times 25: helmet 275, chestplate 400, leggings 375, boots 325.
        @Override
        public int m_266425_(ArmorItem.Type slot) {
            return switch (slot) {
                case HELMET -> 11 * 25;
                case CHESTPLATE -> 16 * 25;
                case LEGGINGS -> 15 * 25;
                case BOOTS -> 13 * 25;
            };
        }

        // The switch covers every ArmorItem.Type constant, which is why it compiles without a
        // default branch.
        @Override
        public int m_7366_(ArmorItem.Type slot) {
            return switch (slot) {
                case HELMET -> 2;
                case CHESTPLATE -> 4;
                case LEGGINGS -> 3;
                case BOOTS -> 1;
            };
        }

        // Returns 25, the same figure the first method scales by.
        @Override
        public int m_6646_() {
            return 25;
        }

        @Override
        public SoundEvent m_7344_() {
            return SoundEvents.f_11672_;
        }

        // Calls Astralite.INGOT.get() each time it is asked, not when the material object is
        // created.
        @Override
        public Ingredient m_6230_() {
            return Ingredient.m_43929_(Astralite.INGOT.get());
        }

        // Returns the string form of Content.id("astral_robe"), namespace included.
        @Override
        public String m_6082_() {
            return Content.id("astral_robe").toString();
        }

        // This and the next float property both return zero.
        @Override
        public float m_6651_() {
            return 0;
        }

        @Override
        public float m_6649_() {
            return 0;
        }
    };

    /**
     * Cooldown reduction each piece adds.
     */
    static final double COOLDOWN = 0.03;

    /**
     * Each piece passes its spell power and max mana bonus. Across the full set that sums to
     * 0.05+0.1+0.08+0.05 = 0.28 spell power and 50+100+80+50 = 280 mana. Cooldown reduction adds 4
     * × 0.03 = 0.12.
     */
    public static final DeferredItem<ArmorItem> HELMET = robe("astral_robe_helmet",
            ArmorItem.Type.HELMET, 0.05, 50);
    public static final DeferredItem<ArmorItem> CHESTPLATE = robe("astral_robe_chestplate",
            ArmorItem.Type.CHESTPLATE, 0.1, 100);
    public static final DeferredItem<ArmorItem> LEGGINGS = robe("astral_robe_leggings",
            ArmorItem.Type.LEGGINGS, 0.08, 80);
    public static final DeferredItem<ArmorItem> BOOTS = robe("astral_robe_boots",
            ArmorItem.Type.BOOTS, 0.05, 50);

    private AstralRobes() {
    }

    /**
     * Registers a supplier, so the Robe is built only when the register fires. All pieces share
     * MATERIAL and RARE rarity.
     */
    private static DeferredItem<ArmorItem> robe(String name, ArmorItem.Type slot,
            double power, double mana) {
        return ITEMS.register(name, () -> new Robe(MATERIAL, slot,
                new Item.Properties().m_41486_().m_41497_(Rarity.RARE), power, mana));
    }

    /**
     * power and mana are fixed at construction, and cached is set once and never cleared, so the
     * bonus map a Robe returns never changes after it is first built.
     */
    static final class Robe extends ArmorItem {
        private final double power;
        private final double mana;
        /**
         * Null until the first request for the robe's own slot.
         */
        private Multimap<Attribute, AttributeModifier> cached;

        Robe(ArmorMaterial material, ArmorItem.Type slot, Properties properties,
                double power, double mana) {
            super(material, slot, properties);
            this.power = power;
            this.mana = mana;
        }

        @Override
        public Multimap<Attribute, AttributeModifier> m_7167_(
                EquipmentSlot equipment) {
            // The parent map is fetched for every slot, so any other slot simply gets what the
            // parent gives.
            var attributes = super.m_7167_(equipment);
            // Any slot other than the one m_40402_() returns goes back untouched, so the three
            // bonuses appear only for the robe's own slot.
            if (equipment != m_40402_()) {
                return attributes;
            }
            // Built once, on first request for the robe's own slot.
            if (cached == null) {
                // Modifier ids are built from the piece type's name, so each piece gets its own
                // distinct id for each of the three attributes.
                String base = "astral_robe_" + m_266204_().m_266355_();
                var builder = ImmutableMultimap
                        .<Attribute, AttributeModifier>builder();
                // Copying the parent's modifiers first keeps them in the result alongside the
                // three added ones.
                builder.putAll(attributes);
                builder.put(AstralAttributes.SPELL_POWER.get(),
                        Mods.of(Content.id(base + "_power"), power,
                                AttributeModifier.Operation.MULTIPLY_BASE));
                builder.put(AttributeRegistry.MAX_MANA.get(),
                        Mods.of(Content.id(base + "_mana"), mana,
                                AttributeModifier.Operation.ADDITION));
                builder.put(AttributeRegistry.COOLDOWN_REDUCTION.get(),
                        Mods.of(Content.id(base + "_cooldown"), COOLDOWN,
                                AttributeModifier.Operation.MULTIPLY_BASE));
                // The built immutable map is what every later call for this slot returns.
                cached = builder.build();
            }
            return cached;
        }
    }

    /**
     * The item register and the tab listener both go on the bus that AstralCompat.register passes
     * in.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        bus.addListener(AstralRobes::creativeTabs);
    }

    /**
     * Only one tab receives the pieces, the same one AstralItems puts the staff in. They are added
     * in helmet, chestplate, leggings, boots order.
     */
    private static void creativeTabs(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() != CreativeModeTabs.f_256797_) {
            return;
        }
        event.m_246326_(HELMET.get());
        event.m_246326_(CHESTPLATE.get());
        event.m_246326_(LEGGINGS.get());
        event.m_246326_(BOOTS.get());
    }
}
