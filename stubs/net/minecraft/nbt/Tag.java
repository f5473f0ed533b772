package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: one NBT value; written by NbtIo. */
public interface Tag {
    /** getId: the NBT type id (1 byte, 3 int, 4 long, 5 float, 8 string, 9 list, 10 compound). */
    byte m_7060_();

    /** write: the payload only. */
    void m_6434_(DataOutput out) throws IOException;

    /** copy: immutable tags are their own copy. */
    default Tag m_6426_() {
        return this;
    }
}
