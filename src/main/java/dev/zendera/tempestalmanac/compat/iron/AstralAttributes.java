/*
 * Declares two astral attributes, spell power and magic resistance, in a deferred register under
 * tempest_almanac. Both are ranged from -100 to 100 with a default of 1. register() puts the
 * register on the given bus and subscribes addToEntities. addToEntities attaches both attributes
 * to every entity type that the modification event reports.
 */
package dev.zendera.tempestalmanac.compat.iron;

import dev.zendera.tempestalmanac.port.DeferredHolder;
import dev.zendera.tempestalmanac.port.DeferredRegister;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The astral school's spell power and magic resistance, added to every entity type.
 */
public final class AstralAttributes {
    /**
     * Entry names reuse the AstralIds paths. SPELL_POWER therefore registers as
     * tempest_almanac:astral_spell_power, the same location AstralIds.SPELL_POWER holds and that
     * AstralBoons hands out.
     */
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister
            .create(Registries.f_256728_, "tempest_almanac");

    /** Multiplier for astral spell power; neutral at 1. */
    public static final DeferredHolder<Attribute, Attribute> SPELL_POWER = ATTRIBUTES.register(
            AstralIds.SPELL_POWER.m_135815_(), () -> new RangedAttribute(
                    "attribute.name.tempest_almanac.astral_spell_power", 1, -100, 100)
                    .m_22084_(true));

    /** Astral magic resistance; neutral at 1. */
    public static final DeferredHolder<Attribute, Attribute> MAGIC_RESIST = ATTRIBUTES.register(
            AstralIds.MAGIC_RESIST.m_135815_(), () -> new RangedAttribute(
                    "attribute.name.tempest_almanac.astral_magic_resist", 1, -100, 100)
                    .m_22084_(true));

    private AstralAttributes() {
    }

    /** Registers the attributes and adds them to every entity type. */
    public static void register(IEventBus bus) {
        ATTRIBUTES.register(bus);
        // Both calls need the same bus. Without the listener the attributes would be registered,
        // but no entity type would be given them.
        bus.addListener(AstralAttributes::addToEntities);
    }

    private static void addToEntities(EntityAttributeModificationEvent event) {
        event.getTypes().forEach(type -> {
            // The has checks leave alone any type that already carries an attribute, so each type
            // gets each attribute added at most once here.
            if (!event.has(type, SPELL_POWER.get())) {
                event.add(type, SPELL_POWER.get());
            }
            if (!event.has(type, MAGIC_RESIST.get())) {
                event.add(type, MAGIC_RESIST.get());
            }
        });
    }
}
