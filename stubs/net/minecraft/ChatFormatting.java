package net.minecraft;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: the colours it uses, with their RGB. */
public enum ChatFormatting {
    DARK_RED(0xAA0000),
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    DARK_GRAY(0x555555),
    LIGHT_PURPLE(0xFF55FF),
    YELLOW(0xFFFF55);

    public final int color;

    ChatFormatting(int color) {
        this.color = color;
    }
}
