package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Stand-in for Minecraft 1.20.1's NBT files (gzip, a named root compound), for the host's saved data. */
public final class NbtIo {
    private NbtIo() {
    }

    /** writeCompressed. */
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (var out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            out.writeByte(10);
            out.writeUTF("");
            tag.m_6434_(out);
        }
    }

    /** readCompressed. */
    public static CompoundTag m_128937_(File file) throws IOException {
        try (var in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            if (in.readByte() != 10) throw new IOException("root tag must be a compound");
            in.readUTF();
            return (CompoundTag) read(10, in);
        }
    }

    private static Tag read(int id, DataInput in) throws IOException {
        return switch (id) {
            case 1 -> new ByteTag(in.readByte());
            case 3 -> new IntTag(in.readInt());
            case 4 -> new LongTag(in.readLong());
            case 5 -> new FloatTag(in.readFloat());
            case 8 -> new StringTag(in.readUTF());
            case 9 -> {
                ListTag list = new ListTag();
                int type = in.readByte();
                for (int n = in.readInt(); n > 0; n--) list.add(read(type, in));
                yield list;
            }
            case 10 -> {
                CompoundTag tag = new CompoundTag();
                for (int type; (type = in.readByte()) != 0; ) tag.tags.put(in.readUTF(), read(type, in));
                yield tag;
            }
            // Only these seven ids are read; the game's reader also reads short, double, end and
            // the array tags.
            default -> throw new IOException("unsupported tag type " + id);
        };
    }
}
