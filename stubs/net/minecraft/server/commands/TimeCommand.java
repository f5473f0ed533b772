package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/** Stand-in for Minecraft 1.20.1: the operator's /time set <ticks>, the day time of every level. */
public class TimeCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("time").requires(s -> s.m_6761_(2)).then(Commands.m_82127_("set")
                .then(Commands.m_82129_("time", IntegerArgumentType.integer(0, Integer.MAX_VALUE)).executes(c -> {
                    // Minecraft also accepts day, noon, night, midnight or d/s units, and returns
                    // the time modulo 24000.
                    int time = IntegerArgumentType.getInteger(c, "time");
                    for (ServerLevel level : c.getSource().m_81377_().m_129785_()) level.setDayTime(time);
                    c.getSource().m_288197_(() -> Component.m_237113_("Set the time to " + time), true);
                    return time;
                }))));
    }
}
