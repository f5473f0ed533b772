package dev.zendera.tempestalmanac;

import net.minecraft.world.item.Item;

/** The barometer: while a player holds it, the client shows the weather HUD. */
public class BarometerItem extends Item {
    public BarometerItem(Item.Properties properties) {
        // Adds no behaviour to Item; only its type tells it apart.
        super(properties);
    }
}
