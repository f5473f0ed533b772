package net.minecraft.network.chat;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public interface Component {
    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** translatable with arguments for its %s slots */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /** The English text of this component and its siblings. */
    String getString();

    /** copy */
    MutableComponent m_6881_();
}
