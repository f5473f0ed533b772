/*
 * Wraps Forge's deferred register so callers get this package's holder types instead of Forge's
 * registry objects. Each register call passes the name and supplier to the inner Forge register
 * and wraps what comes back. The Items and Blocks subclasses fix the registry key for their
 * element type. They then rewrap the generic holder's object() as a DeferredItem or DeferredBlock,
 * so the entry itself is registered only once, by the superclass call.
 */
package dev.zendera.tempestalmanac.port;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * A deferred register over Forge's, handing out this package's holders; entries exist once the
 * register is attached to the mod bus and the registry event has fired.
 */
public class DeferredRegister<T> {
    /**
     * The Forge register that every call on this wrapper goes to; each wrapper owns one, built
     * from the key and mod id given to the constructor.
     */
    private final net.minecraftforge.registries.DeferredRegister<T> forge;

    /**
     * Private so that instances only come from create, createItems or createBlocks.
     */
    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) {
        this.forge = net.minecraftforge.registries.DeferredRegister.create(key, modid);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public static Items createItems(String modid) {
        return new Items(modid);
    }

    public static Blocks createBlocks(String modid) {
        return new Blocks(modid);
    }

    /**
     * The supplier is not run here; Forge calls it during registration, and the returned holder
     * wraps Forge's handle to the future entry.
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        return new DeferredHolder<>(forge.register(name, supplier));
    }

    public void register(IEventBus bus) {
        forge.register(bus);
    }

    public static final class Items extends DeferredRegister<Item> {
        private Items(String modid) {
            // The key's type must be a registry of Item, which ties this subclass to the item
            // registry.
            super(Registries.f_256913_, modid);
        }

        @Override
        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> supplier) {
            // Rewraps the generic holder's object() as a DeferredItem; no second registration
            // happens.
            return new DeferredItem<>(super.register(name, supplier).object());
        }
    }

    public static final class Blocks extends DeferredRegister<Block> {
        private Blocks(String modid) {
            super(Registries.f_256747_, modid);
        }

        @Override
        public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> supplier) {
            // Same rewrapping as for items, giving a DeferredBlock.
            return new DeferredBlock<>(super.register(name, supplier).object());
        }

        public DeferredBlock<Block> registerSimpleBlock(String name, BlockBehaviour.Properties properties) {
            // Each run of the supplier builds a new Block from the same properties object.
            return register(name, () -> new Block(properties));
        }
    }
}
