// Stand-in for Brigadier's command dispatcher (host API, written from this project's callers).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the command tree and runs lines against it: each space-separated word must match a child
 * the source may use (literals tried before arguments), and the node the line ends on must have a
 * command, whose int result is returned.
 */
public class CommandDispatcher<S> {

    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while(reader.canRead()) {
            if(node != root) {
                if(reader.peek() != ' ')
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data at position " + reader.getCursor() + ": " + input);
                reader.skip();
            }
            node = parseChild(node, reader, source, arguments, input);
        }
        if(node == root || node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> parseChild(CommandNode<S> parent, StringReader reader, S source, Map<String, Object> arguments, String input) throws CommandSyntaxException {
        List<CommandNode<S>> children = new ArrayList<>(parent.getChildren());
        children.sort(Comparator.comparing(child -> child instanceof LiteralCommandNode ? 0 : 1));
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        // Returns the first usable child that parses, literals first; Brigadier's dispatcher
        // instead parses every relevant child and keeps the best result, and also follows
        // redirects, which this stub lacks.
        for(CommandNode<S> child : children) {
            if(!child.canUse(source)) continue;
            try {
                Object value = child.parse(reader);
                if(reader.canRead() && reader.peek() != ' ')
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data at position " + reader.getCursor() + ": " + input);
                if(!(child instanceof LiteralCommandNode)) arguments.put(child.getName(), value);
                return child;
            } catch(CommandSyntaxException e) {
                reader.setCursor(start);
                if(!(child instanceof LiteralCommandNode) || error == null) error = e;
            }
        }
        if(error == null || children.stream().allMatch(child -> child instanceof LiteralCommandNode))
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        throw error;
    }

}
