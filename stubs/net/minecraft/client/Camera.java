package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls.
 * At the eyes of its entity; the flat world has no fluids, so no camera fog. */
public class Camera {
    private Entity entity;
    private Vec3 position = new Vec3(0, 0, 0);

    /** setup, first person */
    public void setup(Entity entity, float partialTick) {
        this.entity = entity;
        // Ignores partialTick and third person; vanilla interpolates the entity's position.
        this.position = entity.m_146892_();
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }

    /** getBlockPosition */
    public BlockPos m_90588_() {
        return BlockPos.m_274446_(position);
    }

    /** getEntity */
    public Entity m_90592_() {
        return entity;
    }

    /** getFluidInCamera */
    public FogType m_167685_() {
        return FogType.NONE;
    }
}
