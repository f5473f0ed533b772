package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft 1.20.1: the advancements of data/<ns>/advancements/ (criteria names and title), loaded on each reload. */
public class ServerAdvancementManager extends SimpleJsonResourceReloadListener {
    private Map<ResourceLocation, Advancement> advancements = Map.of();

    public ServerAdvancementManager() {
        super(new Gson(), "advancements");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, Advancement> read = new HashMap<>();
        files.forEach((id, json) -> {
            JsonObject o = json.getAsJsonObject();
            JsonElement title = o.has("display") ? o.getAsJsonObject("display").get("title") : null;
            // Keeps only criteria names and a plain or translated title, where Minecraft reads the
            // whole advancement and full text JSON; with no display title the id becomes the
            // title.
            read.put(id, new Advancement(id, o.getAsJsonObject("criteria").keySet(),
                    title == null ? Component.m_237113_(id.toString()) : text(title)));
        });
        advancements = read;
    }

    /** A JSON text: a string, {"text": ...} or {"translate": ...}. */
    private static Component text(JsonElement json) {
        if (!json.isJsonObject()) return Component.m_237113_(json.getAsString());
        JsonObject o = json.getAsJsonObject();
        return o.has("translate") ? Component.m_237115_(o.get("translate").getAsString()) : Component.m_237113_(o.get("text").getAsString());
    }

    /** getAdvancement */
    @Nullable
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }
}
