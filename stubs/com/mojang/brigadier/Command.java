package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Mojang's brigadier command library, written from the mod's calls. */
public interface Command<S> {
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
