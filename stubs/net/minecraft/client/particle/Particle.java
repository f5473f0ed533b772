package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LightLayer;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls.
 * Moves with its velocity, gravity and friction, lands on solid blocks, dies at its lifetime. */
public abstract class Particle {
    /** level */
    protected final ClientLevel f_107208_;
    /** x, y, z */
    protected double f_107212_, f_107213_, f_107214_;
    /** xd, yd, zd */
    protected double f_107215_, f_107216_, f_107217_;
    /** onGround */
    protected boolean f_107218_;
    /** hasPhysics */
    protected boolean f_107219_ = true;
    private boolean removed;
    /** random */
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    /** age, lifetime */
    protected int f_107224_, f_107225_;
    /** gravity */
    protected float f_107226_;
    /** rCol, gCol, bCol, alpha */
    protected float f_107227_ = 1f, f_107228_ = 1f, f_107229_ = 1f, f_107230_ = 1f;
    /** roll, oRoll */
    protected float f_107231_, f_107204_;
    /** friction */
    protected float f_172258_ = 0.98f;

    protected Particle(ClientLevel level, double x, double y, double z) {
        f_107208_ = level;
        f_107212_ = x;
        f_107213_ = y;
        f_107214_ = z;
        f_107225_ = (int) (4f / (f_107223_.m_188501_() * 0.9f + 0.1f));
    }

    /**
     * The velocity is taken exactly as given, while vanilla's constructor adds random jitter and
     * rescales it.
     */
    protected Particle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this(level, x, y, z);
        f_107215_ = dx;
        f_107216_ = dy;
        f_107217_ = dz;
    }

    /** tick */
    public void m_5989_() {
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        move(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
        if (f_107218_) {
            f_107215_ *= 0.7;
            f_107217_ *= 0.7;
        }
    }

    private void move(double dx, double dy, double dz) {
        double ny = f_107213_ + dy;
        f_107218_ = false;
        // Only a fall into a non-air block stops motion, while vanilla collides along every axis
        // against block shapes.
        if (f_107219_ && dy < 0 && !f_107208_.m_8055_(BlockPos.m_274561_(f_107212_ + dx, ny, f_107214_ + dz)).m_60795_()) {
            ny = Math.floor(ny) + 1;
            f_107216_ = 0;
            f_107218_ = true;
        }
        f_107212_ += dx;
        f_107213_ = ny;
        f_107214_ += dz;
    }

    /** setColor */
    public void m_107253_(float r, float g, float b) {
        f_107227_ = r;
        f_107228_ = g;
        f_107229_ = b;
    }

    /** remove */
    public void m_107274_() {
        removed = true;
    }

    /** isAlive */
    public boolean m_107276_() {
        return !removed;
    }

    /** getLightColor: packed sky and block light at the particle */
    protected int m_6355_(float partialTick) {
        BlockPos pos = BlockPos.m_274561_(f_107212_, f_107213_, f_107214_);
        return f_107208_.m_45517_(LightLayer.SKY, pos) << 20 | f_107208_.m_45517_(LightLayer.BLOCK, pos) << 4;
    }

    /** getRenderType */
    public abstract ParticleRenderType m_7556_();
}
