package dev.zendera.tempestalmanac;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * The pylon networks a pendant is linked to: each network's root position with its dimension and
 * the owner's name. Immutable; {@link #with} returns a copy.
 */
public record LeyLinks(List<Link> links) {
    /**
     * Shared empty value; its list cannot be changed.
     */
    public static final LeyLinks EMPTY = new LeyLinks(List.of());

    /** One linked network root. */
    public record Link(ResourceKey<Level> dimension, BlockPos pos, String ownerName) {
        public static final Codec<Link> CODEC = RecordCodecBuilder.create(i -> i.group(
                Level.f_46427_.fieldOf("dimension").forGetter(Link::dimension),
                BlockPos.f_121852_.fieldOf("pos").forGetter(Link::pos),
                Codec.STRING.optionalFieldOf("owner", "").forGetter(Link::ownerName)
        ).apply(i, Link::new));
    }

    /**
     * Stored as a plain list of links, in order.
     */
    public static final Codec<LeyLinks> CODEC = Link.CODEC.listOf().xmap(LeyLinks::new, LeyLinks::links);

    public boolean contains(ResourceKey<Level> dimension, BlockPos pos) {
        // Matches by dimension and position only; the owner name is ignored.
        return links.stream().anyMatch(l -> l.dimension().equals(dimension) && l.pos().equals(pos));
    }

    public int size() {
        return links.size();
    }

    public LeyLinks with(Link link) {
        // Appends without checking contains, so adding the same link twice keeps both.
        List<Link> copy = new ArrayList<>(links);
        copy.add(link);
        // An unmodifiable copy, so the new value stays immutable.
        return new LeyLinks(List.copyOf(copy));
    }
}
