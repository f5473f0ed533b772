package net.minecraft.world.entity.ai.village.poi;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public record PoiType(java.util.function.Predicate<net.minecraft.world.level.block.state.BlockState> is) {
}
