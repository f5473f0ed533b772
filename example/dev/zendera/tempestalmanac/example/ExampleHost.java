package dev.zendera.tempestalmanac.example;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import dev.zendera.tempestalmanac.Content;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.StandInHost;
import net.minecraftforge.items.IItemHandlerModifiable;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * The example host: boots the stand-in host on a world folder (first argument, default run/world)
 * with the mods named in the second argument (comma-separated, default all), ticks it at 20 a
 * second, runs each stdin line starting with / as the operator player's command and prints the
 * feedback, writes the last frame's screen record to screen.txt in the world folder (after each
 * command and each second), and on "stop" or end of input saves and exits. The player logs in
 * holding a barometer.
 */
public final class ExampleHost {
    private static final Registry<ParticleType<?>> PARTICLE_TYPES = BuiltInRegistries.lookup(Registries.f_256890_);

    public static void main(String[] args) throws Exception {
        File world = new File(args.length > 0 ? args[0] : "run/world").getAbsoluteFile();
        Set<String> mods = args.length > 1 ? Set.of(args[1].split(",")) : StandInHost.ALL_MODS;
        world.mkdirs();
        StandInHost.load(world.getParentFile().toPath(), mods);
        StandInHost host = new StandInHost(world, world.getName().hashCode());
        // The player logs in holding a barometer, so the frame shows its HUD.
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Content.BAROMETER.get()));
        int[] ticks = {0};
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(() -> {
            synchronized (host) {
                try {
                    host.tick();
                    if (++ticks[0] % 20 == 0) writeScreen(host, world);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] w = line.trim().split("\\s+");
            synchronized (host) {
                if (line.startsWith("/")) {
                    System.out.println("> " + line);
                    host.command(line, 4).forEach(System.out::println);
                    writeScreen(host, world);
                } else if (line.startsWith("enter ")) {
                    // "enter <level id>" takes the player to that level, as a portal would (e.g. enter aether:the_aether).
                    ResourceKey<Level> to = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(line.substring(6).trim()));
                    if (host.server.m_129880_(to) != null) host.changeDimension(to);
                    else System.out.println("No level " + to.m_135782_());
                } else if (List.of("hold", "wear", "use", "useon", "break", "tp").contains(w[0])) {
                    // Acting as the player: hold <item id>, wear (the held item, in the first curio slot), use, useon|break|tp <x y z>.
                    int seen = host.player.messages.size();
                    System.out.println(act(host, w));
                    host.player.messages.stream().skip(seen).forEach(System.out::println);
                }
            }
        }
        ticker.shutdown();
        ticker.awaitTermination(1, TimeUnit.SECONDS);
        synchronized (host) {
            host.stop();
        }
        System.exit(0);
    }

    private static Object act(StandInHost host, String[] w) {
        if (w[0].equals("use")) return host.use(InteractionHand.MAIN_HAND).m_19089_();
        if (w[0].equals("wear")) {
            IItemHandlerModifiable curios = CuriosApi.getCuriosInventory(host.player).orElseThrow().getEquippedCurios();
            curios.setStackInSlot(0, host.player.m_21205_());
            host.player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            return "wearing " + curios.getStackInSlot(0);
        }
        if (w[0].equals("hold")) {
            host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(w[1]))));
            return "holding " + host.player.m_21205_();
        }
        BlockPos pos = new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
        if (w[0].equals("useon")) return host.useOn(pos);
        if (w[0].equals("break")) return host.breakBlock(pos);
        host.player.m_6027_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        return "at " + pos;
    }

    /** Renders a frame and writes its record to screen.txt: fog, the living particles and playing sounds, the GUI. */
    private static void writeScreen(StandInHost host, File world) {
        StandInHost.Frame frame = host.frame(0f);
        Minecraft mc = Minecraft.m_91087_();
        Map<String, Integer> made = new TreeMap<>();
        mc.f_91061_.made.forEach((type, n) -> made.put(String.valueOf(PARTICLE_TYPES.m_7981_(type)), n));
        List<String> screen = new ArrayList<>(List.of("fog " + frame.fog().getNearPlaneDistance() + ".."
                + frame.fog().getFarPlaneDistance() + " colour " + frame.fogColour().getRed() + " "
                + frame.fogColour().getGreen() + " " + frame.fogColour().getBlue(), "particles " + mc.f_91061_.particles().size() + " living, made " + made,
                "sounds " + mc.m_91106_().playing().stream().map(SoundInstance::m_7904_).toList()));
        frame.gui().drawn.forEach(d -> screen.add(d.toString()));
        try {
            Files.write(new File(world, "screen.txt").toPath(), screen);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
