package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft 1.20.1, written from the mod's calls: a kind of entity with its size, its factory
 * and, for living ones, the default attributes (base values) its entities start with.
 */
public class EntityType<T extends Entity> {
    /** Every type, in creation order (EntityAttributeModificationEvent walks the living ones). */
    public static final List<EntityType<?>> TYPES = new ArrayList<>();

    /** ITEM */
    public static final EntityType<ItemEntity> f_20461_ = new EntityType<>("item", ItemEntity::new, 0.25F, 0.25F, false);
    /** EXPERIENCE_ORB */
    public static final EntityType<ExperienceOrb> f_20570_ = new EntityType<>("experience_orb", ExperienceOrb::new, 0.5F, 0.5F, false);
    /** LIGHTNING_BOLT */
    public static final EntityType<LightningBolt> f_20465_ = new EntityType<>("lightning_bolt", LightningBolt::new, 0F, 0F, false);
    /** ZOMBIE */
    public static final EntityType<Zombie> f_20501_ = new EntityType<>("zombie", Zombie::new, 0.6F, 1.95F, true)
            .attribute(Attributes.f_22281_, 3.0);
    /** PIG */
    public static final EntityType<Pig> f_20510_ = new EntityType<>("pig", Pig::new, 0.9F, 0.9F, true)
            .attribute(Attributes.f_22276_, 10.0);
    /** ARMOR_STAND */
    public static final EntityType<ArmorStand> f_20529_ = new EntityType<>("armor_stand", ArmorStand::new, 0.5F, 1.975F, true);
    /** SNOWBALL */
    public static final EntityType<Snowball> f_20477_ = new EntityType<>("snowball", Snowball::new, 0.25F, 0.25F, false);
    /** PLAYER: players are made by the server, not by create(). */
    public static final EntityType<Player> f_20532_ = new EntityType<Player>("player", null, 0.6F, 1.8F, true)
            .attribute(Attributes.f_22281_, 1.0).attribute(Attributes.f_22283_, 4.0);

    public final String id;
    private final BiFunction<EntityType<T>, Level, T> factory;
    final float width, height;
    /** Default attributes and their base values; empty for non-living types. */
    public final Map<Attribute, Double> attributes = new LinkedHashMap<>();

    private EntityType(String id, BiFunction<EntityType<T>, Level, T> factory, float width, float height, boolean living) {
        this.id = id;
        this.factory = factory;
        this.width = width;
        this.height = height;
        if (living) for (Attribute a : new Attribute[] {Attributes.f_22276_, Attributes.f_22278_, Attributes.f_22284_, Attributes.f_22285_})
            attributes.put(a, a.m_22082_());
        TYPES.add(this);
    }

    private EntityType<T> attribute(Attribute attribute, double base) {
        attributes.put(attribute, base);
        return this;
    }

    /** create: a new entity of this type in the level, not yet added to it. */
    public T m_20615_(Level level) {
        // The player type has no factory, so this throws NullPointerException for it, while
        // Minecraft's create gives null for the player type.
        return factory.apply(this, level);
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
