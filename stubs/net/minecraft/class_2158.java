// Stand-in for Minecraft 1.21.4's CommandFunction (host API, written from this project's callers).
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A datapack function: its id and its command lines. Lines starting with "$" are macro lines,
 * whose "$(name)" parts are filled from the arguments when the function is instantiated.
 */
public interface class_2158<T> {

    class_2960 comp_1994();

    class_8868<T> method_52595(class_2487 arguments, CommandDispatcher<T> dispatcher) throws class_8643;

    /**
     * Drops blank lines and "#" comments and joins a line ending in "\" with the next one.
     */
    static <T extends class_8839<T>> class_2158<T> fromLines(class_2960 id, CommandDispatcher<T> dispatcher, T source, List<String> lines) {
        // Keeps lines as plain text and ignores the dispatcher and source. Minecraft parses each
        // command line when loading and throws on one that fails to parse.
        List<String> commands = new ArrayList<>();
        StringBuilder pending = new StringBuilder();
        for(String rawLine : lines) {
            String line = rawLine.trim();
            if(pending.isEmpty() && (line.isEmpty() || line.startsWith("#"))) continue;
            if(line.endsWith("\\")) {
                pending.append(line, 0, line.length() - 1);
                continue;
            }
            commands.add(pending.append(line).toString());
            pending.setLength(0);
        }
        if(!pending.isEmpty()) commands.add(pending.toString());
        return new Lines<>(id, List.copyOf(commands));
    }

    record Lines<T>(class_2960 comp_1994, List<String> commands) implements class_2158<T> {

        private static final Pattern MACRO_ARGUMENT = Pattern.compile("\\$\\(([A-Za-z0-9_]+)\\)");

        @Override
        public class_8868<T> method_52595(class_2487 arguments, CommandDispatcher<T> dispatcher) throws class_8643 {
            List<String> instantiated = new ArrayList<>(commands.size());
            for(String command : commands) {
                if(!command.startsWith("$")) {
                    instantiated.add(command);
                    continue;
                }
                if(arguments == null)
                    throw new class_8643(class_2561.method_43470("Function " + comp_1994 + " has macro lines and needs arguments"));
                Matcher matcher = MACRO_ARGUMENT.matcher(command.substring(1));
                StringBuilder line = new StringBuilder();
                while(matcher.find()) {
                    class_2520 value = arguments.method_10580(matcher.group(1));
                    if(value == null)
                        throw new class_8643(class_2561.method_43470("Missing argument " + matcher.group(1) + " for function " + comp_1994));
                    matcher.appendReplacement(line, Matcher.quoteReplacement(value instanceof class_2519 string ? string.method_10714() : value.toString()));
                }
                instantiated.add(matcher.appendTail(line).toString());
            }
            return new class_8868<>(comp_1994, dispatcher, instantiated);
        }

    }

}
