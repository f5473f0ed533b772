package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Stand-in for Minecraft 1.20.1, written from the mod's calls. A literal text or a translation key
 * with arguments, a style and appended siblings; translations come from every
 * {@code assets/<ns>/lang/en_us.json} on the classpath.
 */
public class MutableComponent implements Component {
    private static final Pattern SLOT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private static Map<String, String> lang;
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** append a literal */
    public MutableComponent m_130946_(String literal) {
        return m_7220_(Component.m_237113_(literal));
    }

    /** setStyle */
    public MutableComponent m_130948_(Style style) {
        this.style = style;
        return this;
    }

    /** withStyle(UnaryOperator) */
    public MutableComponent m_130938_(UnaryOperator<Style> change) {
        return m_130948_(change.apply(style));
    }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) {
        // Only the colour is set; the game's withStyle also applies bold, italic and the other
        // formats.
        return m_130948_(style.m_178520_(format.color));
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, args).m_130948_(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : translate());
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    private String translate() {
        String format = lang().get(key);
        if (format == null) return key;
        StringBuilder out = new StringBuilder();
        Matcher m = SLOT.matcher(format);
        int next = 0;
        while (m.find()) {
            String slot;
            if (m.group(2).equals("%")) {
                slot = "%";
            } else {
                // Every letter takes an argument as %s does; the game accepts only %s and %%.
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A missing argument gives empty text; the game shows the raw format then.
                Object arg = i < args.length ? args[i] : "";
                slot = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(slot));
        }
        return m.appendTail(out).toString();
    }

    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            lang = new HashMap<>();
            new ResourceManager("assets", ResourceManager.classpath("assets")).forEachJson("lang", (id, json) -> {
                if (id.m_135815_().equals("en_us")) json.getAsJsonObject().entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
            });
        }
        return lang;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
                && Arrays.equals(args, c.args) && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        // The game's toString gives a debug form of contents, siblings and style instead.
        return getString();
    }
}
