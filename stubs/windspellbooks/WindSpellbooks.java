package windspellbooks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Stand-in for the Wind's Spellbooks mod class: only the attribute the mod names (wind_spell_power, WindBoons), on every entity type. */
@Mod("wind_spellbooks")
public class WindSpellbooks {
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.f_256728_, "wind_spellbooks");
    public static final RegistryObject<Attribute> WIND_SPELL_POWER = ATTRIBUTES.register("wind_spell_power",
            () -> new RangedAttribute("attribute.wind_spellbooks.wind_spell_power", 1, 0, 10).m_22084_(true));

    public WindSpellbooks() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ATTRIBUTES.register(bus);
        bus.addListener((EntityAttributeModificationEvent e) -> e.getTypes().forEach(t -> e.add(t, WIND_SPELL_POWER.get())));
    }
}
