package top.theillusivec4.curios.api.type.capability;

import net.minecraftforge.items.IItemHandlerModifiable;

/** Stand-in for the Curios API mod, written from the mod's calls: an entity's curio inventory. */
public interface ICuriosItemHandler {
    /** Every curio slot of the entity, whatever its type. */
    IItemHandlerModifiable getEquippedCurios();
}
