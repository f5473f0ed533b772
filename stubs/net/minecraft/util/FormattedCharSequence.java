package net.minecraft.util;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. A line of text ready to draw. */
public interface FormattedCharSequence {
    /** The plain text of the line. */
    String text();
}
