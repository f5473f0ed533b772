/*
 * Exercises the astral spell school with Iron's Spells on one shared host and player. Scrolls
 * taken from the mod's tab are cast through the normal use path. Gear and an aurora raise astral
 * and mana attributes, and a ley surge lowers the mana cost on a line. Each test resets what it
 * changed before it ends, such as equipment, inventory slots, day time, velocity or the spawned
 * zombie, because the next test sees the same player.
 */
package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.LeyLines;
import dev.zendera.tempestalmanac.TempestTab;
import dev.zendera.tempestalmanac.WeatherDirector;
import dev.zendera.tempestalmanac.compat.iron.AstralAttributes;
import dev.zendera.tempestalmanac.compat.iron.AstralItems;
import dev.zendera.tempestalmanac.compat.iron.AstralRobes;
import dev.zendera.tempestalmanac.compat.iron.AstralSpells;
import dev.zendera.tempestalmanac.compat.iron.AstralStrikes;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.StandInHost;

import org.junit.jupiter.api.Test;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;

/** J35: the astral school with Iron's Spells: attributes, robes, scrolls in the tab cast through Iron's cast path. */
class AstralSpellsTest {
    /**
     * Taken from the shared host, so every test instance acts on the same player and level.
     */
    private final StandInHost host = Hosted.host();
    private final ServerPlayer player = host.player;
    private final ServerLevel level = player.m_284548_();

    /** A zombie some blocks ahead of the player, who looks at it. */
    private Zombie target(int distance) {
        // Keeps the player's position but sets both angles to 0, so a zombie placed distance
        // blocks along z is in the line of sight.
        player.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), 0, 0);
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        // Same x and y as the player, offset only along z.
        zombie.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_() + distance, 0, 0);
        level.m_7967_(zombie);
        return zombie;
    }

    /** Reads the scroll of a spell (level 1) from the mod tab and uses it. */
    private void castScroll(Supplier<AbstractSpell> spell) {
        // Takes the first scroll in the tab whose active spells include the spell at level 1, and
        // equips a separate stack made by the final call, so the use-up check below is on that
        // stack.
        ItemStack scroll = TempestTab.TAB.get().m_260957_().stream().filter(s -> s.m_150930_(ItemRegistry.SCROLL.get())
                && ISpellContainer.get(s).getActiveSpells().contains(new SpellData(spell.get(), 1))).findFirst().orElseThrow().m_41777_();
        player.m_8061_(EquipmentSlot.MAINHAND, scroll);
        host.use(InteractionHand.MAIN_HAND);
        assertTrue(scroll.m_41619_(), "a scroll is used up outside creative");
    }

    @Test
    void spellsFromScrolls() {
        Zombie zombie = target(6);
        // The resist attribute must read 1.0 before any cast.
        assertEquals(1.0, zombie.m_21133_(AstralAttributes.MAGIC_RESIST.get()));
        castScroll(AstralSpells.METEOR_STRIKE);
        // 19 ticks in the meteor has not landed; after 25 more, at 44 in all, it has.
        Hosted.tick(19);
        assertEquals(zombie.m_21233_(), zombie.m_21223_(), "a long cast: the meteor has not landed yet");
        Hosted.tick(25);
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
        // its impact on the client: Lodestone sparks and a screen shake (J43)
        assertTrue(ClientSteps.made(LodestoneParticleRegistry.SPARK_PARTICLE.get()) >= 40);
        assertTrue(ScreenshakeHandler.intensity > 0);

        castScroll(AstralSpells.GRAVITY_WELL);
        // After six ticks the zombie must carry the effect.
        Hosted.tick(6);
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));

        castScroll(AstralSpells.STAR_WARD);
        assertTrue(player.m_21023_(MobEffects.f_19606_));

        castScroll(AstralSpells.STARFALL);
        // 31 ticks in, more than one star is still queued; 200 more ticks empty the queue.
        Hosted.tick(31);
        assertTrue(AstralStrikes.pending() > 1, "the stars are on their way");
        Hosted.tick(200);
        assertEquals(0, AstralStrikes.pending());

        castScroll(AstralSpells.COMET_DASH);
        // The dash must give a velocity component above 1.0 and an effect on the player. Velocity
        // is then zeroed and the zombie removed so later tests start still and alone.
        assertTrue(player.m_20184_().f_82481_ > 1.0 && player.m_21023_(MobEffects.f_19591_));
        Hosted.tick(15);
        player.m_20256_(new Vec3(0, 0, 0));
        zombie.m_146870_();
    }

    @Test
    void cosmicBurnUsesAFragment() {
        Zombie zombie = target(3);
        ItemStack fragment = new ItemStack(Content.METEORITE_FRAGMENT.get(), 2);
        AbstractSpell burn = AstralSpells.COSMIC_BURN.get();
        // Even a command cast needs a fragment somewhere the spell looks.
        assertFalse(burn.attemptInitiateCast(level, 1, player, CastSource.COMMAND), "no fragment, no cast");
        // Two fragments in slot 0 of the inventory list; one cast must leave one.
        player.m_150109_().f_35974_.set(0, fragment);
        assertTrue(burn.attemptInitiateCast(level, 1, player, CastSource.COMMAND));
        // 41 ticks let the cast finish and spend its fragment before the count is read.
        Hosted.tick(41);
        assertEquals(1, fragment.m_41613_());
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
        // Empties the slot so that the next cast can only find the offhand fragment.
        player.m_150109_().f_35974_.set(0, ItemStack.f_41583_);
        // a fragment held only in the offhand is used up too
        ItemStack offhand = new ItemStack(Content.METEORITE_FRAGMENT.get());
        player.m_150109_().f_35976_.set(0, offhand);
        assertTrue(burn.attemptInitiateCast(level, 1, player, CastSource.COMMAND));
        Hosted.tick(41);
        assertTrue(offhand.m_41619_());
        player.m_150109_().f_35976_.set(0, ItemStack.f_41583_);
        zombie.m_146870_();
    }

    @Test
    void gearAndTheAuroraRaiseAstralAttributes() {
        double power = player.m_21133_(AstralAttributes.SPELL_POWER.get());
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(AstralRobes.CHESTPLATE.get()));
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(AstralItems.STAFF.get()));
        Hosted.tick(1);
        // The chestplate and staff together must raise spell power by more than 15% and max mana
        // above 200. Removing them must restore the exact starting value.
        assertTrue(player.m_21133_(AstralAttributes.SPELL_POWER.get()) > power * 1.15);
        assertTrue(player.m_21133_(AttributeRegistry.MAX_MANA.get()) > 200);
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        Hosted.tick(1);
        assertEquals(power, player.m_21133_(AstralAttributes.SPELL_POWER.get()));
        // an aurora at night: +50% mana regeneration from the config's entries, +5% from AstralBoons
        long dayTime = level.m_46468_();
        level.setDayTime(14000);
        double regen = player.m_21133_(AttributeRegistry.MANA_REGEN.get());
        Hosted.run("/tempestalmanac start aurora 3");
        Hosted.tick(1000);
        double boosted = player.m_21133_(AttributeRegistry.MANA_REGEN.get());
        Hosted.run("/tempestalmanac stop");
        Hosted.tick(900);
        level.setDayTime(dayTime);
        // 1 + 0.50 + 0.05 = 1.55, so the two boosts add to the base rather than multiply (1.5 ×
        // 1.05 would be 1.575).
        assertEquals(regen * 1.55, boosted, 1e-6);
    }

    @Test
    void leySurgeLowersTheManaCostOnALine() {
        // Moves the player onto the nearest point of line family 0 for this level's ley seed and
        // stops all motion, so the player stays on the line during the surge.
        double[] on = LeyLines.of(WeatherDirector.leySeed(level)).nearest(0, player.m_20185_(), player.m_20189_());
        player.m_6027_(on[0], player.m_20186_(), on[1]);
        player.m_20256_(new Vec3(0, 0, 0));
        Hosted.run("/tempestalmanac start ley_surge 5");
        Hosted.tick(400);
        MagicData data = MagicData.getPlayerMagicData(player);
        data.setMana((float) player.m_21133_(AttributeRegistry.MAX_MANA.get()));
        float mana = data.getMana();
        AbstractSpell ward = AstralSpells.STAR_WARD.get();
        assertTrue(ward.attemptInitiateCast(level, 1, player, CastSource.SPELLBOOK));
        // A 25% cut rounded to whole mana: a cost of 30 would take Math.round(22.5) = 23.
        assertEquals(Math.round(ward.getManaCost(1) * 0.75), mana - data.getMana(), 0.001);
        Hosted.run("/tempestalmanac stop");
        // 700 ticks after the stop the surge is over; mana is refilled before the second cast so
        // the full cost can be measured.
        Hosted.tick(700);
        data.setMana(mana);
        assertTrue(ward.attemptInitiateCast(level, 1, player, CastSource.SPELLBOOK));
        assertEquals(ward.getManaCost(1), mana - data.getMana(), 0.001, "full price once the surge is over");
    }
}
