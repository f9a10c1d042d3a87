// Stand-in for brigadier's com.mojang.brigadier.CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Input is trimmed and split on any run of whitespace, so extra spaces pass here, while
        // brigadier reads it with a StringReader that wants one space between arguments and
        // handles quoted strings.
        String line = input.trim();
        String[] words = line.isEmpty() ? new String[0] : line.split("\\s+");
        String[] error = new String[1];
        CommandContext<S> context = find(root, words, 0, source, new HashMap<>(), error, line);
        if (context == null) {
            // The message is a plain string, the first argument error or a generic line, not
            // brigadier's built-in exception types with input and cursor position.
            throw new CommandSyntaxException(error[0] != null ? error[0]
                    : "Unknown or incomplete command: " + line);
        }
        return context.getCommand().run(context);
    }

    private CommandContext<S> find(CommandNode<S> node, String[] words, int index, S source,
                            Map<String, Object> args, String[] error, String line) {
        if (index == words.length) {
            if (node.getCommand() == null || node == root) {
                return null;
            }
            return new CommandContext<>(source, line, new HashMap<>(args), node.getCommand());
        }
        String word = words[index];
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> lit && lit.getLiteral().equals(word)
                    && child.canUse(source)) {
                CommandContext<S> found = find(child, words, index + 1, source, args, error, line);
                if (found != null) {
                    return found;
                }
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> arg && child.canUse(source)) {
                Object value;
                try {
                    value = arg.getType().parse(word);
                } catch (CommandSyntaxException e) {
                    if (error[0] == null) {
                        error[0] = e.getMessage();
                    }
                    continue;
                }
                args.put(arg.getName(), value);
                CommandContext<S> found = find(child, words, index + 1, source, args, error, line);
                if (found != null) {
                    return found;
                }
                args.remove(arg.getName());
            }
        }
        return null;
    }
}
