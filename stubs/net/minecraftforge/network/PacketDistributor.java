package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. Each kind picks the receiving players of the running server. */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(v -> players(level -> true));
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION =
            new PacketDistributor<>(dim -> players(level -> level.m_46472_() == dim));
    /** Players within the radius of the point in its dimension, but the excluded one. */
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(tp -> {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : players(level -> level.m_46472_() == tp.dim)) {
            double dx = p.m_20185_() - tp.x, dy = p.m_20186_() - tp.y, dz = p.m_20189_() - tp.z;
            if (p != tp.excluded && dx * dx + dy * dy + dz * dz < tp.r * tp.r) out.add(p);
        }
        return out;
    });
    /** Every player in the entity's level tracks it here. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(e -> tracking(e, false));
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(e -> tracking(e, true));

    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) {
        this.targets = targets;
    }

    public PacketTarget with(Supplier<T> arg) {
        return new PacketTarget(() -> targets.apply(arg.get()));
    }

    public PacketTarget noArg() {
        return with(() -> null);
    }

    private static List<ServerPlayer> players(Predicate<ServerLevel> levels) {
        List<ServerPlayer> out = new ArrayList<>();
        // With no running server this stub gives an empty list, where Forge would throw.
        if (ServerLifecycleHooks.getCurrentServer() == null) return out;
        for (ServerLevel level : ServerLifecycleHooks.getCurrentServer().m_129785_()) if (levels.test(level)) out.addAll(level.m_6907_());
        return out;
    }

    private static List<ServerPlayer> tracking(Entity entity, boolean self) {
        // Forge limits this to players tracking the entity's chunk.
        List<ServerPlayer> out = new ArrayList<>(((ServerLevel) entity.m_9236_()).m_6907_());
        if (!self) out.remove(entity);
        return out;
    }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        /**
         * Forge's PacketTarget has no players() method; it sends through a packet consumer
         * instead.
         */
        public List<ServerPlayer> players() {
            return players.get();
        }
    }

    public static final class TargetPoint {
        private final ServerPlayer excluded;
        private final double x, y, z, r;
        private final ResourceKey<Level> dim;

        public TargetPoint(ServerPlayer excluded, double x, double y, double z, double r, ResourceKey<Level> dim) {
            this.excluded = excluded;
            this.x = x;
            this.y = y;
            this.z = z;
            this.r = r;
            this.dim = dim;
        }
    }
}
