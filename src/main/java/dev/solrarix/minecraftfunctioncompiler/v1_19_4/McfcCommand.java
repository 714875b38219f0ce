/*
 * Builds the mcfc command tree and registers it on a Brigadier dispatcher. A profiler subtree
 * handles saving, printing, resetting and toggling profiler data. Top-level literals switch,
 * inspect, recompile and reconfigure the compiler. Each handler reads shared static state from
 * Profiler, GlobalConfig or FunctionCompilerMain.functionClassLoader, replies through the command
 * source and returns an int. That int is 0 when the request is rejected, and 1 or a count
 * otherwise. All children are attached before the single dispatcher.register call at the end.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_19_4;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.solrarix.minecraftfunctioncompiler.GlobalConfig;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.Diagnostic;
import dev.solrarix.minecraftfunctioncompiler.loader.FunctionCompilationStarter;
import dev.solrarix.minecraftfunctioncompiler.loader.FunctionCompilerClassLoader;
import dev.solrarix.minecraftfunctioncompiler.profiler.Profiler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2158;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2284;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_3062;
import net.minecraft.class_5250;

public class McfcCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {

        // The root literal carries the method_9259(3) requirement on the source, so every
        // subcommand attached below it is gated by the same check.
        LiteralArgumentBuilder<class_2168> base = (LiteralArgumentBuilder<class_2168>) ((LiteralArgumentBuilder<class_2168>) class_2170.method_9247("mcfc").requires(stack -> stack.method_9259(3)));

        // The profiler subtree is built on its own builder and only attached to base after all its
        // literals are added.
        LiteralArgumentBuilder<class_2168> profilerBase = class_2170.method_9247("profiler");
        // save_trace needs both stored data and a running profiler, checked in that order, so with
        // no data the first message wins even if the profiler is off.
        profilerBase.then(class_2170.method_9247("save_trace").executes(ctx -> {
            if(!Profiler.hasData()) {
                ctx.getSource().method_9213(class_2561.method_43470("Profiler does not have any tracing data available"));
                return 0;
            }
            if(!Profiler.isProfilerEnabled()) {
                ctx.getSource().method_9213(class_2561.method_43470("Profiler is not currently running"));
                return 0;
            }
            JsonObject json = Profiler.getJsonTraceTree();
            Path filePath = FabricLoader.getInstance().getGameDir().resolve("debug");
            // The file name is the fixed prefix plus the result of class_156.method_44893(),
            // written under the debug folder of the game directory.
            String name = "mcfc-trace-" + class_156.method_44893() + ".json";
            try {
                // createDirectories does nothing when the folder already exists, so repeated saves
                // only add files; an IOException aborts the command as an unchecked exception.
                Files.createDirectories(filePath);
                // disableHtmlEscaping keeps characters such as < and = literal in the JSON instead
                // of writing them as unicode escapes.
                Files.write(filePath.resolve(name), new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(json).getBytes());
                ctx.getSource().method_9226(class_2561.method_43470("Saved trace tree to output file " + name), true);
                return 1;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }));
        // print_trace uses the same two checks as save_trace but sends the trace to the console
        // rather than to a file.
        profilerBase.then(class_2170.method_9247("print_trace").executes(ctx -> {
            if(!Profiler.hasData()) {
                ctx.getSource().method_9213(class_2561.method_43470("Profiler does not have any tracing data available"));
                return 0;
            }
            if(!Profiler.isProfilerEnabled()) {
                ctx.getSource().method_9213(class_2561.method_43470("Profiler is not currently running"));
                return 0;
            }
            Profiler.printTrace();
            ctx.getSource().method_9226(class_2561.method_43470("Current trace results printed in console"), false);
            return 1;
        }));
        // Unlike the trace commands, save only requires data and works while the profiler is
        // disabled; it writes the call tree with the mcfc-prof- prefix.
        profilerBase.then(class_2170.method_9247("save").executes(ctx -> {
            if(!Profiler.hasData()) {
                ctx.getSource().method_9213(class_2561.method_43470("Profiler does not have any profiling data available"));
                return 0;
            }
            JsonObject json = Profiler.getJsonCallTree();
            Path filePath = FabricLoader.getInstance().getGameDir().resolve("debug");
            String name = "mcfc-prof-" + class_156.method_44893() + ".json";
            try {
                Files.createDirectories(filePath);
                Files.write(filePath.resolve(name), new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(json).getBytes());
                ctx.getSource().method_9226(class_2561.method_43470("Saved call tree to output file " + name), true);
                return 1;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }));
        // Like save, print only checks for data and does not require the profiler to be running.
        profilerBase.then(class_2170.method_9247("print").executes(ctx -> {
            if(!Profiler.hasData()) {
                ctx.getSource().method_9213(class_2561.method_43470("Profiler does not have any profiling data available"));
                return 0;
            }
            Profiler.printEvents();
            ctx.getSource().method_9226(class_2561.method_43470("Current profiler results printed in console"), false);
            return 1;
        }));
        // reset has no preconditions and always returns 1.
        profilerBase.then(class_2170.method_9247("reset").executes(ctx -> {
            Profiler.reset();
            ctx.getSource().method_9226(class_2561.method_43470("Successfully reset current profiler results"), true);
            return 1;
        }));
        profilerBase.then(class_2170.method_9247("enable").executes(ctx -> {
            // The previous flag is captured before enabling, so recompilation starts only on a
            // change from off to on; enabling an already running profiler just repeats the
            // message.
            boolean wasEnabled = Profiler.isProfilerEnabled();
            Profiler.setProfilerEnabled(true);
            ctx.getSource().method_9226(class_2561.method_43470("Enabled profiler"), true);
            if(!wasEnabled) {
                ctx.getSource().method_9226(class_2561.method_43470("Started function recompilation"), true);
                // shouldClear is false only when a loader exists in state READY_OFF. For example,
                // READY_ON or no loader gives true, and the finished callback then queues a
                // profiler reset.
                boolean shouldClear = FunctionCompilerMain.functionClassLoader == null || FunctionCompilerMain.functionClassLoader.getState() != FunctionCompilerClassLoader.State.READY_OFF;
                ((FunctionCompilationStarter) ctx.getSource().method_9211().method_3740()).mcfc$loadFunctions(shouldClear, () -> {
                    ctx.getSource().method_9226(class_2561.method_43470("Finished function recompilation"), true);
                    if(shouldClear) {
                        Profiler.queueReset();
                    }
                });
            }
            return 1;
        }));
        // disable only clears the flag and starts no recompilation.
        profilerBase.then(class_2170.method_9247("disable").executes(ctx -> {
            Profiler.setProfilerEnabled(false);
            ctx.getSource().method_9226(class_2561.method_43470("Disabled profiler"), true);
            return 1;
        }));
        base.then(profilerBase);

        // on needs a loader in READY_OFF, READY_ON or EXECUTION_FAILED; any other state returns 0
        // without sending a message.
        base.then(class_2170.method_9247("on").executes(ctx -> {
            FunctionClassLoader loader = FunctionCompilerMain.functionClassLoader;
            if(loader == null) {
                ctx.getSource().method_9213(class_2561.method_43470("Function Compiler is not loaded"));
                return 0;
            }
            if(loader.getState() == FunctionCompilerClassLoader.State.READY_OFF || loader.getState() == FunctionCompilerClassLoader.State.READY_ON || loader.getState() == FunctionCompilerClassLoader.State.EXECUTION_FAILED) {
                loader.tryOn();
                ctx.getSource().method_9226(class_2561.method_43470("Turned on Function Compiler"), true);
                return 1;
            }else {
                return 0;
            }
        }));
        // off accepts the same three states as on and likewise returns 0 silently otherwise.
        base.then(class_2170.method_9247("off").executes(ctx -> {
            FunctionClassLoader loader = FunctionCompilerMain.functionClassLoader;
            if(loader == null) {
                ctx.getSource().method_9213(class_2561.method_43470("Function Compiler is not loaded"));
                return 0;
            }
            if(loader.getState() == FunctionCompilerClassLoader.State.READY_OFF || loader.getState() == FunctionCompilerClassLoader.State.READY_ON || loader.getState() == FunctionCompilerClassLoader.State.EXECUTION_FAILED) {
                loader.tryOff();
                ctx.getSource().method_9226(class_2561.method_43470("Turned off Function Compiler"), true);
                return 1;
            }else {
                return 0;
            }
        }));

        base.then(class_2170.method_9247("state").executes(ctx -> {
            FunctionClassLoader loader = FunctionCompilerMain.functionClassLoader;
            if(loader == null) {
                ctx.getSource().method_9213(class_2561.method_43470("Function Compiler is not loaded"));
                return 0;
            }
            // Each line pairs a label styled with field_1060 and a value styled with field_1065,
            // the pattern used throughout the command output.
            ctx.getSource().method_9226(class_2561.method_43470("Function Compiler Version: ").method_27692(class_124.field_1060).method_10852(class_2561.method_43470("0.3.2-alpha.2").method_27692(class_124.field_1065)), false);
            ctx.getSource().method_9226(class_2561.method_43470("Current Function Compiler State: ").method_27692(class_124.field_1060).method_10852(class_2561.method_43470(loader.getState().toString()).method_27692(class_124.field_1065)), false);
            ctx.getSource().method_9226(class_2561.method_43470("Compiled Function Count: ").method_27692(class_124.field_1060).method_10852(class_2561.method_43470(Integer.toString(loader.loadedFunctionCount())).method_27692(class_124.field_1065)), false);
            ctx.getSource().method_9226(class_2561.method_43470("Total Function Count: ").method_27692(class_124.field_1060).method_10852(class_2561.method_43470(Integer.toString(loader.totalFunctionCount())).method_27692(class_124.field_1065)), false);
            // The result is the state's enum ordinal, so it depends on the declaration order of
            // FunctionCompilerClassLoader.State.
            return loader.getState().ordinal();
        }));

        // show_diagnostics sends a count line, then one line per diagnostic whose details sit in a
        // hover tooltip, and returns the count.
        base.then(class_2170.method_9247("show_diagnostics").executes(ctx -> {
            FunctionClassLoader loader = FunctionCompilerMain.functionClassLoader;
            if(loader == null) {
                ctx.getSource().method_9213(class_2561.method_43470("Function Compiler is not loaded"));
                return 0;
            }

            List<Diagnostic> diagnostics = loader.getDiagnostics();

            ctx.getSource().method_9226(class_2561.method_43470("Total diagnostics: ").method_27692(class_124.field_1060).method_10852(class_2561.method_43470(Integer.toString(diagnostics.size())).method_27692(class_124.field_1065)), false);

            for(Diagnostic diagnostic : diagnostics) {
                // The tooltip starts from method_43473 and gets each label and value appended in
                // turn; the newline characters inside the labels separate the fields.
                class_5250 tooltip = class_2561.method_43473();
                tooltip.method_10852(class_2561.method_43470("Id: ").method_27692(class_124.field_1060));
                tooltip.method_10852(class_2561.method_43470(diagnostic.diagnosticId()).method_27692(class_124.field_1065));
                tooltip.method_10852(class_2561.method_43470("\nKind: ").method_27692(class_124.field_1060));
                tooltip.method_10852(class_2561.method_43470(diagnostic.kind().toString().toLowerCase(Locale.ROOT)).method_27692(class_124.field_1065));
                tooltip.method_10852(class_2561.method_43470("\nSeverity: ").method_27692(class_124.field_1060));
                tooltip.method_10852(class_2561.method_43470(diagnostic.severity().toString().toLowerCase(Locale.ROOT)).method_27692(class_124.field_1065));
                tooltip.method_10852(class_2561.method_43470("\nSource: ").method_27692(class_124.field_1060));
                // A null source shows as Unknown, styled with field_1061 in place of the value
                // style.
                if(diagnostic.source() != null) {
                    tooltip.method_10852(class_2561.method_43470(diagnostic.source().toString()).method_27692(class_124.field_1065));
                }else {
                    tooltip.method_10852(class_2561.method_43470("Unknown").method_27692(class_124.field_1061));
                }
                tooltip.method_10852(class_2561.method_43470("\nMessage: ").method_27692(class_124.field_1060));
                tooltip.method_10852(class_2561.method_43470(diagnostic.message()).method_27692(class_124.field_1065));
                // The Extra field appears only when the diagnostic carries one.
                if(diagnostic.extra() != null) {
                    tooltip.method_10852(class_2561.method_43470("\nExtra: ").method_27692(class_124.field_1060));
                    tooltip.method_10852(class_2561.method_43470(diagnostic.extra()).method_27692(class_124.field_1065));
                }

                // The visible line is kind plus source joined by string concatenation, so a null
                // source appears there as the text null, unlike in the tooltip.
                ctx.getSource().method_9226(class_2561.method_43470(diagnostic.kind() + " - " + diagnostic.source()).method_27696(class_2583.field_24360.method_27706(class_124.field_1060).method_10949(new class_2568(class_2568.class_5247.field_24342, tooltip))), false);
            }
            return diagnostics.size();
        }));

        // The function argument can resolve to several class_2158 entries through method_9769, and
        // suggestions come from class_3062.field_13662.
        base.then(class_2170.method_9247("is_compiled").then(class_2170.method_9244("function", class_2284.method_9760()).suggests(class_3062.field_13662).executes(ctx -> {
            FunctionClassLoader loader = FunctionCompilerMain.functionClassLoader;
            if(loader == null) {
                ctx.getSource().method_9213(class_2561.method_43470("Function Compiler is not loaded"));
                return 0;
            }

            // res counts only the compiled entries. If the argument resolves to three functions
            // and two are loaded, three lines are sent and 2 is returned.
            int res = 0;
            for(class_2158 func : class_2284.method_9769(ctx, "function")) {
                boolean isCompiled = loader.hasFunctionLoaded(func.method_9194());
                ctx.getSource().method_9226(class_2561.method_43470("Function ").method_27692(class_124.field_1075).method_10852(class_2561.method_43470(func.method_9194().toString()).method_27692(class_124.field_1065)).method_10852(class_2561.method_43470(" is ").method_27692(class_124.field_1075).method_10852(isCompiled ? class_2561.method_43470("compiled").method_27692(class_124.field_1060) : class_2561.method_43470("not compiled").method_27692(class_124.field_1061))), false);
                if(isCompiled) {
                    res++;
                }
            }
            return res;
        })));
        // recompile always passes true as the clear flag, and unlike profiler enable its callback
        // only sends the finished message.
        base.then(class_2170.method_9247("recompile").executes(ctx -> {
            FunctionClassLoader loader = FunctionCompilerMain.functionClassLoader;
            if(loader == null) {
                ctx.getSource().method_9213(class_2561.method_43470("Function Compiler is not loaded"));
                return 0;
            }
            ctx.getSource().method_9226(class_2561.method_43470("Started function recompilation"), true);
            ((FunctionCompilationStarter) ctx.getSource().method_9211().method_3740()).mcfc$loadFunctions(true, () -> ctx.getSource().method_9226(class_2561.method_43470("Finished function recompilation"), true));
            return 1;
        }));

        base.then(class_2170.method_9247("reload_config").executes(ctx -> {
            Path configFilePath = FabricLoader.getInstance().getConfigDir().resolve("mcfc.json");
            // A missing file is replaced by the defaults, which are saved and loaded, and the
            // command returns without calling loadConfig.
            if(!Files.exists(configFilePath)) {
                GlobalConfig.resetConfig();
                GlobalConfig.saveConfig(configFilePath);
                ctx.getSource().method_9226(class_2561.method_43470("Default mcfc config created and loaded since it did not exist"), true);
                return 1;
            }
            // Each load result gets its own message, but the command returns 1 for all of them,
            // NOT_LOADED included.
            GlobalConfig.ConfigLoadResult loadResult = GlobalConfig.loadConfig(configFilePath);
            if(loadResult == GlobalConfig.ConfigLoadResult.NOT_LOADED) {
                ctx.getSource().method_9213(class_2561.method_43470("Failed to load config file, check console for details"));
            }else if(loadResult == GlobalConfig.ConfigLoadResult.LOADED_OLD) {
                ctx.getSource().method_9226(class_2561.method_43470("Loaded old mcfc config version successfully"), true);
            }else if(loadResult == GlobalConfig.ConfigLoadResult.LOADED_NEWEST) {
                ctx.getSource().method_9226(class_2561.method_43470("Loaded mcfc config version successfully"), true);
            }
            return 1;
        }));

        // The tree is registered from base only after every literal has been attached to it.
        dispatcher.register(base);
    }

}
