package net.minecraft.world.level.material;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: a map colour id and its RGB. */
public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0, 0); // none
    public static final MapColor f_283869_ = new MapColor(17, 0x6699D8); // light blue
    public static final MapColor f_283889_ = new MapColor(24, 0x7F3FB2); // purple
    public static final MapColor f_283875_ = new MapColor(59, 0x646464); // deepslate

    public final int id;
    public final int col;

    public MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
