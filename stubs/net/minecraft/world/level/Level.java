package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.20.1: a level over flat ground (bedrock at MIN_Y, stone, three dirt,
 * grass at GROUND_Y) with the placed blocks kept per column, one biome, time, rain and thunder
 * levels, entities and block entities.
 */
public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final Codec<ResourceKey<Level>> f_46427_ = Codec.STRING.xmap(
            s -> ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(s)), k -> k.m_135782_().toString());
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;
    public static final int GROUND_Y = 63;

    private static final RegistryAccess REGISTRIES = new RegistryAccess();

    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final GameRules gameRules;
    private Biome biome;
    protected long gameTime;
    protected long dayTime;
    protected float oRainLevel, rainLevel, oThunderLevel, thunderLevel;
    /** The placed blocks (those differing from the flat ground), by column then y. */
    private final Map<Long, TreeMap<Integer, BlockState>> columns = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide, GameRules gameRules, Biome biome) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.gameRules = gameRules;
        this.biome = biome;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public GameRules m_46469_() {
        return gameRules;
    }

    public RandomSource m_213780_() {
        return f_46441_;
    }

    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    public RegistryAccess m_9598_() {
        return REGISTRIES;
    }

    /** getTimeOfDay: the sun angle fraction as vanilla's overworld computes it from day time. */
    public float m_46942_(float partialTick) {
        double d = (m_46468_() / 24000.0 - 0.25) - Math.floor(m_46468_() / 24000.0 - 0.25);
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0f;
    }

    public float m_46722_(float partialTick) {
        return oRainLevel + (rainLevel - oRainLevel) * partialTick;
    }

    // ---- blocks ----

    private static long column(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    private static BlockState ground(int y) {
        Block b = y == MIN_Y ? Blocks.f_50752_ : y < GROUND_Y - 3 ? Blocks.f_50069_
                : y < GROUND_Y ? Blocks.f_50493_ : y == GROUND_Y ? Blocks.f_50440_ : Blocks.f_50016_;
        return y < MIN_Y ? Blocks.f_50016_.m_49966_() : b.m_49966_();
    }

    public BlockState m_8055_(BlockPos pos) {
        TreeMap<Integer, BlockState> col = columns.get(column(pos.m_123341_(), pos.m_123343_()));
        BlockState placed = col == null ? null : col.get(pos.m_123342_());
        return placed != null ? placed : ground(pos.m_123342_());
    }

    public FluidState m_6425_(BlockPos pos) {
        // Always no fluid, unlike the game, which gives the fluid at the position.
        return FluidState.EMPTY;
    }

    /** isLoaded: the flat world is everywhere, within the build height. */
    public boolean m_46749_(BlockPos pos) {
        // Checks only height; the game also bounds x and z and needs the chunk loaded.
        return pos.m_123342_() >= MIN_Y && pos.m_123342_() < MAX_Y;
    }

    /** hasChunkAt */
    public boolean m_46805_(BlockPos pos) {
        // Always true; the game's is false for an unloaded chunk.
        return true;
    }

    /**
     * setBlock: puts the state, calls the old block's onRemove, and makes the block entity of an
     * EntityBlock. Returns false when nothing changed.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46749_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        TreeMap<Integer, BlockState> col = columns.computeIfAbsent(column(pos.m_123341_(), pos.m_123343_()), k -> new TreeMap<>());
        if (state.equals(ground(pos.m_123342_()))) col.remove(pos.m_123342_());
        else col.put(pos.m_123342_(), state);
        // Flags are ignored and the new block gets no onPlace and its neighbours no update, unlike
        // the game; onRemove also runs on a client level here, where the game calls it only on the
        // server.
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (state.m_60734_() instanceof EntityBlock eb && m_7702_(pos) == null) {
            BlockEntity be = eb.m_142194_(pos.m_7949_(), state);
            if (be != null) {
                be.m_142339_(this);
                blockEntities.put(pos.m_121878_(), be);
            }
        }
        return true;
    }

    /** Host: every placed block, by position. */
    public Map<BlockPos, BlockState> placedBlocks() {
        Map<BlockPos, BlockState> all = new HashMap<>();
        columns.forEach((c, col) -> col.forEach((y, s) -> all.put(new BlockPos((int) (c >> 32), y, (int) (long) c), s)));
        return all;
    }

    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_121878_());
    }

    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        blockEntities.remove(pos.m_121878_());
    }

    /** getHeight: one above the highest block of the column that counts for the heightmap type. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        TreeMap<Integer, BlockState> col = columns.get(column(x, z));
        int top = col == null || col.isEmpty() ? GROUND_Y : Math.max(GROUND_Y, col.lastKey());
        for (int y = top; y >= MIN_Y; y--) {
            if (type.test(m_8055_(new BlockPos(x, y, z)))) return y + 1;
        }
        return MIN_Y;
    }

    /** getHeightmapPos */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** canSeeSky: nothing but air above. */
    public boolean m_45527_(BlockPos pos) {
        return pos.m_123342_() >= m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_());
    }

    /** getBrightness: full sky light under open sky, the brightest block light of the block itself. */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        // No light spreads here: sky light is 15 or 0 and block light is only the block's own
        // emission, where the game's light engine propagates both.
        return layer == LightLayer.SKY ? (m_45527_(pos) ? 15 : 0) : m_8055_(pos).m_60791_();
    }

    public Holder<Biome> m_204166_(BlockPos pos) {
        return new Holder.Direct<>(biome);
    }

    /** Host: gives the level another biome (a world setting; e.g. a cold one, where it snows). */
    public void setBiome(Biome biome) {
        this.biome = biome;
    }

    /** sendBlockUpdated: a server level sends the block entity update to the clients. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Host: runs the ticker of every block entity whose block gives one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = m_8055_(be.m_58899_());
            if (state.m_60734_() instanceof EntityBlock eb) {
                BlockEntityTicker ticker = eb.m_142354_(this, state, be.m_58903_());
                if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
            }
        }
    }

    // ---- entities ----

    /** addFreshEntity: fires EntityJoinLevelEvent; a cancelled entity is not added. */
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false))) return false;
        // The same entity can be added twice here; the game refuses one whose UUID is already in
        // the level.
        entities.add(entity);
        return true;
    }

    /** Host: the entity leaves this level, not removed, and joins the other one (a dimension change). */
    public void moveTo(Entity entity, Level to) {
        entities.remove(entity);
        entity.m_284535_(to);
        to.m_7967_(entity);
    }

    /** Host: ticks the entities and forgets the removed ones. */
    protected void tickEntities() {
        for (Entity e : List.copyOf(entities)) if (!e.m_213877_()) e.tick();
        entities.removeIf(Entity::m_213877_);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    /** getEntities(except, box, filter) */
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    public List<? extends Player> m_6907_() {
        return entities.stream().filter(e -> e instanceof Player && !e.m_213877_()).map(e -> (Player) e).toList();
    }

    /** getNearestPlayer; a negative distance means any distance; never spectators, nor creative players if so asked. */
    @Nullable
    public Player m_45924_(double x, double y, double z, double distance, boolean notCreative) {
        Player nearest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : m_6907_()) {
            double d = p.m_20275_(x, y, z);
            if (!p.m_5833_() && !(notCreative && p.m_7500_()) && d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    // ---- sounds and particles: drawn and played by a client level only ----

    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playLocalSound */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    /** addParticle */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /** addParticle(force) */
    public void m_6485_(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {
    }
}
