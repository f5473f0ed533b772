/*
 * Runs an in-world self-test and reports it back to the command source that started it. run builds
 * one instance and calls all, which exercises loot tables, astral spell setup, shelter detection,
 * spell-power boons, freezing, meteor impacts, storm strikes, holy lightning, fog and the
 * forecaster against the live level near world spawn. Each outcome goes through check, which
 * records a PASS or FAIL line and counts failures. Some steps are written as SKIP or INFO lines
 * and never count as failures. The steps share one fake player placed on the spawn surface. Pigs
 * spawned by the pig helper, and block snapshots from blocks, let each step compare the world
 * before and after.
 */
package dev.zendera.tempestalmanac;

import com.mojang.authlib.GameProfile;

import dev.zendera.tempestalmanac.compat.iron.AstralIds;
import dev.zendera.tempestalmanac.compat.iron.AstralSpells;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.fml.ModList;

final class SelfTest {
    /**
     * A fixed UUID and name, so every run asks FakePlayerFactory for the same profile.
     */
    private static final GameProfile PROFILE = new GameProfile(
            UUID.fromString("5e1f7e57-7e57-4e57-8e57-7e57a1ac0001"), "[TempestTest]");

    private final CommandSourceStack source;
    private final List<String> lines = new ArrayList<>();
    /**
     * Raised only by check on a false result and returned by run, so zero means every counted
     * check passed.
     */
    private int failures;

    private SelfTest(CommandSourceStack source) {
        this.source = source;
    }

    /**
     * Returns the failure count as the command result; for example, two failed checks and no crash
     * return 2.
     */
    static int run(CommandSourceStack source) {
        SelfTest test = new SelfTest(source);

        try {
            test.all();
        } catch (RuntimeException e) {
            test.check(false, "no exception (" + e + ")");
            TempestAlmanac.LOG.error("Tempest Almanac selftest crashed", e);
        }

        String summary = "Tempest Almanac selftest: "
                + (test.failures == 0 ? "ALL PASSED" : test.failures + " FAILED");

        test.lines.add(summary);

        for (String line : test.lines) {
            // Every line goes back to the source, but it is also written to the log only when
            // m_81373_ returns non-null.
            if (source.m_81373_() != null) TempestAlmanac.LOG.info(line);
            source.m_288197_(() -> Component.m_237113_(line), false);
        }

        return test.failures;
    }

    /**
     * The one place that writes PASS or FAIL lines; SKIP and INFO lines are added to lines
     * directly and leave failures unchanged.
     */
    private void check(boolean ok, String what) {
        lines.add((ok ? "PASS " : "FAIL ") + what);
        if (!ok) failures++;
    }

    private void all() {
        ServerLevel level = source.m_81377_().m_129783_();
        long now = level.m_46467_();
        BlockPos spawn = level.m_220360_();
        // top is the top of the spawn column by the MOTION_BLOCKING heightmap, and it serves as
        // the loot origin, the open-sky probe and the fake player's standing spot.
        BlockPos top = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, spawn);

        // Every loot table the gifts read must produce items.
        for (Phenomenon p : Phenomenon.values()) {
            // These two phenomena have no gift table to roll, so they are logged as SKIP instead
            // of failing.
            if (p == Phenomenon.LEY_SURGE || p == Phenomenon.GALE) {
                lines.add("SKIP loot table phenomenon/" + p.id()
                        + " (expected: it rewards through code, not a table)");
                continue;
            }

            // AURORA reads the starfall table rather than one of its own; every other phenomenon
            // uses the table that Content.lootTable gives for it.
            ResourceLocation key = p == Phenomenon.AURORA ? Content.id("phenomenon/starfall") : Content.lootTable(p);
            int items = 0;

            // 200 rolls let a table with rare drops still produce something; the check only asks
            // for a total above zero.
            for (int i = 0; i < 200; i++) {
                LootParams params = new LootParams.Builder(level)
                        .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(top))
                        .m_287235_(LootContextParamSets.f_81411_);
                items += level.m_7654_().m_278653_().m_278676_(key).m_287195_(params).size();
            }

            check(items > 0, "loot table " + key.m_135815_() + " drops (" + items + " items in 200 rolls)");
        }

        // The astral spells and scroll tables only exist when Iron's Spells does.
        if (ModList.get().isLoaded("irons_spellbooks")) {
            // Each of the six spells must name AstralIds.SCHOOL as the school in its default
            // config.
            for (Supplier<AbstractSpell> spell : List.of(
                    AstralSpells.METEOR_STRIKE, AstralSpells.COMET_DASH, AstralSpells.STAR_WARD,
                    AstralSpells.STARFALL, AstralSpells.GRAVITY_WELL, AstralSpells.COSMIC_BURN)) {
                ResourceLocation id = spell.get().getSpellResource();
                check(spell.get().getDefaultConfig().schoolResource.equals(AstralIds.SCHOOL),
                        "spell " + id + " is configured for the astral school");
            }

            // The scroll tables must give scrolls now and then, not on every roll.
            for (String path : new String[]{
                    "phenomenon/meteor_shower_scrolls", "phenomenon/starfall_scrolls", "crater/astral_scrolls"}) {
                int scrolls = 0;

                // The total counts returned stacks, so the check passes only if some rolls give
                // scrolls and some do not; one scroll on every roll would reach 3000 and fail.
                for (int i = 0; i < 3000; i++) {
                    LootParams params = new LootParams.Builder(level)
                            .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(top))
                            .m_287235_(LootContextParamSets.f_81411_);
                    scrolls += Rewards.rollExtra(level, path, params).size();
                }

                check(scrolls > 0 && scrolls < 3000,
                        "loot table " + path + " gives scrolls now and then (" + scrolls + " in 3000 rolls)");
            }
        } else {
            lines.add("SKIP astral scroll tables (Iron's Spells not installed)");
        }

        // Shelter must tell sky from a roof.
        check(Shelter.exposedAt(level, top), "open sky at the spawn surface " + top.m_123344_());
        // Three blocks below the surface the heightmap height is above y, so exposedAt must answer
        // false.
        check(!Shelter.exposedAt(level, top.m_6625_(3)), "no open sky 3 blocks under it");

        FakePlayer fake = FakePlayerFactory.get(level, PROFILE);
        // Places the fake player at the middle of the top block, where the freezing and fog steps
        // measure from.
        fake.m_7678_(top.m_123341_() + 0.5, top.m_123342_(), top.m_123343_() + 0.5, 0, 0);

        // Phenomenon boons raise the player's spell power attribute.
        if (ModList.get().isLoaded("irons_spellbooks")) {
            var power = AttributeRegistry.SPELL_POWER.get();

            Boons.apply(fake, Map.of(power, 0.10));
            // The amount is compared within 1e-6 because it is a double; the next check then
            // expects the attribute's total value to exceed 1.0.
            check(Math.abs(Boons.amount(fake, power) - 0.10) < 1e-6,
                    "boon adds spell power (" + Boons.amount(fake, power) + ")");
            check(fake.m_21133_(power) > 1.0, "spell power attribute raised to " + fake.m_21133_(power));

            // Clearing must bring the boon amount back to exactly 0.0, so later steps start
            // without the boon.
            Boons.clear(fake);
            check(Boons.amount(fake, power) == 0.0, "boon removed");
        } else {
            lines.add("SKIP phenomenon boons (Iron's Spells not installed)");
        }

        // Freezing. A heat source near the spawn makes this skip.
        boolean warm = Shelter.heatNear(level, fake.m_20183_(), 6);

        // Resets the freeze counter so the value read afterwards comes only from the 40 calls
        // below.
        fake.m_146917_(0);

        for (int i = 0; i < 40; i++) Hazards.freeze(fake, 1f);

        int frozen = fake.m_146888_();

        if (warm) lines.add("SKIP freezing (a heat source is near the spawn)");
        else check(frozen >= 80 && frozen <= fake.m_146891_() + 4,
                "blizzard freezes an exposed player (" + frozen + " ticks)");

        // Starts the boots step from zero as well, so any nonzero reading comes from the calls
        // made with boots on.
        fake.m_146917_(0);

        // Leather boots seal the gap.
        fake.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42463_));

        for (int i = 0; i < 40; i++) Hazards.freeze(fake, 1f);

        check(fake.m_146888_() == 0, "leather boots stop the freezing (" + fake.m_146888_() + ")");
        // Empties the feet slot again so later steps run without boots.
        fake.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);

        // Meteor: blast, no block change, fragments.
        BlockPos target = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.m_7918_(6, 0, 6));
        // With r = 6 the snapshot covers a 13 by 13 by 13 cube around the target.
        List<BlockState> before = blocks(level, target, 6);

        // One pig sits 2 blocks from the impact and should be hurt, the other 6 blocks away and
        // should not.
        Pig near = pig(level, target.m_7918_(2, 0, 0));
        Pig far = pig(level, target.m_7918_(0, 0, 6));
        float nearHealth = near.m_21223_();
        float farHealth = far.m_21223_();

        Hazards.impact(level, Vec3.m_82539_(target), now);

        check(before.equals(blocks(level, target, 6)), "meteor impact changes no block");
        // The hurt check runs only while WeatherConfig.hazard() is above zero, but the far pig
        // must be unharmed in every case.
        if (WeatherConfig.hazard() > 0)
            check(near.m_21223_() < nearHealth, "meteor hurts a pig 2 blocks away (" + nearHealth + " -> " + near.m_21223_() + ")");
        check(far.m_21223_() == farHealth, "meteor spares a pig 6 blocks away");

        // Only meteorite fragments within 3 blocks of the target count.
        List<ItemEntity> fragments = level.m_6443_(ItemEntity.class, new AABB(target).m_82400_(3),
                i -> i.m_32055_().m_150930_(Content.METEORITE_FRAGMENT.get()));
        check(fragments.size() >= 1, "meteor drops fragments (" + fragments.size() + ")");

        near.m_146870_();
        far.m_146870_();

        // Storm strike: warned, then a bolt, no block change.
        BlockPos strikeAt = spawn.m_7918_(-6, 0, -6);
        // The pending strike must be due exactly 40 ticks after now, and its position and
        // lightning-rod flag are printed in the line.
        Hazards.PendingStrike pending = Hazards.warnStrike(level, strikeAt, now);

        check(pending.at() == now + 40L, "strike is announced 40 ticks ahead at "
                + pending.pos().m_123344_() + (pending.rod() ? " (lightning rod)" : ""));

        List<BlockState> beforeStrike = blocks(level, pending.pos(), 4);
        // The test cancels the pending strike and then fires it itself at once, and the next check
        // still expects a bolt within 2 blocks of its position.
        Hazards.cancel(pending);
        Hazards.strike(level, pending);

        List<LightningBolt> bolts = level.m_45976_(LightningBolt.class, new AABB(pending.pos()).m_82400_(2));
        check(!bolts.isEmpty(), "strike spawns a lightning bolt");
        check(beforeStrike.equals(blocks(level, pending.pos(), 4)), "strike changes no block");

        // Holy lightning: a blessing bolt, gentle on blocks, mends the living, leaves a relic.
        Pig patient = pig(level, spawn.m_7918_(8, 0, 8));
        // Health is set to 2 so any healing shows up as a value above 2.
        patient.m_21153_(2f);

        BlockPos holyAt = patient.m_20183_();
        List<BlockState> beforeHoly = blocks(level, holyAt, 4);

        HolyStorm.strikeNow(level, holyAt);

        check(patient.m_21223_() > 2f,
                "a holy bolt heals a pig beside it (2.0 -> " + patient.m_21223_() + ")");
        check(beforeHoly.equals(blocks(level, holyAt, 4)), "a holy bolt changes no block");
        check(!level.m_6443_(ItemEntity.class, new AABB(holyAt).m_82400_(4),
                        i -> i.m_32055_().m_150930_(Content.HOLY_CRYSTAL.get())).isEmpty(),
                "a holy bolt leaves a holy crystal");

        // Removes every item entity within 4 blocks of the holy bolt, not only the holy crystals.
        for (ItemEntity relic : level.m_45976_(ItemEntity.class, new AABB(holyAt).m_82400_(4))) relic.m_146870_();
        patient.m_146870_();

        // Fog lowers how well monsters see the player.
        if (WeatherDirector.intensity(Phenomenon.FOG) > 0f) {
            var zombie = EntityType.f_20501_.m_20615_(level);
            zombie.m_6027_(top.m_123341_() + 3.5, top.m_123342_(), top.m_123343_() + 0.5);

            double visibility = fake.m_20968_(zombie);

            check(visibility < 1.0, "fog lowers visibility to monsters (" + visibility + ")");
            zombie.m_146870_();
        } else {
            lines.add("SKIP fog visibility (run /tempestalmanac start fog first)");
        }

        // The forecaster: deterministic and producing something.
        WeatherState state = WeatherState.get(source.m_81377_());

        // The same level, state, phenomenon, time and last argument must give the same answer
        // twice, which is what makes the roll deterministic.
        boolean firstRoll = WeatherDirector.promotes(level, state, Phenomenon.MAGIC_STORM, now + 12345, 4);
        check(firstRoll == WeatherDirector.promotes(level, state, Phenomenon.MAGIC_STORM, now + 12345, 4),
                "precipitation roll is deterministic");

        // The forecast is printed as INFO only and is never checked.
        Forecast.Result forecast = Forecast.compute(level, state, now);
        lines.add("INFO forecast: " + forecast.entries().size() + " entries, expected end " + forecast.expectedEnd());

        // Final cleanup removes all items left near the meteor target and any crystallized
        // lightning near the strike.
        for (ItemEntity f : level.m_45976_(ItemEntity.class, new AABB(target).m_82400_(4))) f.m_146870_();
        for (ItemEntity f : level.m_6443_(ItemEntity.class, new AABB(pending.pos()).m_82400_(4),
                i -> i.m_32055_().m_150930_(Content.CRYSTALLIZED_LIGHTNING.get()))) f.m_146870_();
    }

    /**
     * Spawns a pig on top of the column at pos by the MOTION_BLOCKING_NO_LEAVES heightmap, centred
     * on the block, so the y of pos is ignored.
     */
    private static Pig pig(ServerLevel level, BlockPos pos) {
        Pig pig = EntityType.f_20510_.m_20615_(level);
        pig.m_6027_(pos.m_123341_() + 0.5,
                level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_()), pos.m_123343_() + 0.5);
        pig.m_21557_(true); // no AI, so it stays where it was put
        level.m_7967_(pig);
        return pig;
    }

    /**
     * Gathers block states in the cube of side 2r+1 in a fixed order, so two snapshots of an
     * unchanged area compare equal as lists; r = 4 gives 729 states.
     */
    private static List<BlockState> blocks(ServerLevel level, BlockPos center, int r) {
        List<BlockState> list = new ArrayList<>();
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-r, -r, -r), center.m_7918_(r, r, r)))
            list.add(level.m_8055_(p));
        return list;
    }
}
