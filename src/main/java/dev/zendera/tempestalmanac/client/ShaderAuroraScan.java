package dev.zendera.tempestalmanac.client;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Finds a shader pack's aurora switches and the value that turns each off,
 *  from its sources and its language file. Kept free of the game's classes. */
public final class ShaderAuroraScan {

    private static final Pattern DEFINE = Pattern.compile(
            "^\\s*(//\\s*)?#define\\s+([A-Za-z0-9_]*AURORA[A-Za-z0-9_]*)\\b[ \\t]*([^\\s/]*)[ \\t]*(?://\\s*\\[([^\\]]*)\\])?",
            Pattern.MULTILINE);

    /**
     * Names are upper-cased before this check, so it ignores case.
     */
    private static final List<String> TUNING = List.of( // knobs, not the switch: leave them alone
            "CONDITION", "BRIGHT", "INTENSITY", "COLOR", "COLOUR", "SPEED", "HEIGHT", "AMOUNT",
            "DENSITY", "SATURATION", "SIZE", "SCALE", "FREQ", "OPACITY", "STRENGTH", "SAMPLES", "QUALITY");

    private ShaderAuroraScan() {}

    /** The recognised aurora switches and their off value. */
    public static Map<String, String> offValues(List<String> sources, String lang) {
        Map<String, String> offLabels = new LinkedHashMap<>(); // option -> the value labelled off
        for (String line : lang.split("\\R")) {
            int eq = line.indexOf('=');
            if (!line.startsWith("value.") || eq < 0) continue;
            // Drops the "value." prefix, leaving option.value.
            String key = line.substring(6, eq).trim();
            String label = line.substring(eq + 1).trim().replaceAll("§.", "")
                    .toLowerCase(Locale.ROOT);
            if (label.equals("off") || label.equals("disabled") || label.equals("none")) {
                int dot = key.lastIndexOf('.');
                // The key is split at its last dot, so an option name with dots is kept whole; the
                // first off label for an option wins.
                if (dot > 0) offLabels.putIfAbsent(key.substring(0, dot), key.substring(dot + 1));
            }
        }
        Map<String, String> out = new LinkedHashMap<>();
        for (String src : sources) {
            Matcher m = DEFINE.matcher(src);
            while (m.find()) {
                String name = m.group(2), value = m.group(3), list = m.group(4);
                // The first define of a name wins, even across source files.
                if (out.containsKey(name) || TUNING.stream().anyMatch(name.toUpperCase(Locale.ROOT)::contains))
                    continue;
                if (list != null) { // an option: only the value labelled off turns it off
                    String off = offLabels.get(name);
                    // A listed option is left alone unless the language file labels one of its
                    // listed values off.
                    if (off != null && Arrays.asList(list.trim().split("\\s+")).contains(off)) out.put(name, off);
                } else if (value == null || value.isEmpty()) { // a bare define is a toggle: off is false
                    out.put(name, "false");
                }
            }
        }
        return out;
    }
}
