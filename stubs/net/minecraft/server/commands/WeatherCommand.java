package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/** Stand-in for Minecraft 1.20.1: the operator's /weather clear|rain|thunder, for vanilla's random length of each. */
public class WeatherCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("weather").requires(s -> s.m_6761_(2))
                .then(set("clear", "clear", ServerLevel.CLEAR, false, false))
                .then(set("rain", "rain", ServerLevel.RAIN, true, false))
                .then(set("thunder", "rain & thunder", ServerLevel.THUNDER, true, true)));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> set(String name, String what, ServerLevel.Spell spell,
                                                                  boolean rain, boolean thunder) {
        return Commands.m_82127_(name).executes(c -> {
            ServerLevel level = c.getSource().m_81377_().m_129783_();
            // Always a random length; Minecraft's /weather also takes an optional duration.
            int time = spell.sample(level.f_46441_);
            level.m_8606_(rain ? 0 : time, rain ? time : 0, rain, thunder);
            c.getSource().m_288197_(() -> Component.m_237113_("Set the weather to " + what), true);
            return time;
        });
    }
}
