/*
 * Answers furnace fuel burn-time queries: a stack of meteorite fragments gets a fixed burn time,
 * and any other item's event is left untouched.
 */
package dev.zendera.tempestalmanac;

import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Makes meteorite fragments burn as furnace fuel. */
public final class FragmentFuel {

    public static final int BURN_TICKS = 3200;

    private FragmentFuel() {}

    @SubscribeEvent
    public static void onBurnTime(net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent event) {
        if (event.getItemStack().m_150930_(Content.METEORITE_FRAGMENT.get())) {
            event.setBurnTime(BURN_TICKS);
        }
    }
}
