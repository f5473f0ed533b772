package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

/** Stand-in for the Iron's Spells 'n Spellbooks mod, written from the mod's calls: a spell and its cast path. */
public abstract class AbstractSpell {
    protected int baseManaCost;
    protected int manaCostPerLevel;
    protected int baseSpellPower;
    protected int spellPowerPerLevel;
    protected int castTime;

    public abstract ResourceLocation getSpellResource();

    public abstract DefaultConfig getDefaultConfig();

    public abstract CastType getCastType();

    public String getSpellId() {
        return getSpellResource().toString();
    }

    public SchoolType getSchoolType() {
        return SchoolRegistry.getSchool(getDefaultConfig().schoolResource);
    }

    public int getMinLevel() {
        return 1;
    }

    public int getMaxLevel() {
        return getDefaultConfig().maxLevel;
    }

    public int getManaCost(int spellLevel) {
        return baseManaCost + manaCostPerLevel * (spellLevel - 1);
    }

    /** Base power for the level, times the caster's spell power and school power. */
    public float getSpellPower(int spellLevel, Entity caster) {
        // This stub leaves out the per-spell power multiplier that the mod reads from its server
        // config, so the result is only the level's base power times the caster's spell power and
        // school power.
        float power = baseSpellPower + spellPowerPerLevel * (spellLevel - 1);
        if (caster instanceof LivingEntity living) {
            power *= (float) living.m_21133_(AttributeRegistry.SPELL_POWER.get()) * getSchoolType().getPowerFor(living);
        }
        return power;
    }

    public DamageSource getDamageSource(Entity caster) {
        return new SpellDamageSource(caster.m_9236_().m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(getSchoolType().damageType), caster, this);
    }

    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        return true;
    }

    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                getSchoolType().castSound.m_203334_(), SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /**
     * The cast path: SpellOnCastEvent (whose handlers may change the mana cost), the mana check, the
     * pre-cast conditions, then onCast at once or after the cast time of a LONG spell; mana is spent
     * and the cooldown starts when the spell resolves.
     */
    public boolean attemptInitiateCast(Level level, int spellLevel, Player player, CastSource source) {
        MagicData data = MagicData.getPlayerMagicData(player);
        if (data.isCasting()) return false;
        if (source.respectsCooldown() && data.getCooldown(getSpellId()) > 0) {
            player.m_5661_(Component.m_237113_("Spell on cooldown"), true);
            return false;
        }
        SpellOnCastEvent event = new SpellOnCastEvent(player, source.consumesMana() ? getManaCost(spellLevel) : 0);
        MinecraftForge.EVENT_BUS.post(event);
        int cost = Math.max(0, event.getManaCost());
        if (data.getMana() < cost) {
            player.m_5661_(Component.m_237113_("Not enough mana"), true);
            return false;
        }
        if (!checkPreCastConditions(level, spellLevel, player, data)) return false;
        data.startCast(getCastType() == CastType.LONG ? castTime : 0, () -> {
            data.setMana(data.getMana() - cost);
            onCast(level, spellLevel, player, source, data);
            if (source.respectsCooldown()) {
                // The reduction is hard-capped at 1.75 here, so with 1.75 or more a 10 second
                // cooldown gives 10*20*0.25 = 50 ticks, while the mod softens values above 1.75
                // instead of cutting them off.
                double reduction = Math.min(1.75, player.m_21133_(AttributeRegistry.COOLDOWN_REDUCTION.get()));
                data.setCooldown(getSpellId(), (int) (getDefaultConfig().cooldownInSeconds * 20 * (2 - reduction)));
            }
        });
        return true;
    }
}
