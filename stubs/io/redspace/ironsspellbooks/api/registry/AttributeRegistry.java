package io.redspace.ironsspellbooks.api.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Stand-in for the Iron's Spells 'n Spellbooks mod, written from the mod's calls: its attributes, on every entity type. */
public class AttributeRegistry {
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.f_256728_, "irons_spellbooks");
    private static final List<RegistryObject<Attribute>> ALL = new ArrayList<>();

    /**
     * Only these four and the seven school powers are registered here, while the mod also
     * registers attributes such as spell resistance, cast time reduction and per-school
     * resistances.
     */
    public static final RegistryObject<Attribute> MAX_MANA = attribute("max_mana", 100, 0, 1000000);
    public static final RegistryObject<Attribute> MANA_REGEN = attribute("mana_regen", 1, 0, 100);
    public static final RegistryObject<Attribute> SPELL_POWER = attribute("spell_power", 1, 0, 10);
    public static final RegistryObject<Attribute> COOLDOWN_REDUCTION = attribute("cooldown_reduction", 1, 0, 10);

    static {
        // The school powers the config's boons name.
        for (String school : new String[]{"fire", "ice", "lightning", "holy", "ender", "blood", "eldritch"}) {
            attribute(school + "_spell_power", 1, 0, 10);
        }
    }

    private static RegistryObject<Attribute> attribute(String name, double def, double min, double max) {
        RegistryObject<Attribute> attribute = ATTRIBUTES.register(name,
                () -> new RangedAttribute("attribute.irons_spellbooks." + name, def, min, max).m_22084_(true));
        ALL.add(attribute);
        return attribute;
    }

    public static void register(IEventBus bus) {
        ATTRIBUTES.register(bus);
        bus.addListener((EntityAttributeModificationEvent event) -> event.getTypes().forEach(type -> ALL.forEach(a -> event.add(type, a.get()))));
    }
}
