/*
 * Checks what each phenomenon does to players, mobs and blocks while the host ticks: a magic
 * storm's warned strikes, a blizzard's freezing, fog hiding players, and meteor craters. A static
 * listener puts every LivingHurtEvent into HURT. Tests clear it just before the span they check,
 * then search it for a given entity hurt by a given damage type. Each test starts from
 * DirectorTest.calm at a chosen day time, then either lets vanilla weather be promoted or starts a
 * phenomenon by command. Blocks set through place are recorded so the after-each step can reset
 * them, along with the biome, the player's slots, the position and the weather.
 */
package dev.zendera.tempestalmanac.host;

import static dev.zendera.tempestalmanac.host.DirectorTest.active;
import static dev.zendera.tempestalmanac.host.DirectorTest.calm;
import static dev.zendera.tempestalmanac.host.Hosted.items;
import static dev.zendera.tempestalmanac.host.Hosted.last;
import static dev.zendera.tempestalmanac.host.Hosted.level;
import static dev.zendera.tempestalmanac.host.Hosted.player;
import static dev.zendera.tempestalmanac.host.Hosted.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.Astralite;
import dev.zendera.tempestalmanac.ClientBridge;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.Phenomenon;
import dev.zendera.tempestalmanac.WeatherConfig;
import dev.zendera.tempestalmanac.WeatherPayloads;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J14, J16-J18: what each phenomenon does to players, mobs and the world as the host ticks. */
public class HazardsTest {
    /**
     * Static and fed by the event bus for the whole JVM, so it also gathers hurts from earlier
     * ticks and other tests. That is why restore clears it and tests clear it again right before
     * the ticks they inspect.
     */
    private static final List<LivingHurtEvent> HURT = new ArrayList<>();

    static {
        // Registering the class rather than an instance subscribes its static onHurt. The static
        // block runs once, on the class's first use.
        MinecraftForge.EVENT_BUS.register(HazardsTest.class);
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        HURT.add(event);
    }

    /**
     * JUnit builds a new instance per test method, so each test starts with an empty list.
     * restoreWarmth resets these positions without emptying the list, and restore resets them all
     * again.
     */
    private final List<BlockPos> placed = new ArrayList<>();
    /**
     * The day time when the test began, which restore's calm puts back.
     */
    private long dayTime;

    void place(BlockPos pos, BlockState state) {
        level().m_7731_(pos, state, 3);
        placed.add(pos);
    }

    /** Kills 30 zombies the player hits where it stands; how many dropped the item. */
    static long killDrops(BlockPos at, Item item) {
        // Aims at the block's centre (x + 0.5, z + 0.5) and counts only drops of the given item.
        // With 30 kills, a count above zero shows the drop can happen without pinning its chance.
        return Hosted.kill(30, at.m_123341_() + 0.5, at.m_123343_() + 0.5, true).stream().filter(d -> d.m_32055_().m_150930_(item)).count();
    }

    @BeforeEach
    void keep() {
        dayTime = level().m_46468_();
    }

    @AfterEach
    void restore() {
        placed.forEach(p -> level().m_7731_(p, Blocks.f_50016_.m_49966_(), 3));
        // Puts back the biome built from (true, 0.8f), replacing the one the blizzard test sets.
        level().setBiome(new Biome(true, 0.8f));
        for (EquipmentSlot slot : EquipmentSlot.values()) player().m_8061_(slot, ItemStack.f_41583_);
        player().m_150109_().f_35974_.replaceAll(s -> ItemStack.f_41583_);
        player().m_6027_(0.5, 64, 0.5);
        calm(dayTime);
        // Cleared after calm, so hurts during calm's 20 ticks do not reach the next test.
        HURT.clear();
    }

    @Test
    void magicStormWarnsItsStrikesWhichHurtDropLootOrGoToARod() {
        // The client hook still runs while the watch records. Closing it at the end of the try
        // restores the old hook even when an assertion fails.
        try (var warned = new Hosted.Watch<WeatherPayloads.StrikeWarning>(ClientBridge.onStrike, c -> ClientBridge.onStrike = c)) {
            calm(25 * 24000L + 9000);   // early summer, afternoon (no clear phenomenon's window)
            player().m_6027_(0.5, 64, 0.5);
            // J9 too: vanilla thunder that the season promotes to a magic storm
            Hosted.tick(DirectorTest.weatherBecoming("magic_storm", true));
            assertEquals(Phenomenon.MAGIC_STORM, active().type());
            assertEquals("[action bar] A magic storm gathers overhead", last());
            HURT.clear();
            assertTrue(until(6000, () -> !warned.isEmpty()));
            WeatherPayloads.StrikeWarning w = warned.get(0);
            // The warning points at the top MOTION_BLOCKING block over the player, 40 ticks ahead.
            // Its last field is false here and true in the rod case below.
            assertEquals(new WeatherPayloads.StrikeWarning(level().m_5452_(Heightmap.Types.MOTION_BLOCKING, player().m_20183_()), 40, false), w);
            Predicate<LivingHurtEvent> struck = e -> e.getEntity() == player() && e.getSource().m_276093_(DamageTypes.LIGHTNING_BOLT);
            // Forty ticks in total, 39 with no lightning hurt and then one with it, pin the strike
            // to the warning's 40.
            Hosted.tick(39);
            assertTrue(HURT.stream().noneMatch(struck));
            Hosted.tick(1);
            assertTrue(HURT.stream().anyMatch(struck));
            assertTrue(player().m_21223_() <= 15f);
            assertFalse(level().m_45976_(LightningBolt.class, new AABB(w.pos()).m_82400_(1)).isEmpty());
            assertFalse(items(Vec3.m_82539_(w.pos()), 3, Content.CRYSTALLIZED_LIGHTNING.get()).isEmpty());
            // a lightning rod within 16 blocks takes the next strike
            place(new BlockPos(6, 64, 0), Blocks.f_152587_.m_49966_());
            HURT.clear();
            warned.clear();
            assertTrue(until(6000, () -> !warned.isEmpty()));
            assertEquals(new WeatherPayloads.StrikeWarning(new BlockPos(6, 65, 0), 40, true), warned.get(0));
            Hosted.tick(40);
            assertFalse(level().m_45976_(LightningBolt.class, new AABB(new BlockPos(6, 65, 0)).m_82400_(1)).isEmpty());
            // HURT was cleared before this strike, so no lightning hurt to the player means the
            // rod drew it.
            assertTrue(HURT.stream().noneMatch(struck));
        }
    }

    @Test
    void blizzardFreezesExposedPlayersUnlessKeptWarm() {
        calm(80 * 24000L + 9000);   // mid winter
        // A biome built from (true, -0.5f); restore replaces it afterwards.
        level().setBiome(new Biome(true, -0.5f));
        assertEquals("Set the weather to rain", Hosted.run("/weather rain"));
        Hosted.run("/tempestalmanac start blizzard");
        Hosted.tick(600);
        ServerPlayer player = player();
        assertTrue(player.m_146888_() >= player.m_146891_(), "" + player.m_146888_());
        assertTrue(HURT.stream().anyMatch(e -> e.getEntity() == player && e.getSource().m_276093_(DamageTypes.FREEZE)));
        // kills out in the snow drop rime shards
        assertTrue(killDrops(new BlockPos(3, 64, 0), Content.RIME_SHARD.get()) > 0);
        // each protection stops the freezing; an unlit campfire does not
        BlockPos fire = new BlockPos(3, 64, 3);
        // Each warmer is tried alone: an item in the feet slot, the meteorite fragment in slot 9,
        // the block placed at fire, and a block at (0, 66, 0), two above the player's feet.
        List<Runnable> warmers = List.of(
                () -> player.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42463_)),
                () -> player.m_150109_().f_35974_.set(9, new ItemStack(Content.METEORITE_FRAGMENT.get())),
                () -> place(fire, Blocks.f_50683_.m_49966_()),
                () -> place(new BlockPos(0, 66, 0), Blocks.f_50069_.m_49966_()));
        // Each round: undo the earlier warmer, apply this one, tick 25, zero the value, then
        // require it to still be 0 after 60 more ticks.
        for (Runnable warm : warmers) {
            restoreWarmth();
            warm.run();
            Hosted.tick(25);
            player.m_146917_(0);
            Hosted.tick(60);
            assertEquals(0, player.m_146888_());
        }
        restoreWarmth();
        // The same block at fire, with a state property set to false. After 85 ticks, the 25 + 60
        // of a round, the value must have risen above 0.
        place(fire, Blocks.f_50683_.m_49966_().m_61124_(BlockStateProperties.f_61443_, false));
        Hosted.tick(85);
        assertTrue(player.m_146888_() > 0);
        // at hazard level 0 the blizzard is harmless
        int hazard = WeatherConfig.HAZARD_LEVEL.get();
        // The old level is put back before the assertion, so a failure cannot leave hazard level 0
        // for later tests.
        WeatherConfig.HAZARD_LEVEL.set(0);
        player.m_146917_(0);
        Hosted.tick(60);
        WeatherConfig.HAZARD_LEVEL.set(hazard);
        assertEquals(0, player.m_146888_());
    }

    /**
     * Undoes all warmers at once: placed blocks, the feet slot and slot 9. It leaves placed
     * intact, so restore resets those positions again.
     */
    private void restoreWarmth() {
        placed.forEach(p -> level().m_7731_(p, Blocks.f_50016_.m_49966_(), 3));
        player().m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        player().m_150109_().f_35974_.set(9, ItemStack.f_41583_);
    }

    @Test
    void fogHidesExposedPlayersFromHostilesAndItsKillsDropPearls() {
        calm(24000L + 9000);
        Hosted.run("/tempestalmanac start fog");
        Hosted.tick(600);
        Zombie zombie = EntityType.f_20501_.m_20615_(level());
        zombie.m_6027_(5.5, 64, 0.5);
        Pig pig = EntityType.f_20510_.m_20615_(level());
        // The zombie at (5.5, 64, 0.5) gives 0.6 while the pig, never added to the level, gives
        // 1.0.
        assertEquals(0.6, player().m_20968_(zombie), 1e-6);
        assertEquals(1.0, player().m_20968_(pig), 1e-6);
        assertTrue(killDrops(new BlockPos(3, 64, 0), Content.MIST_PEARL.get()) > 0);
        // under a roof the fog hides nobody, and kills there drop nothing of it
        place(new BlockPos(0, 66, 0), Blocks.f_50069_.m_49966_());
        assertEquals(1.0, player().m_20968_(zombie), 1e-6);
        place(new BlockPos(3, 66, 0), Blocks.f_50069_.m_49966_());
        assertEquals(0L, killDrops(new BlockPos(3, 64, 0), Content.MIST_PEARL.get()));
    }

    @Test
    void meteorsAreAnnouncedThenHurtLeaveACraterWithOreAndGlowingFragments() {
        double chance = WeatherConfig.CRATER_CHANCE.get();
        // A chance of 1.0 makes the crater certain; finally puts the old value back.
        WeatherConfig.CRATER_CHANCE.set(1.0);
        try (var seen = new Hosted.Watch<WeatherPayloads.Meteor>(ClientBridge.onMeteor, c -> ClientBridge.onMeteor = c)) {
            calm(25 * 24000L + 14000);   // night
            // away from the craters other tests' showers may have left near spawn (no crater is made over one)
            player().m_6027_(0.5, 64, -4000.5);
            Hosted.run("/tempestalmanac start meteor_shower");
            assertEquals("[action bar] Meteors streak across the sky", last());
            // Waits up to 3000 ticks for the first meteor message; its target is where damage, ore
            // and fragments are checked.
            assertTrue(until(3000, () -> !seen.isEmpty()));
            Vec3 at = seen.get(0).target();
            Pig pig = EntityType.f_20510_.m_20615_(level());
            pig.m_6027_(at.f_82479_ + 2, at.f_82480_, at.f_82481_);
            pig.m_21557_(true);
            level().m_7967_(pig);
            HURT.clear();
            Hosted.tick(60);
            // meteor damage, doubled at hazard level 2
            assertTrue(HURT.stream().anyMatch(e -> e.getEntity() == pig && e.getSource().m_276093_(Content.METEOR_DAMAGE)
                    && e.getAmount() == 2 * WeatherConfig.METEOR_DAMAGE.get().floatValue()));
            BlockPos ground = BlockPos.m_274446_(at).m_7495_();
            int ores = 0;
            // Searches from ground offset (-3, -4, -3) to (3, 0, 3), a box 7 wide, 5 deep and 7
            // long under the impact.
            for (BlockPos p : BlockPos.m_121940_(ground.m_7918_(-3, -4, -3), ground.m_7918_(3, 0, 3)))
                if (level().m_8055_(p).m_60713_(Astralite.ORE.get())) ores++;
            assertTrue(ores > 0);
            List<ItemEntity> fragments = items(at, 3, Content.METEORITE_FRAGMENT.get());
            assertFalse(fragments.isEmpty());
            assertTrue(fragments.stream().allMatch(ItemEntity::m_142038_));
            pig.m_146870_();
        } finally {
            WeatherConfig.CRATER_CHANCE.set(chance);
        }
    }
}
