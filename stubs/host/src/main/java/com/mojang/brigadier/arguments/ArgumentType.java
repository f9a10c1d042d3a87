// Stand-in for brigadier's com.mojang.brigadier.arguments.ArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Parses a whole word here, where brigadier's ArgumentType reads from a StringReader.
     */
    T parse(String word) throws CommandSyntaxException;
}
