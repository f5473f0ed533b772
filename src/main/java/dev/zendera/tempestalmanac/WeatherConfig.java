/*
 * Declares the mod's Forge configuration. One shared builder collects each setting's key, default,
 * allowed range or validator, and the text written above it in the config file. SPEC is then built
 * from everything defined before it. Callers read settings through the public fields, through
 * get(), which falls back to the declared default until the spec is loaded, or through helpers
 * such as enabled(), hazard() and bloodMoonBoost(). enabledPhenomena() combines the master switch,
 * the availability checks of Gale and HolyStorm, and the disabledPhenomena list into the set of
 * phenomena allowed to run.
 */
package dev.zendera.tempestalmanac;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Tempest's Almanac configuration.
 */
public final class WeatherConfig {

    /**
     * Static fields initialise top to bottom, so each define call below appends its entry to this
     * builder in declaration order. That order is also the order of keys in the generated file.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Callers should read this through enabled(), which reports false while the spec is unloaded,
     * so the default of true only takes effect after loading.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLED = BUILDER
            .comment("Master switch. When off no phenomenon starts and running ones fade out.")
            .define("enabled", true);

    /**
     * Each string passed to comment becomes its own line in the file. The 0..2 range matters
     * beyond the text, because bloodMoonBoost() uses the level as an index into its list.
     */
    public static final ForgeConfigSpec.IntValue HAZARD_LEVEL = BUILDER
            .comment(
                    "How dangerous the phenomena are for players:",
                    "0 = mild (no damage and no freezing; effects and boons stay),",
                    "1 = medium (you can die, but only by ignoring the warnings),",
                    "2 = harsh (strikes, meteors and freezing twice as often or as fast).")
            .defineInRange("hazardLevel", 1, 0, 2);

    /**
     * The key, not the field name, is what the file stores, so renaming the key drops a value
     * users have already set.
     */
    public static final ForgeConfigSpec.BooleanValue WORLD_DAMAGE = BUILDER
            .comment(
                    "Let the magic storm's lightning set fire like vanilla lightning. Off: the strikes hurt",
                    "players and mobs but never change blocks.")
            .define("worldDamage", false);

    /**
     * The validator only checks that each entry is a String. The three space-separated parts
     * (phenomenon id, attribute id, amount) are not checked here, so an entry like "aurora
     * irons_spellbooks:mana_regen 0.5" is accepted exactly as written.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SPELL_BOONS = BUILDER
            .comment(
                    "Bonuses while a phenomenon blesses you: \"phenomenon attribute amount\" (0.1 = +10%).",
                    "Storm and blizzard: open sky where it rains or snows. Ley surge: on a ley line. Blood moon: anywhere. Others: open sky.",
                    "Unknown attributes (a mod not installed) are skipped.")
            .defineListAllowEmpty("spellBoons", List.of(
                    "magic_storm irons_spellbooks:spell_power 0.1",
                    "magic_storm irons_spellbooks:lightning_spell_power 0.2",
                    "magic_storm irons_spellbooks:mana_regen 0.25",
                    "holy_storm irons_spellbooks:holy_spell_power 0.25",
                    "holy_storm irons_spellbooks:mana_regen 0.25",
                    "blizzard irons_spellbooks:ice_spell_power 0.2",
                    "fog irons_spellbooks:eldritch_spell_power 0.15",
                    "meteor_shower irons_spellbooks:fire_spell_power 0.15",
                    "meteor_shower irons_spellbooks:ender_spell_power 0.15",
                    "aurora irons_spellbooks:holy_spell_power 0.2",
                    "aurora irons_spellbooks:mana_regen 0.5",
                    "blood_moon irons_spellbooks:blood_spell_power 0.25",
                    "ley_surge irons_spellbooks:mana_regen 0.3",
                    "ley_surge irons_spellbooks:cooldown_reduction 0.1"),
                    o -> o instanceof String);

    public static final ForgeConfigSpec.BooleanValue FRAGMENT_WARMTH = BUILDER
            .comment("A meteorite fragment in the inventory keeps the player warm in a blizzard.")
            .define("fragmentWarmth", true);

    /**
     * The range 0.0..5.0 allows up to +500% wind spell power by the scale the text gives (0.10 =
     * +10%).
     */
    public static final ForgeConfigSpec.DoubleValue WIND_STORM_BONUS = BUILDER
            .comment("Wind's Spellbooks installed: storms, blizzards and gales strengthen wind spells for players they bless (0.10 = +10% wind spell power).")
            .defineInRange("windStormBonus", 0.1, 0.0, 5.0);

    public static final ForgeConfigSpec.BooleanValue AETHER_PHENOMENA = BUILDER
            .comment("Aether installed: auroras and meteor showers also happen in the Aether, on its own clock (they never start in its default eternal day).")
            .define("aetherPhenomena", true);

    public static final ForgeConfigSpec.DoubleValue ASTRAL_METEOR_BONUS = BUILDER
            .comment("Iron's Spells installed: a meteor shower strengthens astral spells for players it blesses (0.15 = +15% astral spell power).")
            .defineInRange("astralMeteorBonus", 0.15, 0.0, 5.0);

    public static final ForgeConfigSpec.DoubleValue ASTRAL_AURORA_MANA_REGEN = BUILDER
            .comment("Iron's Spells installed: an aurora adds this to mana regeneration for players it blesses (0.05 = +5%), on top of the aurora line of spellBoons.")
            .defineInRange("astralAuroraManaRegen", 0.05, 0.0, 5.0);

    /**
     * The default of 6.0 is three hearts by the text's scale of 2 per heart. The upper bound is
     * 40.0.
     */
    public static final ForgeConfigSpec.DoubleValue HOLY_STORM_HEAL = BUILDER
            .comment(
                    "Holy storm (needs the Aether): health restored to everything within 4 blocks of a lightning strike (2 = one heart),",
                    "plus five seconds of regeneration. The strike hurts nothing and breaks nothing.")
            .defineInRange("holyStormHeal", 6.0, 0.0, 40.0);

    /**
     * Bounded to 0..1, so by its own text the largest discount, 1.0, means spells cost 100% less.
     */
    public static final ForgeConfigSpec.DoubleValue LEY_MANA_DISCOUNT = BUILDER
            .comment("Ley surge, Iron's Spells installed: spells cost less mana on a ley line (0.25 = 25% less).")
            .defineInRange("leyManaDiscount", 0.25, 0.0, 1.0);

    /**
     * This comment describes both strike settings. The max entry below has none, so the text
     * appears in the file only above stormStrikeMinSeconds. Each of the two is bounded to 3..600
     * on its own.
     */
    public static final ForgeConfigSpec.IntValue STORM_STRIKE_MIN = BUILDER
            .comment(
                    "Magic storm: shortest and longest time in seconds between strike attempts at each exposed player",
                    "(each attempt hits with 50% chance at full strength).")
            .defineInRange("stormStrikeMinSeconds", 15, 3, 600);

    public static final ForgeConfigSpec.IntValue STORM_STRIKE_MAX = BUILDER
            .defineInRange("stormStrikeMaxSeconds", 30, 3, 600);

    /**
     * Bounded to 0.0..20.0 extra freezing per tick. The text gives 140 as fully frozen.
     */
    public static final ForgeConfigSpec.DoubleValue BLIZZARD_FREEZE_RATE = BUILDER
            .comment(
                    "Blizzard: extra freezing per tick at full strength for an exposed player without leather armour",
                    "(vanilla thaws 2 per tick outside powder snow; 140 means fully frozen).")
            .defineInRange("blizzardFreezeRate", 2.0, 0.0, 20.0);

    /**
     * With the default of 10, the text's 50% to 150% rule gives gaps of 5 to 15 seconds.
     */
    public static final ForgeConfigSpec.IntValue METEOR_INTERVAL = BUILDER
            .comment("Meteor shower: average seconds between meteors at full strength (each gap is 50% to 150% of it).")
            .defineInRange("meteorInterval", 10, 1, 600);

    public static final ForgeConfigSpec.DoubleValue METEOR_DAMAGE = BUILDER
            .comment("Meteor shower: damage to everything within 4 blocks of an impact (hazard level 2 doubles it).")
            .defineInRange("meteorDamage", 6.0, 0.0, 100.0);

    /**
     * The field name and the key differ: the file stores this as forecastHorizonDays, accepted
     * from 1 to 7.
     */
    public static final ForgeConfigSpec.IntValue FORECAST_DAYS = BUILDER
            .comment("How many days ahead the clear-sky phenomena are planned and shown on the barometer.")
            .defineInRange("forecastHorizonDays", 2, 1, 7);

    /**
     * The comment text is built from Phenomenon.values() while this class initialises, so the file
     * always lists the current ids. The validator accepts only strings for which Phenomenon.byId
     * returns a non-null value.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISABLED_PHENOMENA = BUILDER
            .comment("Phenomena that never happen. Ids: " + String.join(", ",
                    Arrays.stream(Phenomenon.values()).map(Phenomenon::id).toList()))
            .defineListAllowEmpty("disabledPhenomena", List.of(),
                    o -> o instanceof String s && Phenomenon.byId(s) != null);

    /**
     * A probability from 0.0 to 1.0. With the default of 0.33, roughly one rain ending in three
     * brings fog, as the text describes.
     */
    public static final ForgeConfigSpec.DoubleValue FOG_AFTER_RAIN = BUILDER
            .comment("Phantom fog: chance that it rolls in when rain stops (it never comes otherwise).")
            .defineInRange("fogAfterRain", 0.33, 0.0, 1.0);

    public static final ForgeConfigSpec.IntValue STARFALL_INTERVAL = BUILDER
            .comment("Aurora: average seconds between falling stars (fewer when the aurora is faint).")
            .defineInRange("starfallInterval", 40, 5, 3600);

    /**
     * Bounded to 0..100 experience. Zero gives none.
     */
    public static final ForgeConfigSpec.IntValue AURORA_XP = BUILDER
            .comment("Aurora: experience every 10 seconds under the open sky (0 = none).")
            .defineInRange("auroraXp", 3, 0, 100);

    public static final ForgeConfigSpec.BooleanValue AURORA_REGEN = BUILDER
            .comment("Aurora: regeneration I under the open sky.")
            .define("auroraRegeneration", true);

    /**
     * This uses defineList rather than defineListAllowEmpty, and each element must be a Double
     * from 0.0 to 10.0. The list is read by hazard level in bloodMoonBoost(), whose index guard
     * tolerates a shorter list.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends Double>> BLOOD_MOON_BOOST = BUILDER
            .comment("Blood moon: extra health and damage of monsters for hazard level 0, 1, 2 (0.5 = +50%).")
            .defineList("bloodMoonBoost", List.of(0.2, 0.5, 1.0),
                    o -> o instanceof Double d && d >= 0.0 && d <= 10.0);

    public static final ForgeConfigSpec.IntValue BLOOD_MOON_WARNING = BUILDER
            .comment("Blood moon: seconds of warning before it rises (0 = no warning).")
            .defineInRange("bloodMoonWarning", 120, 0, 600);

    /**
     * Distance in blocks, from 0.5 to 10.0.
     */
    public static final ForgeConfigSpec.DoubleValue LEY_WIDTH = BUILDER
            .comment("Ley surge: how close to a ley line (blocks) a player must stand.")
            .defineInRange("leyLineWidth", 2.0, 0.5, 10.0);

    /**
     * Amplifier values count from zero, so the maximum of 4 is level V.
     */
    public static final ForgeConfigSpec.IntValue LEY_AMPLIFIER = BUILDER
            .comment("Ley surge: level of strength, speed and haste on a line (0 = I, 1 = II).")
            .defineInRange("leyAmplifier", 0, 0, 4);

    /**
     * Zero turns the drops off. Otherwise the range is 0..3600 seconds.
     */
    public static final ForgeConfigSpec.IntValue LEY_DUST_INTERVAL = BUILDER
            .comment("Ley surge: average seconds between ley dust drops for a player on a line (0 = none).")
            .defineInRange("leyDustInterval", 45, 0, 3600);

    /**
     * This switch and craterChance are separate values. With craters on and the default chance of
     * 0.35, about one impact in three on soft ground leaves a crater.
     */
    public static final ForgeConfigSpec.BooleanValue CRATERS = BUILDER
            .comment("Meteor shower: meteors may leave small craters with astralite ore (soft ground only: dirt, grass, sand, gravel, snow, clay).")
            .define("meteorCraters", true);

    public static final ForgeConfigSpec.DoubleValue CRATER_CHANCE = BUILDER
            .comment("Meteor shower: chance that an impact leaves a crater.")
            .defineInRange("craterChance", 0.35, 0.0, 1.0);

    /**
     * Applies only to the blocks next to the centre. The text states the centre is always ore.
     */
    public static final ForgeConfigSpec.DoubleValue CRATER_ORE_CHANCE = BUILDER
            .comment("Crater: chance for each block next to the centre to be astralite ore (the centre always is).")
            .defineInRange("craterOreChance", 0.35, 0.0, 1.0);

    /**
     * The upper bound is 0.25 per piece, lower than the 1.0 allowed for the storm charm below.
     */
    public static final ForgeConfigSpec.DoubleValue ASTRALITE_SKY_SHIELD = BUILDER
            .comment("Astralite (and starsteel) armour: less lightning and meteor damage per piece (0.2 = 20%).")
            .defineInRange("astraliteSkyShield", 0.2, 0.0, 0.25);

    public static final ForgeConfigSpec.DoubleValue STORM_CHARM_SHIELD = BUILDER
            .comment("Storm charm (anywhere in the inventory): less lightning and meteor damage (0.5 = 50%).")
            .defineInRange("stormCharmShield", 0.5, 0.0, 1.0);

    public static final ForgeConfigSpec.DoubleValue ATLAS_OUTLAST_SHARE = BUILDER
            .comment("Spell Atlas: share of a phenomenon a player must spend blessed by it to outlast it (0.5 = half).")
            .defineInRange("atlasOutlastShare", 0.5, 0.0, 1.0);

    public static final ForgeConfigSpec.IntValue ATLAS_POINTS = BUILDER
            .comment("Spell Atlas: Arcane Points for outlasting a phenomenon.")
            .defineInRange("atlasPoints", 5, 0, 1000);

    public static final ForgeConfigSpec.DoubleValue ATLAS_AFFINITY = BUILDER
            .comment("Spell Atlas: affinity with the phenomenon's school for outlasting it.")
            .defineInRange("atlasAffinity", 10.0, 0.0, 1000.0);

    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ATLAS_SCHOOLS = BUILDER
            .comment("Spell Atlas: the school of each phenomenon, \"phenomenon school\".")
            .defineListAllowEmpty("atlasSchools", List.of(
                    "magic_storm irons_spellbooks:lightning",
                    "blizzard irons_spellbooks:ice",
                    "fog irons_spellbooks:eldritch",
                    "meteor_shower irons_spellbooks:fire",
                    "aurora irons_spellbooks:holy",
                    "blood_moon irons_spellbooks:blood",
                    "ley_surge irons_spellbooks:nature",
                    "holy_storm irons_spellbooks:holy"),
                    o -> o instanceof String);

    /**
     * defineEnum stores the constant's name, so renaming ANYONE or OWNER changes which strings the
     * config file accepts.
     */
    public enum PylonShare {
        ANYONE,
        OWNER
    }

    /**
     * With the default radius of 24, the outer quarter that fades is the last 6 blocks, from 18 to
     * 24.
     */
    public static final ForgeConfigSpec.DoubleValue PYLON_RADIUS = BUILDER
            .comment("Ley Line Pylon: radius (blocks) of its field. The field is a disc, any height, that fades over its outer quarter.")
            .defineInRange("pylonRadius", 24.0, 4.0, 128.0);

    /**
     * Bounded to 4..128 blocks like the pylon radius.
     */
    public static final ForgeConfigSpec.DoubleValue CONDUIT_RADIUS = BUILDER
            .comment("Ley Line Conduit: radius (blocks) of its field (it is 75% as strong as its pylon).")
            .defineInRange("conduitRadius", 16.0, 4.0, 128.0);

    /**
     * Zero is allowed, which by its text means no conduit gets linked.
     */
    public static final ForgeConfigSpec.IntValue MAX_CONDUITS = BUILDER
            .comment("Most conduits one pylon's network takes in total (a conduit beyond that is not linked).")
            .defineInRange("maxConduits", 4, 0, 32);

    /**
     * Link distance in blocks, from 2.0 to 64.0.
     */
    public static final ForgeConfigSpec.DoubleValue CONDUIT_LINK_RANGE = BUILDER
            .comment("A conduit links by itself to the nearest pylon or conduit of a network within this many blocks that has room.")
            .defineInRange("conduitLinkRange", 20.0, 2.0, 64.0);

    /**
     * The multiplier ranges from 1.0 to 2.0. By the text, the boosted strength never exceeds 1.25,
     * whatever value is set here.
     */
    public static final ForgeConfigSpec.DoubleValue PYLON_SURGE_BOOST = BUILDER
            .comment("While a ley surge runs, the strength of every field is multiplied by this (the result never passes 1.25).")
            .defineInRange("pylonSurgeBoost", 1.25, 1.0, 2.0);

    /**
     * The 6-block distance in the text is fixed; it is not a setting of its own.
     */
    public static final ForgeConfigSpec.BooleanValue PYLON_COUNTS_AS_LINE = BUILDER
            .comment("Ley surge: a player within 6 blocks of an active pylon or conduit counts as standing on a ley line.")
            .define("pylonCountsAsLine", true);

    public static final ForgeConfigSpec.EnumValue<PylonShare> PYLON_SHARE = BUILDER
            .comment("Who may link a pendant to a pylon or conduit: ANYONE, or only the OWNER (the player who placed the pylon).")
            .defineEnum("pylonShare", PylonShare.ANYONE);

    /**
     * From 1 to 8 linked networks per pendant.
     */
    public static final ForgeConfigSpec.IntValue PENDANT_LINK_LIMIT = BUILDER
            .comment("Ley-Linked Pendant: how many pylon networks one pendant can be linked to.")
            .defineInRange("pendantLinkLimit", 3, 1, 8);

    /**
     * Worked from the text: a best field of 1.0 plus two further covering fields gives 1.2, under
     * the default cap. Four further fields would give 1.4, which the default cap of 1.25 limits.
     */
    public static final ForgeConfigSpec.DoubleValue PENDANT_CAP = BUILDER
            .comment(
                    "Ley-Linked Pendant: the most strength it can have for its wearer (the best linked field, plus 0.1 for each further",
                    "linked field that also covers them). 1 is a pylon on a ley line; the bonuses below are multiplied by this.")
            .defineInRange("pendantCap", 1.25, 0.1, 3.0);

    /**
     * As with spellBoons, only the String type is validated here. Each entry is "attribute
     * amount", without a phenomenon.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> PENDANT_BOONS = BUILDER
            .comment(
                    "Ley-Linked Pendant: bonuses inside a linked field: \"attribute amount\" (0.35 = +35%), scaled by the field's strength.",
                    "Unknown attributes (a mod not installed) are skipped.")
            .defineListAllowEmpty("pendantBoons", List.of(
                    "irons_spellbooks:max_mana 0.35",
                    "irons_spellbooks:mana_regen 0.75",
                    "quintessence:max_mana 0.35",
                    "quintessence:mana_regen 0.75"),
                    o -> o instanceof String);

    /**
     * Bounded to 0.1..10.0. The default of 1.5 stands for +150% per attribute.
     */
    public static final ForgeConfigSpec.DoubleValue BOON_CAP = BUILDER
            .comment("The most all of Tempest's bonuses together (phenomena and the pendant) can add to one attribute (1.5 = +150%).")
            .defineInRange("boonCap", 1.5, 0.1, 10.0);

    /**
     * Three sub-seasons make one season, so the default of 8 days gives 24 days per season.
     */
    public static final ForgeConfigSpec.IntValue SUB_SEASON_DAYS = BUILDER
            .comment("Own season cycle (used without Serene Seasons): days per sub-season (early, mid, late of each season).")
            .defineInRange("subSeasonDays", 8, 1, 365);

    /**
     * Added to the world's day count, from 0 to 100000 days.
     */
    public static final ForgeConfigSpec.IntValue SEASON_OFFSET_DAYS = BUILDER
            .comment("Own season cycle: days added to the world's day count, to start in another season.")
            .defineInRange("seasonOffsetDays", 0, 0, 100_000);

    public static final ForgeConfigSpec.BooleanValue WINTER_THUNDER = BUILDER
            .comment("Own season cycle: thunder (and magic storms) may happen in winter.")
            .define("winterThunder", false);

    public static final ForgeConfigSpec.BooleanValue LOG_EVENTS = BUILDER
            .comment("Write every strike, meteor and phenomenon change to the server log (for testing and tuning).")
            .define("logEvents", false);

    /**
     * Minutes from 1 to 600 per attunement reward.
     */
    public static final ForgeConfigSpec.IntValue ATTUNE_MINUTES = BUILDER
            .comment("Spell Atlas: minutes spent (and moving) inside a linked pylon field for one attunement reward.")
            .defineInRange("atlasAttuneMinutes", 20, 1, 600);

    public static final ForgeConfigSpec.IntValue ATTUNE_POINTS = BUILDER
            .comment("Spell Atlas: Arcane Points for one attunement reward.")
            .defineInRange("atlasAttunePoints", 5, 0, 1000);

    public static final ForgeConfigSpec.DoubleValue ATTUNE_AFFINITY = BUILDER
            .comment("Spell Atlas: affinity with the nature school for one attunement reward.")
            .defineInRange("atlasAttuneAffinity", 10.0, 0.0, 1000.0);

    /**
     * Zero is allowed and by the text gives no attunement rewards in a day.
     */
    public static final ForgeConfigSpec.IntValue ATTUNE_DAILY_MAX = BUILDER
            .comment("Spell Atlas: most attunement rewards one player can get per in-game day.")
            .defineInRange("atlasAttuneDailyMax", 2, 0, 100);

    /**
     * The two string pieces are joined with +, so they form a single comment line in the file,
     * unlike the multi-argument comments above.
     */
    public static final ForgeConfigSpec.BooleanValue PYLON_ATTRACTS_MOTES = BUILDER
            .comment("Elemental Motes: inside an active pylon field of strength 0.5 or more, every 30 seconds aether "
                    + "motes (and air motes in a magic storm) are drawn to the player.")
            .define("pylonAttractsMotes", true);

    /**
     * build() captures only the entries defined so far, so every setting must be declared above
     * this line. A field placed below it would not be part of SPEC.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * All state and helpers are static, so the class is never instantiated.
     */
    private WeatherConfig() {}

    /**
     * Config value, or its default value before the config is loaded.
     */
    public static <T> T get(ForgeConfigSpec.ConfigValue<T> v) {
        // Before SPEC is loaded, v.get() would throw, so the default declared on the builder
        // stands in. This lets early callers, such as registration code or a client that has not
        // received the server config yet, read a usable value.
        return SPEC.isLoaded() ? v.get() : v.getDefault();
    }

    /**
     * Unlike get(), an unloaded spec gives false here rather than the default of true, so nothing
     * starts before the config has loaded.
     */
    public static boolean enabled() {
        return SPEC.isLoaded() && ENABLED.get();
    }

    /**
     * The fallback 1 duplicates the default declared for hazardLevel. Changing that default
     * without changing this literal would make the two disagree before loading.
     */
    public static int hazard() {
        return SPEC.isLoaded() ? HAZARD_LEVEL.get() : 1;
    }

    /**
     * The hazard level picks an entry, capped at the last index. Defaults [0.2, 0.5, 1.0] at level
     * 2 give index 2 and 1.0. A list [0.2, 0.5] at level 2 gives min(2, 1) = 1 and 0.5. An empty
     * list gives 0.0.
     */
    public static double bloodMoonBoost() {
        List<? extends Double> list = get(BLOOD_MOON_BOOST);
        return list.isEmpty() ? 0.0 : list.get(Math.min(hazard(), list.size() - 1));
    }

    /** Phenomena that may happen now (enabled, not disabled in config, mod present). */
    public static Set<Phenomenon> enabledPhenomena() {
        // A fresh EnumSet is built on every call, so callers may change the result without
        // affecting later calls.
        Set<Phenomenon> set = EnumSet.noneOf(Phenomenon.class);
        // When the master switch is off, or the spec is not loaded, the set stays empty and no
        // phenomenon is allowed.
        if (!enabled()) {
            return set;
        }
        // Starts from every constant and removes exclusions, so a newly added Phenomenon is
        // allowed by default.
        set.addAll(EnumSet.allOf(Phenomenon.class));
        if (!Gale.available()) {
            set.remove(Phenomenon.GALE);
        }
        if (!HolyStorm.available()) {
            set.remove(Phenomenon.HOLY_STORM);
        }
        // Reading with get() directly is only done after enabled() has confirmed the spec is
        // loaded; before that it could not be read this way. The null check skips any id byId does
        // not resolve.
        for (String id : DISABLED_PHENOMENA.get()) {
            Phenomenon p = Phenomenon.byId(id);
            if (p != null) {
                set.remove(p);
            }
        }
        return set;
    }
}
