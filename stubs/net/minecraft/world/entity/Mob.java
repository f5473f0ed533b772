package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: a mob (no AI is run here). */
public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** setNoAi: there is no AI to stop. */
    public void m_21557_(boolean noAi) {
    }
}
