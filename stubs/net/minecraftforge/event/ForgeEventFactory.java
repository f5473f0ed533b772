package net.minecraftforge.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityStruckByLightningEvent;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public class ForgeEventFactory {
    /** True when a listener canceled the strike on this entity. */
    public static boolean onEntityStruckByLightning(Entity entity, LightningBolt bolt) {
        return MinecraftForge.EVENT_BUS.post(new EntityStruckByLightningEvent(entity, bolt));
    }
}
