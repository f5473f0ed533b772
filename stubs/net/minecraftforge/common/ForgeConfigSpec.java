/*
 * Unlike Forge, which parses TOML through NightConfig, corrects invalid entries and saves the
 * file, this spec only reads: load maps each dotted key to its raw text and each value parses its
 * own.
 */
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. Values are read from a flat
 * TOML file ({@code key = value}, {@code [section]} headers prefix keys); absent or invalid
 * values keep their default.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Host: reads the file (if it exists) into the values. */
    public void load(Path file) {
        Map<String, String> raw = new HashMap<>();
        if (Files.exists(file)) {
            try {
                String section = "", pending = null;
                for (String line : Files.readAllLines(file)) {
                    line = stripComment(line).trim();
                    if (pending != null) line = pending + " " + line;
                    pending = null;
                    if (line.isEmpty()) continue;
                    if (line.startsWith("[") && !line.contains("=")) {
                        section = line.replaceAll("[\\[\\]\"\\s]", "") + ".";
                        continue;
                    }
                    int eq = line.indexOf('=');
                    if (eq < 0) continue;
                    String value = line.substring(eq + 1).trim();
                    if (value.startsWith("[") && !value.endsWith("]")) {
                        pending = line;
                        continue;
                    }
                    raw.put(section + line.substring(0, eq).trim().replace("\"", ""), value);
                }
            } catch (IOException e) {
                raw.clear();
            }
        }
        for (ConfigValue<?> v : values) v.read(raw.get(v.path));
        loaded = true;
    }

    private static String stripComment(String line) {
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            // Only double quotes are tracked and a backslash does not escape them, so a # inside a
            // single-quoted TOML literal string still starts a comment.
            if (c == '"') quoted = !quoted;
            else if (c == '#' && !quoted) return line.substring(0, i);
        }
        return line;
    }

    private static String unquote(String s) {
        s = s.trim();
        return s.length() >= 2 && (s.startsWith("\"") || s.startsWith("'")) ? s.substring(1, s.length() - 1) : s;
    }

    /** A TOML scalar: a quoted string, a boolean, an integer or a floating point number. */
    private static Object scalar(String s) {
        s = s.trim();
        // Quotes are cut off without decoding escapes, so a \n or \" stays as written.
        if (s.startsWith("\"") || s.startsWith("'")) return unquote(s);
        if (s.equals("true") || s.equals("false")) return Boolean.parseBoolean(s);
        try {
            String n = s.replace("_", "");
            // An integer outside int range throws in parseInt and gives null, as do TOML's hex,
            // octal, binary, inf and nan forms, though TOML allows them.
            return n.matches("[+-]?\\d+") ? (Object) Integer.parseInt(n) : (Object) Double.parseDouble(n);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<Object> list(String s) {
        s = s.trim();
        if (!s.startsWith("[") || !s.endsWith("]")) return null;
        List<Object> out = new ArrayList<>();
        StringBuilder item = new StringBuilder();
        boolean quoted = false;
        for (char c : (s.substring(1, s.length() - 1) + ",").toCharArray()) {
            if (c == '"') quoted = !quoted;
            if (c == ',' && !quoted) {
                if (!item.toString().isBlank()) out.add(scalar(item.toString()));
                item.setLength(0);
            } else {
                item.append(c);
            }
        }
        return out;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** Comments only document the file; nothing reads them here. */
        public Builder comment(String... lines) {
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public BooleanValue define(String path, boolean def) {
            return add(new BooleanValue(path, def, s -> scalar(s) instanceof Boolean b ? b : null));
        }

        public IntValue defineInRange(String path, int def, int min, int max) {
            return add(new IntValue(path, def, s -> scalar(s) instanceof Integer i && i >= min && i <= max ? i : null));
        }

        public DoubleValue defineInRange(String path, double def, double min, double max) {
            return add(new DoubleValue(path, def, s -> scalar(s) instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null));
        }

        /** The whole list falls back to the default if it is empty or any element is invalid. */
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> def, Predicate<Object> valid) {
            return add(new ConfigValue<>(path, def, s -> {
                List<Object> l = list(s);
                return l == null || l.isEmpty() || !l.stream().allMatch(valid) ? null : (List<? extends T>) l;
            }));
        }

        /** Invalid elements are dropped; an empty list is kept. */
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> def, Predicate<Object> valid) {
            return add(new ConfigValue<>(path, def, s -> {
                List<Object> l = list(s);
                return l == null ? null : (List<? extends T>) l.stream().filter(valid).toList();
            }));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V def) {
            return add(new EnumValue<>(path, def, s -> {
                for (V c : def.getDeclaringClass().getEnumConstants()) if (c.name().equalsIgnoreCase(unquote(s))) return c;
                return null;
            }));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final String path;
        private final T def;
        private final Function<String, T> parse;
        private T value;

        ConfigValue(String path, T def, Function<String, T> parse) {
            this.path = path;
            this.def = def;
            this.parse = parse;
        }

        void read(String raw) {
            value = raw == null ? null : parse.apply(raw);
        }

        /** The loaded value, or the default when absent, invalid or not loaded yet. */
        @Override
        public T get() {
            // Forge throws IllegalStateException when a value is read before its config is loaded;
            // here the default comes back.
            return value != null ? value : def;
        }

        public T getDefault() {
            return def;
        }

        /** set: changes the value in memory (Forge also writes it to the file). */
        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, Boolean def, Function<String, Boolean> parse) {
            super(path, def, parse);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, Double def, Function<String, Double> parse) {
            super(path, def, parse);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, Integer def, Function<String, Integer> parse) {
            super(path, def, parse);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(String path, T def, Function<String, T> parse) {
            super(path, def, parse);
        }
    }
}
