package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Stand-in for Minecraft 1.20.1, written from the mod's calls: health, attributes from the type's
 * defaults, effects with durations, equipment, hurt and death, freezing.
 */
public abstract class LivingEntity extends Entity {
    private static final TagKey<Item> FREEZE_IMMUNE_WEARABLES =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("freeze_immune_wearables"));
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armor = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] worn = new ItemStack[6];
    private float health;
    private float lastHurt;
    private int invulnerableTime;
    private int deathTime;
    private boolean dead;
    protected boolean fallFlying;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        type.attributes.forEach((attribute, base) -> {
            AttributeInstance instance = new AttributeInstance(attribute);
            instance.m_22100_(base);
            attributes.put(attribute, instance);
        });
        health = m_21233_();
    }

    /** getAttribute: null when the type does not have it. */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    /** Host: every attribute this entity has, as the inventory and debug screens show them. */
    public Map<Attribute, AttributeInstance> attributes() {
        return attributes;
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        // A type without the attribute gives NullPointerException here, where Minecraft throws
        // IllegalArgumentException.
        return attributes.get(attribute).m_22135_();
    }

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth: kept within [0, max health]. */
    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(m_21233_(), health));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** heal */
    public void m_5634_(float amount) {
        // No LivingHealEvent is posted here, unlike Minecraft under Forge.
        if (health > 0) m_21153_(health + amount);
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return health <= 0;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0;
    }

    /** addEffect: a new effect, or an update of the running one. */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance running = effects.get(effect.m_19544_());
        if (running == null) {
            effects.put(effect.m_19544_(), effect);
            return true;
        }
        return running.m_19558_(effect);
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return effects.values();
    }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.armor ? armor[slot.index] : hands[slot.index];
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.armor) armor[slot.index] = stack;
        else hands[slot.index] = stack;
    }

    /** getArmorSlots: feet, legs, chest, head. */
    public Iterable<ItemStack> m_6168_() {
        return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS),
                m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    /** getMainArm */
    public HumanoidArm m_5737_() {
        // Always right here, though Minecraft's mobs can be left-handed.
        return HumanoidArm.RIGHT;
    }

    /** isFallFlying */
    public boolean m_21255_() {
        return fallFlying;
    }

    /** canFreeze: not spectators, nor anyone wearing a freeze-immune piece (leather). */
    @Override
    public boolean m_142079_() {
        if (m_5833_()) return false;
        for (ItemStack stack : m_6168_()) if (stack.m_204117_(FREEZE_IMMUNE_WEARABLES)) return false;
        return super.m_142079_();
    }

    /** getVisibilityPercent: how well {@code looking} sees this entity (1 = fully), as Forge's LivingVisibilityEvent leaves it. */
    public double m_20968_(Entity looking) {
        LivingEvent.LivingVisibilityEvent event = new LivingEvent.LivingVisibilityEvent(this, looking, 1.0);
        MinecraftForge.EVENT_BUS.post(event);
        return Math.max(0, event.getVisibilityModifier());
    }

    /** hurt: after a hit, 10 ticks only a stronger hit lands, and only its excess. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || level.f_46443_ || m_21224_()) return false;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
        } else {
            invulnerableTime = 20;
            m_6475_(source, amount);
        }
        lastHurt = amount;
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** actuallyHurt: the single place damage lowers health, by the amount Forge's LivingHurtEvent leaves. */
    protected void m_6475_(DamageSource source, float amount) {
        // Armour, enchantments, resistance and absorption take nothing off here, unlike
        // Minecraft's actuallyHurt.
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (!MinecraftForge.EVENT_BUS.post(event) && event.getAmount() > 0) m_21153_(health - event.getAmount());
    }

    /** die: the drops go through Forge's LivingDropsEvent into the level; the body goes 20 ticks later. */
    public void m_6667_(DamageSource source) {
        if (dead) return;
        dead = true;
        // The list starts empty: no loot table or equipment is dropped, unlike Minecraft.
        List<ItemEntity> drops = new ArrayList<>();
        if (!level.f_46443_ && !MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)))
            drops.forEach(level::m_7967_);
    }

    /** Host: the dead player respawns at full health, without effects. */
    @Override
    public void revive() {
        super.revive();
        dead = false;
        deathTime = 0;
        fallFlying = false;
        effects.clear();
        health = m_21233_();
    }

    /** A stack that entered or left a slot since the last tick brings or takes its attribute modifiers. */
    private void updateEquipment() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot), was = worn[slot.ordinal()];
            if (now == was) continue;
            if (was != null) was.m_41720_().m_7167_(slot).forEach((a, m) -> {
                if (attributes.containsKey(a)) attributes.get(a).m_22120_(m.m_22209_());
            });
            now.m_41720_().m_7167_(slot).forEach((a, m) -> {
                if (!attributes.containsKey(a)) return;
                attributes.get(a).m_22120_(m.m_22209_());
                attributes.get(a).m_22118_(m);
            });
            worn[slot.ordinal()] = now;
        }
    }

    @Override
    public void tick() {
        if (!level.f_46443_) updateEquipment();
        super.tick();
        if (invulnerableTime > 0) invulnerableTime--;
        for (MobEffectInstance effect : List.copyOf(effects.values()))
            if (!effect.tick(this)) effects.remove(effect.m_19544_());
        if (!level.f_46443_ && !m_21224_()) {
            m_146917_(Math.max(0, m_146888_() - 2));
            // Always 1 here, where Minecraft deals 5 to types in freeze_hurts_extra_types.
            if (f_19797_ % 40 == 0 && m_146890_() && m_142079_()) m_6469_(m_269291_().freeze(), 1.0F);
        }
        if (m_20096_()) fallFlying = false;
        if (dead && ++deathTime >= 20) m_146870_();
    }

    @Override
    protected double gravity() {
        return 0.08;
    }
}
