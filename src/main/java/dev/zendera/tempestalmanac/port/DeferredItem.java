/*
 * Holds a registered item and serves as its ItemLike by returning it from m_5456_. It also builds
 * ItemStacks of either a single item or a given count.
 */
package dev.zendera.tempestalmanac.port;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.RegistryObject;

/**
 * An item holder that also acts as an {@link ItemLike}.
 */
public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> implements ItemLike {
	DeferredItem(RegistryObject<? extends T> object) {
		super(object);
	}

	@Override
	public Item m_5456_() {
		return get();
	}

	public ItemStack toStack() {
		return new ItemStack(get());
	}

	/**
	 * count is passed unchanged to the ItemStack constructor.
	 */
	public ItemStack toStack(int count) {
		return new ItemStack(get(), count);
	}
}
