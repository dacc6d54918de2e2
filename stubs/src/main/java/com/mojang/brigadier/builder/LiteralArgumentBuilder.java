// Stand-in for Brigadier's LiteralArgumentBuilder: a fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (!reader.readUnquotedString().equals(literal)) {
            reader.setCursor(start);
            // Brigadier's literal node reports an incorrect literal here rather than an unknown
            // command.
            throw new CommandSyntaxException(CommandDispatcher.UNKNOWN_COMMAND, reader.getString(), start);
        }
    }

    @Override
    public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Case-sensitive, unlike Brigadier's literal node, which compares lower-cased text.
        if (literal.startsWith(builder.getRemaining())) {
            builder.suggest(literal);
        }
    }
}
