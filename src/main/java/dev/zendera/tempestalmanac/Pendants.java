package dev.zendera.tempestalmanac;

import com.mojang.authlib.GameProfile;

import dev.zendera.tempestalmanac.port.DeferredItem;
import dev.zendera.tempestalmanac.port.DeferredRegister;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * The Ley-linked Pendant: stores links to pylon networks on the item and,
 * while worn, grants the configured boons scaled by how strongly those
 * networks reach the wearer.
 *
 * Worn items are reported through the {@link Source} seam, so a worn-item
 * integration such as Curios can plug in without this file naming it.
 */
public final class Pendants {

    private Pendants() {}

    private static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("tempest_almanac");

    /** The NBT key holding the {@link LeyLinks}. */
    private static final String LINKS_TAG = "ley_links";

    public static final DeferredItem<Item> PENDANT =
            ITEMS.register("ley_linked_pendant", () ->
                    new LeyLinkedPendantItem(new Item.Properties()
                            .m_41487_(1)
                            .m_41497_(Rarity.RARE)
                            .m_41486_()));

    /**
     * Registered reporters of worn items. A {@link CopyOnWriteArrayList} so a
     * late registration is safe against the tick that reads it.
     */
    private static final List<Source> SOURCES = new CopyOnWriteArrayList<>();

    public static void addSource(Source source) {
        SOURCES.add(source);
    }

    public static void removeSource(Source source) {
        SOURCES.remove(source);
    }

    static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        // The pendant appears in a creative tab only while it is offered.
        modBus.addListener(Pendants::creativeTabs);
    }

    /** Whether the pendant is offered at all: the pylon mod and Curios are both loaded. */
    public static boolean offered() {
        ModList mods = ModList.get();
        return Pylons.manaModLoaded() && mods != null && mods.isLoaded("curios");
    }

    /** Adds the pendant to a tab's output when it is offered. */
    static void tab(CreativeModeTab.Output out) {
        if (offered()) out.m_246326_(PENDANT.get());
    }

    private static void creativeTabs(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256869_ && offered()) event.m_246326_(PENDANT.get());
    }

    /** Whether the pendant has been linked to anywhere. */
    public static boolean hasLinks(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(LINKS_TAG);
    }

    /**
     * The stored ley links — each network-root position tagged with the
     * dimension it is in — or empty.
     */
    public static LeyLinks links(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(LINKS_TAG)
                ? LeyLinks.CODEC.parse(NbtOps.f_128958_, tag.m_128423_(LINKS_TAG)).result().orElse(LeyLinks.EMPTY)
                : LeyLinks.EMPTY;
    }

    /** Replaces the stored links. */
    public static void setLinks(ItemStack stack, LeyLinks links) {
        // If encoding fails the stack keeps its old links unchanged.
        LeyLinks.CODEC.encodeStart(NbtOps.f_128958_, links).result()
                .ifPresent(t -> stack.m_41784_().m_128365_(LINKS_TAG, t));
    }

    /** Removes the stored links, returning the item to bare. */
    public static void clearLinks(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null) tag.m_128473_(LINKS_TAG);
        // Drops an emptied tag entirely so a cleared pendant matches a bare one.
        if (tag != null && tag.m_128456_()) stack.m_41751_(null);
    }

    /**
     * Links a pendant to the network holding {@code pos} by storing that
     * network's root. When pylons are owner-only, only the network's owner
     * may link. Mutates {@code stack} on success and awards the
     * {@code ley_pendant} milestone.
     */
    public static LinkResult link(ServerLevel level, ServerPlayer player, ItemStack stack, BlockPos pos) {
        if (!PylonRegistry.tracks(level)) return LinkResult.WRONG_DIMENSION;
        PylonNetworks nets = PylonRegistry.of(level);
        BlockPos root = nets.rootOf(pos);
        if (root == null) return LinkResult.NOT_CONNECTED;
        UUID owner = nets.ownerOf(root);
        if (WeatherConfig.get(WeatherConfig.PYLON_SHARE) == WeatherConfig.PylonShare.OWNER
                && owner != null && !owner.equals(player.m_20148_())) return LinkResult.NOT_OWNER;

        LeyLinks links = links(stack);
        // The same root in another dimension counts as a different link.
        if (links.contains(level.m_46472_(), root)) return LinkResult.ALREADY_LINKED;
        // A full pendant refuses new links even if the limit was lowered below its current count.
        if (links.size() >= WeatherConfig.get(WeatherConfig.PENDANT_LINK_LIMIT)) return LinkResult.FULL;

        setLinks(stack, links.with(new LeyLinks.Link(level.m_46472_(), root,
                ownerName(level, owner, player))));
        Milestones.award(player, "ley_pendant");
        return LinkResult.LINKED;
    }

    /** Empties a pendant's links completely, returning how many there were. */
    public static int clear(ItemStack stack) {
        int n = links(stack).size();
        clearLinks(stack);
        return n;
    }

    /** What a link attempt came to. */
    public enum LinkResult {
        LINKED, ALREADY_LINKED, FULL, NOT_CONNECTED, NOT_OWNER, WRONG_DIMENSION
    }

    /** The display name for a network owner; empty if unresolvable. */
    private static String ownerName(ServerLevel level, @Nullable UUID owner, ServerPlayer linker) {
        if (owner == null) return "";
        // The linker's own name comes from their profile without a cache lookup.
        if (owner.equals(linker.m_20148_())) return linker.m_36316_().getName();
        GameProfileCache cache = level.m_7654_().m_129927_();
        return cache == null ? "" : cache.m_11002_(owner).map(GameProfile::getName).orElse("");
    }

    /**
     * The first stack a source reports that <em>is</em> the pendant — matching
     * by item, not by which slot it sits in (see {@link Source}).
     */
    public static ItemStack worn(ServerPlayer player) {
        for (Source source : SOURCES) {
            for (ItemStack stack : source.worn(player)) {
                // Matching by item means the pendant is found in any slot a source reports.
                if (stack.m_150930_(PENDANT.get())) return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * The worn pendant's strength: the strengths of its links in the player's
     * <em>current</em> dimension, combined by {@link PendantMath#combine} and
     * capped at {@link WeatherConfig#PENDANT_CAP}. 0 when the dimension has
     * no pylons or no pendant is worn.
     */
    public static double strength(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        if (!PylonRegistry.tracks(level)) return 0;
        ItemStack pendant = worn(player);
        if (pendant.m_41619_()) return 0;
        List<Double> strengths = new ArrayList<>();
        for (LeyLinks.Link link : links(pendant).links()) {
            // Links in other dimensions are left out, not counted as zero, so they give no
            // extra-network credit.
            if (link.dimension().equals(level.m_46472_())) {
                strengths.add(PylonRegistry.strength(level, link.pos(), player.m_20185_(), player.m_20189_()));
            }
        }
        return PendantMath.combine(strengths, WeatherConfig.get(WeatherConfig.PENDANT_CAP));
    }

    /** Parse cache: boons are re-read only when their config list is swapped. */
    private static List<PendantMath.Line> parsed = List.of();
    private static List<? extends String> parsedFrom;
    /** A fixed line set that bypasses the config while set. */
    @Nullable
    private static List<PendantMath.Line> override;

    /** Replaces the boon lines outright; {@code null} reverts to config. */
    static void overrideLines(@Nullable List<PendantMath.Line> lines) {
        override = lines;
    }

    /** The boon lines: the override if set, otherwise the parsed config. */
    static List<PendantMath.Line> lines() {
        // While an override is set the config list is neither read nor parsed.
        if (override != null) return override;
        List<? extends String> config = WeatherConfig.get(WeatherConfig.PENDANT_BOONS);
        // Compared by identity: a reload that swaps the list object triggers a re-parse, while the
        // same list is parsed only once.
        if (config != parsedFrom) {
            parsed = PendantMath.parse(config);
            parsedFrom = config;
        }
        return parsed;
    }

    /**
     * Accumulates the worn-pendant boons into {@code want}: each line adds
     * {@code amount × strength} to its attribute. Lines naming an attribute
     * that isn't registered are skipped; strength 0 adds nothing.
     */
    static void addBoons(ServerPlayer player, Map<Attribute, Double> want) {
        double s = strength(player);
        if (s <= 0) return;
        for (PendantMath.Line line : lines()) {
            BuiltInRegistries.f_256951_.m_6612_(line.attribute())
                    .ifPresent(h -> want.merge(h, line.amount() * s, Double::sum));
        }
    }

    /**
     * A source of worn items, implemented by worn-item integrations.
     *
     * <p>A source may return <em>several</em> stacks, and the first that is
     * actually the pendant wins, so a foreign item in one slot does not hide
     * the pendant in another.
     */
    public interface Source {
        List<ItemStack> worn(ServerPlayer player);
    }
}
