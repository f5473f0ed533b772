package net.minecraft.world.item;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class ShovelItem extends DiggerItem {
    /**
     * No path making or campfire dousing on use, unlike the game's shovel.
     */
    public ShovelItem(Tier tier, float damage, float speed, Properties properties) {
        super(damage, speed, tier, properties);
    }
}
