package net.minecraft.network.chat;

import java.util.Objects;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. Only colour and bold are kept. */
public class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, false);
    private final Integer color;
    private final boolean bold;

    private Style(Integer color, boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    /** withColor(int rgb) */
    public Style m_178520_(int rgb) {
        return new Style(rgb & 0xFFFFFF, bold);
    }

    /** withBold */
    public Style m_131155_(boolean bold) {
        return new Style(color, bold);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(color, s.color) && bold == s.bold;
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold);
    }
}
