package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext active;
    private final IEventBus modBus = new EventBus();

    public static FMLJavaModLoadingContext get() {
        return active;
    }

    public IEventBus getModEventBus() {
        return modBus;
    }

    /** Host: constructs a @Mod class as Forge does, with its own mod bus, and returns its context. */
    public static FMLJavaModLoadingContext construct(Class<?> modClass) throws ReflectiveOperationException {
        active = new FMLJavaModLoadingContext();
        ModLoadingContext.get().activeModId = modClass.getAnnotation(Mod.class).value();
        modClass.getConstructor().newInstance();
        return active;
    }
}
