/*
 * Compiles the server's functions and installs their handles, using FunctionCompilerClassLoader
 * with this server's types. loadFunctions is the entry point. It may give the work to
 * compileInBackground, whose callback repeats the same call. Otherwise it refreshes the registry
 * maps, clears the handles and loads the function classes. Those loads use a lookup that resolves
 * tags and function names against the function manager, and the parameters from
 * createCompilationParams.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_19_4;

import dev.solrarix.minecraftfunctioncompiler.commands.IArgumentLookup;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.TaggableLocation;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorage;
import dev.solrarix.minecraftfunctioncompiler.loader.CompilationParams;
import dev.solrarix.minecraftfunctioncompiler.loader.FunctionCompilerClassLoader;
import dev.solrarix.minecraftfunctioncompiler.registry.DataRegistries;

import java.lang.invoke.MethodHandle;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_2991;
import net.minecraft.server.MinecraftServer;

import org.objectweb.asm.Type;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FunctionClassLoader extends FunctionCompilerClassLoader<MinecraftServer, class_2960, class_2168, class_2487> {

    private static final Logger LOGGER = LoggerFactory.getLogger("minecraftfunctioncompiler");

    /**
     * Generated output goes into a generated folder under the game directory, and the provider's
     * source files are read once, here.
     */
    public FunctionClassLoader(ClassLoader parent, MinecraftServer server, SourceFileProvider sourceFileProvider) {
        super(parent, FabricLoader.getInstance().getGameDir().resolve("generated"), server, sourceFileProvider.mcfc$getSourceFiles());
    }

    public void loadFunctions(final class_2991 serverFunctionManager, boolean autoEnable, Runnable runnable) {
        // With nothing to compile, the method returns before runnable, so that callback does not
        // run in this case.
        if(totalFunctionCount() == 0) {
            return;
        }

        // When compileInBackground returns true, this call stops; its lambda repeats loadFunctions
        // with the same arguments, including runnable.
        if(compileInBackground(() -> loadFunctions(serverFunctionManager, autoEnable, runnable))) {
            return;
        }

        try {
            // The registry maps are updated before the handles are reset and the classes loaded;
            // the checked IllegalAccessException is rethrown as an unchecked exception.
            RegistryMapping.updateRegistryMaps(minecraftServer, serverFunctionManager);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        LOGGER.info("Starting compilation");

        resetHandles();

        IArgumentLookup lookup = new IArgumentLookup() {
            @Override
            public List<DataLocation> lookupFunctions(TaggableLocation functions) {
                // A tag resolves to its registered list, or to an empty list when DataRegistries
                // has no entry for it.
                if(functions.isTag()) {
                    List<DataLocation> tags = DataRegistries.FUNCTION_TAGS.get(functions.location());
                    return tags == null ? List.of() : tags;
                }

                // A plain name resolves to itself only if field_25329 holds it as a class_2960;
                // otherwise the result is empty.
                if(serverFunctionManager.field_25333.field_25329.containsKey(new class_2960(functions.location().toString()))) {
                    return List.of(functions.location());
                }

                return List.of();
            }
        };

        loadFunctionClasses(lookup, createCompilationParams(), serverFunctionManager, autoEnable);

        runnable.run();
    }

    @Override
    public void setHandle(DataLocation key, MethodHandle handle) {
        setHandle(new class_2960(key.namespace(), key.path()), handle);
    }

    public static CompilationParams createCompilationParams() {
        return new CompilationParams(new CodeFieldStorage(
                Type.getType(class_2991.class),
                Type.getType(MinecraftServer.class),
                CodeFieldStorageMapImpl.INSTANCE
        ), (emitter, key, errorLabel) -> {
            // This callback never returns normally: every call throws
            // UnsupportedOperationException.
            throw new UnsupportedOperationException("Cannot convert nbt tag to string in this version");
        }, Type.getType(class_2168.class));
    }

}
