package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: a player on the server. */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    /** server */
    public final MinecraftServer f_8924_;
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0, profile);
        f_8924_ = server;
        advancements = new PlayerAdvancements(this);
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) level;
    }

    /** playNotifySound: sent to this player's client only, at its position. */
    @Override
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        f_8924_.clientBound.accept(this, new ServerLevel.SoundOut(sound, source, m_20185_(), m_20186_(), m_20189_(), volume, pitch));
    }

    /** die: the death message comes in chat, as vanilla's death screen and chat show it. */
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Only this player gets it; vanilla sends it to all players when showDeathMessages is on.
        m_213846_(Component.m_237110_("death.attack." + source.m_19385_(), m_36316_().getName()));
    }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }
}
