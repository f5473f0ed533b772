package dev.zendera.tempestalmanac;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/**
 * The ley-line pylon networks.
 *
 * <p>A pylon is the root of a network. Conduits link to the nearest active node within the link
 * range and store only their parent; the pylon root is recovered by walking that chain, and
 * nothing is cached. Each source projects {@link PylonField}'s strength (base times the soft
 * edge); a point feels the strongest network that reaches it.
 *
 * <p>Pure topology: no registry, no world, no clock.
 */
public final class PylonNetworks {
    /** The outcome of linking a conduit. */
    public enum LinkResult {
        /** The conduit is now (or already was) linked to a network. */
        LINKED,
        /** Networks are in range but all are at capacity. */
        NO_ROOM,
        /** No active node within the link range. */
        NO_NETWORK
    }

    /** The strongest network at a point. */
    public record Best(BlockPos root, double strength) {
    }

    /** A node: a pylon, or a conduit with its parent link. */
    private static final class Node {
        final BlockPos pos;
        final boolean pylon;
        final @Nullable UUID owner;
        /** The node this conduit links to, or null while idle. */
        @Nullable BlockPos parent;

        Node(BlockPos pos, boolean pylon, @Nullable UUID owner) {
            this.pos = pos;
            this.pylon = pylon;
            this.owner = owner;
        }
    }

    private final Map<BlockPos, Node> nodes = new HashMap<>();
    private final LeyLines lines;
    private final Supplier<PylonField.Params> params;

    public PylonNetworks(LeyLines lines, Supplier<PylonField.Params> params) {
        this.lines = lines;
        this.params = params;
    }

    // Placement ----------------------------------------------------------------------

    /**
     * Registers (or re-registers) a pylon. A conduit replaced by the pylon has everything
     * below it orphaned; idle conduits then try to link again.
     */
    public void addPylon(BlockPos pos, @Nullable UUID owner) {
        // Positions are normalised to immutable keys so later map lookups match.
        BlockPos key = pos.m_7949_();
        Node replaced = nodes.put(key, new Node(key, true, owner));
        // Only a replaced conduit needs orphaning; re-adding a pylon keeps children linked because
        // they point at the same position.
        if (replaced != null && !replaced.pylon) {
            orphanChildren(key);
        }
        relinkIdle();
    }

    /**
     * Registers a conduit and links it to the nearest network in range. An already active
     * conduit stays as it is; a pylon at the spot is replaced and everything below it orphaned.
     */
    public LinkResult addConduit(BlockPos pos) {
        BlockPos key = pos.m_7949_();
        Node existing = nodes.get(key);
        // A linked conduit keeps its parent; an idle one falls through to relink.
        if (existing != null && !existing.pylon) {
            if (rootOf(key) != null) {
                return LinkResult.LINKED;
            }
        } else {
            if (existing != null) {
                orphanChildren(key);
            }
            existing = new Node(key, false, null);
            nodes.put(key, existing);
        }
        return tryLink(existing);
    }

    /** Forgets a node, orphaning every conduit linked below it. */
    public boolean remove(BlockPos pos) {
        // Unlike the add methods, the position is used as given, so the caller must pass an equal
        // key.
        Node gone = nodes.remove(pos);
        if (gone == null) {
            return false;
        }
        orphanChildren(gone.pos);
        return true;
    }

    /** Clears the parent link of every node below `from`, recursively. */
    private void orphanChildren(BlockPos from) {
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(from);
        while (!queue.isEmpty()) {
            BlockPos at = queue.poll();
            // Full scan per queued node, O(n²) at worst; the queue walks the whole subtree below
            // the start.
            for (Node n : nodes.values()) {
                if (at.equals(n.parent)) {
                    n.parent = null;
                    queue.add(n.pos);
                }
            }
        }
    }

    /**
     * Links idle conduits, in packed-position order, to networks in range until no more can
     * join. Returns how many were linked.
     */
    public int relinkIdle() {
        int total = 0;
        while (true) {
            List<Node> idle = new ArrayList<>();
            for (Node n : nodes.values()) {
                // Idle means the chain does not reach a pylon, which includes conduits with a
                // parent that is itself orphaned.
                if (!n.pylon && rootOf(n.pos) == null) {
                    idle.add(n);
                }
            }
            if (idle.isEmpty()) {
                return total;
            }
            // Sorting makes the link order, and so which conduits win scarce capacity, independent
            // of HashMap order.
            idle.sort(Comparator.comparingLong(n -> n.pos.m_121878_()));
            int linked = 0;
            for (Node n : idle) {
                if (tryLink(n) == LinkResult.LINKED) {
                    linked++;
                }
            }
            // Stops when a round links nothing; each later round lets conduits link through ones
            // linked the round before.
            if (linked == 0) {
                return total;
            }
            total += linked;
        }
    }

    /**
     * Links a conduit to the nearest active node within {@link PylonField.Params#linkRange()}
     * whose network still has room; distance ties go to the lower packed position.
     */
    private LinkResult tryLink(Node conduit) {
        PylonField.Params p = params.get();
        // The epsilon admits nodes exactly at the link range despite rounding in the squared
        // distance.
        double range2 = p.linkRange() * p.linkRange() + 1.0e-9;
        // Counts are taken once, so they do not include this conduit itself while it is searched
        // for.
        Map<BlockPos, Integer> counts = conduitCounts();
        Node best = null;
        double bestDist = Double.MAX_VALUE;
        boolean anyInRange = false;
        for (Node n : nodes.values()) {
            if (n == conduit) {
                continue;
            }
            BlockPos root = rootOf(n.pos);
            if (root == null) {
                continue; // not itself linked, so no anchor
            }
            // Squared distance between positions, compared against the squared range.
            double d = n.pos.m_123331_(conduit.pos);
            if (d > range2) {
                continue;
            }
            anyInRange = true;
            // A network at capacity still counts as in range, which is how NO_ROOM differs from
            // NO_NETWORK.
            if (counts.getOrDefault(root, 0) >= p.maxConduits()) {
                continue;
            }
            // best is never null on an exact tie, since bestDist starts at MAX_VALUE and only a
            // prior pick can equal d.
            if (d < bestDist || (d == bestDist && n.pos.m_121878_() < best.pos.m_121878_())) {
                best = n;
                bestDist = d;
            }
        }
        if (best == null) {
            return anyInRange ? LinkResult.NO_ROOM : LinkResult.NO_NETWORK;
        }
        conduit.parent = best.pos;
        return LinkResult.LINKED;
    }

    // Reads --------------------------------------------------------------------------

    public boolean contains(BlockPos pos) {
        return nodes.containsKey(pos);
    }

    public boolean isPylon(BlockPos pos) {
        Node n = nodes.get(pos);
        return n != null && n.pylon;
    }

    public boolean isConduit(BlockPos pos) {
        Node n = nodes.get(pos);
        return n != null && !n.pylon;
    }

    public int size() {
        return nodes.size();
    }

    public List<BlockPos> positions() {
        return new ArrayList<>(nodes.keySet());
    }

    public @Nullable UUID ownerOf(BlockPos pos) {
        Node n = nodes.get(pos);
        return n == null ? null : n.owner;
    }

    /** The node this one links to, whether or not its chain reaches a pylon. */
    public @Nullable BlockPos parentOf(BlockPos pos) {
        Node n = nodes.get(pos);
        return n == null ? null : n.parent;
    }

    /** The pylon reached through the parent chain, or null if the chain breaks; the walk is bounded. */
    public @Nullable BlockPos rootOf(BlockPos pos) {
        BlockPos at = pos;
        // At most size()+1 steps, so a parent cycle ends in null instead of looping forever.
        for (int i = 0; i <= nodes.size(); i++) {
            Node n = nodes.get(at);
            if (n == null) {
                return null;
            }
            if (n.pylon) {
                return at;
            }
            if (n.parent == null) {
                return null;
            }
            at = n.parent;
        }
        return null;
    }

    /** Whether the node reaches a pylon. */
    public boolean isActive(BlockPos pos) {
        return rootOf(pos) != null;
    }

    /** The conduits whose chain reaches `root`, sorted by packed position. */
    public List<BlockPos> conduitsOf(BlockPos root) {
        List<BlockPos> list = new ArrayList<>();
        for (Node n : nodes.values()) {
            if (!n.pylon && root.equals(rootOf(n.pos))) {
                list.add(n.pos);
            }
        }
        list.sort(Comparator.comparingLong(BlockPos::m_121878_));
        return list;
    }

    /** The number of conduits linked to the pylon. */
    public int conduitCount(BlockPos root) {
        return conduitCounts().getOrDefault(root, 0);
    }

    /** Conduit counts for every root in one pass instead of a scan per network. */
    private Map<BlockPos, Integer> conduitCounts() {
        Map<BlockPos, Integer> counts = new HashMap<>();
        for (Node n : nodes.values()) {
            if (n.pylon) {
                continue;
            }
            BlockPos root = rootOf(n.pos);
            if (root != null) {
                counts.merge(root, 1, Integer::sum);
            }
        }
        return counts;
    }

    // Field ----------------------------------------------------------------------------

    /** The block centre's distance to the ley lines. */
    public double lineDistance(BlockPos pos) {
        return lines.distance(pos.m_123341_() + 0.5, pos.m_123343_() + 0.5);
    }

    /** A pylon's base field strength: the line-distance factor. */
    public double baseOf(BlockPos pylon) {
        return PylonField.lineFactor(lineDistance(pylon));
    }

    /** The network's strength at a point: strongest of its pylon's field and its conduits'. */
    public double networkStrength(BlockPos root, double x, double z, boolean surge) {
        // A conduit or unknown position has no network of its own and reads 0.
        if (!isPylon(root)) {
            return 0.0;
        }
        PylonField.Params p = params.get();
        double base = baseOf(root);
        double best = PylonField.strength(base, horizontal(root, x, z), p.pylonRadius(), surge, p.surgeBoost());
        double conduitBase = PylonField.conduitBase(base);
        for (BlockPos c : conduitsOf(root)) {
            best = Math.max(best,
                    PylonField.strength(conduitBase, horizontal(c, x, z), p.conduitRadius(), surge, p.surgeBoost()));
        }
        return best;
    }

    /** The strength a specific source projects at its own position. */
    public double sourceStrength(BlockPos node, boolean surge) {
        BlockPos root = rootOf(node);
        if (root == null) {
            return 0.0;
        }
        PylonField.Params p = params.get();
        double base = baseOf(root);
        // Strength at distance 0, so edge is 1 and only base, share, surge and cap apply.
        return isPylon(node)
                ? PylonField.strength(base, 0.0, p.pylonRadius(), surge, p.surgeBoost())
                : PylonField.strength(PylonField.conduitBase(base), 0.0, p.conduitRadius(), surge, p.surgeBoost());
    }

    /** The strongest network projecting on `(x, z)`, or null outside every field. */
    public @Nullable Best bestAt(double x, double z, boolean surge) {
        Best best = null;
        for (Node n : nodes.values()) {
            if (!n.pylon) {
                continue;
            }
            double s = networkStrength(n.pos, x, z, surge);
            // Equal strengths go to the lower packed root position, so the pick does not depend on
            // HashMap order.
            if (s > 0.0 && (best == null || s > best.strength()
                    || (s == best.strength() && n.pos.m_121878_() < best.root().m_121878_()))) {
                best = new Best(n.pos, s);
            }
        }
        return best;
    }

    /** Whether any active node sits within `radius` of the point. */
    public boolean anyActiveWithin(double x, double y, double z, double radius) {
        double r2 = radius * radius;
        for (Node n : nodes.values()) {
            double dx = n.pos.m_123341_() + 0.5 - x;
            double dy = n.pos.m_123342_() + 0.5 - y;
            double dz = n.pos.m_123343_() + 0.5 - z;
            // Distance is checked first because it is cheaper than walking the parent chain.
            if (dx * dx + dy * dy + dz * dz <= r2 && rootOf(n.pos) != null) {
                return true;
            }
        }
        return false;
    }

    private static double horizontal(BlockPos source, double x, double z) {
        // Measured horizontally between block centres; height does not weaken a field.
        return Math.hypot(source.m_123341_() + 0.5 - x, source.m_123343_() + 0.5 - z);
    }
}
