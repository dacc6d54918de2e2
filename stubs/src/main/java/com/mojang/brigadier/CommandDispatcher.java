// Stand-in for Brigadier's CommandDispatcher (com.mojang:brigadier), which no reachable registry
// serves: holds the command tree, runs a line against a source and lists completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    public static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";

    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    public ParseResults<S> parse(String command, S source) {
        return new ParseResults<>(command, source);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = parseNodes(root, new StringReader(input), context);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN_COMMAND, input, input.length());
        }
        return node.getCommand().run(context);
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        int start = parse.input.lastIndexOf(' ') + 1;
        CommandContext<S> context = new CommandContext<>(parse.source);
        SuggestionsBuilder builder = new SuggestionsBuilder(parse.input, start);
        try {
            ArgumentBuilder<S, ?> node = start == 0 ? root : parseNodes(root, new StringReader(parse.input.substring(0, start - 1)), context);
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (child.getRequirement().test(parse.source)) {
                    child.listSuggestions(context, builder);
                }
            }
        } catch (CommandSyntaxException e) {
            // What precedes the last word does not parse: nothing to complete.
        }
        return builder.buildFuture();
    }

    /**
     * Reads the rest of the line below node, trying each child that the source may use in turn,
     * and returns the node where the line ends. When no child fits, the error that got furthest
     * into the line is thrown.
     */
    private ArgumentBuilder<S, ?> parseNodes(ArgumentBuilder<S, ?> node, StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException failure = null;
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (!child.getRequirement().test(context.getSource())) {
                continue;
            }
            try {
                reader.setCursor(start);
                child.parse(reader, context);
                if (!reader.canRead()) {
                    return child;
                }
                if (reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader.getString(), reader.getCursor());
                }
                reader.skip();
                return parseNodes(child, reader, context);
            } catch (CommandSyntaxException e) {
                if (failure == null || e.getCursor() > failure.getCursor()) {
                    failure = e;
                }
            }
        }
        throw failure != null ? failure : new CommandSyntaxException(UNKNOWN_COMMAND, reader.getString(), start);
    }
}
