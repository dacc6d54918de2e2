// Stand-in for Brigadier's CommandSyntaxException: a message and where in the line it happened.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message + " at position " + cursor + ": " + (cursor > 10 ? "..." : "")
                + input.substring(Math.max(0, cursor - 10), cursor) + "<--[HERE]");
        this.cursor = cursor;
    }

    public int getCursor() {
        return cursor;
    }
}
