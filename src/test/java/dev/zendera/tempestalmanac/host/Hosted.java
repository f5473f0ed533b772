package dev.zendera.tempestalmanac.host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.StandInHost;

/**
 * Boots the stand-in host once per test JVM, with every stand-in mod, in a temporary run folder
 * whose config sets hazardLevel = 2; tests share its server on run/world and may restart it or
 * start it on another world folder.
 */
public final class Hosted {
    public static final Path RUN;
    private static StandInHost host;

    static {
        try {
            RUN = Files.createTempDirectory("tempest-host");
            Files.createDirectories(RUN.resolve("config"));
            Files.writeString(RUN.resolve("config/tempest_almanac-common.toml"), "hazardLevel = 2\n");
            StandInHost.load(RUN, StandInHost.ALL_MODS);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized StandInHost host() {
        return host != null ? host : start(RUN.resolve("world"));
    }

    /** Stops the running server (saving it) and starts one on the world folder. */
    public static synchronized StandInHost start(Path world) {
        if (host != null) host.stop();
        host = new StandInHost(world.toFile(), 1234L);
        return host;
    }

    public static StandInHost restart() {
        return start(host().server.worldDir().toPath());
    }

    /** Runs a command as the operator player; its feedback lines joined by newlines. */
    public static String run(String command) {
        return run(command, 4);
    }

    public static String run(String command, int permission) {
        return String.join("\n", host().command(command, permission));
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) host().tick();
    }
}
