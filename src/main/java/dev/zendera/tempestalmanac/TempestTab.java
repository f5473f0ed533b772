/*
 * Defines one creative tab through a deferred register, which only takes effect once register is
 * called with the mod bus. The tab's title comes from a translation key and its icon from the
 * barometer item, both resolved when the tab is built. fill adds entries from Content, Astralite,
 * Pylons and Pendants in that order, and AstralCompat's entries when Iron's Spells is loaded.
 */
package dev.zendera.tempestalmanac;

import dev.zendera.tempestalmanac.compat.iron.AstralCompat;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * One creative tab for everything the mod adds. Its contents resolve at fill time.
 */
public final class TempestTab {
    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, TempestAlmanac.MODID);

    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("tempest_almanac",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.tempest_almanac"))
                    .m_257737_(() -> new ItemStack(Content.BAROMETER.get()))
                    .m_257501_((parameters, output) -> fill(output))
                    .m_257652_());

    private TempestTab() {}

    static void register(IEventBus modBus) {
        TABS.register(modBus);
    }

    private static void fill(CreativeModeTab.Output output) {
        Content.tab(output);
        Astralite.tab(output);
        Pylons.tab(output);
        Pendants.tab(output);

        ModList mods = ModList.get();

        // ModList is null-checked before use, so fill does not throw if it is called before the
        // mod list exists.
        if (mods != null && mods.isLoaded("irons_spellbooks")) AstralCompat.tab(output);
    }
}
