// Stand-in for Brigadier's suggestion provider (host API, written from this project's callers).
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.CommandContext;

import java.util.List;

@FunctionalInterface
public interface SuggestionProvider<S> {

    List<String> getSuggestions(CommandContext<S> context);

}
