package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** Stand-in for Minecraft 1.20.1: a level's saved data, read from and written to <dir>/<name>.dat. */
public class DimensionDataStorage {
    private final File dir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(File dir) {
        this.dir = dir;
    }

    /** computeIfAbsent(load, create, name) */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            File file = new File(dir, n + ".dat");
            if (!file.exists()) return create.get();
            try {
                // Vanilla also runs the data fixer on the tag; none runs here.
                return NbtIo.m_128937_(file).m_128423_("data") instanceof CompoundTag data ? load.apply(data) : create.get();
            } catch (IOException e) {
                // A read error throws; vanilla logs it and creates fresh data.
                throw new UncheckedIOException(e);
            }
        });
    }

    /** save: writes every dirty entry. */
    public void m_78151_() {
        cache.forEach((name, data) -> data.m_77757_(new File(dir, name + ".dat")));
    }
}
