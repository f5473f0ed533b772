package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.level.GameRules;

/** Stand-in for Minecraft 1.20.1: the world's level.dat - seed, time, weather, the world type's biome; and the game rules. ServerLevel advances it. */
public class PrimaryLevelData implements ServerLevelData, WorldData {
    public final long seed;
    public final GameRules gameRules = new GameRules();
    public long gameTime;
    public long dayTime;
    public boolean raining;
    public boolean thundering;
    public int rainTime;
    public int thunderTime;
    public int clearWeatherTime;
    /** The overworld's one biome (vanilla's single-biome world type), chosen when the world is made. */
    public final String biome;

    public PrimaryLevelData(long seed, String biome) {
        this.seed = seed;
        this.biome = biome;
    }

    @Override
    public boolean m_6533_() {
        return raining;
    }

    @Override
    public boolean m_6534_() {
        return thundering;
    }

    @Override
    public int m_6531_() {
        return rainTime;
    }

    @Override
    public int m_6537_() {
        return clearWeatherTime;
    }

    @Override
    public int m_6558_() {
        return thunderTime;
    }

    @Override
    public ServerLevelData m_5996_() {
        return this;
    }

    /**
     * Game rules are not written, unlike in vanilla's level.dat.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // The seed sits at the top level here; vanilla keeps it inside WorldGenSettings.
        tag.m_128356_("Seed", seed);
        tag.m_128356_("Time", gameTime);
        tag.m_128356_("DayTime", dayTime);
        tag.m_128379_("raining", raining);
        tag.m_128379_("thundering", thundering);
        // The three weather timers are written as longs; vanilla's level.dat stores them as ints.
        tag.m_128356_("rainTime", rainTime);
        tag.m_128356_("thunderTime", thunderTime);
        tag.m_128356_("clearWeatherTime", clearWeatherTime);
        tag.m_128365_("SingleBiome", new StringTag(biome));
        return tag;
    }

    public static PrimaryLevelData load(CompoundTag tag) {
        PrimaryLevelData d = new PrimaryLevelData(tag.m_128454_("Seed"),
                tag.m_128423_("SingleBiome") instanceof StringTag biome ? biome.value() : "plains");
        d.gameTime = tag.m_128454_("Time");
        d.dayTime = tag.m_128454_("DayTime");
        d.raining = tag.m_128471_("raining");
        d.thundering = tag.m_128471_("thundering");
        d.rainTime = (int) tag.m_128454_("rainTime");
        d.thunderTime = (int) tag.m_128454_("thunderTime");
        d.clearWeatherTime = (int) tag.m_128454_("clearWeatherTime");
        return d;
    }
}
