package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Mojang's brigadier command library, written from the mod's calls. */
public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
