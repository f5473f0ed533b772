/*
 * Holds the level and parameters of one loot roll; unlike vanilla, building ignores the parameter
 * set, so a missing required or unexpected parameter is not rejected.
 */
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft 1.20.1: the level and the parameters of one loot roll. */
public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;

    private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) {
        this.level = level;
        this.params = params;
    }

    public ServerLevel m_287258_() {
        return level;
    }

    public boolean m_287249_(LootContextParam<?> param) {
        return params.containsKey(param);
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        /** withParameter */
        public <T> Builder m_287286_(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        /** withOptionalParameter: a null value leaves it unset. */
        public <T> Builder m_287289_(LootContextParam<T> param, @Nullable T value) {
            if (value != null) params.put(param, value);
            else params.remove(param);
            return this;
        }

        /** create */
        public LootParams m_287235_(LootContextParamSet set) {
            return new LootParams(level, Map.copyOf(params));
        }
    }
}
