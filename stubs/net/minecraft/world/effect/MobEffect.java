package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: an effect type; a few act each tick. */
public class MobEffect {
    private final String name;

    public MobEffect(String name) {
        this.name = name;
    }

    /** isDurationEffectTick: whether applyEffectTick runs at this remaining duration. */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    /** applyEffectTick */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    @Override
    public String toString() {
        return name;
    }
}
