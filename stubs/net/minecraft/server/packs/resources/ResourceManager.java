package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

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

    /** The files under {@code <ns>/<folder>/} of every pack, keyed {@code ns:folder/...}, whose id passes; later packs win. */
    public Map<ResourceLocation, Path> listResources(String folder, Predicate<ResourceLocation> filter) {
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
                            if (id != null && filter.test(id)) out.put(id, f);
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
