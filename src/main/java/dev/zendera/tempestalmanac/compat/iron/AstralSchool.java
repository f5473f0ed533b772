/*
 * Registers one SchoolType, the astral school, in Iron's Spells' school registry through a
 * deferred register under tempest_almanac. The school ties together the FOCUS item tag, a coloured
 * display name, the two AstralAttributes holders, a sound and the astral damage type key from
 * AstralIds. register() only attaches the deferred register to the bus.
 */
package dev.zendera.tempestalmanac.compat.iron;

import dev.zendera.tempestalmanac.port.DeferredRegister;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The astral school, registered in Iron's Spells' school registry.
 */
public final class AstralSchool {
    /**
     * Entries use Iron's Spells' own school registry key, so the school appears wherever that
     * registry is read.
     */
    private static final DeferredRegister<SchoolType> SCHOOLS =
            DeferredRegister.create(SchoolRegistry.SCHOOL_REGISTRY_KEY, "tempest_almanac");

    /**
     * The item tag marking the school's focus items.
     */
    public static final TagKey<Item> FOCUS =
            TagKey.m_203882_(Registries.f_256913_, AstralIds.SCHOOL.m_247449_("astral_focus"));

    /**
     * The path comes from AstralIds.SCHOOL, so the registered id is tempest_almanac:astral, the
     * same location passed to SchoolType as its id. The attribute holders themselves are passed
     * in, not their resolved values.
     */
    public static final Supplier<SchoolType> SCHOOL = SCHOOLS.register(AstralIds.SCHOOL.m_135815_(),
            () -> new SchoolType(
                    AstralIds.SCHOOL,
                    FOCUS,
                    Component.m_237115_("school.tempest_almanac.astral")
                            .m_130948_(Style.f_131099_.m_178520_(0x8F7CFF)),
                    AstralAttributes.SPELL_POWER,
                    AstralAttributes.MAGIC_RESIST,
                    BuiltInRegistries.f_256894_.m_263177_(SoundEvents.f_144243_),
                    AstralIds.DAMAGE_TYPE,
                    false,
                    true));

    private AstralSchool() {
    }

    /**
     * AstralCompat.register calls this right after AstralAttributes.register, on the mod bus.
     */
    public static void register(IEventBus bus) {
        SCHOOLS.register(bus);
    }
}
