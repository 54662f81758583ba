// Stand-in: Brigadier's dispatcher (replacement for the library): literal trees, parsing and execution.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, ArgumentBuilder<S, ?>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // Brigadier merges a command registered under a name it already holds; this stub instead
        // replaces the earlier tree.
        roots.put(command.getName(), command);
    }

    /**
     * Walks the tree token by token: a literal that matches wins over an argument; a node whose
     * requirement fails is not there for this source.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        Map<String, Object> arguments = new HashMap<>();
        // Tokens are split on spaces, so unlike in Brigadier, no quoted or greedy argument can
        // hold a space.
        for (String token : input.trim().split(" +")) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : children.values()) {
                if (child.getRequirement().test(source) && child.isLiteral() && child.getName().equals(token)) {
                    next = child;
                }
            }
            for (ArgumentBuilder<S, ?> child : children.values()) {
                if (next == null && child.getRequirement().test(source) && !child.isLiteral()) {
                    arguments.put(child.getName(), child.parse(token));
                    next = child;
                }
            }
            if (next == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            node = next;
            children = node.getChildren();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
