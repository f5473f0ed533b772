package net.minecraft.nbt;

/** Stand-in for Minecraft 1.20.1: a numeric NBT value. */
public interface NumericTag extends Tag {
    Number number();
}
