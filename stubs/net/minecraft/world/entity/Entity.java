package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft 1.20.1, written from the mod's calls: an entity with a level, UUID, position,
 * motion (gravity, drag, landing on non-air blocks), fire and freezing ticks. The host's level calls tick().
 */
public abstract class Entity {
    private static DamageSources damageSources;
    private final EntityType<?> type;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.m_216327_();
    private double x, y, z;
    private Vec3 motion = new Vec3(0, 0, 0);
    protected float yRot, xRot;
    private boolean onGround, removed, invulnerable, glowing, shiftKeyDown;
    /** tickCount */
    public int f_19797_;
    private int fireTicks = -1;
    private int ticksFrozen;
    /** hurtMarked: motion changed, to be sent to clients */
    public boolean f_19864_;
    /** hasImpulse */
    public boolean f_19812_;
    /** fallDistance */
    public float f_19789_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** setLevel (host: a dimension change) */
    public void m_284535_(Level level) {
        this.level = level;
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** setShiftKeyDown */
    public void m_20260_(boolean down) {
        shiftKeyDown = down;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return random;
    }

    /** damageSources: over the damage type registry. */
    public DamageSources m_269291_() {
        if (damageSources == null) damageSources = new DamageSources(BuiltInRegistries.lookup(Registries.f_268580_));
        return damageSources;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    /** getBlockX */
    public int m_146903_() {
        return (int) Math.floor(x);
    }

    /** getBlockZ */
    public int m_146907_() {
        return (int) Math.floor(z);
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(x, y + eyeHeight(), z);
    }

    protected float eyeHeight() {
        return type.height * 0.85F;
    }

    /** getBbHeight */
    public float m_20206_() {
        return type.height;
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        double w = type.width / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }

    /** distanceToSqr */
    public double m_20275_(double px, double py, double pz) {
        return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz);
    }

    /** setPos */
    public void m_6027_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6027_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** getLookAngle: the unit vector of the view rotation. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return motion;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        this.motion = motion;
    }

    /** setDeltaMovement */
    public void m_20334_(double dx, double dy, double dz) {
        m_20256_(new Vec3(dx, dy, dz));
    }

    /** push */
    public void m_5997_(double dx, double dy, double dz) {
        m_20256_(motion.m_82520_(dx, dy, dz));
        f_19812_ = true;
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** discard */
    public void m_146870_() {
        removed = true;
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removed;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !removed;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** setInvulnerable */
    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) {
        // Unlike the game, no damage type and no creative player gets past invulnerability here.
        return removed || invulnerable;
    }

    /** setGlowingTag */
    public void m_146915_(boolean glowing) {
        this.glowing = glowing;
    }

    /** isCurrentlyGlowing */
    public boolean m_142038_() {
        return glowing;
    }

    /** canFreeze */
    public boolean m_142079_() {
        // Always true here; the game refuses types in the freeze-immune entity type tag.
        return true;
    }

    /** getTicksFrozen */
    public int m_146888_() {
        return ticksFrozen;
    }

    /** setTicksFrozen */
    public void m_146917_(int ticks) {
        ticksFrozen = ticks;
    }

    /** getTicksRequiredToFreeze */
    public int m_146891_() {
        return 140;
    }

    /** isFullyFrozen */
    public boolean m_146890_() {
        return ticksFrozen >= m_146891_();
    }

    /** setSecondsOnFire */
    public void m_20254_(int seconds) {
        fireTicks = Math.max(fireTicks, seconds * 20);
    }

    /** thunderHit: set alight and hurt by the bolt. */
    public void m_8038_(ServerLevel level, LightningBolt bolt) {
        if (++fireTicks == 0) m_20254_(8);
        m_6469_(m_269291_().lightningBolt(), 5.0F);
    }

    /** hurt: plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** Host: a dead player respawns (vanilla makes it anew): not removed, burning, frozen, falling nor moving. */
    protected void revive() {
        removed = false;
        fireTicks = -1;
        ticksFrozen = 0;
        f_19789_ = 0;
        motion = new Vec3(0, 0, 0);
    }

    /** sendSystemMessage: only players keep messages. */
    public void m_213846_(Component message) {
    }

    /** One game tick: burning, then movement. */
    public void tick() {
        f_19797_++;
        if (fireTicks > 0) {
            // Nothing here puts fire out; in the game water and rain do.
            if (fireTicks % 20 == 0) m_6469_(m_269291_().onFire(), 1.0F);
            fireTicks--;
        }
        move();
    }

    protected double gravity() {
        return 0.04;
    }

    /** Applies motion with gravity and drag; falling stops on top of a non-air block. */
    private void move() {
        // A resting, still entity stays put here even once the block under it is gone, unlike the
        // game.
        if (onGround && motion.m_82556_() == 0) return;
        double dy = motion.f_82480_ - gravity();
        double nx = x + motion.f_82479_, ny = y + dy, nz = z + motion.f_82481_;
        onGround = false;
        // Only the block at the new position is tested: no bounding box and no sideways collision,
        // unlike the game.
        if (dy < 0 && solid(nx, ny, nz)) {
            ny = Math.floor(ny) + 1;
            while (ny < y && solid(nx, ny, nz)) ny++;
            dy = 0;
            onGround = true;
        }
        f_19789_ = onGround ? 0 : f_19789_ - (float) Math.min(0, ny - y);
        m_6027_(nx, ny, nz);
        double drag = onGround ? 0.6 * 0.98 : 0.98;
        double mx = motion.f_82479_ * drag, mz = motion.f_82481_ * drag;
        motion = new Vec3(Math.abs(mx) < 0.003 ? 0 : mx, dy * 0.98, Math.abs(mz) < 0.003 ? 0 : mz);
    }

    private boolean solid(double x, double y, double z) {
        return !level.m_8055_(BlockPos.m_274561_(x, y, z)).m_60795_();
    }
}
