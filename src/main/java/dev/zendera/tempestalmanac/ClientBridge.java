package dev.zendera.tempestalmanac;

import java.util.function.Consumer;

/**
 * Hand-off points from common code to the client. The client side sets these handlers, so common code
 * never references client-only classes.
 */
public final class ClientBridge {
    private ClientBridge() {}

    /**
     * Each handler starts as a no-op, so on a dedicated server events are dropped instead of
     * failing.
     */
    public static Consumer<WeatherPayloads.State> onState = p -> {};

    public static Consumer<WeatherPayloads.Meteor> onMeteor = p -> {};

    public static Consumer<WeatherPayloads.StrikeWarning> onStrike = p -> {};

    /** Effect events from the server. */
    public static Consumer<WeatherPayloads.Effect> onEffect = p -> {};

    /** Client-side tick of ley nodes. */
    public static Consumer<LeyNodeBlockEntity> onNodeTick = n -> {};
}
