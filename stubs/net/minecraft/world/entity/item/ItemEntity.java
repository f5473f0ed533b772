package net.minecraft.world.entity.item;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: a dropped stack that ages and despawns after 6000 ticks. */
public class ItemEntity extends net.minecraft.world.entity.Entity {
    private ItemStack stack = ItemStack.f_41583_;
    private int age;
    private float health = 5.0F;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        super(EntityType.f_20461_, level);
        m_6027_(x, y, z);
        m_20334_(dx, dy, dz);
        this.stack = stack;
    }

    /** With the vanilla random pop: up to 0.1 sideways, 0.2 up. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, 0, 0.2, 0);
        m_20334_(random.m_188500_() * 0.2 - 0.1, 0.2, random.m_188500_() * 0.2 - 0.1);
    }

    /** getItem */
    public ItemStack m_32055_() {
        return stack;
    }

    /** getAge */
    public int m_32059_() {
        return age;
    }

    /** setDefaultPickUpDelay: no player picks stacks up in this host. */
    public void m_32060_() {
    }

    /** hurt: a stack burns or blows away when its health runs out. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || level.f_46443_) return false;
        health -= amount;
        if (health <= 0) m_146870_();
        return true;
    }

    @Override
    public void tick() {
        if (stack.m_41619_()) {
            m_146870_();
            return;
        }
        super.tick();
        // Fixed at 6000 with no ItemExpireEvent, unlike Forge, whose per-stack lifespan that event
        // can extend.
        if (++age >= 6000 && !level.f_46443_) m_146870_();
    }
}
