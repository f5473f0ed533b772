package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.ServerLevelData;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.20.1: a server level. Each tick: vanilla's weather cycle (timers in
 * the shared level data, advanced by the overworld), time, entities, block entities. Its blocks
 * and block entities are saved to blocks.dat, its saved data under data/.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final PrimaryLevelData data;
    private final File dir;
    private final DimensionDataStorage dataStorage;
    private final PoiManager poiManager = new PoiManager(this);

    /** What the server sends a player's client: the client plays or spawns it. */
    public record SoundOut(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
    }

    public record BlockOut(BlockPos pos, BlockState state) {
    }

    public record ParticlesOut(ParticleOptions particle, boolean force, double x, double y, double z, int count,
                               double dx, double dy, double dz, double speed) {
    }

    /** A weather spell's length in ticks, drawn uniformly (vanilla's RAIN_DELAY, RAIN_DURATION, THUNDER_DURATION). */
    public record Spell(int min, int max) {
        public int sample(RandomSource random) {
            return min + random.m_188503_(max - min + 1);
        }
    }

    public static final Spell CLEAR = new Spell(12000, 180000), RAIN = new Spell(12000, 24000), THUNDER = new Spell(3600, 15600);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, PrimaryLevelData data, Biome biome, File dir) {
        super(dimension, false, data.gameRules, biome);
        this.server = server;
        this.data = data;
        this.dir = dir;
        this.dataStorage = new DimensionDataStorage(new File(dir, "data"));
        gameTime = data.gameTime;
        dayTime = data.dayTime;
        rainLevel = oRainLevel = data.raining ? 1f : 0f;
        thunderLevel = oThunderLevel = data.thundering ? 1f : 0f;
        loadBlocks();
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    public ServerLevelData m_6106_() {
        return data;
    }

    public long m_7328_() {
        return data.seed;
    }

    /** getSharedSpawnPos */
    public BlockPos m_220360_() {
        // Always this fixed point above the origin, where Minecraft reads the spawn position
        // stored in the level data.
        return new BlockPos(0, GROUND_Y + 1, 0);
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public PoiManager m_8904_() {
        return poiManager;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return entities.stream().filter(e -> e instanceof ServerPlayer && !e.m_213877_()).map(e -> (ServerPlayer) e).toList();
    }

    /** setWeatherParameters */
    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        data.clearWeatherTime = clearTime;
        data.rainTime = weatherTime;
        data.thunderTime = weatherTime;
        data.raining = raining;
        data.thundering = thundering;
    }

    /** Host: sets the day time, as /time set does. */
    public void setDayTime(long time) {
        dayTime = time;
        if (m_46472_() == f_46428_) data.dayTime = time;
    }

    /** Host: one server tick of this level. */
    public void tick() {
        advanceWeatherCycle();
        gameTime++;
        if (m_46469_().m_46207_(GameRules.f_46140_)) dayTime++;
        // Only the overworld writes its time to the shared data, and each other level keeps its
        // own counters from load, where Minecraft's other dimensions read the overworld's time
        // directly.
        if (m_46472_() == f_46428_) {
            data.gameTime = gameTime;
            data.dayTime = dayTime;
        }
        tickEntities();
        tickBlockEntities();
    }

    /** Vanilla's: clear time holds the weather off; else each timer runs down and flips its flag, then is redrawn. */
    private void advanceWeatherCycle() {
        if (m_46472_() == f_46428_ && m_46469_().m_46207_(GameRules.f_46150_)) {
            if (data.clearWeatherTime > 0) {
                data.clearWeatherTime--;
                data.thunderTime = data.thundering ? 0 : 1;
                data.rainTime = data.raining ? 0 : 1;
                data.thundering = false;
                data.raining = false;
            } else {
                if (data.thunderTime > 0) {
                    if (--data.thunderTime == 0) data.thundering = !data.thundering;
                } else {
                    data.thunderTime = (data.thundering ? THUNDER : CLEAR).sample(f_46441_);
                }
                if (data.rainTime > 0) {
                    if (--data.rainTime == 0) data.raining = !data.raining;
                } else {
                    data.rainTime = (data.raining ? RAIN : CLEAR).sample(f_46441_);
                }
            }
        }
        oThunderLevel = thunderLevel;
        thunderLevel = Mth.m_14036_(thunderLevel + (data.thundering ? 0.01f : -0.01f), 0f, 1f);
        oRainLevel = rainLevel;
        rainLevel = Mth.m_14036_(rainLevel + (data.raining ? 0.01f : -0.01f), 0f, 1f);
    }

    // ---- to the clients ----

    private void send(@Nullable Player except, double x, double y, double z, double range, Object message) {
        for (ServerPlayer p : m_6907_()) if (p != except && p.m_20275_(x, y, z) < range * range) server.clientBound.accept(p, message);
    }

    @Override
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        send(except, x, y, z, volume > 1f ? 16.0 * volume : 16.0, new SoundOut(sound, source, x, y, z, volume, pitch));
    }

    /** sendParticles to every player within 32 blocks; returns how many got them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer p : m_6907_()) if (m_8624_(p, particle, false, x, y, z, count, dx, dy, dz, speed)) sent++;
        return sent;
    }

    /** sendParticles to one player, within 32 blocks (512 when forced). */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean force, double x, double y, double z,
                                                       int count, double dx, double dy, double dz, double speed) {
        // Measures from the player's exact position, where Minecraft measures from the centre of
        // the player's block.
        if (player.m_9236_() != this || player.m_20275_(x, y, z) >= (force ? 512 * 512 : 32 * 32)) return false;
        server.clientBound.accept(player, new ParticlesOut(particle, force, x, y, z, count, dx, dy, dz, speed));
        return true;
    }

    /** setBlock; with flag 2 the clients get the block, then its block entity's update. */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (!super.m_7731_(pos, state, flags)) return false;
        if ((flags & 2) != 0) {
            // Goes at once to every player in this level however far away, where Minecraft sends
            // the change only to players watching that chunk, batched with the chunk's other
            // changes.
            send(null, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), Double.MAX_VALUE, new BlockOut(pos.m_7949_(), state));
            m_7260_(pos, old, state, flags);
        }
        return true;
    }

    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = m_7702_(pos);
        ClientboundBlockEntityDataPacket packet = be == null ? null : be.m_58483_();
        // Likewise sent at once to every player here; Minecraft's sendBlockUpdated only marks the
        // block changed for the chunk's watchers.
        if (packet != null) send(null, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), Double.MAX_VALUE, packet);
    }

    // ---- saving ----

    /** Host: writes the saved data and the placed blocks with their block entities. */
    public void save() {
        dataStorage.m_78151_();
        ListTag list = new ListTag();
        for (Map.Entry<BlockPos, BlockState> e : placedBlocks().entrySet()) {
            CompoundTag b = new CompoundTag();
            b.m_128356_("pos", e.getKey().m_121878_());
            b.m_128365_("block", new StringTag(BuiltInRegistries.f_256975_.m_7981_(e.getValue().m_60734_()).toString()));
            CompoundTag props = new CompoundTag();
            e.getValue().values().forEach((p, v) -> props.m_128365_(p.m_61708_(), new StringTag(v.toString())));
            b.m_128365_("props", props);
            BlockEntity be = m_7702_(e.getKey());
            if (be != null) b.m_128365_("entity", be.m_187480_());
            list.add(b);
        }
        CompoundTag root = new CompoundTag();
        root.m_128365_("blocks", list);
        try {
            dir.mkdirs();
            NbtIo.m_128944_(root, new File(dir, "blocks.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void loadBlocks() {
        File file = new File(dir, "blocks.dat");
        if (!file.exists()) return;
        try {
            for (Tag t : (ListTag) NbtIo.m_128937_(file).m_128423_("blocks")) {
                CompoundTag b = (CompoundTag) t;
                BlockPos pos = BlockPos.m_122022_(b.m_128454_("pos"));
                Block block = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(((StringTag) b.m_128423_("block")).value()));
                if (block == null) continue;
                BlockState state = block.m_49966_();
                CompoundTag props = (CompoundTag) b.m_128423_("props");
                for (Property<?> p : state.values().keySet()) {
                    if (props.m_128423_(p.m_61708_()) instanceof StringTag v) state = with(state, p, v.value());
                }
                m_7731_(pos, state, 0);
                if (b.m_128423_("entity") instanceof CompoundTag tag && m_7702_(pos) != null) m_7702_(pos).m_142466_(tag);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        return property.m_6215_(value).map(v -> state.m_61124_(property, v)).orElse(state);
    }
}
