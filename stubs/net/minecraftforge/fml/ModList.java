package net.minecraftforge.fml;

import java.util.Set;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. The host decides the loaded mod ids. */
public class ModList {
    private static ModList instance;
    private final Set<String> ids;

    private ModList(Set<String> ids) {
        this.ids = Set.copyOf(ids);
    }

    /** Host: lists the loaded mods; until then get() is null, as early in Forge's loading. */
    public static void of(Set<String> ids) {
        instance = new ModList(ids);
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return ids.contains(modId);
    }
}
