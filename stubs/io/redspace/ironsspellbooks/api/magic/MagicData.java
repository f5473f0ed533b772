package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;

/** Stand-in for the Iron's Spells 'n Spellbooks mod: per-entity mana, cooldowns and the cast in progress. */
public class MagicData {
    private static final Map<UUID, MagicData> DATA = new HashMap<>();

    private float mana;
    private final Map<String, Integer> cooldowns = new HashMap<>();
    private Runnable cast;
    private int castTicks;

    /** New data starts with full mana. */
    public static MagicData getPlayerMagicData(LivingEntity entity) {
        return DATA.computeIfAbsent(entity.m_20148_(), id -> {
            MagicData data = new MagicData();
            data.mana = (float) entity.m_21133_(AttributeRegistry.MAX_MANA.get());
            return data;
        });
    }

    public float getMana() {
        return mana;
    }

    public void setMana(float mana) {
        this.mana = mana;
    }

    public boolean isCasting() {
        return cast != null;
    }

    public int getCooldown(String spellId) {
        return cooldowns.getOrDefault(spellId, 0);
    }

    public void setCooldown(String spellId, int ticks) {
        cooldowns.put(spellId, ticks);
    }

    /** Runs the cast after the given ticks, at once when 0. */
    public void startCast(int ticks, Runnable resolve) {
        if (ticks <= 0) {
            resolve.run();
            return;
        }
        cast = resolve;
        castTicks = ticks;
    }

    /** Each server level tick: the players' casts advance, cooldowns run down, every 10 ticks 1% of max mana times regen returns. */
    public static void tick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) return;
        boolean regen = level.m_46467_() % 10 == 0;
        for (Player player : level.m_6907_()) {
            MagicData data = getPlayerMagicData(player);
            if (data.cast != null && --data.castTicks <= 0) {
                Runnable resolve = data.cast;
                data.cast = null;
                resolve.run();
            }
            data.cooldowns.replaceAll((id, t) -> t - 1);
            data.cooldowns.values().removeIf(t -> t <= 0);
            if (regen) {
                float max = (float) player.m_21133_(AttributeRegistry.MAX_MANA.get());
                data.mana = Math.min(max, data.mana
                        + max * 0.01F * (float) player.m_21133_(AttributeRegistry.MANA_REGEN.get()));
            }
        }
    }
}
