package net.minecraft.world.entity.ai.attributes;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: an attribute with a default value. */
public class Attribute {
    private final double defaultValue;

    protected Attribute(String descriptionId, double defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** getDefaultValue */
    public double m_22082_() {
        return defaultValue;
    }

    /** setSyncable: the integrated run shares the attribute, so nothing to mark. */
    public Attribute m_22084_(boolean syncable) {
        return this;
    }

    /** sanitizeValue: unbounded here, clamped by RangedAttribute. */
    public double m_6740_(double value) {
        return value;
    }
}
