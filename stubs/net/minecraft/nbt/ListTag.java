package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: an NBT list. */
public class ListTag extends java.util.AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public Tag get(int i) {
        return list.get(i);
    }

    public int size() {
        return list.size();
    }

    public Tag set(int i, Tag t) {
        return list.set(i, t);
    }

    /**
     * Mixed tag types are accepted here and in set; the game's ListTag throws
     * UnsupportedOperationException for them.
     */
    public void add(int i, Tag t) {
        list.add(i, t);
    }

    public Tag remove(int i) {
        return list.remove(i);
    }

    public byte m_7060_() {
        return 9;
    }

    public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? 0 : list.get(0).m_7060_());
        out.writeInt(list.size());
        for (Tag t : list) t.m_6434_(out);
    }

    /** As the game prints a list: [value,...]. */
    @Override
    public String toString() {
        return list.stream().map(CompoundTag::text).collect(Collectors.joining(",", "[", "]"));
    }

    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }
}
