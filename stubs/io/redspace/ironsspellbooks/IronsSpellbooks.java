package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Stand-in for the Iron's Spells 'n Spellbooks mod class: the host constructs it when the mod is loaded. */
@Mod("irons_spellbooks")
public class IronsSpellbooks {
    public IronsSpellbooks() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        AttributeRegistry.register(bus);
        ItemRegistry.register(bus);
        MinecraftForge.EVENT_BUS.addListener(MagicData::tick);
    }
}
