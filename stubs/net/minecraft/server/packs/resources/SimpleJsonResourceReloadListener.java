package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.LoggerFactory;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: the JSON files of one data folder, handed to {@link #apply}. */
public abstract class SimpleJsonResourceReloadListener {
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler);

    /** Reads {@code data/<ns>/<directory>/<path>.json} as {@code <ns>:<path>}; a file that does not parse is logged and left out. */
    public void reload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> files = new HashMap<>();
        manager.listResources(directory, id -> id.m_135815_().endsWith(".json")).forEach((id, file) -> {
            String path = id.m_135815_();
            ResourceLocation key = id.m_247449_(path.substring(directory.length() + 1, path.length() - 5));
            try (Reader reader = Files.newBufferedReader(file)) {
                files.put(key, gson.fromJson(reader, JsonElement.class));
            } catch (IOException | RuntimeException e) {
                LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class)
                        .error("Couldn't parse data file {} from {}: {}", key, id, e.toString());
            }
        });
        apply(files, manager, new ProfilerFiller() {
        });
    }
}
