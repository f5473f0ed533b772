package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft 1.20.1: the operator's /setblock &lt;x y z&gt; &lt;block&gt;, the block's default state (a campfire is lit). */
public class SetBlockCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("setblock").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("pos", BlockPosArgument.blockPos())
                .then(Commands.m_82129_("block", StringArgumentType.word()).executes(c -> {
                    BlockPos pos = BlockPosArgument.getBlockPos(c, "pos");
                    // A brigadier word allows no colon, so only minecraft ids can be named, and no
                    // block properties or NBT, both of which Minecraft's /setblock accepts.
                    String id = StringArgumentType.getString(c, "block");
                    Block block = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(id));
                    if (block == null) {
                        c.getSource().m_81352_(Component.m_237113_("Unknown block type '" + id + "'"));
                        return 0;
                    }
                    if (!c.getSource().m_81372_().m_7731_(pos, block.m_49966_(), 3)) {
                        c.getSource().m_81352_(Component.m_237113_("Could not set the block"));
                        return 0;
                    }
                    c.getSource().m_288197_(() -> Component.m_237113_("Changed the block at " + pos.m_123341_() + ", "
                            + pos.m_123342_() + ", " + pos.m_123343_()), true);
                    return 1;
                }))));
    }
}
