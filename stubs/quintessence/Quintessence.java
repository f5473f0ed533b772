package quintessence;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Stand-in for the Quintessence mod class: only the attributes the config names (max_mana, mana_regen), on every entity type. */
@Mod("quintessence")
public class Quintessence {
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.f_256728_, "quintessence");
    private static final List<RegistryObject<Attribute>> ALL = List.of(
            ATTRIBUTES.register("max_mana", () -> new RangedAttribute("attribute.quintessence.max_mana", 100, 0, 1000000).m_22084_(true)),
            ATTRIBUTES.register("mana_regen", () -> new RangedAttribute("attribute.quintessence.mana_regen", 1, 0, 100).m_22084_(true)));

    public Quintessence() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ATTRIBUTES.register(bus);
        bus.addListener((EntityAttributeModificationEvent e) -> e.getTypes().forEach(t -> ALL.forEach(a -> e.add(t, a.get()))));
    }
}
