package net.minecraftforge.fml.common;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) @java.lang.annotation.Target(java.lang.annotation.ElementType.TYPE) public @interface Mod {
    /** The mod id. */
    String value();
}
