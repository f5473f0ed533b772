/*
 * Only the scroll is registered here, while the mod registers many more items.
 */
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.item.Scroll;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Stand-in for the Iron's Spells 'n Spellbooks mod, written from the mod's calls. */
public class ItemRegistry {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, "irons_spellbooks");

    public static final RegistryObject<Item> SCROLL = ITEMS.register("scroll", () -> new Scroll(new Item.Properties().m_41487_(1)));

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
