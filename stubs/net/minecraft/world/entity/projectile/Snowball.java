package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft 1.20.1: a thrown snowball, a projectile as a player makes one; it breaks where it lands. */
public class Snowball extends Projectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        // Discarded once on ground, unlike the game's snowball, which breaks on hitting anything.
        if (m_20096_()) m_146870_();
    }
}
