package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Stand-in for Minecraft 1.20.1, written from the mod's calls: a bolt that, unless visual only, strikes the
 * living entities around it on its first tick (Forge may veto each), then fades after a few ticks.
 */
public class LightningBolt extends Entity {
    private boolean visualOnly;
    private int life = 2;
    private int flashes;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        flashes = random.m_188503_(3) + 1;
    }

    /** setVisualOnly */
    public void m_20874_(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    @Override
    public void tick() {
        f_19797_++;
        // No fire is set and no lightning rod is powered here, unlike Minecraft's bolt.
        if (life == 2 && !visualOnly && level instanceof ServerLevel server) {
            AABB box = new AABB(m_20185_() - 3, m_20186_() - 3, m_20189_() - 3, m_20185_() + 3, m_20186_() + 9, m_20189_() + 3);
            for (Entity entity : server.m_6249_(this, box, Entity::m_6084_))
                if (!ForgeEventFactory.onEntityStruckByLightning(entity, this)) entity.m_8038_(server, this);
        }
        if (--life < 0) {
            if (flashes-- <= 0) m_146870_();
            else life = random.m_188503_(10) + 1;
        }
    }
}
