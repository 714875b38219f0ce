// Stand-in for Minecraft 1.21.4's ServerFunctionManager (host API, written from this project's callers).
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.logging.LogUtils;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;

/**
 * Runs the loaded functions: the "minecraft:load" tag on the first tick after a reload, the
 * "minecraft:tick" tag every tick, and single functions on request.
 */
public class class_2991 {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final class_2960 TICK_FUNCTION_TAG = class_2960.method_60655("minecraft", "tick");
    private static final class_2960 LOAD_FUNCTION_TAG = class_2960.method_60655("minecraft", "load");

    public final MinecraftServer field_13419;
    public class_5349 field_25333;
    private List<class_2158<class_2168>> ticking = List.of();
    private boolean postReload;

    public class_2991(MinecraftServer server, class_5349 library) {
        this.field_13419 = server;
        postReload(library);
    }

    public CommandDispatcher<class_2168> method_12900() {
        return field_13419.getCommands().field_9832;
    }

    public void tick() {
        if(postReload) {
            postReload = false;
            executeTagFunctions(field_25333.getTag(LOAD_FUNCTION_TAG), LOAD_FUNCTION_TAG);
        }
        executeTagFunctions(ticking, TICK_FUNCTION_TAG);
    }

    public void executeTagFunctions(Collection<class_2158<class_2168>> functions, class_2960 tag) {
        for(class_2158<class_2168> function : functions) method_12904(function, getGameLoopSender());
    }

    /**
     * Runs the function now (or, inside a running command, queued into it) with the source; a
     * function that needs arguments or fails is logged and skipped.
     */
    public void method_12904(class_2158<class_2168> function, class_2168 source) {
        try {
            class_8868<class_2168> instantiated = function.method_52595(null, method_12900());
            class_2170.method_54313(source, context -> class_8854.method_54395(context, instantiated, source, class_8935.field_47158));
        } catch(class_8643 e) {
            LOGGER.warn("Failed to execute function {}: {}", function.comp_1994(), e.getMessage());
        } catch(RuntimeException e) {
            LOGGER.warn("Failed to execute function {}", function.comp_1994(), e);
        }
    }

    /**
     * Switches to a newly loaded library; its load functions run on the next tick.
     */
    public void postReload(class_5349 library) {
        field_25333 = library;
        ticking = List.copyOf(library.getTag(TICK_FUNCTION_TAG));
        postReload = true;
    }

    public Optional<class_2158<class_2168>> getFunction(class_2960 id) {
        return field_25333.getFunction(id);
    }

    public Iterable<class_2960> method_29464() {
        return field_25333.getAvailableTags();
    }

    public List<class_2158<class_2168>> method_29462(class_2960 tag) {
        return field_25333.getTag(tag);
    }

    private class_2168 getGameLoopSender() {
        return new class_2168(null, new class_243(0, 0, 0), new class_241(0, 0), field_13419.method_30002(), 2, field_13419, null);
    }

}
