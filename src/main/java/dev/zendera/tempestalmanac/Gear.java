package dev.zendera.tempestalmanac;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Sky damage reduction: worn astralite pieces reduce lightning and meteor damage, and a carried
 * storm charm reduces it further.
 */
public final class Gear {

    private Gear() {}

    /** Sky-born damage: lightning, or a meteor impact. */
    static boolean fromSky(DamageSource source) {
        return source.m_269533_(DamageTypeTags.f_268725_)
                || source.m_276093_(Content.METEOR_DAMAGE);
    }

    @SubscribeEvent
    public static void onIncoming(LivingHurtEvent event) {
        if (!fromSky(event.getSource())) {
            return;
        }
        // Each worn piece removes the configured fraction of damage, capped at full removal. For
        // example, 4 pieces at 0.1 keep 60% of the damage.
        double keep = 1.0 - Math.min(1.0,
                Astralite.pieces(event.getEntity()) * WeatherConfig.get(WeatherConfig.ASTRALITE_SKY_SHIELD));
        // the storm charm works from anywhere in the inventory
        if (event.getEntity() instanceof Player player
                && player.m_150109_().m_36063_(new ItemStack(Astralite.STORM_CHARM.get()))) {
            // The charm multiplies with the armour reduction instead of adding to it, so 60% kept
            // with a 0.25 charm leaves 45%.
            keep *= 1.0 - WeatherConfig.get(WeatherConfig.STORM_CHARM_SHIELD);
        }
        // The amount is left untouched when nothing is reduced.
        if (keep < 1.0) {
            event.setAmount((float) (event.getAmount() * keep));
        }
    }
}
