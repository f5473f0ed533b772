package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/** Stand-in for Forge's FMLEnvironment: which distribution runs; the host sets it (the integrated run is CLIENT). */
public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
