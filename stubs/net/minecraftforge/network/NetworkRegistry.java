package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public class NetworkRegistry {
    /** Both ends of the integrated run share the channel, so each side must accept the one version. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        String v = version.get();
        // Mismatch drops sends silently; Forge refuses connecting.
        return new SimpleChannel(clientAccepted.test(v) && serverAccepted.test(v));
    }
}
