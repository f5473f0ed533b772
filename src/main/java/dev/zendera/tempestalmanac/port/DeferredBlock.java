package dev.zendera.tempestalmanac.port;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

/**
 * A block holder that both supplies the block and acts as its {@link ItemLike};
 * {@code m_5456_()} returns the block's own item.
 */
public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> implements ItemLike {
    /**
     * Package-private, so instances come only from code in this package.
     */
    DeferredBlock(RegistryObject<? extends T> object) {
        super(object);
    }

    @Override
    public Item m_5456_() {
        // Delegates to the block, so this yields whatever item the block reports, which need not
        // be registered.
        return get().m_5456_();
    }

    public ItemStack toStack() {
        return new ItemStack(get());
    }
}
