// Stand-in for Brigadier's argument type (host API, written from this project's callers).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface ArgumentType<T> {

    T parse(StringReader reader) throws CommandSyntaxException;

}
