package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** Stand-in for Minecraft 1.20.1: an NBT string. */
public record StringTag(String value) implements Tag {
    public byte m_7060_() {
        return 8;
    }

    public void m_6434_(DataOutput out) throws IOException {
        out.writeUTF(value);
    }
}
