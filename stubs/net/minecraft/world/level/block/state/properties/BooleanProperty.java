package net.minecraft.world.level.block.state.properties;

import java.util.Optional;

/** Stand-in for Minecraft 1.20.1: a true/false block state property. */
public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) {
        super(name);
    }

    public static BooleanProperty m_61465_(String name) {
        return new BooleanProperty(name);
    }

    @Override
    public Optional<Boolean> m_6215_(String text) {
        return text.equals("true") || text.equals("false") ? Optional.of(Boolean.parseBoolean(text)) : Optional.empty();
    }
}
