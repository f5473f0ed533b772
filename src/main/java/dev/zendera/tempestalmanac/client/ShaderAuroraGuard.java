package dev.zendera.tempestalmanac.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.logging.LogUtils;

import dev.zendera.tempestalmanac.ClientConfig;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.loading.FMLPaths;

/** Turns off the active shader pack's own aurora options while the config asks
 *  for it. The pack is scanned for its aurora defines; every changed option's
 *  old value is recorded in the config directory and put back once the
 *  setting is switched off again. */
final class ShaderAuroraGuard {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();
    private static final Path MEMORY = FMLPaths.CONFIGDIR.get()
            .resolve("tempest_almanac-shader-auroras.json");

    private static int ticks;
    private static String lastPack = "";
    private static Map<String, String> scanned = Map.of();
    private static Component pending;
    private static final Set<String> handled = new HashSet<>();

    private ShaderAuroraGuard() {}

    static void tick() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (pending != null && player != null) {
            player.m_5661_(pending, false);
            pending = null;
        }
        // The chat message is delivered every tick once a player exists; only the pack check is
        // throttled.
        if (ticks++ % 100 != 0) return; // check every 100 ticks
        try {
            check();
        } catch (IOException | RuntimeException e) {
            // A broken pack only logs a warning; the next check tries again.
            LogUtils.getLogger()
                    .warn("Tempest Almanac: could not check the shader pack's aurora", e);
        }
    }

    private static void check() throws IOException {
        boolean want = ClientConfig.get(ClientConfig.DISABLE_SHADER_AURORAS)
                && ClientConfig.get(ClientConfig.EFFECTS);
        Map<String, Map<String, String>> memory = memory();
        if (!want) {
            // Clearing this lets each pack be handled again once the setting comes back on.
            handled.clear();
            // Nothing is put back unless something was recorded, so switching off while nothing
            // changed leaves the packs' settings alone.
            if (!memory.isEmpty()) restore(memory);
            return;
        }
        String pack = activePack();
        if (pack == null) return;
        Path packPath = Minecraft.m_91087_().f_91069_.toPath()
                .resolve("shaderpacks").resolve(pack);
        if (!Files.exists(packPath)) return;
        // The scan result is cached per pack name, so edits to the same pack's files are not seen
        // until another pack has been active.
        if (!pack.equals(lastPack)) { // scan only when the pack changes
            scanned = scan(packPath);
            lastPack = pack;
        }
        Map<String, String> off = scanned;
        if (off.isEmpty()) return;       // no aurora option found
        // Each pack is written at most once per switch-on, so an option the player turns back on
        // by hand is not forced off again every check.
        if (handled.contains(pack)) return;  // already handled for this pack

        // The pack's settings file sits next to it in the shaderpacks folder, named after the pack
        // with .txt added.
        Path settings = packPath.resolveSibling(pack + ".txt");
        List<String> lines = Files.exists(settings)
                ? new ArrayList<>(Files.readAllLines(settings, StandardCharsets.UTF_8))
                : new ArrayList<>();
        Map<String, String> old = memory.computeIfAbsent(pack, k -> new LinkedHashMap<>());
        boolean changed = false;
        for (Map.Entry<String, String> e : off.entrySet()) {
            int at = find(lines, e.getKey());
            // The value is whatever follows the first equals sign, trimmed; null means the option
            // has no line.
            String current = at < 0 ? null : lines.get(at).substring(lines.get(at).indexOf('=') + 1).trim();
            if (e.getValue().equals(current)) continue; // already off
            // Only the first old value is kept, so a second pass never overwrites the value from
            // before any change.
            if (!old.containsKey(e.getKey())) old.put(e.getKey(), current);
            String line = e.getKey() + "=" + e.getValue();
            if (at < 0) lines.add(line); else lines.set(at, line);
            changed = true;
        }
        if (changed) Files.write(settings, lines, StandardCharsets.UTF_8);
        // The pack counts as handled only once its settings are read and written, so a failed
        // read or write is tried again at the next check.
        handled.add(pack);
        // Nothing is saved, reloaded or reported when every option was already off.
        if (!changed) return;
        // The memory is saved after the settings file, so a failed write there leaves nothing
        // recorded to restore.
        save(memory);
        reload();
        tell(Component.m_237110_("tempest_almanac.shader_aurora.off", pack));
    }

    private static void restore(Map<String, Map<String, String>> memory) throws IOException {
        Path dir = Minecraft.m_91087_().f_91069_.toPath().resolve("shaderpacks");
        for (Map.Entry<String, Map<String, String>> pack : memory.entrySet()) {
            Path settings = dir.resolve(pack.getKey() + ".txt");
            if (!Files.exists(settings)) continue;
            List<String> lines = new ArrayList<>(Files.readAllLines(settings, StandardCharsets.UTF_8));
            for (Map.Entry<String, String> e : pack.getValue().entrySet()) {
                int at = find(lines, e.getKey());
                // A null old value means the option had no line before, so its line is removed
                // instead of set.
                if (e.getValue() == null) { // not set before: remove only our line
                    if (at >= 0) lines.remove(at);
                    continue;
                }
                // Put the old value back, even if the line was changed since.
                if (at >= 0) lines.set(at, e.getKey() + "=" + e.getValue());
                else lines.add(e.getKey() + "=" + e.getValue());
            }
            Files.write(settings, lines, StandardCharsets.UTF_8);
        }
        // The memory is deleted only after every pack was written; an error before then keeps it
        // for the next try.
        Files.deleteIfExists(MEMORY);
        reload();
        tell(Component.m_237115_("tempest_almanac.shader_aurora.restored"));
    }

    private static int find(List<String> lines, String key) {
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            int eq = line.indexOf('=');
            // Keys are matched after trimming, and a line starting with the equals sign is never a
            // match.
            if (eq > 0 && line.substring(0, eq).trim().equals(key)) return i;
        }
        return -1;
    }

    private static String activePack() throws IOException {
        // Iris's and Oculus's config files; the first one found decides.
        for (String name : new String[] {"iris.properties", "oculus.properties"}) {
            Path p = FMLPaths.CONFIGDIR.get().resolve(name);
            if (!Files.exists(p)) continue;
            Properties props = new Properties();
            try (InputStream in = Files.newInputStream(p)) {
                props.load(in);
            }
            // With shaders switched off in the first file found, the other file is not read.
            if (!"true".equalsIgnoreCase(props.getProperty("enableShaders", "false"))) return null;
            String pack = props.getProperty("shaderPack", "").trim();
            return pack.isEmpty() ? null : pack;
        }
        return null;
    }

    /**
     * Reads the shader sources and English language file of a folder or zip
     * shader pack and returns its aurora options with the values that turn them off.
     */
    static Map<String, String> scan(Path pack) throws IOException {
        List<String> sources = new ArrayList<>();
        // Only a file named exactly en_us.lang is taken from a folder, while in a zip any entry
        // ending in lang/en_us.lang counts.
        String lang = ""; // the last en_us.lang found is used
        if (Files.isDirectory(pack)) {
            try (Stream<Path> files = Files.walk(pack)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    String n = f.getFileName().toString().toLowerCase(Locale.ROOT);
                    if (n.equals("en_us.lang")) lang = Files.readString(f, StandardCharsets.UTF_8);
                    else if (source(n)) sources.add(Files.readString(f, StandardCharsets.UTF_8));
                }
            }
        } else {
            try (ZipFile zip = new ZipFile(pack.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName().toLowerCase(Locale.ROOT);
                    if (e.isDirectory()) continue;
                    if (n.endsWith("lang/en_us.lang")) lang = read(zip, e);
                    else if (source(n)) sources.add(read(zip, e));
                }
            }
        }
        return ShaderAuroraScan.offValues(sources, lang);
    }

    private static boolean source(String name) {
        return name.endsWith(".glsl") || name.endsWith(".fsh") || name.endsWith(".vsh")
                || name.endsWith(".gsh") || name.endsWith(".csh") || name.endsWith(".inc")
                || name.endsWith("shaders.properties");
    }

    private static String read(ZipFile zip, ZipEntry e) throws IOException {
        try (InputStream in = zip.getInputStream(e)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** pack, then changed option, then its old value (null: not set then). */
    private static Map<String, Map<String, String>> memory() throws IOException {
        if (!Files.exists(MEMORY)) return new LinkedHashMap<>();
        Map<String, Map<String, String>> m = GSON.fromJson(
                Files.readString(MEMORY),
                new TypeToken<LinkedHashMap<String, LinkedHashMap<String, String>>>() {}.getType());
        // An empty memory file parses to null, which is treated as no memory.
        return m == null ? new LinkedHashMap<>() : m;
    }

    private static void save(Map<String, Map<String, String>> memory) throws IOException {
        Files.writeString(MEMORY, GSON.toJson(memory));
    }

    private static void reload() {
        for (String cls : new String[] {
                "net.irisshaders.iris.Iris",
                "net.coderbot.iris.Iris"}) {
            try {
                // The first class that loads and has a static reload is called; if none works,
                // nothing reloads and nothing is reported.
                Class.forName(cls).getMethod("reload").invoke(null);
                return;
            } catch (ReflectiveOperationException | LinkageError ignored) {
                // try the next class name
            }
        }
    }

    private static void tell(Component message) {
        // The message is only queued here; tick sends it once a player exists, and a newer message
        // replaces an unsent one.
        pending = message.m_6881_().m_130940_(ChatFormatting.GRAY);
    }
}
