package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in for Minecraft 1.20.1, written from the mod's calls: the criteria a player was granted, per advancement,
 * kept in the world's advancements/&lt;uuid&gt;.json as vanilla keeps them.
 */
public class PlayerAdvancements {
    private static final Gson GSON = new Gson();
    private final ServerPlayer player;
    private final File file;
    /** Granted criteria by advancement. */
    public final Map<Advancement, Set<String>> granted = new HashMap<>();

    /** Reads what the player was granted before; advancements no longer loaded are dropped. */
    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
        file = new File(player.f_8924_.worldDir(), "advancements/" + player.m_20148_() + ".json");
        if (!file.exists()) return;
        try {
            GSON.fromJson(Files.readString(file.toPath()), JsonObject.class).entrySet().forEach(e -> {
                Advancement advancement = player.f_8924_.m_129889_().m_136041_(new ResourceLocation(e.getKey()));
                Set<String> done = new HashSet<>();
                e.getValue().getAsJsonArray().forEach(c -> done.add(c.getAsString()));
                if (advancement != null) granted.put(advancement, done);
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** award: grants a criterion of the advancement; when that completes it, the player is told. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        Set<String> done = granted.computeIfAbsent(advancement, a -> new HashSet<>());
        if (!advancement.criteria().contains(criterion) || !done.add(criterion)) return false;
        // Only this player is told here; vanilla tells every player, when the advancement and the
        // announceAdvancements rule allow it.
        if (done.containsAll(advancement.criteria())) player.m_213846_(Component.m_237110_("chat.type.advancement.task",
                player.m_36316_().getName(), Component.m_237113_("[").m_7220_(advancement.title()).m_130946_("]")));
        return true;
    }

    /** save: writes the granted criteria (the player list does so when the player leaves). */
    public void m_135991_() {
        JsonObject json = new JsonObject();
        granted.forEach((advancement, done) -> {
            JsonArray criteria = new JsonArray();
            done.forEach(criteria::add);
            json.add(advancement.m_138327_().toString(), criteria);
        });
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.writeString(file.toPath(), GSON.toJson(json));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
