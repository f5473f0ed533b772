/*
 * Keeps the active definition of every phenomenon in one map that is swapped as a whole on each
 * data reload. apply starts from the built-in defaults, replaces only the phenomena whose file
 * parses and matches the enum's category, then publishes the result through a volatile field.
 * Readers using get or all therefore see either the old map or the new one, never a half-built
 * one.
 */
package dev.zendera.tempestalmanac;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/** Hot-reloadable phenomenon definitions from data/&lt;ns&gt;/tempest_almanac/phenomena/&lt;id&gt;.json. */
public final class PhenomenonDefs extends SimpleJsonResourceReloadListener {

    /**
     * Starts with the built-ins so get works before any reload has run.
     */
    private static volatile Map<Phenomenon, PhenomenonDef> current = defaults();

    public PhenomenonDefs() {
        super(new Gson(), "tempest_almanac/phenomena");
    }

    private static Map<Phenomenon, PhenomenonDef> defaults() {
        Map<Phenomenon, PhenomenonDef> map = new EnumMap<>(Phenomenon.class);
        for (Phenomenon p : Phenomenon.values()) {
            map.put(p, PhenomenonDef.defaults(p));
        }
        return map;
    }

    public static PhenomenonDef get(Phenomenon phenomenon) {
        return current.get(phenomenon);
    }

    public static Map<Phenomenon, PhenomenonDef> all() {
        return current;
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager,
                         ProfilerFiller profiler) {
        // Starting from fresh defaults means a phenomenon whose file was removed or rejected falls
        // back to its built-in definition, instead of keeping one loaded earlier.
        Map<Phenomenon, PhenomenonDef> merged = defaults();
        int loaded = 0;
        for (var e : files.entrySet()) {
            // Files whose key through m_135815_ matches no phenomenon id are skipped with a
            // warning.
            Phenomenon phenomenon = Phenomenon.byId(e.getKey().m_135815_());
            if (phenomenon == null) {
                TempestAlmanac.LOG.warn(
                        "Tempest Almanac: {} is not a known phenomenon ({}), ignored", e.getKey(),
                        String.join(", ",
                                Arrays.stream(Phenomenon.values())
                                        .map(Phenomenon::id).toList()));
                continue;
            }
            try {
                PhenomenonDef def = PhenomenonDef.parse(e.getValue().getAsJsonObject());
                // parse accepts either category, so a fog file declaring precip is rejected here.
                if (def.category() != phenomenon.category()) {
                    throw new IllegalArgumentException(
                            "category must be " + phenomenon.category().name().toLowerCase(Locale.ROOT));
                }
                merged.put(phenomenon, def);
                loaded++;
            } catch (RuntimeException ex) {
                TempestAlmanac.LOG.error("Tempest Almanac: bad phenomenon file {}: {} - using the defaults",
                        e.getKey(), ex.getMessage());
            }
        }
        current = merged;
        // The count includes only accepted files, not the defaults kept for the others.
        TempestAlmanac.LOG.info("Tempest Almanac: loaded {} phenomenon definitions", loaded);
    }
}
