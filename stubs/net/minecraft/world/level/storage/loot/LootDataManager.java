/*
 * Reads only loot tables, without validation; vanilla's manager also loads predicates and item
 * modifiers and checks each table.
 */
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/** Stand-in for Minecraft 1.20.1: the loot tables of data/<ns>/loot_tables/, loaded on each reload. */
public class LootDataManager extends SimpleJsonResourceReloadListener {
    private Map<ResourceLocation, LootTable> tables = Map.of();

    public LootDataManager() {
        super(new Gson(), "loot_tables");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, LootTable> read = new HashMap<>();
        files.forEach((id, json) -> read.put(id, new LootTable(json.getAsJsonObject())));
        tables = read;
    }

    /** getLootTable: EMPTY when there is none. */
    public LootTable m_278676_(ResourceLocation id) {
        return tables.getOrDefault(id, LootTable.f_79105_);
    }
}
