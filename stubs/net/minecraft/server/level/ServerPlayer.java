package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: a player on the server. */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    /** server */
    public final MinecraftServer f_8924_;
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0, profile);
        f_8924_ = server;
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

    /** getAdvancements */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }
}
