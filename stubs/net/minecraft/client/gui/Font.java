package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. Every character is CHAR_WIDTH pixels wide. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    /** width */
    public int m_92895_(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /** width */
    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    /** split: word-wrapped lines no wider than maxWidth (a longer word is cut) */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // This splits on single spaces and drops styling, unlike vanilla's splitter, which keeps
        // each line's style.
        for (String word : text.getString().split(" ")) {
            while (word.length() > perLine) {
                if (line.length() > 0) lines.add(seq(line));
                lines.add(seq(new StringBuilder(word.substring(0, perLine))));
                word = word.substring(perLine);
                line.setLength(0);
            }
            if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                lines.add(seq(line));
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        if (line.length() > 0) lines.add(seq(line));
        return lines;
    }

    private static FormattedCharSequence seq(StringBuilder line) {
        String s = line.toString();
        return () -> s;
    }
}
