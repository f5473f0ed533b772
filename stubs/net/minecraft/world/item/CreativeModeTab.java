package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** Stand-in for Minecraft 1.20.1 (with Forge's builder()), written from the mod's calls. */
public class CreativeModeTab {
    private final DisplayItemsGenerator generator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Builder builder) {
        generator = builder.generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** buildContents: refills the items from the generator (the host then posts the contents event) */
    public void m_269498_(ItemDisplayParameters parameters) {
        displayItems.clear();
        // Takes duplicates and any count, unlike the game, which throws on a repeated stack or a
        // count other than one.
        generator.m_257865_(parameters, displayItems::add);
    }

    /** getDisplayItems: the contents, to which the host's contents event also adds */
    public List<ItemStack> m_260957_() {
        return displayItems;
    }

    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    public interface Output {
        /** accept(stack) */
        void m_246342_(ItemStack stack);

        /** accept(item) */
        default void m_246326_(ItemLike item) {
            m_246342_(new ItemStack(item));
        }
    }

    public interface DisplayItemsGenerator {
        /** accept */
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private DisplayItemsGenerator generator = (parameters, output) -> {};

        /** title; icon below: no creative screen is drawn here */
        public Builder m_257941_(Component name) {
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> icon) {
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }
}
