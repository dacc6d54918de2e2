// Stand-in for Brigadier's ArgumentType: reads one typed argument from the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;

    /**
     * Brigadier's ArgumentType has no checkBounds; its number types make this check themselves.
     */
    static <N extends Comparable<N>> N checkBounds(StringReader reader, int start, String kind, N value, N minimum, N maximum) throws CommandSyntaxException {
        String limit = value.compareTo(minimum) < 0 ? "less than " + minimum : value.compareTo(maximum) > 0 ? "more than " + maximum : null;
        if (limit != null) {
            reader.setCursor(start);
            throw new CommandSyntaxException(kind + " must not be " + limit + ", found " + value, reader.getString(), start);
        }
        return value;
    }
}
