/*
 * Only six of the vanilla sound events are registered here, while vanilla SoundEvents registers
 * every game sound.
 */
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: the vanilla sounds the mod names. */
public class SoundEvents {
    public static final SoundEvent f_11672_ = register("item.armor.equip_chain");
    public static final SoundEvent f_11678_ = register("item.armor.equip_leather");
    public static final SoundEvent f_11679_ = register("item.armor.equip_netherite");
    public static final SoundEvent f_12375_ = register("block.respawn_anchor.deplete");
    public static final SoundEvent f_144243_ = register("block.amethyst_block.chime");
    public static final SoundEvent f_276532_ = register("block.amethyst_block.resonate");

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation(name);
        return Registry.m_122965_(BuiltInRegistries.f_256894_, id, SoundEvent.m_262824_(id));
    }
}
