package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: the JSON files of one data folder, handed to {@link #apply}. */
public abstract class SimpleJsonResourceReloadListener {
    private final String directory;

    /**
     * Gson is ignored here; the game parses files with it.
     */
    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler);

    /** Reads {@code data/<ns>/<directory>/<path>.json} as {@code <ns>:<path>}; a file that does not parse is logged and left out. */
    public void reload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> files = new HashMap<>();
        manager.forEachJson(directory, files::put);
        apply(files, manager, new ProfilerFiller() {
        });
    }
}
