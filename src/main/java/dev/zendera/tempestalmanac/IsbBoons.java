package dev.zendera.tempestalmanac;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;

/**
 * Iron's Spellbooks support: spells cast by a player on a ley line cost less
 * mana, by the configured discount.
 */
final class IsbBoons {
    private IsbBoons() {}

    static void register() {
        MinecraftForge.EVENT_BUS.addListener(IsbBoons::onCast);
    }

    private static void onCast(SpellOnCastEvent event) {
        // Only server players standing on a ley line get the discount; client-side casts are left
        // alone.
        if (!(event.getEntity() instanceof ServerPlayer player) || !LeySurge.onLine(player)) {
            return;
        }
        double discount = WeatherConfig.get(WeatherConfig.LEY_MANA_DISCOUNT);
        if (discount > 0) {
            // A discount of 0.25 turns 50 mana into 38; at 1 or more the cost becomes zero or
            // less.
            event.setManaCost((int) Math.round(event.getManaCost() * (1.0 - discount)));
        }
    }
}
