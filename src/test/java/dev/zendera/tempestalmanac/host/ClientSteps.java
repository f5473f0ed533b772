package dev.zendera.tempestalmanac.host;

import dev.zendera.tempestalmanac.Phenomenon;
import dev.zendera.tempestalmanac.WeatherConfig;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.fml.StandInHost;

/** What the client tests share: a phenomenon started with the director kept from starting others, night and day,
 * the frame's texts, the sounds playing and the particles made. */
final class ClientSteps {
    private ClientSteps() {
    }

    /** Starts a phenomenon by command, every other one disabled so the director starts none meanwhile. */
    static void only(Phenomenon p) {
        // Disabled by id: every phenomenon except p.
        WeatherConfig.DISABLED_PHENOMENA.set(Arrays.stream(Phenomenon.values()).filter(q -> q != p).map(Phenomenon::id).toList());
        Hosted.run("/tempestalmanac start " + p.id());
    }

    /** Stops the phenomenon under a clear sky and gives the config back its default; the player healed and thawed. */
    static void done() {
        // Calming at the current day time stops the phenomenon without moving the clock.
        Hosted.calm(Hosted.level().m_46468_());
        WeatherConfig.DISABLED_PHENOMENA.set(null);
    }

    /** Midnight, under a clear sky (rain hides the night sky's light). */
    static void night() {
        // 18000 ticks into the current day is midnight.
        Hosted.calm(day() + 18000);
    }

    /** The morning after. */
    static void morning() {
        // 1000 ticks into the next day. The tick lets the client see the new time.
        Hosted.level().setDayTime(day() + 24000 + 1000);
        Hosted.tick(1);
    }

    private static long day() {
        // floorDiv keeps the day start right for a negative day time, where / would round toward
        // zero.
        return Math.floorDiv(Hosted.level().m_46468_(), 24000L) * 24000L;
    }

    static List<String> texts(StandInHost.Frame frame) {
        return frame.gui().drawn.stream().filter(d -> d.kind().equals("text")).map(GuiGraphics.Drawn::text).toList();
    }

    static boolean playing(Supplier<SoundEvent> sound) {
        return Minecraft.m_91087_().m_91106_().playing().stream().anyMatch(s -> s.m_7904_().equals(sound.get().m_11660_()));
    }

    static int made(ParticleType<?> type) {
        // 0 for a type never made.
        return Minecraft.m_91087_().f_91061_.made.getOrDefault(type, 0);
    }

    static int made() {
        return Minecraft.m_91087_().f_91061_.made.values().stream().mapToInt(Integer::intValue).sum();
    }
}
