package net.minecraft.world;

/**
 * Stand-in for Minecraft 1.20.1, written from the mod's calls: a use's result. The object it leaves is not
 * kept: the mod always leaves the stack it was given, which the host leaves in the hand.
 */
public class InteractionResultHolder<T> {
    private final InteractionResult result;

    private InteractionResultHolder(InteractionResult result) {
        this.result = result;
    }

    /** success */
    public static <T> InteractionResultHolder<T> m_19090_(T object) {
        return new InteractionResultHolder<>(InteractionResult.SUCCESS);
    }

    /** pass */
    public static <T> InteractionResultHolder<T> m_19098_(T object) {
        return new InteractionResultHolder<>(InteractionResult.PASS);
    }

    /** getResult */
    public InteractionResult m_19089_() {
        return result;
    }
}
