package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Stand-in for Minecraft 1.20.1: a loot table read from its JSON. Pools with rolls (number,
 * uniform, binomial), conditions random_chance and killed_by_player, weighted item and empty
 * entries, and set_count; other conditions pass and other functions do nothing.
 */
public class LootTable {
    public static final LootTable f_79105_ = new LootTable(new JsonObject());

    private final JsonArray pools;

    public LootTable(JsonObject json) {
        this.pools = json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray();
    }

    /** getRandomItems */
    public List<ItemStack> m_287195_(LootParams params) {
        RandomSource r = params.m_287258_().m_213780_();
        List<ItemStack> out = new ArrayList<>();
        for (JsonElement p : pools) {
            JsonObject pool = p.getAsJsonObject();
            if (!passes(pool, params, r)) continue;
            // Vanilla also adds bonus_rolls scaled by luck; only rolls is read here.
            for (int n = intValue(pool.get("rolls"), r); n > 0; n--) {
                List<JsonObject> entries = new ArrayList<>();
                int total = 0;
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    if (passes(e.getAsJsonObject(), params, r)) {
                        entries.add(e.getAsJsonObject());
                        // Vanilla adds quality times luck to the weight and floors it at zero;
                        // here the plain weight counts.
                        total += weight(e.getAsJsonObject());
                    }
                }
                if (total <= 0) continue;
                int pick = r.m_188503_(total);
                for (JsonObject entry : entries) {
                    if ((pick -= weight(entry)) < 0) {
                        emit(entry, r, out);
                        break;
                    }
                }
            }
        }
        return out;
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static void emit(JsonObject entry, RandomSource r, List<ItemStack> out) {
        // Vanilla expands tag, loot_table and composite entries into their children; here such an
        // entry is drawn by its own weight and yields nothing.
        if (!entry.get("type").getAsString().endsWith("item")) return;
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(entry.get("name").getAsString()));
        if (item == null) return;
        int count = 1;
        if (entry.has("functions")) {
            for (JsonElement f : entry.getAsJsonArray("functions")) {
                JsonObject fn = f.getAsJsonObject();
                if (fn.get("function").getAsString().endsWith("set_count")) {
                    int c = intValue(fn.get("count"), r);
                    count = fn.has("add") && fn.get("add").getAsBoolean() ? count + c : c;
                }
            }
        }
        ItemStack stack = new ItemStack(item, count);
        // Vanilla splits a count above the max stack size into several stacks; here it stays one
        // stack.
        if (!stack.m_41619_()) out.add(stack);
    }

    private static boolean passes(JsonObject o, LootParams params, RandomSource r) {
        if (!o.has("conditions")) return true;
        for (JsonElement c : o.getAsJsonArray("conditions")) {
            JsonObject cond = c.getAsJsonObject();
            String type = cond.get("condition").getAsString();
            if (type.endsWith("random_chance") && r.m_188501_() >= cond.get("chance").getAsFloat()) return false;
            if (type.endsWith("killed_by_player") && !params.m_287249_(LootContextParams.f_81456_)) return false;
        }
        return true;
    }

    /** A number provider's int: a constant rounds, uniform picks min..max, binomial counts n trials of p. */
    private static int intValue(JsonElement e, RandomSource r) {
        if (e == null) return 1;
        if (e.isJsonPrimitive()) return Math.round(e.getAsFloat());
        JsonObject o = e.getAsJsonObject();
        String type = o.has("type") ? o.get("type").getAsString() : "uniform";
        if (type.endsWith("constant")) return Math.round(o.get("value").getAsFloat());
        if (type.endsWith("binomial")) {
            int hits = 0;
            for (int i = intValue(o.get("n"), r); i > 0; i--) if (r.m_188501_() < o.get("p").getAsFloat()) hits++;
            return hits;
        }
        int min = (int) Math.floor(o.get("min").getAsFloat());
        int max = (int) Math.floor(o.get("max").getAsFloat());
        return max <= min ? min : min + r.m_188503_(max - min + 1);
    }
}
