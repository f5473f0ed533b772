/*
 * Wraps a Forge RegistryObject as a Supplier and forwards value lookup, id, key and presence
 * checks to it. get and value return the same object, and isBound reports whether the
 * RegistryObject is present.
 */
package dev.zendera.tempestalmanac.port;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryObject;

/** Registry holder backed by a Forge {@link RegistryObject}. */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
	
	protected final RegistryObject<T> object;
	
	/**
	 * The unchecked cast lets holders built from a RegistryObject of a subtype share this single
	 * field.
	 */
	protected DeferredHolder(RegistryObject<? extends T> object) {
		//noinspection unchecked
		this.object = (RegistryObject<T>) object;
	}
	
	@Override public T get() {
		return object.get();
	}
	
	public T value() {
		return object.get();
	}
	
	public ResourceLocation getId() {
		return object.getId();
	}
	
	@SuppressWarnings("unchecked")
	public ResourceKey<R> getKey() {
		return (ResourceKey<R>) (ResourceKey<?>) object.getKey();
	}
	
	public boolean isBound() {
		return object.isPresent();
	}

	public RegistryObject<T> object() {
		return object;
	}
}
