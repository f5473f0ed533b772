package net.minecraft.world.item;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls (no block mining here). */
public class DiggerItem extends TieredItem {
    public DiggerItem(float damage, float speed, Tier tier, Properties properties) {
        super(tier, properties);
        attack(damage, speed);
    }
}
