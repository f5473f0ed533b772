/*
 * A client particle with four kinds: the constructor gives each kind its own span, size, opacity
 * and colour, and leaves the opacity at zero; each tick then works the opacity out again from
 * life, the share of the span that has passed, and trails also shrink and change colour. Sparks
 * and trails return a fixed light value instead of the world's, and Provider ties one sprite set
 * and one kind together so that every particle it makes has that kind.
 */
package dev.zendera.tempestalmanac.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

/**
 * One weather particle with a few kinds: snow, fog wisps, sparks and gold trail motes.
 */
final class WeatherParticle extends TextureSheetParticle {
    enum Kind { SNOW, WISP, SPARK, TRAIL }

    private final Kind kind;
    private float baseAlpha = 1f;
    /**
     * The value that the constructor and each tick scale from; trails shrink from it.
     */
    private float baseSize = 0.1f;

    private WeatherParticle(ClientLevel level, double x, double y, double z,
                            double dx, double dy, double dz, SpriteSet sprites, Kind kind) {
        super(level, x, y, z, dx, dy, dz);
        this.kind = kind;
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
        this.f_107219_ = false;
        this.f_107226_ = 0;
        this.f_172258_ = 1f;
        this.m_108335_(sprites);

        switch (kind) {
            case SNOW -> {
                this.f_107225_ = 30 + this.f_107223_.m_188503_(20);
                this.baseSize = 0.08f + this.f_107223_.m_188501_() * 0.08f;
                this.baseAlpha = 0.9f;
                this.f_107219_ = true;     // stops where it lands
            }
            case WISP -> {
                this.f_107225_ = 120 + this.f_107223_.m_188503_(80);
                this.baseSize = 2.5f + this.f_107223_.m_188501_() * 2.5f;
                this.baseAlpha = 0.18f + this.f_107223_.m_188501_() * 0.1f;
                this.m_107253_(0.84f, 0.87f, 0.9f);
                // Both angle fields get the same random value, so the wisp starts with no turn
                // between them.
                this.f_107231_ = this.f_107204_ = this.f_107223_.m_188501_() * 6.2831855f;
            }
            case SPARK -> {
                this.f_107225_ = 8 + this.f_107223_.m_188503_(14);
                this.baseSize = 0.05f + this.f_107223_.m_188501_() * 0.07f;
                this.baseAlpha = 1f;
                // a random share of white over the base violet
                float white = this.f_107223_.m_188501_() * 0.4f;
                // White is below 0.4, so red runs from 0.72 up to just under 1.0 and green from
                // 0.5 up to just under 0.9, with blue fixed at 1.
                this.m_107253_(0.72f + white * 0.7f, 0.5f + white, 1f);
            }
            case TRAIL -> {
                // a gold mote that slows and fades
                this.f_107225_ = 12 + this.f_107223_.m_188503_(12);
                this.baseSize = 0.25f + this.f_107223_.m_188501_() * 0.3f;
                this.baseAlpha = 1f;
                this.m_107253_(1f, 0.75f + this.f_107223_.m_188501_() * 0.2f, 0.35f);
                this.f_172258_ = 0.9f;
            }
        }
        this.f_107663_ = baseSize;
        // Opacity starts at zero, so nothing shows until the first tick sets it.
        this.f_107230_ = 0f;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        float life = (float) this.f_107224_ / this.f_107225_;
        switch (kind) {
            // The fade-in takes the first fifth of life and the fade-out the last quarter: at life
            // 0.1 opacity is half of baseAlpha, from 0.2 to 0.75 it is the full baseAlpha, and at
            // 0.9 it is 0.4 of it.
            case SNOW, WISP -> this.f_107230_ = baseAlpha * Math.min(1f, Math.min(life * 5f, (1f - life) * 4f));
            case SPARK -> {
                // sparkle: mostly on, with brief blinks
                this.f_107230_ = this.f_107223_.m_188501_() < 0.25f ? 0.2f : baseAlpha * (1f - life);
            }
            case TRAIL -> {
                this.f_107230_ = baseAlpha * (1f - life);
                // At the end of life the size has shrunk to 30% of baseSize.
                this.f_107663_ = baseSize * (1f - life * 0.7f);
                // hot gold cooling to dull bronze
                this.m_107253_(1f, Mth.m_14179_(life, 0.85f, 0.35f), Mth.m_14179_(life, 0.5f, 0.1f));
            }
        }
        if (kind == Kind.WISP) {
            // The old angle is saved before the new one is set, so the two differ by 0.003 after
            // each tick.
            this.f_107204_ = this.f_107231_;
            this.f_107231_ += 0.003f;
        }
        // Snow is removed once this flag is set.
        if (kind == Kind.SNOW && this.f_107218_) this.m_107274_();
    }

    @Override
    protected int m_6355_(float partialTick) {
        // sparks and trails are self-lit; everything else reads the world
        return (kind == Kind.SPARK || kind == Kind.TRAIL) ? 0xF000F0 : super.m_6355_(partialTick);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    /** Creates particles of one kind. */
    record Provider(SpriteSet sprites, Kind kind) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                double x, double y, double z, double dx, double dy, double dz) {
            return new WeatherParticle(level, x, y, z, dx, dy, dz, sprites, kind);
        }
    }
}
