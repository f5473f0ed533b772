package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Stand-in for Minecraft 1.20.1, written from the mod's calls: who runs a command (console or
 * entity), where, with which permission level, and where its feedback goes.
 */
public class CommandSourceStack implements SharedSuggestionProvider {
    private final ServerLevel level;
    private final int permission;
    private final Entity entity;
    private final Consumer<Component> feedback;

    /** Host: {@code entity} is null for the console. */
    public CommandSourceStack(ServerLevel level, int permission, Entity entity, Consumer<Component> feedback) {
        this.level = level;
        this.permission = permission;
        this.entity = entity;
        this.feedback = feedback;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permission >= level;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return level.m_7654_();
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getEntity */
    public Entity m_81373_() {
        return entity;
    }

    /** sendSuccess; the broadcast to other operators is left out. */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        feedback.accept(message.get());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        // Sent as given; Minecraft styles failures red.
        feedback.accept(message);
    }
}
