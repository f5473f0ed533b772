/*
 * Declares the mod's Astralite content through two deferred registers under the tempest_almanac
 * namespace. It covers three blocks that each get a matching block item, raw and ingot items, sky
 * trophies, and tools and armour built on one shared tier and one armour material. Nothing exists
 * in the game until register attaches both registers to the mod bus. The same call hooks
 * creativeTabs so vanilla tabs receive the entries, while tab lists everything for the mod's own
 * tab. pieces counts worn items tagged as sky shielding.
 */
package dev.zendera.tempestalmanac;

import dev.zendera.tempestalmanac.port.DeferredBlock;
import dev.zendera.tempestalmanac.port.DeferredItem;
import dev.zendera.tempestalmanac.port.DeferredRegister;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.common.ForgeTier;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/** Astralite blocks, items, tools and armour, the sky trophies, and their creative tab entries. */
public final class Astralite {

    /**
     * Both registers hold only suppliers. Each entry below is built when its registry fires after
     * register has attached them to the mod bus, which is why the suppliers can call get on other
     * entries.
     */
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("tempest_almanac");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tempest_almanac");

    // ---- blocks and materials ----

    public static final DeferredBlock<Block> ORE = block("astralite_ore", BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283875_).m_60913_(4.5f, 6f).m_60999_().m_60918_(SoundType.f_154677_)
            .m_60953_(s -> 5));

    public static final DeferredBlock<Block> BLOCK = block("astralite_block", BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283889_).m_60913_(5f, 8f).m_60999_().m_60918_(SoundType.f_154654_)
            .m_60953_(s -> 9));

    public static final DeferredBlock<Block> LAMP = block("astral_lamp", BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283869_).m_60913_(3f, 6f).m_60999_().m_60918_(SoundType.f_154654_)
            .m_60953_(s -> 15));

    /**
     * Raw and ingot share the m_41486_ property call that every block item, tool and armour piece
     * here also uses. Only the ingot adds UNCOMMON rarity.
     */
    public static final DeferredItem<Item> RAW = ITEMS.register("raw_astralite",
            () -> new Item(new Item.Properties().m_41486_()));
    public static final DeferredItem<Item> INGOT = ITEMS.register("astralite_ingot",
            () -> new Item(new Item.Properties().m_41486_().m_41497_(Rarity.UNCOMMON)));

    // ---- sky trophies ----

    public static final DeferredItem<Item> STAR_SHARD = ITEMS.register("star_shard",
            () -> new TrophyItem(new Item.Properties().m_41497_(Rarity.UNCOMMON), "star_shard"));
    /**
     * Each trophy passes its own registry name to TrophyItem as a second argument, so the two
     * strings have to be changed together.
     */
    public static final DeferredItem<Item> BLOOD_SIGIL = ITEMS.register("blood_sigil",
            () -> new TrophyItem(new Item.Properties().m_41497_(Rarity.UNCOMMON), "blood_sigil"));
    public static final DeferredItem<Item> LEY_DUST = ITEMS.register("ley_dust",
            () -> new TrophyItem(new Item.Properties(), "ley_dust"));
    public static final DeferredItem<Item> STORM_CHARM = ITEMS.register("storm_charm",
            () -> new TrophyItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), "storm_charm"));
    public static final DeferredItem<Item> LEY_COMPASS = ITEMS.register("ley_compass",
            () -> new LeyCompassItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    /**
     * All five tools share this tier. The repair ingredient is a supplier, so INGOT.get() runs
     * only when the ingredient is asked for, not while this class is still being initialised.
     */
    public static final Tier TIER = new ForgeTier(4, 1900, 8.5f, 3.5f, 18,
            Tags.Blocks.NEEDS_NETHERITE_TOOL, () -> Ingredient.m_43929_(INGOT.get()));

    public static final ArmorMaterial MATERIAL = new ArmorMaterial() {
        public int m_266425_(ArmorItem.Type type) {
            // Each per-piece value is written as a base times 35, so the helmet gives 385 and the
            // chestplate 560. The switch covers all four ArmorItem.Type constants, so it needs no
            // default branch.
            return switch (type) {
                case HELMET -> 11 * 35;
                case CHESTPLATE -> 16 * 35;
                case LEGGINGS -> 15 * 35;
                case BOOTS -> 13 * 35;
            };
        }
        public int m_7366_(ArmorItem.Type type) {
            return switch (type) {
                case HELMET -> 3;
                case CHESTPLATE -> 8;
                case LEGGINGS -> 7;
                case BOOTS -> 4;
            };
        }
        public int m_6646_() { return 18; }
        public SoundEvent m_7344_() { return SoundEvents.f_11679_; }
        public Ingredient m_6230_() { return Ingredient.m_43929_(INGOT.get()); }
        // The material name comes from Content.id, the mod-namespaced identifier turned into a
        // string.
        public String m_6082_() { return Content.id("astralite").toString(); }
        public float m_6651_() { return 2.5f; }
        public float m_6649_() { return 0.05f; }
    };

    /**
     * Each factory receives the properties made in tool, so every tool is UNCOMMON. The two
     * numbers go to the vanilla tool constructors alongside TIER.
     */
    public static final DeferredItem<Item> SWORD = tool("astralite_sword",
            p -> new SwordItem(TIER, 3, -2.4f, p));
    public static final DeferredItem<Item> PICKAXE = tool("astralite_pickaxe",
            p -> new PickaxeItem(TIER, 1, -2.8f, p));
    public static final DeferredItem<Item> AXE = tool("astralite_axe",
            p -> new AxeItem(TIER, 5f, -3f, p));
    public static final DeferredItem<Item> SHOVEL = tool("astralite_shovel",
            p -> new ShovelItem(TIER, 1.5f, -3f, p));
    public static final DeferredItem<Item> HOE = tool("astralite_hoe",
            p -> new HoeItem(TIER, -4, 0f, p));

    public static final DeferredItem<Item> HELMET = armour("astralite_helmet", ArmorItem.Type.HELMET);
    public static final DeferredItem<Item> CHESTPLATE = armour("astralite_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<Item> LEGGINGS = armour("astralite_leggings", ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<Item> BOOTS = armour("astralite_boots", ArmorItem.Type.BOOTS);

    private Astralite() {}

    /**
     * Registers the block and an item of the same name. The item supplier calls block.get()
     * lazily, so it must not be evaluated before the block has been registered.
     */
    private static DeferredBlock<Block> block(String name, BlockBehaviour.Properties props) {
        DeferredBlock<Block> block = BLOCKS.registerSimpleBlock(name, props);
        ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties().m_41486_()));
        return block;
    }

    private static DeferredItem<Item> tool(String name, Function<Item.Properties, Item> make) {
        return ITEMS.register(name, () -> make.apply(new Item.Properties().m_41486_().m_41497_(Rarity.UNCOMMON)));
    }

    private static DeferredItem<Item> armour(String name, ArmorItem.Type type) {
        return ITEMS.register(name, () -> new ArmorItem(MATERIAL, type,
                new Item.Properties().m_41486_().m_41497_(Rarity.UNCOMMON)));
    }

    // ---- sky shielding ----

    /** The tag marking armour that shields against the sky. */
    public static final TagKey<Item> SKY_SHIELDING = TagKey.m_203882_(Registries.f_256913_,
            Content.id("sky_shielding_armor"));

    /** How many worn armour pieces carry the sky shielding tag. */
    public static int pieces(LivingEntity entity) {
        // Counts the stacks from m_6168_ that carry SKY_SHIELDING. An entity wearing none gives 0.
        int n = 0;
        for (ItemStack stack : entity.m_6168_())
            if (stack.m_204117_(SKY_SHIELDING)) n++;
        return n;
    }

    /**
     * Must run once while the mod bus is being set up. Without it neither register fires, and
     * creativeTabs never receives BuildCreativeModeTabContentsEvent.
     */
    static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        modBus.addListener(Astralite::creativeTabs);
    }

    /** Every block and item, in the order of the mod's own creative tab. */
    static void tab(CreativeModeTab.Output out) {
        // Blocks go first, then the remaining items in this list's order. An entry left out of the
        // list would be absent from the mod's own tab.
        out.m_246326_(ORE.get());
        out.m_246326_(BLOCK.get());
        out.m_246326_(LAMP.get());
        List.of(RAW, INGOT, STAR_SHARD, BLOOD_SIGIL, LEY_DUST,
                SWORD, PICKAXE, AXE, SHOVEL, HOE, HELMET, CHESTPLATE, LEGGINGS, BOOTS,
                STORM_CHARM, LEY_COMPASS).forEach(i -> out.m_246326_(i.get()));
    }

    /**
     * Called once for each tab being built, with the key compared by identity against the vanilla
     * tab constants. AXE is added under two of them, so it appears in both. Any other tab key gets
     * nothing from here.
     */
    private static void creativeTabs(BuildCreativeModeTabContentsEvent event) {
        ResourceKey<CreativeModeTab> tab = event.getTabKey();
        if (tab == CreativeModeTabs.f_256776_) {
            event.m_246326_(ORE.get());
        } else if (tab == CreativeModeTabs.f_256788_) {
            event.m_246326_(BLOCK.get());
            event.m_246326_(LAMP.get());
        } else if (tab == CreativeModeTabs.f_256968_) {
            List.of(RAW, INGOT, STAR_SHARD, BLOOD_SIGIL, LEY_DUST)
                    .forEach(i -> event.m_246326_(i.get()));
        } else if (tab == CreativeModeTabs.f_256869_) {
            List.of(PICKAXE, AXE, SHOVEL, HOE, STORM_CHARM, LEY_COMPASS)
                    .forEach(i -> event.m_246326_(i.get()));
        } else if (tab == CreativeModeTabs.f_256797_) {
            List.of(SWORD, AXE, HELMET, CHESTPLATE, LEGGINGS, BOOTS)
                    .forEach(i -> event.m_246326_(i.get()));
        }
    }
}
