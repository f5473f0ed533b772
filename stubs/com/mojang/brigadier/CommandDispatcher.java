/*
 * Here getCompletionSuggestions takes the raw input and the source, whereas brigadier's takes the
 * ParseResults that parse returns; execute parses and runs in one step.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** Stand-in for Mojang's brigadier command library, written from the mod's calls: the command tree. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Host: parses one command line (no slash) down the tree and runs its command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = step(root, reader, source, args);
        while (reader.canRead()) {
            reader.skip();
            node = step(node, reader, source, args);
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command", reader);
        return node.command.run(new CommandContext<>(source, args));
    }

    /** Host: what may replace the last word of the input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        try {
            while (input.indexOf(' ', reader.getCursor()) >= 0) {
                node = step(node, reader, source, args);
                reader.skip();
            }
        } catch (CommandSyntaxException e) {
            return new SuggestionsBuilder(input, input.length()).buildFuture();
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(input, reader.getCursor());
        for (CommandNode<S> child : node.children.values()) {
            if (!child.requirement.test(source)) continue;
            if (child.type == null) {
                if (child.name.startsWith(builder.getRemaining())) builder.suggest(child.name);
            } else if (child.suggestions != null) {
                child.suggestions.getSuggestions(new CommandContext<>(source, args), builder);
            }
        }
        return builder.buildFuture();
    }

    /** The child of {@code node} that the source may use and that reads the next word. */
    private CommandNode<S> step(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        // Children are tried in insertion order, and the first that reads wins; when a literal of
        // that word exists, brigadier tries only that literal.
        for (CommandNode<S> child : node.children.values()) {
            if (!child.requirement.test(source)) continue;
            try {
                if (child.type == null) {
                    if (!reader.readUnquotedString().equals(child.name)) {
                        reader.setCursor(start);
                        continue;
                    }
                } else {
                    args.put(child.name, child.type.parse(reader));
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
                }
                return child;
            } catch (CommandSyntaxException e) {
                error = e;
                reader.setCursor(start);
            }
        }
        if (error != null) throw error;
        throw new CommandSyntaxException(node == root ? "Unknown or incomplete command" : "Incorrect argument for command", reader);
    }
}
