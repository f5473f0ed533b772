package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.StandInHost;

/**
 * Boots the stand-in host once per test JVM, with every stand-in mod, in a temporary run folder
 * whose config sets hazardLevel = 2; tests share its server on run/world and may restart it or
 * start it on another world folder. The steps the host tests share.
 */
public final class Hosted {
    public static final Path RUN;
    private static StandInHost host;

    static {
        try {
            // A fresh folder per JVM, so no config or world from an earlier run is picked up.
            RUN = Files.createTempDirectory("tempest-host");
            Files.createDirectories(RUN.resolve("config"));
            // The hazard level the host tests rely on, such as the doubled meteor damage.
            Files.writeString(RUN.resolve("config/tempest_almanac-common.toml"), "hazardLevel = 2\n");
            // Loaded once in the static initializer, which cannot throw checked exceptions, so
            // failures are wrapped as unchecked.
            StandInHost.load(RUN, StandInHost.ALL_MODS);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized StandInHost host() {
        // The first call starts the server on run/world.
        return host != null ? host : start(RUN.resolve("world"));
    }

    /** Stops the running server (saving it) and starts one on the world folder. */
    public static synchronized StandInHost start(Path world) {
        // The old server stops, saving its world, before a new one is started, so only one runs at
        // a time.
        if (host != null) host.stop();
        host = new StandInHost(world.toFile(), 1234L);
        return host;
    }

    public static StandInHost restart() {
        return start(host().server.worldDir().toPath());
    }

    /** Runs a command as the operator player; its feedback lines joined by newlines. */
    public static String run(String command) {
        return run(command, 4);
    }

    public static String run(String command, int permission) {
        return String.join("\n", host().command(command, permission));
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) host().tick();
    }

    /** Ticks until done (at most max ticks); whether it came. */
    public static boolean until(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) host().tick();
        // Checked once more after the loop, so a condition met on the last tick counts. If it
        // already holds, no tick is taken.
        return done.getAsBoolean();
    }

    public static ServerPlayer player() {
        return host().player;
    }

    /** The overworld. */
    public static ServerLevel level() {
        return host().server.m_129783_();
    }

    /** The player's last message, shown as "[action bar] text" or "text". */
    public static String last() {
        // Throws if the player has no messages yet.
        return player().messages.get(player().messages.size() - 1).toString();
    }

    /** The day time set under a sky clear for a long while; then, after 20 ticks, the phenomenon (a fog the rain's
     *  end may bring, too) stopped, the player healed and thawed. */
    public static void calm(long dayTime) {
        level().m_8606_(0, 100000, false, false);
        level().setDayTime(dayTime);
        // Twenty ticks before the stop, so a fog brought by the rain's end has begun and is
        // stopped too.
        tick(20);
        run("/tempestalmanac stop");
        player().m_21153_(player().m_21233_());
        player().m_146917_(0);
    }

    /** The overworld's items of that kind within r of the point. */
    public static List<ItemEntity> items(Vec3 around, double r, Item item) {
        // A cube of half-side r, not a sphere: its corners lie up to r times the square root of 3
        // away.
        return level().m_6443_(ItemEntity.class, new AABB(around, around).m_82400_(r), e -> e.m_32055_().m_150930_(item));
    }

    /** The player places a block item on the ground at (x, z); the block stands at y 64. */
    public static BlockPos place(ItemLike item, int x, int z) {
        player().m_8061_(EquipmentSlot.MAINHAND, new ItemStack(item));
        // Used on the block at y 63, so the placed block stands at y 64.
        assertEquals(InteractionResult.SUCCESS, host().useOn(new BlockPos(x, 63, z)));
        return new BlockPos(x, 64, z);
    }

    /** A zombie spawned at (x, 64, z) as a spawner adds it. */
    public static Zombie spawn(ServerLevel level, double x, double z) {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6027_(x, 64, z);
        level.m_7967_(zombie);
        return zombie;
    }

    /** Kills n zombies spawned at (x, z) in the overworld, by the player or not; the items they leave there. */
    public static List<ItemEntity> kill(int n, double x, double z, boolean byPlayer) {
        ServerPlayer p = player();
        AABB box = new AABB(x - 2, 60, z - 2, x + 2, 70, z + 2);
        // Items already in the box are not counted as drops.
        List<ItemEntity> before = level().m_45976_(ItemEntity.class, box);
        for (int i = 0; i < n; i++)
            spawn(level(), x, z).m_6469_(byPlayer ? p.m_269291_().playerAttack(p) : p.m_269291_().generic(), 1000f);
        List<ItemEntity> drops = level().m_45976_(ItemEntity.class, box);
        drops.removeAll(before);
        return drops;
    }

    /** What a ClientBridge hook hands the client from now on (the client still takes it in); close puts the hook back. */
    public static final class Watch<T> extends ArrayList<T> implements AutoCloseable {
        private final Consumer<T> was;
        private final Consumer<Consumer<T>> hook;

        public Watch(Consumer<T> was, Consumer<Consumer<T>> hook) {
            this.was = was;
            this.hook = hook;
            // The wrapper records each value, then hands it to the previous hook.
            hook.accept(p -> {
                add(p);
                was.accept(p);
            });
        }

        @Override
        public void close() {
            // Puts back the hook found at construction, so nested watches must close in reverse
            // order.
            hook.accept(was);
        }
    }
}
