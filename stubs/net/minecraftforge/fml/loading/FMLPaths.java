package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private static Path root = Path.of(".");
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Host: sets the game directory the others are resolved in. */
    public static void loadAbsolutePaths(Path gameDir) {
        root = gameDir.toAbsolutePath();
    }

    public Path get() {
        return root.resolve(relative);
    }
}
