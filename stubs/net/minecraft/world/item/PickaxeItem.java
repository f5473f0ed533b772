package net.minecraft.world.item;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, int damage, float speed, Properties properties) {
        super(damage, speed, tier, properties);
    }
}
