// Stand-in for Minecraft 1.21.4's FunctionArgument (host API, written from this project's callers).
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

/**
 * A function id, or "#" and a function tag id; resolved against the server's loaded functions.
 */
public class class_2284 implements ArgumentType<class_2284.Result> {

    /**
     * In this stub the parse result is a plain record of id and tag flag; Minecraft's Result is an
     * interface that resolves the functions itself.
     */
    public record Result(class_2960 id, boolean isTag) {
    }

    public static class_2284 method_9760() {
        return new class_2284();
    }

    @Override
    public Result parse(StringReader reader) throws CommandSyntaxException {
        boolean isTag = reader.canRead() && reader.peek() == '#';
        if(isTag) reader.skip();
        return new Result(class_2960.read(reader), isTag);
    }

    public static Collection<class_2158<class_2168>> method_9769(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        Result result = context.getArgument(name, Result.class);
        class_2991 functions = context.getSource().method_9211().method_3740();
        if(result.isTag()) {
            for(class_2960 tag : functions.method_29464()) {
                if(tag.equals(result.id())) return functions.method_29462(tag);
            }
            throw new CommandSyntaxException("Unknown function tag '" + result.id() + "'");
        }
        return List.of(functions.getFunction(result.id()).orElseThrow(() -> new CommandSyntaxException("Unknown function '" + result.id() + "'")));
    }

}
