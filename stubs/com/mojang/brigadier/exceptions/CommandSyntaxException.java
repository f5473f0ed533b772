package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

/** Stand-in for Mojang's brigadier command library: a command line that does not parse. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message, StringReader reader) {
        super(message + " at position " + reader.getCursor());
    }
}
