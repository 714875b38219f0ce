// Stand-in for Minecraft 1.21.4's FunctionCommand (host API, written from this project's callers).
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * "function <id|#tag>": queues each function after the command, its result going to the source's
 * callback.
 */
public class class_3062 {

    public static final SuggestionProvider<class_2168> field_13662 = context -> {
        class_2991 functions = context.getSource().method_9211().method_3740();
        List<String> suggestions = new ArrayList<>();
        functions.method_29464().forEach(tag -> suggestions.add("#" + tag));
        functions.field_25333.field_25329.keySet().forEach(id -> suggestions.add(id.toString()));
        return suggestions;
    };

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Only "function <name>" is registered in this stub; Minecraft's command also takes macro
        // arguments, as "function <name> <compound>" and "function <name> with
        // block|entity|storage ...", which are not accepted here.
        dispatcher.register(class_2170.method_9247("function").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("name", class_2284.method_9760()).suggests(field_13662).executes(context -> {
                    Collection<class_2158<class_2168>> functions = class_2284.method_9769(context, "name");
                    class_2168 source = context.getSource();
                    List<class_8868<class_2168>> calls = new ArrayList<>();
                    for(class_2158<class_2168> function : functions) {
                        try {
                            calls.add(function.method_52595(null, dispatcher));
                        } catch(class_8643 e) {
                            source.method_9213(class_2561.method_43470(e.getMessage()));
                            return 0;
                        }
                    }
                    class_2170.method_54313(source, executionContext -> calls.forEach(call -> class_8854.queueCall(executionContext, call, source, source.callback())));
                    source.method_9226(() -> class_2561.method_43470(calls.size() == 1 ? "Running function " + calls.get(0).comp_1994() : "Running " + calls.size() + " functions"), true);
                    return calls.size();
                })));
    }

}
