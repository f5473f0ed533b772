package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. Adds attributes, at their default value, to the
 * default attributes of the living entity types. */
public class EntityAttributeModificationEvent extends Event {
    /** The types that have default attributes: the living ones. */
    @SuppressWarnings("unchecked")
    public List<EntityType<? extends LivingEntity>> getTypes() {
        List<EntityType<? extends LivingEntity>> types = new ArrayList<>();
        for (EntityType<?> type : EntityType.TYPES) {
            if (!type.attributes.isEmpty()) types.add((EntityType<? extends LivingEntity>) type);
        }
        return types;
    }

    public boolean has(EntityType<? extends LivingEntity> type, Attribute attribute) {
        return type.attributes.containsKey(attribute);
    }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) {
        type.attributes.putIfAbsent(attribute, attribute.m_22082_());
    }
}
