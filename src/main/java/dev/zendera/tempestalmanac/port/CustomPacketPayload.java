package dev.zendera.tempestalmanac.port;

import net.minecraft.resources.ResourceLocation;

/** Network payload identified by its {@link Type}. */
public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    /**
     * The id alone identifies a payload; Network looks up registrations by it.
     */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {}
}
