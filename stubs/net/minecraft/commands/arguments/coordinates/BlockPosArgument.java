package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft 1.20.1: a block position argument, three whole numbers "x y z" (no ~ or ^ forms). */
public class BlockPosArgument implements ArgumentType<BlockPos> {
    public static BlockPosArgument blockPos() {
        return new BlockPosArgument();
    }

    public static BlockPos getBlockPos(CommandContext<?> context, String name) {
        return context.getArgument(name, BlockPos.class);
    }

    /**
     * Minecraft parses to coordinates resolved against the command source; here the numbers are
     * the position itself.
     */
    @Override
    public BlockPos parse(StringReader reader) throws CommandSyntaxException {
        int[] xyz = new int[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0 && (!reader.canRead() || reader.peek() != ' ')) throw new CommandSyntaxException("Incomplete (expected 3 coordinates)", reader);
            if (i > 0) reader.skip();
            xyz[i] = reader.readInt();
        }
        return new BlockPos(xyz[0], xyz[1], xyz[2]);
    }
}
