package dev.zendera.tempestalmanac;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/**
 * Server-authoritative weather state, persisted in the level's data storage: the overworld keeps
 * the shared ledger, every other dimension gets its own.
 */
public final class WeatherState extends SavedData {

    private static final String NAME = "tempest_almanac";

    /** A scheduled event. */
    public record Scheduled(Phenomenon type, long start, int duration) {
        /**
         * Stored by this codec: type, start tick and length, so end() is always derived from start
         * plus duration.
         */
        public static final Codec<Scheduled> CODEC = RecordCodecBuilder.create(i -> i.group(
                ActivePhenomenon.TYPE_CODEC.fieldOf("type").forGetter(Scheduled::type),
                Codec.LONG.fieldOf("start").forGetter(Scheduled::start),
                Codec.INT.fieldOf("duration").forGetter(Scheduled::duration)
        ).apply(i, Scheduled::new));

        /**
         * The sum is taken in long, so a duration near the int limit cannot wrap; start 1000 with
         * duration 600 ends at 1600.
         */
        public long end() {
            return start + duration;
        }
    }

    /** The whole ledger as an immutable record, NbtOps-native. */
    public record Snapshot(
            Optional<ActivePhenomenon> active,
            Optional<ActivePhenomenon> fading,
            List<Scheduled> queue,
            long plannedThroughDay,
            long dayOffset,
            boolean initialized,
            boolean wasRaining,
            boolean wasStorm,
            int salt
    ) {
        /**
         * Every field past the two phenomena is optional with a default, so a save missing any of
         * them still loads as the matching part of EMPTY.
         */
        public static final Codec<Snapshot> CODEC = RecordCodecBuilder.create(i -> i.group(
                ActivePhenomenon.CODEC.optionalFieldOf("active").forGetter(Snapshot::active),
                ActivePhenomenon.CODEC.optionalFieldOf("fading").forGetter(Snapshot::fading),
                Scheduled.CODEC.listOf().optionalFieldOf("queue", List.of()).forGetter(Snapshot::queue),
                Codec.LONG.optionalFieldOf("planned_through_day", Long.MIN_VALUE).forGetter(Snapshot::plannedThroughDay),
                Codec.LONG.optionalFieldOf("day_offset", 0L).forGetter(Snapshot::dayOffset),
                Codec.BOOL.optionalFieldOf("initialized", false).forGetter(Snapshot::initialized),
                Codec.BOOL.optionalFieldOf("was_raining", false).forGetter(Snapshot::wasRaining),
                Codec.BOOL.optionalFieldOf("was_storm", false).forGetter(Snapshot::wasStorm),
                Codec.INT.optionalFieldOf("salt", 0).forGetter(Snapshot::salt)
        ).apply(i, Snapshot::new));

        /** The state of a fresh or wiped world: nothing planned, no active phenomenon. */
        public static final Snapshot EMPTY = new Snapshot(Optional.empty(), Optional.empty(),
                List.of(), Long.MIN_VALUE, 0L, false, false, false, 0);
    }

    /** The live phenomenon, or null while calm. */
    @Nullable ActivePhenomenon active;
    /** An interrupted phenomenon still visibly lingering. */
    @Nullable ActivePhenomenon fading;
    /**
     * Kept sorted by start tick; every path that adds entries is expected to call sortQueue()
     * afterwards.
     */
    final List<Scheduled> queue = new ArrayList<>();
    /** Every day <= this has been planned. */
    long plannedThroughDay = Long.MIN_VALUE;
    /**
     * Stored as "day_offset" and defaults to 0 when absent from the save.
     */
    long dayOffset;

    // detection state
    boolean initialized;
    /**
     * Detection flags are written back on every save, so state seen before a restart is kept
     * rather than re-detected.
     */
    boolean wasRaining;
    boolean wasStorm;
    /**
     * Defaults to 0 on a fresh world and on any save without a "salt" field.
     */
    int salt;

    public WeatherState() {
    }

    /**
     * Rebuilds the live ledger from a decoded snapshot; the queue is re-sorted because the saved
     * order is not checked on load.
     */
    WeatherState(Snapshot s) {
        this.active = s.active().orElse(null);
        this.fading = s.fading().orElse(null);
        this.queue.addAll(s.queue());
        sortQueue();
        this.plannedThroughDay = s.plannedThroughDay();
        this.dayOffset = s.dayOffset();
        this.initialized = s.initialized();
        this.wasRaining = s.wasRaining();
        this.wasStorm = s.wasStorm();
        this.salt = s.salt();
    }

    /**
     * Copies the queue, so the returned record does not change as this ledger is edited later.
     */
    public Snapshot snapshot() {
        return new Snapshot(Optional.ofNullable(active), Optional.ofNullable(fading),
                List.copyOf(queue), plannedThroughDay, dayOffset, initialized,
                wasRaining, wasStorm, salt);
    }

    /** The overworld's ledger, created on first use. */
    public static WeatherState get(MinecraftServer server) {
        // Always resolves through the overworld's storage, whichever level the caller is in.
        return server.m_129783_().m_8895_()
                .m_164861_(tag -> load(tag, null), WeatherState::new, NAME);
    }

    /**
     * The ledger of one specific level: the overworld's shared one (see {@link #get}), or its
     * own storage file for every other dimension.
     */
    public static WeatherState forLevel(ServerLevel level) {
        // Any non-overworld level gets its own file named after the path of its dimension key,
        // appended to the shared name.
        if (level.m_46472_() == Level.f_46428_) return get(level.m_7654_());
        return level.m_8895_().m_164861_(tag -> load(tag, null), WeatherState::new,
                NAME + "_" + level.m_46472_().m_135782_().m_135815_());
    }

    /**
     * The registries argument is ignored; the callers here always pass null.
     */
    private static WeatherState load(CompoundTag tag, @Nullable HolderLookup.Provider registries) {
        Tag data = tag.m_128423_("state");
        // A tag without "state" yields a fresh ledger rather than an error.
        if (data == null) return new WeatherState();
        // A partial parse keeps whatever could be read; only a total failure falls back to a fresh
        // ledger, and both cases log a warning.
        return Snapshot.CODEC.parse(NbtOps.f_128958_, data)
                .resultOrPartial(e -> TempestAlmanac.LOG.warn(
                        "Tempest Almanac: could not read the weather state ({}), starting fresh", e))
                .map(WeatherState::new)
                .orElseGet(WeatherState::new);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // If encoding fails completely, nothing is written under "state", and the next load then
        // starts fresh.
        Snapshot.CODEC.encodeStart(NbtOps.f_128958_, snapshot())
                .resultOrPartial(e -> TempestAlmanac.LOG.error(
                        "Tempest Almanac: could not save the weather state: {}", e))
                .ifPresent(t -> tag.m_128365_("state", t));
        return tag;
    }

    /** Earliest event first. */
    void sortQueue() {
        // The sort is stable, so events with the same start keep their insertion order.
        queue.sort(Comparator.comparingLong(Scheduled::start));
    }

    // ---- queries ----

    public @Nullable ActivePhenomenon active() {
        return active;
    }

    /** The interrupted phenomenon still visibly lingering, or null. */
    public @Nullable ActivePhenomenon fading() {
        return fading;
    }

    public List<Scheduled> queue() {
        // Callers get a copy; changing it has no effect on the ledger.
        return List.copyOf(queue);
    }

    public int salt() {
        return salt;
    }

    /** The live phenomenon, if it is {@code type}. */
    public @Nullable ActivePhenomenon get(Phenomenon type) {
        // Returns null both while calm and while some other phenomenon is active.
        return active != null && active.type() == type ? active : null;
    }

    /** Intensity of {@code type}, or {@code 0} when it is not active. */
    public float intensity(Phenomenon type, long now) {
        ActivePhenomenon a = get(type);
        return a == null ? 0f : a.intensity(now);
    }
}
