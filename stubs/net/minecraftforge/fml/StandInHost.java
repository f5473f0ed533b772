package net.minecraftforge.fml;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.SetBlockCommand;
import net.minecraft.server.commands.SummonCommand;
import net.minecraft.server.commands.TimeCommand;
import net.minecraft.server.commands.WeatherCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Vector3f;

/**
 * The host stand-in (Forge's loader, the integrated server and client of Minecraft 1.20.1): loads
 * the mods once per JVM ({@link #load}), then runs one server on a world folder with one operator
 * player and its integrated client: ticks, commands, client frames, save and stop. A new instance
 * on the same folder is a restart.
 */
public final class StandInHost {
    public static final Set<String> ALL_MODS = Set.of("irons_spellbooks", "curios", "sereneseasons", "lodestone",
            "aether", "spell_atlas", "wind_spellbooks", "quintessence", "tempest_almanac");
    public static final ResourceKey<Level> AETHER =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("aether", "the_aether"));
    /** The @Mod classes in construction order (the other mods' first, as Forge orders dependencies), each when loaded. */
    private static final String[][] MOD_CLASSES = {{"irons_spellbooks", "io.redspace.ironsspellbooks.IronsSpellbooks"},
            {"sereneseasons", "sereneseasons.core.SereneSeasons"}, {"lodestone", "team.lodestar.lodestone.LodestoneLib"},
            {"wind_spellbooks", "windspellbooks.WindSpellbooks"}, {"quintessence", "quintessence.Quintessence"},
            {"tempest_almanac", "dev.zendera.tempestalmanac.TempestAlmanac"}};
    /** Mod id -> its mod bus, in construction order. */
    private static final Map<String, IEventBus> BUSES = new LinkedHashMap<>();
    private static final ConcurrentLinkedQueue<Runnable> CLIENT_WORK = new ConcurrentLinkedQueue<>();
    private static final ConcurrentLinkedQueue<Runnable> SERVER_WORK = new ConcurrentLinkedQueue<>();
    private static Minecraft client;
    /** The biomes a new world can be made of, with vanilla's temperatures: rain falls on plains, snow on snowy plains. */
    public static final Map<String, Biome> BIOMES = Map.of("plains", new Biome(true, 0.8f), "snowy_plains", new Biome(true, 0f));
    private static final Map<EntityType<?>, LivingEntityRenderer<?, ?>> RENDERERS = new HashMap<>();
    private static final Map<String, LivingEntityRenderer<?, ?>> SKINS = new HashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> BLOCK_RENDERERS = new HashMap<>();
    private static Set<String> loaded;

    public final MinecraftServer server;
    public final ServerPlayer player;
    private final LocalPlayer localPlayer;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Loads the mods (once per JVM; later calls must name the same game folder and mods). */
    public static synchronized void load(Path gameDir, Set<String> mods) throws ReflectiveOperationException {
        Set<String> ids = new LinkedHashSet<>(mods);
        ids.add("tempest_almanac");
        if (loaded != null) {
            if (!loaded.equals(ids) || !FMLPaths.GAMEDIR.get().equals(gameDir.toAbsolutePath()))
                throw new IllegalStateException("The mods are loaded once per JVM: " + loaded + " from " + FMLPaths.GAMEDIR.get());
            return;
        }
        loaded = ids;
        FMLPaths.loadAbsolutePaths(gameDir);
        ModList.of(ids);
        // Vanilla's bootstrap: the game's own blocks and items are registered before any mod or data names them.
        Class.forName(Blocks.class.getName());
        Class.forName(Items.class.getName());
        CreativeModeTabs.bootstrap();
        for (String[] mod : MOD_CLASSES) {
            if (ids.contains(mod[0])) BUSES.put(mod[0], FMLJavaModLoadingContext.construct(Class.forName(mod[1])).getModEventBus());
        }
        BUSES.values().forEach(net.minecraftforge.registries.RegisterEvent::postAll);
        ModLoadingContext.get().loadConfigs();
        buildTabs();
        postAll(new EntityAttributeModificationEvent());
        // The vanilla tag the freezing check reads; no resource here ships it.
        bindTag(Registries.f_256913_, new ResourceLocation("freeze_immune_wearables"), List.of(BuiltInRegistries.f_257033_
                .m_7981_(Items.f_42463_)));
        client = new Minecraft(gameDir.toFile(), new Window(854, 480, 2));
        postAll(new RegisterGuiOverlaysEvent(client.f_91065_.overlays, client.f_91065_.order));
        postAll(new RegisterParticleProvidersEvent(client.f_91061_));
        postAll(new RegisterDimensionSpecialEffectsEvent(DimensionSpecialEffects.EFFECTS));
        postAll(new EntityRenderersEvent.RegisterRenderers());
        BlockEntityRenderers.PROVIDERS.forEach((type, provider) ->
                BLOCK_RENDERERS.put(type, provider.m_173570_(new BlockEntityRendererProvider.Context())));
        // The living renderers the layers go on: the armour stand's and the two player skins'.
        EntityModelSet models = new EntityModelSet();
        RENDERERS.put(EntityType.f_20529_, humanoid(models));
        SKINS.put("default", humanoid(models));
        SKINS.put("slim", humanoid(models));
        postAll(new EntityRenderersEvent.AddLayers(RENDERERS, SKINS, models));
        // Packets cross at once; their handlers' work waits for the receiving side's next tick.
        SimpleChannel.link = (channel, buf, direction, to) -> {
            if (direction == NetworkDirection.PLAY_TO_CLIENT) channel.receive(buf, direction, null, CLIENT_WORK::add);
            else channel.receive(buf, direction, to, SERVER_WORK::add);
        };
    }

    private static LivingEntityRenderer<?, ?> humanoid(EntityModelSet models) {
        return new LivingEntityRenderer<LivingEntity, HumanoidModel<LivingEntity>>(
                new HumanoidModel<>(models.m_171103_(new ModelLayerLocation(new ResourceLocation("player"), "main")))) {
        };
    }

    /** Posts a loading event on every mod bus, with that mod active (overlay ids take its namespace). */
    private static void postAll(Event event) {
        BUSES.forEach((id, bus) -> {
            ModLoadingContext.get().activeModId = id;
            bus.post(event);
        });
    }

    private static void buildTabs() {
        Registry<CreativeModeTab> tabs = BuiltInRegistries.lookup(Registries.f_279569_);
        for (CreativeModeTab tab : tabs) {
            tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(true));
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(
                    ResourceKey.m_135785_(Registries.f_279569_, tabs.m_7981_(tab)));
            postAll(event);
            tab.m_260957_().addAll(event.getEntries());
        }
    }

    /** Starts a server on a world folder (after {@link #load}), with one operator player and its client; a new world is all plains. */
    public StandInHost(File worldDir, long seed) {
        this(worldDir, seed, "plains");
    }

    /** As above; a new world's overworld is all of one biome of {@link #BIOMES}, as vanilla's single-biome world type makes it. */
    public StandInHost(File worldDir, long seed, String biome) {
        server = new MinecraftServer(worldDir, seed, biome);
        ServerLifecycleHooks.setCurrentServer(server);
        ServerLevel overworld = server.createLevel(Level.f_46428_, BIOMES.get(((PrimaryLevelData) server.m_129910_()).biome));
        if (ModList.get().isLoaded("aether")) server.createLevel(AETHER, BIOMES.get("plains"));
        loadData(server.m_177941_());
        // Vanilla's own commands first (those an operator drives time and weather with), then the mods'.
        TimeCommand.register(dispatcher);
        WeatherCommand.register(dispatcher);
        SetBlockCommand.register(dispatcher);
        SummonCommand.register(dispatcher);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        player = new ServerPlayer(server, overworld, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player"));
        localPlayer = new LocalPlayer(join(overworld), overworld.m_220360_(), 0, player.m_36316_());
        client.f_91074_ = localPlayer;
        // What the server sends the player (sounds, particles, block entity updates) reaches the client's next tick.
        server.clientBound = (to, message) -> CLIENT_WORK.add(() -> receive(message));
        server.m_6846_().placeNewPlayer(player);
    }

    /** The client joins a level: a new client level gets its chunk data (placed blocks and their block entities'
     * update tags), then its time, weather and living entities. */
    private static ClientLevel join(ServerLevel from) {
        ClientLevel level = new ClientLevel(from.m_46472_(), from.m_46469_(), from.m_204166_(from.m_220360_()).m_203334_());
        client.m_91156_(level);
        from.placedBlocks().forEach((pos, state) -> {
            receive(new ServerLevel.BlockOut(pos, state));
            BlockEntity be = from.m_7702_(pos);
            if (be != null) receive(new ClientboundBlockEntityDataPacket(pos, be.m_5995_()));
        });
        level.mirror(from);
        return level;
    }

    /** The client's side of a message from the server, as vanilla's packet handlers do it. */
    private static void receive(Object message) {
        ClientLevel level = client.f_91073_;
        if (message instanceof ServerLevel.SoundOut s) {
            level.m_7785_(s.x(), s.y(), s.z(), s.sound(), s.source(), s.volume(), s.pitch(), false);
        } else if (message instanceof ServerLevel.ParticlesOut p) {
            RandomSource r = level.f_46441_;
            if (p.count() == 0) level.m_6485_(p.particle(), p.force(), p.x(), p.y(), p.z(), p.dx() * p.speed(), p.dy() * p.speed(), p.dz() * p.speed());
            for (int i = 0; i < p.count(); i++) {
                level.m_6485_(p.particle(), p.force(), p.x() + r.m_188583_() * p.dx(), p.y() + r.m_188583_() * p.dy(),
                        p.z() + r.m_188583_() * p.dz(), r.m_188583_() * p.speed(), r.m_188583_() * p.speed(), r.m_188583_() * p.speed());
            }
        } else if (message instanceof ServerLevel.BlockOut b) {
            level.m_7731_(b.pos(), b.state(), 0);
        } else if (message instanceof ClientboundBlockEntityDataPacket b && level.m_7702_(b.pos()) != null) {
            level.m_7702_(b.pos()).m_142466_(b.tag());
        }
    }

    /** Damage types and tags from the data packs, then the mod's reload listeners. */
    private static void loadData(ResourceManager data) {
        data.forEachJson("damage_type", (id, json) -> {
            JsonObject type = json.getAsJsonObject();
            Registry<DamageType> types = BuiltInRegistries.lookup(Registries.f_268580_);
            // Only message_id and exhaustion are read; vanilla's damage type also has scaling,
            // effects and a death message type.
            if (types.m_7745_(id) == null) Registry.m_122965_(types, id,
                    new DamageType(type.get("message_id").getAsString(), type.get("exhaustion").getAsFloat()));
        });
        data.forEachJson("tags", (id, json) -> {
            String folder = id.m_135815_().substring(0, id.m_135815_().indexOf('/'));
            List<ResourceLocation> ids = new ArrayList<>();
            // Each entry is read as a plain id; vanilla also expands "#" tag references.
            for (JsonElement e : json.getAsJsonObject().getAsJsonArray("values"))
                ids.add(new ResourceLocation(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString()));
            String registry = switch (folder) {
                case "blocks" -> "block";
                case "items" -> "item";
                case "entity_types" -> "entity_type";
                default -> folder;
            };
            bindTag(ResourceKey.m_135788_(new ResourceLocation(registry)), id.m_247449_(id.m_135815_().substring(folder.length() + 1)), ids);
        });
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        event.getListeners().forEach(l -> l.reload(data));
    }

    @SuppressWarnings("unchecked")
    private static <T> void bindTag(ResourceKey<? extends Registry<T>> registry, ResourceLocation tag, List<ResourceLocation> ids) {
        ((MappedRegistry<T>) BuiltInRegistries.lookup(registry)).bindTag(TagKey.m_203882_(registry, tag), ids);
    }

    /** One tick (a 20th of a second): the server, then the client with the work the server sent it. */
    public void tick() {
        // Server and client take turns on one thread here; in vanilla they run on separate
        // threads.
        server.tickServer();
        for (Runnable r; (r = SERVER_WORK.poll()) != null; ) r.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        localPlayer.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        // The inventory packets: the client's player holds and wears what the server's does.
        for (EquipmentSlot slot : EquipmentSlot.values()) localPlayer.m_8061_(slot, player.m_6844_(slot).m_41777_());
        client.f_91063_.m_109153_().setup(localPlayer, 0f);
        client.f_91073_.mirror(player.m_9236_());
        for (Runnable r; (r = CLIENT_WORK.poll()) != null; ) r.run();
        client.f_91073_.tick();
        client.m_91398_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Runs a command line (with or without its slash) as the player at that permission level (4: operator); returns its feedback as English text. */
    public List<String> command(String line, int permission) {
        List<String> out = new ArrayList<>();
        CommandSourceStack source = new CommandSourceStack(player.m_284548_(), permission, player, c -> out.add(c.getString()));
        try {
            dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            out.add(e.getMessage());
        }
        return out;
    }

    /** The player uses the item in a hand in the air (a right click), unless it is cooling down. */
    public InteractionResultHolder<ItemStack> use(InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResultHolder.m_19098_(stack);
        return stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
    }

    /** The player uses the main-hand item on the block at pos (a right click on it; a block item places its block). */
    public InteractionResult useOn(BlockPos pos) {
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        return stack.m_41720_().m_6225_(new UseOnContext(player.m_9236_(), player, stack, pos));
    }

    /** The player breaks the block at pos: it becomes air, the old block's onRemove runs. */
    public boolean breakBlock(BlockPos pos) {
        // No drops, tool wear or break event, unlike vanilla's survival block breaking.
        return player.m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** The player attacks the nearest living mob within 16 blocks with what it holds, for its attack damage; that mob, or null. */
    public Mob attack() {
        Mob mob = player.m_9236_().m_6443_(Mob.class, player.m_20191_().m_82400_(16), LivingEntity::m_6084_).stream()
                .min(Comparator.comparingDouble(m -> m.m_20275_(player.m_20185_(), player.m_20186_(), player.m_20189_()))).orElse(null);
        // Raw attack damage only, without the cooldown scaling, critical hits, sweeps and
        // enchantment bonus of vanilla's Player.attack.
        if (mob != null) mob.m_6469_(player.m_269291_().playerAttack(player), (float) player.m_21133_(Attributes.f_22281_));
        return mob;
    }

    /** The dead player respawns at the world spawn, as the death screen's button does: alive again, in the overworld. */
    public boolean respawn() {
        if (!player.m_21224_()) return false;
        ServerLevel overworld = server.m_129783_();
        Level was = player.m_9236_();
        // The same player object is revived; vanilla's respawn replaces it with a new
        // ServerPlayer.
        player.revive();
        was.moveTo(player, overworld);
        player.m_7678_(overworld.m_220360_().m_123341_() + 0.5, overworld.m_220360_().m_123342_(), overworld.m_220360_().m_123343_() + 0.5, 0, 0);
        if (was != overworld) localPlayer.m_284535_(join(overworld));
        return true;
    }

    /** A furnace's fuel query: the burn time FurnaceFuelBurnTimeEvent settles on (no vanilla fuels here, so 0 unless set). */
    public static int burnTime(ItemStack stack) {
        FurnaceFuelBurnTimeEvent event = new FurnaceFuelBurnTimeEvent(stack, -1);
        MinecraftForge.EVENT_BUS.post(event);
        return Math.max(0, event.getBurnTime());
    }

    /** Moves the player to another level, as a portal does: Forge's PlayerChangedDimensionEvent fires, the client swaps to that level. */
    public void changeDimension(ResourceKey<Level> key) {
        ServerLevel to = server.m_129880_(key);
        // No EntityTravelToDimensionEvent is posted first, so listeners cannot cancel the move as
        // in Forge.
        player.m_9236_().moveTo(player, to);
        localPlayer.m_284535_(join(to));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, key));
    }

    /** A rendered frame: the GUI's record, the fog the frame's events settled on, the lightmap (16 x 16 colours by sky
     * then block light) and the vertices the entity and block entity renderers gave their buffers. */
    public record Frame(GuiGraphics gui, ViewportEvent.RenderFog fog, ViewportEvent.ComputeFogColor fogColour,
                        Vector3f[] lightmap, List<Vertex> world) {
    }

    /** One vertex of the world pass: its render type, camera-relative position and colour. */
    public record Vertex(String type, float x, float y, float z, float r, float g, float b, float a) {
    }

    /** A buffer of one render type that keeps its vertices. */
    private static final class Recorder implements VertexConsumer {
        private final String type;
        private final List<Vertex> out;
        private double x, y, z;
        private float r = 1f, g = 1f, b = 1f, a = 1f;

        Recorder(RenderType type, List<Vertex> out) {
            this.type = type.toString();
            this.out = out;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public VertexConsumer m_85950_(float r, float g, float b, float a) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            return this;
        }

        @Override
        public void m_5752_() {
            out.add(new Vertex(type, (float) x, (float) y, (float) z, r, g, b, a));
        }
    }

    /** The lightmap as vanilla's LightTexture fills it: sky light dimmed by night and rain, warm block light, then the
     * dimension's special effects adjust each cell. */
    private static Vector3f[] lightmap(ClientLevel level, float partialTick) {
        DimensionSpecialEffects effects = DimensionSpecialEffects.EFFECTS.getOrDefault(level.m_46472_().m_135782_(),
                new DimensionSpecialEffects.OverworldEffects());
        // Leaves out vanilla's gamma, night vision, block light flicker and lightning flash.
        float day = Mth.m_14036_(Mth.m_14089_(level.m_46942_(partialTick) * 6.2831855f) * 2f + 0.2f, 0f, 1f);
        float darken = day * (1f - level.m_46722_(partialTick) * 5f / 16f) * 0.8f + 0.2f;
        Vector3f[] cells = new Vector3f[256];
        for (int sky = 0; sky < 16; sky++) {
            for (int block = 0; block < 16; block++) {
                float s = sky / 15f * darken, bl = block / 15f;
                Vector3f c = new Vector3f(s + bl, s + bl * 0.8f, s + bl * 0.6f);
                effects.adjustLightmapColors(level, partialTick, darken, 1.5f, s, block, sky, c);
                cells[sky * 16 + block] = c.set(Mth.m_14036_(c.x, 0f, 1f), Mth.m_14036_(c.y, 0f, 1f), Mth.m_14036_(c.z, 0f, 1f));
            }
        }
        return cells;
    }

    /** The world pass: the living entities through their renderers (and so their layers), the block entities through
     * theirs within their view distance, each posed relative to the camera. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<Vertex> renderWorld(ClientLevel level, Vec3 eye, float partialTick) {
        List<Vertex> world = new ArrayList<>();
        MultiBufferSource buffers = type -> new Recorder(type, world);
        List<Entity> entities = new ArrayList<>(List.of(localPlayer));
        level.m_104735_().forEach(entities::add);
        for (Entity e : entities) {
            // Every player gets the default skin's renderer; vanilla picks slim or default by the
            // player's model.
            LivingEntityRenderer r = e instanceof Player ? SKINS.get("default") : RENDERERS.get(e.m_6095_());
            if (r == null) continue;
            PoseStack pose = new PoseStack();
            pose.m_252880_((float) (e.m_20185_() - eye.f_82479_), (float) (e.m_20186_() - eye.f_82480_), (float) (e.m_20189_() - eye.f_82481_));
            // Always full-bright packed light, where vanilla's dispatcher passes the light at the
            // entity.
            r.m_7392_((LivingEntity) e, 0f, partialTick, pose, buffers, 0xF000F0);
        }
        for (BlockPos pos : level.placedBlocks().keySet()) {
            BlockEntity be = level.m_7702_(pos);
            BlockEntityRenderer r = be == null ? null : BLOCK_RENDERERS.get(be.m_58903_());
            if (r == null || Vec3.m_82512_(pos).m_82554_(eye) > r.m_142163_()) continue;
            PoseStack pose = new PoseStack();
            pose.m_252880_((float) (pos.m_123341_() - eye.f_82479_), (float) (pos.m_123342_() - eye.f_82480_), (float) (pos.m_123343_() - eye.f_82481_));
            r.m_6922_(be, partialTick, pose, buffers, 0xF000F0, OverlayTexture.f_118083_);
        }
        return world;
    }

    /** Renders one client frame: the lightmap, fog, the AFTER_SKY stage, the world pass, the HUD overlays in their order, the open screen. */
    public Frame frame(float partialTick) {
        Camera camera = client.f_91063_.m_109153_();
        camera.setup(localPlayer, partialTick);
        Vector3f[] lightmap = lightmap(client.f_91073_, partialTick);
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(FogRenderer.FogMode.FOG_TERRAIN, camera, partialTick, 0f, 192f);
        ViewportEvent.ComputeFogColor colour = new ViewportEvent.ComputeFogColor(camera, partialTick, 0.75f, 0.85f, 1f);
        MinecraftForge.EVENT_BUS.post(fog);
        MinecraftForge.EVENT_BUS.post(colour);
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, new PoseStack(), partialTick));
        List<Vertex> world = renderWorld(client.f_91073_, camera.m_90583_(), partialTick);
        GuiGraphics graphics = new GuiGraphics(client.m_91268_().m_85445_(), client.m_91268_().m_85446_());
        client.f_91065_.render(graphics, partialTick);
        if (client.f_91080_ != null) MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(client.f_91080_, graphics));
        return new Frame(graphics, fog, colour, lightmap, world);
    }

    /** Logs the player out, saves the world and stops the server; the client leaves it too. */
    public void stop() {
        server.m_6846_().m_11286_(player);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        // Forge's ServerStoppingEvent is not posted before the save.
        server.saveAll();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        ServerLifecycleHooks.setCurrentServer(null);
        CLIENT_WORK.clear();
        SERVER_WORK.clear();
    }
}
