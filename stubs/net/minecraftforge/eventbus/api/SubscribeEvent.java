package net.minecraftforge.eventbus.api;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) @java.lang.annotation.Target(java.lang.annotation.ElementType.METHOD) public @interface SubscribeEvent {
}
