package net.minecraft.world.item;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, int damage, float speed, Properties properties) {
        super(tier, properties);
        attack(damage, speed);
    }
}
