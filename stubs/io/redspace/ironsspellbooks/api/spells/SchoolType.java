package io.redspace.ironsspellbooks.api.spells;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.Item;

/** Stand-in for the Iron's Spells 'n Spellbooks mod, written from the mod's calls: a school of magic. */
public class SchoolType {
    private final Supplier<Attribute> powerAttribute;
    private final Supplier<Attribute> resistanceAttribute;
    final Holder<SoundEvent> castSound;
    final ResourceKey<DamageType> damageType;

    /**
     * The id, focus tag, display name, needsLearning and allowLooting arguments are ignored here,
     * so unlike the mod's SchoolType this stub offers no getters for them.
     */
    public SchoolType(ResourceLocation id, TagKey<Item> focus, Component displayName,
            Supplier<Attribute> powerAttribute, Supplier<Attribute> resistanceAttribute,
            Holder<SoundEvent> castSound, ResourceKey<DamageType> damageType,
            boolean needsLearning, boolean allowLooting) {
        this.powerAttribute = powerAttribute;
        this.resistanceAttribute = resistanceAttribute;
        this.castSound = castSound;
        this.damageType = damageType;
    }

    public float getPowerFor(LivingEntity entity) {
        return value(entity, powerAttribute);
    }

    public float getResistanceFor(LivingEntity entity) {
        return value(entity, resistanceAttribute);
    }

    /** The entity's value of the attribute; 1 (neutral) when it has none. */
    private static float value(LivingEntity entity, Supplier<Attribute> attribute) {
        AttributeInstance instance = entity.m_21051_(attribute.get());
        return instance == null ? 1 : (float) instance.m_22135_();
    }
}
