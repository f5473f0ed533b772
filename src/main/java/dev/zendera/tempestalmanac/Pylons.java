package dev.zendera.tempestalmanac;

import dev.zendera.tempestalmanac.port.DeferredBlock;
import dev.zendera.tempestalmanac.port.DeferredItem;
import dev.zendera.tempestalmanac.port.DeferredRegister;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;

/**
 * The pylon field content - two blocks, their items and the block entity they
 * share. The creative-tab entries only appear while a supported magic mod is
 * installed.
 */
public final class Pylons {

    /**
     * All three registers share the mod id namespace, so the pylon block and its item share the id
     * ley_pylon and likewise for the conduit.
     */
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("tempest_almanac");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tempest_almanac");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.f_256922_, "tempest_almanac");

    /** The ley pylon block */
    public static final DeferredBlock<Block> PYLON = BLOCKS.register("ley_pylon", () -> new PylonBlock(
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60913_(3.5f, 8f)
                    .m_60999_()
                    .m_60918_(SoundType.f_154654_)
                    .m_60953_(state -> 10)
                    .m_60955_()));

    /** The ley conduit block */
    public static final DeferredBlock<Block> CONDUIT = BLOCKS.register("ley_conduit", () -> new ConduitBlock(
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60913_(2.5f, 6f)
                    .m_60999_()
                    .m_60918_(SoundType.f_154654_)
                    .m_60953_(state -> 7)
                    .m_60955_()));

    /** The pylon item - rare and fire resistant */
    public static final DeferredItem<Item> PYLON_ITEM = ITEMS.register("ley_pylon", () -> new BlockItem(
            PYLON.get(), new Item.Properties().m_41497_(Rarity.RARE).m_41486_()));

    /** The conduit item - uncommon and fire resistant */
    public static final DeferredItem<Item> CONDUIT_ITEM = ITEMS.register("ley_conduit", () -> new BlockItem(
            CONDUIT.get(), new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41486_()));

    /** The block entity both blocks share */
    public static final Supplier<BlockEntityType<LeyNodeBlockEntity>> NODE = BLOCK_ENTITIES.register("ley_node",
            () -> BlockEntityType.Builder.m_155273_(LeyNodeBlockEntity::new, PYLON.get(), CONDUIT.get()).m_58966_(null));

    private Pylons() {
    }

    /** Whether a supported magic mod is installed - the gate on the creative-tab entries */
    public static boolean manaModLoaded() {
        ModList mods = ModList.get();
        // ModList.get can be null very early in loading, so that case reads as no supported mod
        // installed.
        return mods != null && (mods.isLoaded("irons_spellbooks") || mods.isLoaded("quintessence"));
    }

    static void register(IEventBus modBus) {
        // All three registers must be on the mod bus before registry events fire, or the deferred
        // suppliers never resolve.
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(Pylons::creativeTabs);
    }

    /** Both stones in the creative tab - nothing while no supported magic mod is installed */
    static void tab(CreativeModeTab.Output out) {
        // Same gate as creativeTabs, for callers building their own tab output.
        if (!manaModLoaded()) {
            return;
        }
        out.m_246326_(PYLON_ITEM.get());
        out.m_246326_(CONDUIT_ITEM.get());
    }

    private static void creativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Only the one vanilla tab key is filled, and only while a supported magic mod is loaded.
        if (event.getTabKey() == CreativeModeTabs.f_256791_ && manaModLoaded()) {
            event.m_246326_(PYLON_ITEM.get());
            event.m_246326_(CONDUIT_ITEM.get());
        }
    }
}
