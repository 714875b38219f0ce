// Stand-in for Minecraft 1.21.4's Commands (host API, written from this project's callers).
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;

/**
 * The server's command tree, with the vanilla commands a datapack host needs first: "function",
 * "scoreboard objectives add" and "return". Commands run in an execution context; one started
 * while another runs on the same thread joins it.
 */
public class class_2170 {

    public static final ThreadLocal<class_8854<class_2168>> field_46823 = new ThreadLocal<>();
    private static final int MAX_COMMAND_CHAIN_LENGTH = 65536;

    public final CommandDispatcher<class_2168> field_9832 = new CommandDispatcher<>();

    public class_2170(class_5364 selection, class_7157 buildContext) {
        class_3062.register(field_9832);
        registerScoreboardObjectivesAdd(field_9832);
        registerReturn(field_9832);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /**
     * Hands the running execution context to the action, or else a new one that is run to its
     * end right after.
     */
    public static void method_54313(class_2168 source, Consumer<class_8854<class_2168>> action) {
        class_8854<class_2168> current = field_46823.get();
        if(current != null) {
            action.accept(current);
            return;
        }
        class_8854<class_2168> context = new class_8854<>(MAX_COMMAND_CHAIN_LENGTH);
        field_46823.set(context);
        try {
            action.accept(context);
            context.runCommandQueue();
        } finally {
            field_46823.remove();
        }
    }

    /**
     * Runs a command line (a leading "/" is dropped); errors go to the source as failure feedback,
     * a "return" value to its callback.
     */
    public void performPrefixedCommand(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        method_54313(source, context -> context.queueAtEnd(new class_8847<>(new class_8937(0, source.callback(), context.method_54890(0)), class_8854.command(field_9832, line, source))));
    }

    private static void registerScoreboardObjectivesAdd(CommandDispatcher<class_2168> dispatcher) {
        ArgumentType<String> objective = reader -> {
            String name = reader.readUnquotedString();
            if(name.isEmpty()) throw new CommandSyntaxException("Expected an objective name");
            return name;
        };
        ArgumentType<class_274> criterion = reader -> {
            int start = reader.getCursor();
            while(reader.canRead() && reader.peek() != ' ') reader.skip();
            String name = reader.getString().substring(start, reader.getCursor());
            return class_274.method_1224(name).orElseThrow(() -> new CommandSyntaxException("Unknown criterion '" + name + "'"));
        };
        dispatcher.register(method_9247("scoreboard").requires(source -> source.method_9259(2))
                .then(method_9247("objectives").then(method_9247("add").then(method_9244("objective", objective).then(method_9244("criteria", criterion).executes(context -> {
                    String name = context.getArgument("objective", String.class);
                    class_269 scoreboard = context.getSource().method_9211().method_3845();
                    if(scoreboard.method_1170(name) != null) throw new CommandSyntaxException("An objective already exists by that name");
                    scoreboard.addObjective(name, context.getArgument("criteria", class_274.class));
                    context.getSource().method_9226(() -> class_2561.method_43470("Created new objective [" + name + "]"), true);
                    return scoreboard.getObjectives().size();
                }))))));
    }

    /**
     * "return <value>": the value goes to the running frame's return callback and the rest of the
     * frame is dropped.
     */
    private static void registerReturn(CommandDispatcher<class_2168> dispatcher) {
        ArgumentType<Integer> value = reader -> reader.readInt();
        dispatcher.register(method_9247("return").requires(source -> source.method_9259(2)).then(method_9244("value", value).executes(context -> {
            int result = context.getArgument("value", Integer.class);
            class_8854<class_2168> executionContext = field_46823.get();
            class_8937 frame = executionContext != null ? executionContext.currentFrame() : null;
            if(frame != null) {
                frame.returnValueConsumer().onSuccess(result);
                frame.comp_2024().discard();
            }
            return result;
        })));
    }

    /**
     * Which commands a server kind registers; every kind gets the same ones here.
     */
    public enum class_5364 {
        ALL,
        DEDICATED,
        INTEGRATED
    }

}
