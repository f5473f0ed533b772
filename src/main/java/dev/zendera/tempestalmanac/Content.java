/*
 * Declares the mod's registry entries as deferred handles held in static fields, and provides the
 * hook that binds them to the mod event bus. Each field holds a handle from its register rather
 * than the object itself, so the tab methods call get() only inside their callbacks. Static
 * initialization order matters, because every registering field runs through one of the three
 * private registers. register attaches these registers plus those of three other classes and the
 * custom tab, and creativeTabs and tab then list the same items for vanilla tabs and for the mod
 * tab.
 */
package dev.zendera.tempestalmanac;

import dev.zendera.tempestalmanac.port.DeferredItem;
import dev.zendera.tempestalmanac.port.DeferredRegister;

import java.util.List;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;

/** The mod's items, sounds, particles, damage type key and block tag. */
public final class Content {

    /**
     * Namespaces every path under tempest_almanac, so id("meteor") gives tempest_almanac:meteor;
     * the damage key, the heat tag, loot tables and sounds all build their locations through this
     * method.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation("tempest_almanac", path);
    }

    /** Resource location of a phenomenon's loot table. */
    public static ResourceLocation lootTable(Phenomenon type) {
        // A phenomenon whose id() returns storm maps to tempest_almanac:phenomenon/storm.
        return id("phenomenon/" + type.id());
    }

    private Content() {}

    /**
     * The registers are declared above every field that registers through them; static fields
     * initialize in text order, so moving a register below its users would leave it null when
     * their initializers run.
     */
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tempest_almanac");
    private static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.f_256890_, "tempest_almanac");
    private static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.f_256840_, "tempest_almanac");

    /**
     * The lambda defers building the item until the register creates its entries, rather than
     * building it at class load.
     */
    public static final DeferredItem<Item> BAROMETER =
            ITEMS.register("barometer", () -> new BarometerItem(new Item.Properties().m_41487_(1)));

    /**
     * Each trophy passes its own registry name again as the second constructor argument, so
     * renaming an entry means changing both strings together.
     */
    public static final DeferredItem<Item> CRYSTALLIZED_LIGHTNING =
            ITEMS.register("crystallized_lightning", () -> new TrophyItem(
                    new Item.Properties().m_41497_(Rarity.UNCOMMON), "crystallized_lightning"));
    public static final DeferredItem<Item> RIME_SHARD =
            ITEMS.register("rime_shard", () -> new TrophyItem(
                    new Item.Properties().m_41497_(Rarity.UNCOMMON), "rime_shard"));
    public static final DeferredItem<Item> HOLY_CRYSTAL =
            ITEMS.register("holy_crystal", () -> new TrophyItem(
                    new Item.Properties().m_41497_(Rarity.RARE), "holy_crystal"));
    public static final DeferredItem<Item> MIST_PEARL =
            ITEMS.register("mist_pearl", () -> new TrophyItem(
                    new Item.Properties().m_41497_(Rarity.UNCOMMON), "mist_pearl"));

    public static final DeferredItem<Item> METEORITE_FRAGMENT =
            ITEMS.register("meteorite_fragment", () -> new TrophyItem(
                    new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41486_(), "meteorite_fragment"));
    public static final DeferredItem<Item> STARFORGE_ALLOY =
            ITEMS.register("starforge_alloy", () -> new TrophyItem(
                    new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41486_(), "starforge_alloy"));
    public static final DeferredItem<Item> METEORITE_INGOT =
            ITEMS.register("meteorite_ingot", () -> new TrophyItem(
                    new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41486_(), "meteorite_ingot"));
    public static final DeferredItem<Item> ASTRAL_CORE =
            ITEMS.register("astral_core", () -> new TrophyItem(
                    new Item.Properties().m_41497_(Rarity.RARE).m_41486_(), "astral_core"));

    /**
     * Only METEOR_TRAIL passes true to the particle type constructor; the other three pass false.
     */
    public static final java.util.function.Supplier<SimpleParticleType> SNOW_STREAK =
            PARTICLES.register("snow_streak", () -> new SimpleParticleType(false));
    public static final java.util.function.Supplier<SimpleParticleType> FOG_WISP =
            PARTICLES.register("fog_wisp", () -> new SimpleParticleType(false));
    public static final java.util.function.Supplier<SimpleParticleType> STORM_SPARK =
            PARTICLES.register("storm_spark", () -> new SimpleParticleType(false));
    public static final java.util.function.Supplier<SimpleParticleType> METEOR_TRAIL =
            PARTICLES.register("meteor_trail", () -> new SimpleParticleType(true));

    /**
     * Each sound's registry name doubles as its sound event location, so weather.fog.ambient
     * registers as tempest_almanac:weather.fog.ambient.
     */
    public static final java.util.function.Supplier<SoundEvent> BLIZZARD_WIND = sound("weather.blizzard.wind");
    public static final java.util.function.Supplier<SoundEvent> FOG_AMBIENT = sound("weather.fog.ambient");
    public static final java.util.function.Supplier<SoundEvent> STORM_HUM = sound("weather.magic_storm.hum");
    public static final java.util.function.Supplier<SoundEvent> STORM_CHARGE = sound("weather.magic_storm.charge");
    public static final java.util.function.Supplier<SoundEvent> METEOR_WHISTLE = sound("weather.meteor.whistle");
    public static final java.util.function.Supplier<SoundEvent> METEOR_IMPACT = sound("weather.meteor.impact");
    public static final java.util.function.Supplier<SoundEvent> AURORA_SHIMMER = sound("weather.aurora.shimmer");
    public static final java.util.function.Supplier<SoundEvent> STARFALL = sound("weather.aurora.starfall");
    public static final java.util.function.Supplier<SoundEvent> BLOOD_MOON_DRONE = sound("weather.blood_moon.drone");
    public static final java.util.function.Supplier<SoundEvent> BLOOD_MOON_TOLL = sound("weather.blood_moon.toll");
    public static final java.util.function.Supplier<SoundEvent> LEY_HUM = sound("weather.ley_surge.hum");
    public static final java.util.function.Supplier<SoundEvent> LEY_CHIME = sound("weather.ley_surge.chime");

    /** Custom damage type for meteor impacts. */
    public static final ResourceKey<net.minecraft.world.damagesource.DamageType> METEOR_DAMAGE =
            ResourceKey.m_135785_(Registries.f_268580_, id("meteor"));

    /** Blocks tagged as heat sources. */
    public static final TagKey<Block> HEAT_SOURCES =
            TagKey.m_203882_(Registries.f_256747_, id("heat_sources"));

    /**
     * The SoundEvent is built inside a supplier, so it is created only when the register runs, not
     * when the field is initialized.
     */
    private static java.util.function.Supplier<SoundEvent> sound(String path) {
        return SOUNDS.register(path, () -> SoundEvent.m_262824_(id(path)));
    }

    /** Wires every deferred register into the mod bus and adds items to vanilla tabs. */
    static void register(net.minecraftforge.eventbus.api.IEventBus modBus) {
        // Every register is attached to the given bus first; the vanilla-tab listener and the mod
        // tab are hooked up only after all of them.
        ITEMS.register(modBus);
        Astralite.register(modBus);
        Pylons.register(modBus);
        Pendants.register(modBus);
        PARTICLES.register(modBus);
        SOUNDS.register(modBus);
        // The method reference lets the bus deliver each tab-build event to creativeTabs.
        modBus.addListener(Content::creativeTabs);
        TempestTab.register(modBus);
    }

    /** Vanilla tab additions. */
    private static void creativeTabs(net.minecraftforge.event.BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by reference against the vanilla constants; any other tab falls
        // through and gets nothing from this listener.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            // get() runs only while a tab is being built, not when the listener is added.
            event.m_246326_(BAROMETER.get());
        } else if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            // Trophies appear in this tab in the order of these calls.
            event.m_246326_(CRYSTALLIZED_LIGHTNING.get());
            event.m_246326_(RIME_SHARD.get());
            event.m_246326_(HOLY_CRYSTAL.get());
            event.m_246326_(MIST_PEARL.get());
            event.m_246326_(METEORITE_FRAGMENT.get());
            event.m_246326_(STARFORGE_ALLOY.get());
            event.m_246326_(METEORITE_INGOT.get());
            event.m_246326_(ASTRAL_CORE.get());
        }
    }

    /** Items listed in {@link TempestTab}. */
    static void tab(net.minecraft.world.item.CreativeModeTab.Output out) {
        out.m_246326_(BAROMETER.get());
        // Entries appear in list order, which puts MIST_PEARL before HOLY_CRYSTAL, unlike the
        // vanilla-tab listing above.
        for (DeferredItem<Item> trophy : List.of(CRYSTALLIZED_LIGHTNING, RIME_SHARD, MIST_PEARL,
                HOLY_CRYSTAL, METEORITE_FRAGMENT, STARFORGE_ALLOY, METEORITE_INGOT, ASTRAL_CORE)) {
            out.m_246326_(trophy.get());
        }
    }
}
