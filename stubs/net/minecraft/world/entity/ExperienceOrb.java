package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: experience that drifts to a player within 8 blocks and is taken on touch. */
public class ExperienceOrb extends Entity {
    private int value;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(EntityType.f_20570_, level);
        m_6027_(x, y, z);
        this.value = value;
    }

    @Override
    public void tick() {
        super.tick();
        if (level.f_46443_) return;
        Player nearest = level.m_45924_(m_20185_(), m_20186_(), m_20189_(), 8, false);
        if (nearest != null && nearest.m_6084_()) {
            if (nearest.m_20275_(m_20185_(), m_20186_(), m_20189_()) < 2.0) {
                // The whole value goes to the player's experience here, whereas Minecraft first
                // spends part of it mending damaged equipment.
                nearest.m_6756_(value);
                m_146870_();
                return;
            }
            m_20256_(m_20184_().m_82549_(nearest.m_20182_().m_82546_(m_20182_()).m_82541_().m_82490_(0.1)));
        }
        if (++age >= 6000) m_146870_();
    }
}
