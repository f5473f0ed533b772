/*
 * Wires up the Iron's Spells astral content. register() registers attributes, school, items, robes
 * and spells on the mod bus in that order. It then puts the strike ticker and a server-stopped
 * reset on the global Forge bus. tab() fills a creative tab with the lens, the staff, the four
 * robe pieces and one scroll for every level of every astral spell.
 */
package dev.zendera.tempestalmanac.compat.iron;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Entry point for the Iron's Spells integration.
 */
public final class AstralCompat {
    private AstralCompat() {
    }

    public static void tab(CreativeModeTab.Output out) {
        out.m_246326_(AstralItems.LENS.get());
        out.m_246326_(AstralItems.STAFF.get());
        out.m_246326_(AstralRobes.HELMET.get());
        out.m_246326_(AstralRobes.CHESTPLATE.get());
        out.m_246326_(AstralRobes.LEGGINGS.get());
        out.m_246326_(AstralRobes.BOOTS.get());

        // One scroll per spell and level.
        for (AbstractSpell spell : AstralSpells.all()) {
            // Levels run inclusive from min to max, so a spell with levels 1 to 5 adds five
            // scrolls. Each scroll is a fresh stack whose spell container is created for it and
            // then written back onto it before being added.
            for (int level = spell.getMinLevel(); level <= spell.getMaxLevel(); level++) {
                var scroll = new ItemStack(ItemRegistry.SCROLL.get());
                var contents = ISpellContainer.createScrollContainer(spell, level, scroll);
                ISpellContainer.set(scroll, contents);
                out.m_246342_(scroll);
            }
        }
    }

    /**
     * Registers everything the astral school adds.
     */
    public static void register(IEventBus modBus) {
        AstralAttributes.register(modBus);
        AstralSchool.register(modBus);
        AstralItems.register(modBus);
        AstralRobes.register(modBus);
        AstralSpells.register(modBus);
        MinecraftForge.EVENT_BUS.addListener(AstralStrikes::tick);
        // AstralStrikes.clear runs whenever the server stops, so whatever it holds is reset
        // between server sessions rather than carried over.
        MinecraftForge.EVENT_BUS.addListener(
                (ServerStoppedEvent e) -> AstralStrikes.clear());
    }
}
