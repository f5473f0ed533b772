package net.minecraftforge.event.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. Adds to the host's attribute table (type -> attributes). */
public class EntityAttributeModificationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, Set<Attribute>> attributes;

    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, Set<Attribute>> attributes) {
        this.attributes = attributes;
    }

    public List<EntityType<? extends LivingEntity>> getTypes() {
        return List.copyOf(attributes.keySet());
    }

    public boolean has(EntityType<? extends LivingEntity> type, Attribute attribute) {
        return attributes.getOrDefault(type, Set.of()).contains(attribute);
    }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) {
        attributes.computeIfAbsent(type, t -> new HashSet<>()).add(attribute);
    }
}
