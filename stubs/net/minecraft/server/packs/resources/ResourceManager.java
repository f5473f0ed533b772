package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.LoggerFactory;

/**
 * Stand-in for Minecraft 1.20.1, written from the mod's calls: packs as folders (the mod's
 * resources, each world data pack), lowest priority first, read from their {@code type} part
 * ({@code data} or {@code assets}).
 */
public class ResourceManager {
    private final String type;
    private final List<Path> packs;

    public ResourceManager(String type, List<Path> packs) {
        this.type = type;
        this.packs = packs;
    }

    /** The classpath folders that hold a {@code type} folder (the mod's resources), as packs. */
    public static List<Path> classpath(String type) {
        List<Path> packs = new ArrayList<>();
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(type))) {
                // Only file URLs become packs, so a resource folder inside a jar is skipped,
                // although the game also reads packs from zip files.
                if (url.getProtocol().equals("file")) packs.add(Path.of(url.toURI()).getParent());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return packs;
    }

    /** Each {@code <ns>:<folder>/<path>.json} of every pack (later packs win) as {@code <ns>:<path>}, handed to {@code out};
     * a file that does not parse or that {@code out} rejects is logged and skipped. */
    public void forEachJson(String folder, BiConsumer<ResourceLocation, JsonElement> out) {
        listJson(folder).forEach((id, file) -> {
            String path = id.m_135815_();
            ResourceLocation key = id.m_247449_(path.substring(folder.length() + 1, path.length() - 5));
            try (Reader reader = Files.newBufferedReader(file)) {
                out.accept(key, JsonParser.parseReader(reader));
            } catch (IOException | RuntimeException e) {
                LoggerFactory.getLogger(ResourceManager.class).error("Couldn't parse data file {} from {}: {}", key, id, e.toString());
            }
        });
    }

    /** The .json files under {@code <ns>/<folder>/} of every pack, keyed {@code ns:folder/...}; later packs win. */
    private Map<ResourceLocation, Path> listJson(String folder) {
        Map<ResourceLocation, Path> out = new TreeMap<>();
        for (Path pack : packs) {
            Path base = pack.resolve(type);
            if (!Files.isDirectory(base)) continue;
            try (Stream<Path> namespaces = Files.list(base)) {
                for (Path ns : namespaces.toList()) {
                    Path dir = ns.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(Files::isRegularFile).forEach(f -> {
                            ResourceLocation id = ResourceLocation.m_135820_(ns.getFileName() + ":" + folder + "/"
                                    + dir.relativize(f).toString().replace('\\', '/'));
                            if (id != null && id.m_135815_().endsWith(".json")) out.put(id, f);
                        });
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }
}
