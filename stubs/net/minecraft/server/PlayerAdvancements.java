package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: the criteria a player was granted, per advancement. */
public class PlayerAdvancements {
    private final ServerPlayer player;
    /** Granted criteria by advancement. */
    public final Map<Advancement, Set<String>> granted = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /** award: grants a criterion of the advancement; when that completes it, the player is told. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        Set<String> done = granted.computeIfAbsent(advancement, a -> new HashSet<>());
        if (!advancement.criteria().contains(criterion) || !done.add(criterion)) return false;
        if (done.containsAll(advancement.criteria()))
            player.m_213846_(Component.m_237110_("chat.type.advancement.task", player.m_36316_().getName(), advancement.title()));
        return true;
    }
}
