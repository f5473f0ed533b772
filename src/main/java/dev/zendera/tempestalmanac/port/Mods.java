package dev.zendera.tempestalmanac.port;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Keys attribute modifiers by {@link ResourceLocation}: every id maps to a
 * deterministic UUID, and {@link #of} stores the id as the modifier's name so
 * it can be recovered.
 */
public final class Mods {
    private Mods() {
    }

    /** Deterministic UUID for a modifier id, matching across server and client. */
    public static UUID uuid(ResourceLocation id) {
        // Name-based UUIDs depend only on the id text, so the same id yields the same UUID in
        // every session and on both sides.
        return UUID.nameUUIDFromBytes(("spell_atlas_modifier:" + id).getBytes(StandardCharsets.UTF_8));
    }

    /** Creates a modifier whose UUID and name derive from the id. */
    public static AttributeModifier of(ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        return new AttributeModifier(uuid(id), id.toString(), amount, operation);
    }

    /** Recovers the stored id; names that aren't ids fall back to one built from the UUID. */
    public static ResourceLocation id(AttributeModifier modifier) {
        // The parse alone is not enough; a name without a colon would parse into the default
        // namespace, so it is treated as not an id.
        ResourceLocation parsed = ResourceLocation.m_135820_(modifier.m_22214_());
        return parsed != null && modifier.m_22214_().contains(":")
                ? parsed : new ResourceLocation("minecraft", "uuid/" + modifier.m_22209_());
    }

    public static AttributeModifier get(AttributeInstance instance, ResourceLocation id) {
        return instance.m_22111_(uuid(id));
    }

    public static boolean has(AttributeInstance instance, ResourceLocation id) {
        return instance.m_22111_(uuid(id)) != null;
    }

    public static void remove(AttributeInstance instance, ResourceLocation id) {
        instance.m_22120_(uuid(id));
    }

    /** Replaces any modifier with the same UUID by a transient one. */
    public static void addOrUpdateTransient(AttributeInstance instance, AttributeModifier modifier) {
        // Removing first avoids a duplicate-UUID clash when adding; removing an absent UUID is
        // harmless.
        instance.m_22120_(modifier.m_22209_());
        instance.m_22118_(modifier);
    }

    /** Replaces any modifier with the same UUID by a permanent one. */
    public static void addOrReplacePermanent(AttributeInstance instance, AttributeModifier modifier) {
        instance.m_22120_(modifier.m_22209_());
        instance.m_22125_(modifier);
    }

    /**
     * Same remove-then-add as addOrReplacePermanent.
     */
    public static void addPermanent(AttributeInstance instance, AttributeModifier modifier) {
        instance.m_22120_(modifier.m_22209_());
        instance.m_22125_(modifier);
    }
}
