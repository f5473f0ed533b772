package net.minecraft.world.level.material;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: a map colour (no map is drawn). */
public class MapColor {
    public static final MapColor f_283869_ = new MapColor(); // light blue
    public static final MapColor f_283889_ = new MapColor(); // purple
    public static final MapColor f_283875_ = new MapColor(); // deepslate
}
