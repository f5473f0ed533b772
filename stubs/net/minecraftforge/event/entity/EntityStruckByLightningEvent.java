package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;

/** Stand-in for Forge's EntityStruckByLightningEvent; canceling it spares the entity. */
public class EntityStruckByLightningEvent extends EntityEvent {
    public EntityStruckByLightningEvent(Entity entity, LightningBolt lightning) {
        super(entity);
    }
}
