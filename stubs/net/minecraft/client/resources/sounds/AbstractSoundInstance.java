package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public abstract class AbstractSoundInstance implements SoundInstance {
    /** location */
    protected final ResourceLocation f_119571_;
    /** source */
    protected final SoundSource f_119570_;
    /** volume, pitch */
    protected float f_119573_ = 1f, f_119574_ = 1f;
    /** x, y, z */
    protected double f_119575_, f_119576_, f_119577_;
    /** looping */
    protected boolean f_119578_;
    /** delay */
    protected int f_119579_;
    /** attenuation */
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    /** relative */
    protected boolean f_119582_;

    /**
     * The random is ignored; Minecraft keeps it to pick a sound variant.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.f_119571_ = sound.m_11660_();
        this.f_119570_ = source;
    }

    @Override
    public ResourceLocation m_7904_() {
        return f_119571_;
    }

    @Override
    public boolean m_7775_() {
        return f_119578_;
    }

    /**
     * Minecraft also scales this by the resolved sound's volume.
     */
    @Override
    public float m_7769_() {
        return f_119573_;
    }
}
