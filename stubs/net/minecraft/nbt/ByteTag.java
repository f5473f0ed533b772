package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** Stand-in for Minecraft 1.20.1: an NBT byte. */
public record ByteTag(byte value) implements NumericTag {
    public byte m_7060_() {
        return 1;
    }

    public Number number() {
        return value;
    }

    public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(value);
    }
}
