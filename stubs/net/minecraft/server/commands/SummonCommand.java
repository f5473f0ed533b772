package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft 1.20.1: the operator's /summon &lt;entity&gt; [x y z], at the source or the block's centre. */
public class SummonCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("summon").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("entity", StringArgumentType.word())
                .executes(c -> summon(c, c.getSource().m_81373_().m_20182_()))
                .then(Commands.m_82129_("pos", BlockPosArgument.blockPos())
                        .executes(c -> summon(c, Vec3.m_82539_(BlockPosArgument.getBlockPos(c, "pos")))))));
    }

    private static int summon(CommandContext<CommandSourceStack> c, Vec3 at) {
        // A brigadier word can hold no colon, so only minecraft entities are named, and the
        // position is a whole block; Minecraft's /summon takes any namespaced id, fractional
        // coordinates and NBT.
        String id = new ResourceLocation(StringArgumentType.getString(c, "entity")).toString();
        EntityType<?> type = EntityType.TYPES.stream().filter(t -> t.toString().equals(id) && t != EntityType.f_20532_).findFirst().orElse(null);
        if (type == null) {
            c.getSource().m_81352_(Component.m_237113_("Unknown entity: " + id));
            return 0;
        }
        Entity entity = type.m_20615_(c.getSource().m_81372_());
        entity.m_6027_(at.f_82479_, at.f_82480_, at.f_82481_);
        if (!c.getSource().m_81372_().m_7967_(entity)) {
            c.getSource().m_81352_(Component.m_237113_("Unable to summon entity"));
            return 0;
        }
        c.getSource().m_288197_(() -> Component.m_237113_("Summoned new " + id), true);
        return 1;
    }
}
