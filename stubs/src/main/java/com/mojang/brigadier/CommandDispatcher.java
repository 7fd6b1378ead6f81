// Stand-in for Brigadier's CommandDispatcher: parses and runs registered command trees, and completes their last word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ParseResults<S> parse = parse(input, source);
        if (parse.error != null) {
            throw parse.error;
        }
        return parse.command.run(parse.context);
    }

    // Walks the words of the input (split on single spaces) down the tree, keeping what the last word is completed against.
    public ParseResults<S> parse(String input, S source) {
        // This stub splits input on single spaces, so no argument can span a space. Brigadier's
        // argument types read from one shared reader and can take quoted or greedy strings that
        // contain spaces.
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        CommandNode<S> suggestNode = null;
        CommandContext<S> suggestContext = null;
        CommandSyntaxException error = null;
        for (int i = 0; i < words.length; i++) {
            if (i == words.length - 1) {
                suggestNode = node;
                suggestContext = new CommandContext<>(source, new LinkedHashMap<>(arguments));
            }
            try {
                node = matchChild(node, words[i], source, arguments);
            } catch (CommandSyntaxException e) {
                error = e;
                break;
            }
        }
        // Brigadier reports a missing command as an unknown-command error of its own built-in
        // type. This stub uses one plain message for both an unknown command and an incomplete
        // one.
        if (error == null && node.getCommand() == null) {
            error = new CommandSyntaxException(UNKNOWN);
        }
        int lastWordStart = input.length() - words[words.length - 1].length();
        return new ParseResults<>(new CommandContext<>(source, arguments), node.getCommand(), error,
                suggestNode, suggestContext, input, lastWordStart);
    }

    // Literals match by exact name first; then each argument child is tried in order, and the first that parses wins.
    private CommandNode<S> matchChild(CommandNode<S> node, String word, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        CommandSyntaxException failure = null;
        if (!word.isEmpty()) {
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode && child.canUse(source) && child.parse(word, arguments)) {
                    return child;
                }
            }
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof ArgumentCommandNode && child.canUse(source)) {
                    try {
                        if (child.parse(word, arguments)) {
                            return child;
                        }
                    } catch (CommandSyntaxException e) {
                        if (failure == null) {
                            failure = e;
                        }
                    }
                }
            }
        }
        throw failure != null ? failure : new CommandSyntaxException(UNKNOWN);
    }

    // Suggestions from every visible child of the node the last word is typed at, without repeats, sorted ignoring case.
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        List<Suggestion> all = new ArrayList<>();
        if (parse.suggestNode != null) {
            for (CommandNode<S> child : parse.suggestNode.getChildren()) {
                if (!child.canUse(parse.suggestContext.getSource())) {
                    continue;
                }
                SuggestionsBuilder builder = new SuggestionsBuilder(parse.input, parse.lastWordStart);
                try {
                    for (Suggestion suggestion : child.listSuggestions(parse.suggestContext, builder).join().getList()) {
                        if (all.stream().noneMatch(s -> s.getText().equals(suggestion.getText()))) {
                            all.add(suggestion);
                        }
                    }
                } catch (CommandSyntaxException e) {
                    // A provider that fails offers nothing.
                }
            }
        }
        all.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
        return CompletableFuture.completedFuture(new Suggestions(all));
    }
}
