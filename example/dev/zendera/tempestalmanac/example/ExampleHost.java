package dev.zendera.tempestalmanac.example;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraftforge.fml.StandInHost;

/**
 * The example host: boots the stand-in host on a world folder (first argument, default run/world)
 * with the mods named in the second argument (comma-separated, default all), ticks it at 20 a
 * second, runs each stdin line starting with / as the operator player's command and prints the
 * feedback, writes the last frame's screen record to screen.txt in the world folder, and on
 * "stop" or end of input saves and exits.
 */
public final class ExampleHost {
    public static void main(String[] args) throws Exception {
        File world = new File(args.length > 0 ? args[0] : "run/world").getAbsoluteFile();
        Set<String> mods = args.length > 1 ? Set.of(args[1].split(",")) : StandInHost.ALL_MODS;
        world.mkdirs();
        StandInHost.load(world.getParentFile().toPath(), mods);
        StandInHost host = new StandInHost(world, world.getName().hashCode());
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(() -> {
            synchronized (host) {
                try {
                    host.tick();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.startsWith("/")) continue;
            synchronized (host) {
                System.out.println("> " + line);
                host.command(line, 4).forEach(System.out::println);
                StandInHost.Frame frame = host.frame(0f);
                List<String> screen = new ArrayList<>(List.of("fog " + frame.fog().getNearPlaneDistance() + ".."
                        + frame.fog().getFarPlaneDistance() + " colour " + frame.fogColour().getRed() + " "
                        + frame.fogColour().getGreen() + " " + frame.fogColour().getBlue()));
                frame.gui().drawn.forEach(d -> screen.add(d.toString()));
                Files.write(new File(world, "screen.txt").toPath(), screen);
            }
        }
        ticker.shutdown();
        ticker.awaitTermination(1, TimeUnit.SECONDS);
        synchronized (host) {
            host.stop();
        }
        System.exit(0);
    }
}
