/*
 * Unlike vanilla's, an advancement here has no parent, rewards or display info, and its criteria
 * are bare names.
 */
package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft 1.20.1: an advancement with its criteria names and its display title. */
public class Advancement {
    private final ResourceLocation id;
    private final Set<String> criteria;
    private final Component title;

    public Advancement(ResourceLocation id, Set<String> criteria, Component title) {
        this.id = id;
        this.criteria = Set.copyOf(criteria);
        this.title = title;
    }

    public ResourceLocation m_138327_() {
        return id;
    }

    public Set<String> criteria() {
        return criteria;
    }

    public Component title() {
        return title;
    }
}
