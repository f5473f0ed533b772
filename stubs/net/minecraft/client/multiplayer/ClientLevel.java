package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. The client's level: particles go to the
 * particle engine, local sounds to the sound manager; time, weather and living entities are mirrored from
 * the server's level. */
public class ClientLevel extends Level {
    private static final AABB EVERYWHERE = new AABB(-3e7, MIN_Y, -3e7, 3e7, MAX_Y, 3e7);
    private final Map<UUID, Entity> copies = new HashMap<>();

    public ClientLevel(ResourceKey<Level> dimension, GameRules gameRules, Biome biome) {
        super(dimension, true, gameRules, biome);
    }

    /** Takes the server level's time, weather and biome, as the time and game-event packets bring them. */
    public void mirror(Level server) {
        gameTime = server.m_46467_();
        dayTime = server.m_46468_();
        oRainLevel = rainLevel;
        rainLevel = server.m_46722_(1f);
        setBiome(server.m_204166_(new BlockPos(0, 0, 0)).m_203334_());
        mirrorEntities(server);
    }

    /** The server's living entities other than players, as the entity packets bring them: a copy of each, with its
     * position and equipment; copies of the gone ones leave. */
    private void mirrorEntities(Level server) {
        Set<UUID> seen = new HashSet<>();
        for (LivingEntity e : server.m_6443_(LivingEntity.class, EVERYWHERE, e -> !(e instanceof Player))) {
            seen.add(e.m_20148_());
            LivingEntity copy = (LivingEntity) copies.computeIfAbsent(e.m_20148_(), id -> {
                Entity c = e.m_6095_().m_20615_(this);
                entities.add(c);
                return c;
            });
            copy.m_6027_(e.m_20185_(), e.m_20186_(), e.m_20189_());
            for (EquipmentSlot slot : EquipmentSlot.values()) copy.m_8061_(slot, e.m_6844_(slot).m_41777_());
        }
        copies.entrySet().removeIf(c -> !seen.contains(c.getKey()) && entities.remove(c.getValue()));
    }

    /** entitiesForRendering */
    public Iterable<Entity> m_104735_() {
        return entities;
    }

    /** Host: the client tick of the level: its block entities' client tickers. */
    public void tick() {
        tickBlockEntities();
    }

    /** getStarBrightness */
    public float m_104811_(float partialTick) {
        float f = 1f - (Mth.m_14089_(m_46942_(partialTick) * ((float) Math.PI * 2f)) * 2f + 0.25f);
        f = Mth.m_14036_(f, 0f, 1f);
        return f * f * 0.5f;
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Never forced; vanilla forces particle types that override the limiter.
        m_6485_(particle, false, x, y, z, dx, dy, dz);
    }

    /** addParticle: unless forced, only within 32 blocks of the camera */
    @Override
    public void m_6485_(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft mc = Minecraft.m_91087_();
        if (!force && mc.f_91063_.m_109153_().m_90583_().m_82554_(new Vec3(x, y, z)) > 32) return;
        mc.f_91061_.m_107370_(particle, x, y, z, dx, dy, dz);
    }

    /** playLocalSound (no distance delay: sound here takes no time) */
    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                        boolean distanceDelay) {
        // Vanilla, given distanceDelay, delays a sound beyond 10 blocks by half a tick per block.
        Minecraft.m_91087_().m_91106_().m_120367_(
                new SimpleSoundInstance(sound, source, volume, pitch, RandomSource.m_216327_(), x, y, z));
    }
}
