package net.minecraft.server.players;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Stand-in for Minecraft 1.20.1: players log in and out (firing Forge's events); the levels hold them. */
public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Host (placeNewPlayer): the player joins the profile cache and its level. */
    public void placeNewPlayer(ServerPlayer player) {
        server.m_129927_().m_11061_(player.m_36316_());
        player.m_284548_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** remove: logout; the player's advancements are saved. */
    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_8960_().m_135991_();
        player.m_146870_();
    }
}
