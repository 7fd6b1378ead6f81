// Stand-in for Brigadier's StringReader: a cursor over one word of command input, read by argument types.
package com.mojang.brigadier;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public String readUnquotedString() {
        int start = cursor;
        // Stops only at a space; Brigadier's stops at any character not allowed unquoted.
        while (canRead() && string.charAt(cursor) != ' ') {
            cursor++;
        }
        return string.substring(start, cursor);
    }
}
