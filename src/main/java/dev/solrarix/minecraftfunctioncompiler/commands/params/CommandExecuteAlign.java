/*
 * Pairs a swizzle with a nested CommandParams, so parameter records nest, each wrapping the next
 * command's parameters.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.SwizzleArgument;

public record CommandExecuteAlign(SwizzleArgument swizzle, CommandParams command) implements CommandParams {}
