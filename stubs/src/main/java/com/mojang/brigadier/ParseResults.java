// Stand-in for Brigadier's ParseResults: what parsing a command line found, for running it or completing its last word.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class ParseResults<S> {
    final CommandContext<S> context;
    final Command<S> command;
    /**
     * This stub keeps a single error, unlike Brigadier's ParseResults, which keeps a map of
     * exceptions per node.
     */
    final CommandSyntaxException error;
    final CommandNode<S> suggestNode;
    final CommandContext<S> suggestContext;
    final String input;
    final int lastWordStart;

    ParseResults(CommandContext<S> context, Command<S> command, CommandSyntaxException error,
                 CommandNode<S> suggestNode, CommandContext<S> suggestContext, String input, int lastWordStart) {
        this.context = context;
        this.command = command;
        this.error = error;
        this.suggestNode = suggestNode;
        this.suggestContext = suggestContext;
        this.input = input;
        this.lastWordStart = lastWordStart;
    }
}
