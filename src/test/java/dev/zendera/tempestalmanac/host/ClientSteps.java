package dev.zendera.tempestalmanac.host;

import dev.zendera.tempestalmanac.Phenomenon;
import dev.zendera.tempestalmanac.WeatherConfig;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.fml.StandInHost;

/** What the client tests share: a phenomenon started with the director kept from starting others, night and day,
 * the frame's texts, the sounds playing and the particles made. */
final class ClientSteps {
    private ClientSteps() {
    }

    /** Starts a phenomenon by command, every other one disabled so the director starts none meanwhile. */
    static void only(Phenomenon p) {
        WeatherConfig.DISABLED_PHENOMENA.set(Arrays.stream(Phenomenon.values()).filter(q -> q != p).map(Phenomenon::id).toList());
        Hosted.run("/tempestalmanac start " + p.id());
    }

    /** Stops the phenomenon (and the rain or storm it brought, as /weather clear) and gives the config back its
     * default; the player healed and thawed. */
    static void done() {
        Hosted.run("/tempestalmanac stop");
        Hosted.host().player.m_284548_().m_8606_(6000, 0, false, false);
        WeatherConfig.DISABLED_PHENOMENA.set(null);
        Hosted.host().player.m_21153_(Hosted.host().player.m_21233_());
        Hosted.host().player.m_146917_(0);
    }

    /** Midnight, under a clear sky (rain hides the night sky's light). */
    static void night() {
        Hosted.host().player.m_284548_().m_8606_(6000, 0, false, false);
        time(18000);
    }

    /** The morning after. */
    static void morning() {
        time(24000 + 1000);
    }

    private static void time(long of) {
        ServerLevel level = Hosted.host().player.m_284548_();
        level.setDayTime(level.m_46468_() - Math.floorMod(level.m_46468_(), 24000) + of);
        Hosted.tick(1);
    }

    /** Ticks until done (at most max ticks); whether it came. */
    static boolean until(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) Hosted.tick(1);
        return done.getAsBoolean();
    }

    static List<String> texts(StandInHost.Frame frame) {
        return frame.gui().drawn.stream().filter(d -> d.kind().equals("text")).map(GuiGraphics.Drawn::text).toList();
    }

    static boolean playing(Supplier<SoundEvent> sound) {
        return Minecraft.m_91087_().m_91106_().playing().stream().anyMatch(s -> s.m_7904_().equals(sound.get().m_11660_()));
    }

    static int made(ParticleType<?> type) {
        return Minecraft.m_91087_().f_91061_.made.getOrDefault(type, 0);
    }

    static int made() {
        return Minecraft.m_91087_().f_91061_.made.values().stream().mapToInt(Integer::intValue).sum();
    }
}
