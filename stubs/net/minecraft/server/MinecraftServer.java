package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft 1.20.1: the server of one world folder - its level.dat, levels, player
 * list, tick count and the data (loot tables, advancements) of the classpath and the world's
 * datapacks/ folder.
 */
public class MinecraftServer {
    private final File worldDir;
    private final PrimaryLevelData worldData;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameProfileCache profileCache = new GameProfileCache();
    private final LootDataManager lootData = new LootDataManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final ResourceManager resources;
    /** Host: how what is sent to a player reaches its client (sounds, particles, block entity updates). */
    public BiConsumer<ServerPlayer, Object> clientBound = (player, message) -> {};

    /** A new world gets the seed and its overworld biome; an existing one keeps its own. */
    public MinecraftServer(File worldDir, long seed, String biome) {
        this.worldDir = worldDir;
        File levelDat = new File(worldDir, "level.dat");
        try {
            worldData = levelDat.exists() ? PrimaryLevelData.load(NbtIo.m_128937_(levelDat)) : new PrimaryLevelData(seed, biome);
            List<Path> packs = new ArrayList<>(ResourceManager.classpath("data"));
            Path datapacks = worldDir.toPath().resolve("datapacks");
            if (Files.isDirectory(datapacks)) {
                try (Stream<Path> found = Files.list(datapacks)) {
                    // Only folders count as packs here; Minecraft also loads zipped datapacks.
                    found.filter(Files::isDirectory).sorted().forEach(packs::add);
                }
            }
            resources = new ResourceManager("data", packs);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        lootData.reload(resources);
        advancements.reload(resources);
    }

    /** Host: adds a level with its one biome; the overworld lives in the world folder, others under dimensions/. */
    public ServerLevel createLevel(ResourceKey<Level> key, Biome biome) {
        File dir = key == Level.f_46428_ ? worldDir
                : new File(worldDir, "dimensions/" + key.m_135782_().m_135827_() + "/" + key.m_135782_().m_135815_());
        ServerLevel level = new ServerLevel(this, key, worldData, biome, dir);
        levels.put(key, level);
        return level;
    }

    public File worldDir() {
        return worldDir;
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public GameProfileCache m_129927_() {
        return profileCache;
    }

    public WorldData m_129910_() {
        return worldData;
    }

    public LootDataManager m_278653_() {
        return lootData;
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public ResourceManager m_177941_() {
        return resources;
    }

    /** Host: one tick (a 20th of a second): each level between its LevelTickEvent START and END. */
    public void tickServer() {
        // No ServerTickEvent is posted here, unlike Forge, which posts one at START and END around
        // the whole server tick.
        for (ServerLevel level : List.copyOf(levels.values())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
    }

    /** Host: writes level.dat and every level. */
    public void saveAll() {
        try {
            worldDir.mkdirs();
            NbtIo.m_128944_(worldData.save(), new File(worldDir, "level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        levels.values().forEach(ServerLevel::save);
    }
}
