package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.fml.StandInHost;

import org.junit.jupiter.api.Test;

/** J13: the standalone calendar. The mods load once per JVM: the host without sereneseasons boots in a class loader of its own. */
public class CalendarTest {
    @Test
    void subSeasonFollowsDayTimeAndTheConfig() throws Exception {
        List<URL> urls = new ArrayList<>();
        // Every classpath entry again, so the new loader can find the same classes.
        for (String p : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(new File(p).toURI().toURL());
        // The parent is the platform loader, not the application one. This way the mods and the
        // test class load afresh, apart from the host already booted.
        try (URLClassLoader loader = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader())) {
            @SuppressWarnings("unchecked")
            List<String> seen = (List<String>) loader.loadClass(CalendarTest.class.getName())
                    .getMethod("standalone").invoke(null);
            // 2 days a sub-season, 4 days ahead: day 0 is late spring, day 1.99 still is, day 2 is early
            // summer; 24 days later the year has come round to early spring
            assertEquals(List.of("late_spring", "late_spring", "early_summer", "Forecast - Early Summer", "early_spring"), seen);
        }
    }

    /** Runs in the other class loader: a host with every mod but sereneseasons, asked as days pass. */
    public static List<String> standalone() throws Exception {
        Path run = Files.createTempDirectory("tempest-calendar");
        Files.createDirectories(run.resolve("config"));
        // 2-day sub-seasons and a 4-day offset. The names expected in the test above follow from
        // these two values.
        Files.writeString(run.resolve("config/tempest_almanac-common.toml"), "subSeasonDays = 2\nseasonOffsetDays = 4\n");
        Set<String> mods = new HashSet<>(StandInHost.ALL_MODS);
        mods.remove("sereneseasons");
        StandInHost.load(run, mods);
        StandInHost host = new StandInHost(run.resolve("world").toFile(), 1L);
        ServerLevel level = host.server.m_129783_();
        List<String> seen = new ArrayList<>();
        // -1 sets no time: it ticks the host 20 times on the current clock, then also asks for the
        // forecast.
        for (long time : new long[] {0, 2 * 24000 - 20, -1, 20 * 24000}) {
            if (time >= 0) level.setDayTime(time);
            else for (int i = 0; i < 20; i++) host.tick();
            String out = host.command("/tempestalmanac season", 4).get(0);
            // "Sub-season " is 11 characters long, so the next space from index 11 ends the name.
            seen.add(out.substring("Sub-season ".length(), out.indexOf(' ', 11)));
            if (time == -1) seen.add(host.command("/tempestalmanac forecast", 0).get(0));
        }
        host.stop();
        return seen;
    }
}
