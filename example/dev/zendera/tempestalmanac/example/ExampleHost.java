package dev.zendera.tempestalmanac.example;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.DoubleSummaryStatistics;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.StreamSupport;

import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.Phenomenon;
import dev.zendera.tempestalmanac.client.WeatherClient;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.StandInHost;
import net.minecraftforge.items.IItemHandlerModifiable;

import org.joml.Vector3f;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * The example host: boots the stand-in host on a world folder (first argument, default run/world)
 * with the mods named in the second argument (comma-separated, default or "all": all) and, for a
 * new world, the overworld's one biome (third argument, plains or snowy_plains), ticks it at 20 a
 * second, runs each stdin line starting with / as the operator player's command and prints the
 * feedback, and the other lines as the player's acts; prints each message the player is sent as it
 * comes; writes the last frame's screen record to screen.txt in the world folder (after each
 * command and act, each second, and once more after logging out); and on "stop" or end of input
 * saves and exits. The player logs in holding a barometer.
 */
public final class ExampleHost {
    /**
     * Particle ids come from this registry, so the screen record names particles by id.
     */
    private static final Registry<ParticleType<?>> PARTICLE_TYPES = BuiltInRegistries.lookup(Registries.f_256890_);
    private static final List<String> ACTS = List.of("hold", "wear", "use", "useon", "break", "tp", "sneak", "attack",
            "inventory", "tooltip", "tab", "fuel", "cast", "throw", "glide", "respawn", "status");
    /** How many of the server player's and of the client player's messages are printed. */
    private static int serverSeen, clientSeen;

    public static void main(String[] args) throws Exception {
        File world = new File(args.length > 0 ? args[0] : "run/world").getAbsoluteFile();
        // Mod names are split on commas with nothing trimmed, and Set.of throws on a name given
        // twice (e.g. "a,a").
        Set<String> mods = args.length > 1 && !args[1].equals("all") ? Set.of(args[1].split(",")) : StandInHost.ALL_MODS;
        String biome = args.length > 2 ? args[2] : "plains";
        if (!StandInHost.BIOMES.containsKey(biome)) {
            System.out.println("Unknown biome " + biome + ", not one of " + StandInHost.BIOMES.keySet());
            return;
        }
        world.mkdirs();
        StandInHost.load(world.getParentFile().toPath(), mods);
        // The seed is the folder name's hash, so the same folder name always gives the same seed.
        StandInHost host = new StandInHost(world, world.getName().hashCode(), biome);
        // The player logs in holding a barometer, so the frame shows its HUD.
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Content.BAROMETER.get()));
        // A one-cell array, so the tick task can count while the captured variable stays
        // effectively final.
        int[] ticks = {0};
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
        // Fixed rate every 50 ms, 20 ticks a second, with the first tick after 50 ms. A
        // RuntimeException is caught inside, because an uncaught one would end all later runs of
        // the task.
        ticker.scheduleAtFixedRate(() -> {
            // Ticks and stdin lines lock the same host, so a command never runs halfway through a
            // tick.
            synchronized (host) {
                try {
                    host.tick();
                    printMessages(host);
                    // Every 20th tick, so the screen record is rewritten once a second between
                    // commands.
                    if (++ticks[0] % 20 == 0) writeScreen(host, world);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Ends on end of input (null) or a line that is "stop" after trimming.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            // A blank line gives {""}, which is no act and is skipped below without a message.
            String[] w = line.trim().split("\\s+");
            synchronized (host) {
                try {
                    // Tested on the untrimmed line, so a command with leading spaces is reported
                    // as unknown.
                    if (line.startsWith("/")) {
                        System.out.println("> " + line);
                        // Runs at permission level 4, the operator's.
                        host.command(line, 4).forEach(System.out::println);
                    } else if (line.startsWith("enter ")) {
                        // "enter <level id>" takes the player to that level, as a portal would (e.g. enter aether:the_aether).
                        ResourceKey<Level> to = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(line.substring(6).trim()));
                        // A null lookup means the server has no such level, and the player stays
                        // put.
                        if (host.server.m_129880_(to) != null) host.changeDimension(to);
                        else System.out.println("No level " + to.m_135782_());
                    } else if (ACTS.contains(w[0])) {
                        System.out.println(act(host, w));
                    } else if (!line.isBlank()) {
                        System.out.println("Unknown: " + line + " (a /command, enter, stop or one of " + ACTS + ")");
                    }
                    printMessages(host);
                    writeScreen(host, world);
                } catch (RuntimeException e) {
                    // Any runtime failure, such as a missing argument or a number that does not
                    // parse, is reported and the loop goes on.
                    System.out.println("Could not " + line + ": " + e);
                }
            }
        }
        // The ticker stops and gets up to a second to finish a running tick before the host is
        // stopped.
        ticker.shutdown();
        ticker.awaitTermination(1, TimeUnit.SECONDS);
        synchronized (host) {
            host.stop();
            printMessages(host);
            // after logging out: the client's weather state and sounds are cleared
            writeScreen(host, world);
        }
        // Exits outright once the world is stopped and the last record is written.
        System.exit(0);
    }

    /** Prints the messages the server and client players were sent since the last call, action-bar lines marked. */
    private static void printMessages(StandInHost host) {
        // The counters only move forward, so both lists are read as append-only logs.
        List<Player.Message> server = host.player.messages, client = Minecraft.m_91087_().f_91074_.messages;
        for (; serverSeen < server.size(); serverSeen++) System.out.println(server.get(serverSeen));
        for (; clientSeen < client.size(); clientSeen++) System.out.println(client.get(clientSeen));
    }

    /** The player's acts, as in the game: each returns what the player sees of it. */
    private static Object act(StandInHost host, String[] w) {
        ServerPlayer player = host.player;
        Minecraft mc = Minecraft.m_91087_();
        ItemStack held = player.m_21205_();
        switch (w[0]) {
            case "use":
                // An act with too few arguments throws, and main reports it as "Could not …".
                return host.use(InteractionHand.MAIN_HAND).m_19089_();
            case "hold":
                // Needs an item id as w[1].
                player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(w[1]))));
                return "holding " + player.m_21205_();
            case "wear":
                // armour into its armour slot (what was there comes to the hand), anything else into the first curio slot
                if (held.m_41720_() instanceof ArmorItem armor) {
                    // The hand takes the old armour first, and the armour slot then takes the held
                    // stack captured above.
                    player.m_8061_(EquipmentSlot.MAINHAND, player.m_6844_(armor.m_40402_()));
                    player.m_8061_(armor.m_40402_(), held);
                    return "wearing " + held + " on " + armor.m_40402_();
                }
                // Throws when the player has no curios inventory. Curio slot 0 is overwritten, and
                // the hand is emptied.
                IItemHandlerModifiable curios = CuriosApi.getCuriosInventory(player).orElseThrow().getEquippedCurios();
                curios.setStackInSlot(0, held);
                player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                return "wearing " + curios.getStackInSlot(0);
            case "sneak":
                // Toggles: each "sneak" flips the current state.
                player.m_20260_(!player.m_6144_());
                return player.m_6144_() ? "sneaking" : "standing";
            case "attack":
                Mob mob = host.attack();
                return mob == null ? "No mob within 16 blocks" : "hit " + mob.m_6095_() + ": health " + mob.m_21223_() + "/" + mob.m_21233_();
            case "inventory":
                // Toggles: opens the inventory when no screen is shown, otherwise closes the
                // current screen.
                mc.m_91152_(mc.f_91080_ == null ? new InventoryScreen() : null);
                return mc.f_91080_ == null ? "inventory closed" : "inventory open";
            case "tooltip":
                return held.m_41651_(player, TooltipFlag.f_256752_).stream().map(Component::getString).collect(Collectors.joining("\n"));
            case "tab":
                return tab(player, w);
            case "fuel":
                return held + " burns " + StandInHost.burnTime(held) + " ticks in a furnace";
            case "cast":
                return cast(player, w);
            case "throw":
                // a snowball from the eyes, along the look, as vanilla throws one
                Snowball ball = EntityType.f_20477_.m_20615_(player.m_9236_());
                Vec3 eye = player.m_146892_();
                // Starts 0.1 below eye height.
                ball.m_6027_(eye.f_82479_, eye.f_82480_ - 0.1, eye.f_82481_);
                // The look direction times 1.5 is the snowball's speed.
                ball.m_20256_(player.m_20154_().m_82490_(1.5));
                player.m_9236_().m_7967_(ball);
                return "threw a snowball from " + text(eye);
            case "glide":
                // Nudges the player down by 0.1 before the glide starts.
                player.m_20256_(player.m_20184_().m_82520_(0, -0.1, 0));
                player.m_36320_();
                return "gliding from y " + player.m_20186_();
            case "respawn":
                return host.respawn() ? "respawned at the world spawn" : "Not dead";
            case "status":
                return status(player);
            default:
                break;
        }
        // Only useon, break and tp get here. They need three integer arguments, x y z.
        BlockPos pos = new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
        if (w[0].equals("useon")) return host.useOn(pos);
        if (w[0].equals("break")) return host.breakBlock(pos);
        // Teleports to the block's centre in x and z, on its bottom face.
        player.m_6027_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        return "at " + pos;
    }

    /** tab: the creative tabs; tab id: its entries, numbered; tab id n: the player holds entry n as it stands there. */
    private static String tab(ServerPlayer player, String[] w) {
        // With no id, the tab ids are listed; with an id, its items; with an index too, that item
        // is taken.
        Registry<CreativeModeTab> tabs = BuiltInRegistries.lookup(Registries.f_279569_);
        if (w.length < 2) return "tabs: " + StreamSupport.stream(tabs.spliterator(), false).map(tabs::m_7981_).toList();
        CreativeModeTab tab = tabs.m_7745_(new ResourceLocation(w[1]));
        if (tab == null) return "No tab " + w[1];
        List<ItemStack> items = tab.m_260957_();
        if (w.length > 2) {
            // The index is zero-based, as in the listing, and one out of range throws.
            player.m_8061_(EquipmentSlot.MAINHAND, items.get(Integer.parseInt(w[2])).m_41777_());
            return "holding " + stack(player.m_21205_());
        }
        return IntStream.range(0, items.size()).mapToObj(i -> i + ": " + stack(items.get(i))).collect(Collectors.joining("\n"));
    }

    /** cast spell [level]: as Iron's cast key casts from the spellbook, with its mana cost; with no spell, the spells. */
    private static String cast(ServerPlayer player, String[] w) {
        if (!ModList.get().isLoaded("irons_spellbooks")) return "Iron's Spells is not loaded";
        AbstractSpell spell = w.length > 1 ? SpellRegistry.getSpell(new ResourceLocation(w[1])) : null;
        if (spell == null) return "spells: " + StreamSupport.stream(BuiltInRegistries.lookup(SpellRegistry.SPELL_REGISTRY_KEY)
                .spliterator(), false).map(AbstractSpell::getSpellId).toList();
        // Level 1 unless a level is given.
        int level = w.length > 2 ? Integer.parseInt(w[2]) : 1;
        MagicData data = MagicData.getPlayerMagicData(player);
        // Mana is read before the attempt, so the printed before and after show what this cast
        // spent.
        float mana = data.getMana();
        boolean cast = spell.attemptInitiateCast(player.m_9236_(), level, player, CastSource.SPELLBOOK);
        return (cast ? "cast " : "did not cast ") + spell.getSpellId() + " level " + level + ": mana " + mana + " -> " + data.getMana()
                + (data.isCasting() ? " (a long cast: mana is spent when it resolves)" : "");
    }

    /** What the HUD, the inventory and a look around show of the player. */
    private static String status(ServerPlayer p) {
        List<String> out = new ArrayList<>();
        out.add("health " + p.m_21223_() + "/" + p.m_21233_() + (p.m_21224_() ? " (dead: respawn)" : "") + ", frozen "
                + p.m_146888_() + "/" + p.m_146891_() + " ticks, XP level " + p.f_36078_ + " (" + p.f_36079_ + " points)");
        out.add("at " + text(p.m_20182_()) + " in " + p.m_9236_().m_46472_().m_135782_() + ", moving " + text(p.m_20184_())
                + (p.m_21255_() ? ", gliding" : "") + (p.m_6144_() ? ", sneaking" : ""));
        out.add("effects: " + p.m_21220_());
        // A TreeMap, so attributes print sorted by id.
        Map<String, Double> attributes = new TreeMap<>();
        p.attributes().forEach((a, i) -> attributes.put(String.valueOf(BuiltInRegistries.f_256951_.m_7981_(a)), i.m_22135_()));
        out.add("attributes: " + attributes);
        if (ModList.get().isLoaded("irons_spellbooks"))
            out.add("mana " + MagicData.getPlayerMagicData(p).getMana() + "/" + p.m_21133_(AttributeRegistry.MAX_MANA.get()));
        List<String> worn = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) if (!p.m_6844_(slot).m_41619_()) worn.add(slot + " " + stack(p.m_6844_(slot)));
        CuriosApi.getCuriosInventory(p).map(c -> c.getEquippedCurios()).ifPresent(c -> {
            for (int i = 0; i < c.getSlots(); i++) if (!c.getStackInSlot(i).m_41619_()) worn.add("curio " + stack(c.getStackInSlot(i)));
        });
        out.add("equipped: " + worn);
        // Every entity within 64 blocks of the player's box except the player.
        for (Entity e : p.m_9236_().m_6249_(p, p.m_20191_().m_82400_(64), e -> true)) {
            String what = e instanceof ItemEntity item ? "item " + stack(item.m_32055_()) + (e.m_142038_() ? " (glowing)" : "")
                    : e instanceof LivingEntity l ? e.m_6095_() + " health " + l.m_21223_() + "/" + l.m_21233_()
                    + (l.m_21051_(Attributes.f_22281_) != null ? ", attack " + l.m_21133_(Attributes.f_22281_) : "")
                    + ", sees you " + Math.round(p.m_20968_(e) * 100) + "%" : e.m_6095_() + " moving " + text(e.m_20184_());
            out.add("  " + what + " at " + text(e.m_20182_()));
        }
        return String.join("\n", out);
    }

    /**
     * Appends the stack's tag only when it has one.
     */
    private static String stack(ItemStack stack) {
        return stack + (stack.m_41782_() ? " " + stack.m_41783_() : "");
    }

    /**
     * Two decimals per axis, e.g. "1.00 64.50 -3.25", with the default locale's decimal sign.
     */
    private static String text(Vec3 v) {
        return String.format("%.2f %.2f %.2f", v.f_82479_, v.f_82480_, v.f_82481_);
    }

    /**
     * Renders a frame and writes its record to screen.txt: fog, ground light, the client's weather, camera shake, the
     * living particles and playing sounds, the world pass by render type, then the GUI.
     */
    private static void writeScreen(StandInHost host, File world) {
        // Renders at partial tick 0.
        StandInHost.Frame frame = host.frame(0f);
        Minecraft mc = Minecraft.m_91087_();
        // A TreeMap, so particle counts print sorted by id.
        Map<String, Integer> made = new TreeMap<>();
        mc.f_91061_.made.forEach((type, n) -> made.put(String.valueOf(PARTICLE_TYPES.m_7981_(type)), n));
        // the lightmap cell of full sky light and no block light: the open ground's light
        Vector3f ground = frame.lightmap()[15 * 16];
        List<String> screen = new ArrayList<>(List.of("fog " + frame.fog().getNearPlaneDistance() + ".."
                + frame.fog().getFarPlaneDistance() + " colour " + frame.fogColour().getRed() + " "
                + frame.fogColour().getGreen() + " " + frame.fogColour().getBlue(),
                String.format("ground light %.3f %.3f %.3f", ground.x, ground.y, ground.z),
                "client weather " + Arrays.stream(Phenomenon.values()).filter(p -> WeatherClient.intensity(p) > 0)
                        .map(p -> p.id() + " " + Math.round(WeatherClient.intensity(p) * 100) + "%").toList(),
                "camera shake " + ScreenshakeHandler.intensity,
                "particles " + mc.f_91061_.particles().size() + " living, made " + made,
                "sounds " + mc.m_91106_().playing().stream().map(SoundInstance::m_7904_).toList()));
        // A LinkedHashMap keeps the passes in the order their first vertices came.
        Map<String, List<StandInHost.Vertex>> passes = new LinkedHashMap<>();
        frame.world().forEach(v -> passes.computeIfAbsent(v.type(), t -> new ArrayList<>()).add(v));
        passes.forEach((type, vs) -> {
            // Never empty: a pass exists only once a vertex was added to it. Its colour is that of
            // its first vertex.
            DoubleSummaryStatistics y = vs.stream().mapToDouble(StandInHost.Vertex::y).summaryStatistics();
            screen.add(String.format("world %s: %d vertices, colour %.3f %.3f %.3f %.3f, y %.1f..%.1f", type, vs.size(),
                    vs.get(0).r(), vs.get(0).g(), vs.get(0).b(), vs.get(0).a(), y.getMin(), y.getMax()));
        });
        frame.gui().drawn.forEach(d -> screen.add(d.toString()));
        try {
            // Replaces the whole file each time.
            Files.write(new File(world, "screen.txt").toPath(), screen);
        } catch (IOException e) {
            // Unchecked, so callers' RuntimeException handlers report a failed write as well.
            throw new UncheckedIOException(e);
        }
    }
}
