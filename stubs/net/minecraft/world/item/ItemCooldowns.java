package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: a player's per-item use cooldowns, counted in its ticks. */
public class ItemCooldowns {
    private final Map<Item, Integer> until = new HashMap<>();
    private int tick;

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        return until.getOrDefault(item, 0) > tick;
    }

    /** tick */
    public void m_41518_() {
        tick++;
        until.values().removeIf(end -> end <= tick);
    }

    /** addCooldown */
    public void m_41524_(Item item, int ticks) {
        until.put(item, tick + ticks);
    }
}
