/*
 * Builds and registers the /mcfc command tree with Brigadier. It has a profiler branch plus
 * top-level subcommands for the compiler's loader, diagnostics and config. Each subcommand is a
 * lambda that reads shared static state (the Profiler class and
 * FunctionCompilerMain.functionClassLoader), replies to the command source and returns an int
 * result. Most subcommands return 0 when a precondition fails and 1 on success, while state,
 * show_diagnostics and is_compiled return an ordinal or a count instead. Recompilation is started
 * through the object from method_3740, cast to FunctionCompilationStarter, with a callback that
 * reports when it finishes.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_4;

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

    /**
     * Nothing reaches the dispatcher until the last statement. Every subcommand is first attached
     * to base, the profiler ones through profilerBase, so the whole tree is registered in one
     * call.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The requires check sits on the root literal, so every child node inherits it. No /mcfc
        // subcommand is usable unless the source's method_9259(3) check passes.
        LiteralArgumentBuilder<class_2168> base = class_2170.method_9247("mcfc").requires(stack -> stack.method_9259(3));

        // /mcfc profiler subcommands
        final LiteralArgumentBuilder<class_2168> profilerBase = class_2170.method_9247("profiler");
        // Refuses with 0 when there is no data or the profiler is stopped. Both checks run before
        // any file work, so nothing is written when either fails.
        profilerBase.then(class_2170.method_9247("save_trace").executes(context -> {
            if(!Profiler.hasData()) {
                context.getSource().method_9213(class_2561.method_43470("Profiler does not have any tracing data available"));
                return 0;
            }
            if(!Profiler.isProfilerEnabled()) {
                context.getSource().method_9213(class_2561.method_43470("Profiler is not currently running"));
                return 0;
            }
            JsonObject json = Profiler.getJsonTraceTree();
            // The trace goes to a debug folder under the game directory, named mcfc-trace- plus
            // the suffix from class_156.method_44893(). createDirectories does not fail when the
            // folder already exists.
            Path debugFolder = FabricLoader.getInstance().getGameDir().resolve("debug");
            String name = "mcfc-trace-" + class_156.method_44893() + ".json";
            try {
                Files.createDirectories(debugFolder);
                Files.write(debugFolder.resolve(name), new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(json).getBytes());
                context.getSource().method_9226(() -> class_2561.method_43470("Saved trace tree to output file " + name), true);
            } catch(IOException e) {
                // A failed create or write is rethrown unchecked, so the command ends with an
                // exception instead of returning 0.
                throw new RuntimeException(e);
            }
            return 1;
        }));
        // Uses the same two checks as save_trace. printTrace writes the output to the console, and
        // the reply only says so.
        profilerBase.then(class_2170.method_9247("print_trace").executes(context -> {
            if(!Profiler.hasData()) {
                context.getSource().method_9213(class_2561.method_43470("Profiler does not have any tracing data available"));
                return 0;
            }
            if(!Profiler.isProfilerEnabled()) {
                context.getSource().method_9213(class_2561.method_43470("Profiler is not currently running"));
                return 0;
            }
            Profiler.printTrace();
            context.getSource().method_9226(() -> class_2561.method_43470("Current trace results printed in console"), false);
            return 1;
        }));
        // Unlike save_trace, only data presence is checked, so a call tree can be saved while the
        // profiler is disabled.
        profilerBase.then(class_2170.method_9247("save").executes(context -> {
            if(!Profiler.hasData()) {
                context.getSource().method_9213(class_2561.method_43470("Profiler does not have any profiling data available"));
                return 0;
            }
            JsonObject json = Profiler.getJsonCallTree();
            Path debugFolder = FabricLoader.getInstance().getGameDir().resolve("debug");
            String name = "mcfc-prof-" + class_156.method_44893() + ".json";
            try {
                Files.createDirectories(debugFolder);
                Files.write(debugFolder.resolve(name), new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(json).getBytes());
                context.getSource().method_9226(() -> class_2561.method_43470("Saved call tree to output file " + name), true);
            } catch(IOException e) {
                throw new RuntimeException(e);
            }
            return 1;
        }));
        // Like save, this requires only data and not a running profiler.
        profilerBase.then(class_2170.method_9247("print").executes(context -> {
            if(!Profiler.hasData()) {
                context.getSource().method_9213(class_2561.method_43470("Profiler does not have any profiling data available"));
                return 0;
            }
            Profiler.printEvents();
            context.getSource().method_9226(() -> class_2561.method_43470("Current profiler results printed in console"), false);
            return 1;
        }));
        // Clears unconditionally and returns 1 even when there was no data.
        profilerBase.then(class_2170.method_9247("reset").executes(context -> {
            Profiler.reset();
            context.getSource().method_9226(() -> class_2561.method_43470("Successfully reset current profiler results"), true);
            return 1;
        }));
        profilerBase.then(class_2170.method_9247("enable").executes(context -> {
            // The previous state is captured before enabling so that recompilation starts only on
            // an off-to-on change. Enabling an already running profiler just repeats the message.
            boolean wasEnabled = Profiler.isProfilerEnabled();
            Profiler.setProfilerEnabled(true);
            context.getSource().method_9226(() -> class_2561.method_43470("Enabled profiler"), true);
            if(!wasEnabled) {
                context.getSource().method_9226(() -> class_2561.method_43470("Started function recompilation"), true);
                // shouldClear is true when no loader exists or the loader is in any state other
                // than READY_OFF. For example, READY_ON gives true and READY_OFF gives false. The
                // same flag is passed to mcfc$loadFunctions and checked again in the callback.
                boolean shouldClear = FunctionCompilerMain.functionClassLoader == null || FunctionCompilerMain.functionClassLoader.getState() != FunctionCompilerClassLoader.State.READY_OFF;
                ((FunctionCompilationStarter) context.getSource().method_9211().method_3740()).mcfc$loadFunctions(shouldClear, () -> {
                    // Runs as the completion callback. When shouldClear is set, the profiler reset
                    // is requested through queueReset here, not through reset at command time.
                    context.getSource().method_9226(() -> class_2561.method_43470("Finished function recompilation"), true);
                    if(shouldClear) {
                        Profiler.queueReset();
                    }
                });
            }
            return 1;
        }));
        // Only the enabled flag changes here; no reset or recompilation is triggered.
        profilerBase.then(class_2170.method_9247("disable").executes(context -> {
            Profiler.setProfilerEnabled(false);
            context.getSource().method_9226(() -> class_2561.method_43470("Disabled profiler"), true);
            return 1;
        }));
        base.then(profilerBase);

        // /mcfc subcommands
        base.then(class_2170.method_9247("on").executes(context -> {
            // Each top-level subcommand re-reads the static loader field on every run and stops
            // with 0 and an error reply when it is null.
            FunctionClassLoader loader = FunctionCompilerMain.functionClassLoader;
            if(loader == null) {
                context.getSource().method_9213(class_2561.method_43470("Function Compiler is not loaded"));
                return 0;
            }
            // Switching is allowed only in the READY_OFF, READY_ON and EXECUTION_FAILED states. In
            // any other state the command returns 0 without sending any reply.
            if(loader.getState() == FunctionCompilerClassLoader.State.READY_OFF || loader.getState() == FunctionCompilerClassLoader.State.READY_ON || loader.getState() == FunctionCompilerClassLoader.State.EXECUTION_FAILED) {
                loader.tryOn();
                context.getSource().method_9226(() -> class_2561.method_43470("Turned on Function Compiler"), true);
                return 1;
            }
            return 0;
        }));
        base.then(class_2170.method_9247("off").executes(context -> {
            FunctionClassLoader loader = FunctionCompilerMain.functionClassLoader;
            if(loader == null) {
                context.getSource().method_9213(class_2561.method_43470("Function Compiler is not loaded"));
                return 0;
            }
            // Uses the same state gate as on, with the same silent 0 for other states.
            if(loader.getState() == FunctionCompilerClassLoader.State.READY_OFF || loader.getState() == FunctionCompilerClassLoader.State.READY_ON || loader.getState() == FunctionCompilerClassLoader.State.EXECUTION_FAILED) {
                loader.tryOff();
                context.getSource().method_9226(() -> class_2561.method_43470("Turned off Function Compiler"), true);
                return 1;
            }
            return 0;
        }));
        base.then(class_2170.method_9247("state").executes(context -> {
            FunctionClassLoader loader = FunctionCompilerMain.functionClassLoader;
            if(loader == null) {
                context.getSource().method_9213(class_2561.method_43470("Function Compiler is not loaded"));
                return 0;
            }

            // Each reply pairs a label in one class_124 colour with its value in another, joined
            // through method_10852.
            context.getSource().method_9226(() -> class_2561.method_43470("Function Compiler Version: ").method_27692(class_124.field_1060).method_10852(class_2561.method_43470("0.3.2-alpha.2").method_27692(class_124.field_1065)), false);
            context.getSource().method_9226(() -> class_2561.method_43470("Current Function Compiler State: ").method_27692(class_124.field_1060)
                    .method_10852(class_2561.method_43470(loader.getState().toString()).method_27692(class_124.field_1065)), false);
            context.getSource().method_9226(() -> class_2561.method_43470("Compiled Function Count: ").method_27692(class_124.field_1060)
                    .method_10852(class_2561.method_43470(Integer.toString(loader.loadedFunctionCount())).method_27692(class_124.field_1065)), false);
            context.getSource().method_9226(() -> class_2561.method_43470("Total Function Count: ").method_27692(class_124.field_1060)
                    .method_10852(class_2561.method_43470(Integer.toString(loader.totalFunctionCount())).method_27692(class_124.field_1065)), false);
            // The result is the state's enum ordinal, so reordering the State constants changes
            // the number this command returns.
            return loader.getState().ordinal();
        }));
        base.then(class_2170.method_9247("show_diagnostics").executes(context -> {
            FunctionClassLoader loader = FunctionCompilerMain.functionClassLoader;
            if(loader == null) {
                context.getSource().method_9213(class_2561.method_43470("Function Compiler is not loaded"));
                return 0;
            }

            // The list is read once; its size is reported first and then each entry gets its own
            // line.
            List<Diagnostic> diagnostics = loader.getDiagnostics();
            context.getSource().method_9226(() -> class_2561.method_43470("Total diagnostics: ").method_27692(class_124.field_1060).method_10852(class_2561.method_43470(Integer.toString(diagnostics.size())).method_27692(class_124.field_1065)), false);
            for(Diagnostic diagnostic : diagnostics) {
                // Builds a multi-line text field by field, with each label after the first
                // starting with a newline.
                class_5250 tooltip = class_2561.method_43473();
                tooltip.method_10852(class_2561.method_43470("Id: ").method_27692(class_124.field_1060));
                tooltip.method_10852(class_2561.method_43470(diagnostic.diagnosticId()).method_27692(class_124.field_1065));
                tooltip.method_10852(class_2561.method_43470("\nKind: ").method_27692(class_124.field_1060));
                // Kind and severity are lowercased with Locale.ROOT so the text does not depend on
                // the server's default locale.
                tooltip.method_10852(class_2561.method_43470(diagnostic.kind().toString().toLowerCase(Locale.ROOT)).method_27692(class_124.field_1065));
                tooltip.method_10852(class_2561.method_43470("\nSeverity: ").method_27692(class_124.field_1060));
                tooltip.method_10852(class_2561.method_43470(diagnostic.severity().toString().toLowerCase(Locale.ROOT)).method_27692(class_124.field_1065));
                tooltip.method_10852(class_2561.method_43470("\nSource: ").method_27692(class_124.field_1060));
                // A null source is shown as Unknown in class_124.field_1061 instead of the value
                // colour.
                if(diagnostic.source() != null) {
                    tooltip.method_10852(class_2561.method_43470(diagnostic.source().toString()).method_27692(class_124.field_1065));
                } else {
                    tooltip.method_10852(class_2561.method_43470("Unknown").method_27692(class_124.field_1061));
                }
                tooltip.method_10852(class_2561.method_43470("\nMessage: ").method_27692(class_124.field_1060));
                tooltip.method_10852(class_2561.method_43470(diagnostic.message()).method_27692(class_124.field_1065));
                // The Extra label and value are added only when extra is non-null, so a diagnostic
                // without extra has no Extra line.
                if(diagnostic.extra() != null) {
                    tooltip.method_10852(class_2561.method_43470("\nExtra: ").method_27692(class_124.field_1060));
                    tooltip.method_10852(class_2561.method_43470(diagnostic.extra()).method_27692(class_124.field_1065));
                }

                // The sent line shows only kind and source. The assembled text is attached to its
                // style through a class_2568 built with field_24342.
                context.getSource().method_9226(() -> class_2561.method_43470(diagnostic.kind() + " - "+ diagnostic.source()).method_27696(class_2583.field_24360.method_27706(class_124.field_1060).method_10949(new class_2568(class_2568.class_5247.field_24342, tooltip))), false);
            }
            // Returns the number of diagnostics, which is 0 for an empty list.
            return diagnostics.size();
        }));
        // The function argument uses class_3062.field_13662 for suggestions and is resolved by
        // class_2284.method_9769 to an iterable. One argument can therefore check several
        // functions.
        base.then(class_2170.method_9247("is_compiled").then(class_2170.method_9244("function", class_2284.method_9760()).suggests(class_3062.field_13662).executes(context -> {
            FunctionClassLoader loader = FunctionCompilerMain.functionClassLoader;
            if(loader == null) {
                context.getSource().method_9213(class_2561.method_43470("Function Compiler is not loaded"));
                return 0;
            }
            Iterable<class_2158<class_2168>> functions = class_2284.method_9769(context, "function");
            int compiledCount = 0;
            for(class_2158<class_2168> func : functions) {
                // The lookup is by the id from comp_1994, and the same id is printed in the reply.
                boolean isCompiled = loader.hasFunctionLoaded(func.comp_1994());
                context.getSource().method_9226(() -> class_2561.method_43470("Function ").method_27692(class_124.field_1075).method_10852(class_2561.method_43470(func.comp_1994().toString()).method_27692(class_124.field_1065))
                        .method_10852(class_2561.method_43470(" is ").method_27692(class_124.field_1075).method_10852(isCompiled ? class_2561.method_43470("compiled").method_27692(class_124.field_1060) : class_2561.method_43470("not compiled").method_27692(class_124.field_1061))), false);
                if(isCompiled) compiledCount++;
            }
            // Returns how many of the resolved functions are compiled. For example, three resolved
            // functions with two compiled return 2.
            return compiledCount;
        })));
        base.then(class_2170.method_9247("recompile").executes(context -> {
            FunctionClassLoader loader = FunctionCompilerMain.functionClassLoader;
            if(loader == null) {
                context.getSource().method_9213(class_2561.method_43470("Function Compiler is not loaded"));
                return 0;
            }
            // Always passes true as the first flag, whereas profiler enable passes false when the
            // loader is READY_OFF.
            context.getSource().method_9226(() -> class_2561.method_43470("Started function recompilation"), true);
            ((FunctionCompilationStarter) context.getSource().method_9211().method_3740()).mcfc$loadFunctions(true, () -> context.getSource().method_9226(() -> class_2561.method_43470("Finished function recompilation"), true));
            return 1;
        }));
        base.then(class_2170.method_9247("reload_config").executes(context -> {
            Path configFilePath = FabricLoader.getInstance().getConfigDir().resolve("mcfc.json");
            // A missing file is replaced by the defaults: the config is reset in memory and then
            // saved to that path, so the file exists for the next reload.
            if(!Files.exists(configFilePath)) {
                GlobalConfig.resetConfig();
                GlobalConfig.saveConfig(configFilePath);
                context.getSource().method_9226(() -> class_2561.method_43470("Default mcfc config created and loaded since it did not exist"), true);
                return 1;
            }
            GlobalConfig.ConfigLoadResult loadResult = GlobalConfig.loadConfig(configFilePath);
            // Every branch returns 1, including NOT_LOADED, which differs only by its error reply.
            // LOADED_OLD and LOADED_NEWEST differ only in their wording.
            if(loadResult == GlobalConfig.ConfigLoadResult.NOT_LOADED) {
                context.getSource().method_9213(class_2561.method_43470("Failed to load config file, check console for details"));
            } else if(loadResult == GlobalConfig.ConfigLoadResult.LOADED_OLD) {
                context.getSource().method_9226(() -> class_2561.method_43470("Loaded old mcfc config version successfully"), true);
            } else if(loadResult == GlobalConfig.ConfigLoadResult.LOADED_NEWEST) {
                context.getSource().method_9226(() -> class_2561.method_43470("Loaded mcfc config version successfully"), true);
            }
            return 1;
        }));

        dispatcher.register(base);
    }

}
