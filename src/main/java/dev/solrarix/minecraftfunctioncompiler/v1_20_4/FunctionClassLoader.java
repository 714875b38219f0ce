/*
 * Class loader that compiles function sources into classes under the game directory's generated
 * folder and loads them against the server's function manager. loadFunctions is the entry point:
 * it may hand itself to a background compile, then it refreshes registry maps, resets handles, and
 * loads classes with a lookup that resolves function ids and tags. createCompilationParams
 * supplies the field storage and a code generator that reads a keyed entry of the FunctionCompound
 * static as a string.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_20_4;

import dev.solrarix.minecraftfunctioncompiler.commands.IArgumentLookup;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.TaggableLocation;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.JumpCondition;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorage;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;
import dev.solrarix.minecraftfunctioncompiler.loader.CompilationParams;
import dev.solrarix.minecraftfunctioncompiler.loader.FunctionCompilerClassLoader;
import dev.solrarix.minecraftfunctioncompiler.registry.DataRegistries;
import dev.solrarix.minecraftfunctioncompiler.v1_20_4.emitter.MappedUsageDefinitionsExtensions;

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

    public FunctionClassLoader(ClassLoader parent, MinecraftServer minecraftServer, SourceFileProvider sourceFileProvider) {
        // The source files are taken from sourceFileProvider once, at construction.
        super(parent, FabricLoader.getInstance().getGameDir().resolve("generated"), minecraftServer, sourceFileProvider.mcfc$getSourceFiles());
    }

    public void loadFunctions(class_2991 serverFunctionManager, boolean autoEnable, Runnable onComplete) {
        // With no functions there is nothing to compile, and onComplete is not run on this path.
        if(totalFunctionCount() == 0) return;

        // When compileInBackground returns true, this call ends here. The work is handed over as a
        // lambda that reruns loadFunctions with the same arguments.
        if(compileInBackground(() -> loadFunctions(serverFunctionManager, autoEnable, onComplete))) return;

        try {
            // Registry maps are refreshed before compiling. A reflective access failure is
            // rethrown unchecked and stops the load.
            RegistryMapping.updateRegistryMaps(minecraftServer, serverFunctionManager);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        LOGGER.info("Starting compilation");
        resetHandles();

        // Tags resolve through DataRegistries.FUNCTION_TAGS, and an unknown tag gives an empty
        // list. A plain id gives a one-element list only if the manager's field_25333.field_25329
        // map holds it; otherwise the list is empty.
        IArgumentLookup lookup = new IArgumentLookup(){
            @Override
            public List<DataLocation> lookupFunctions(TaggableLocation functions) {
                if(functions.isTag()) {
                    List<DataLocation> tags = DataRegistries.FUNCTION_TAGS.get(functions.location());
                    if(tags == null) return List.of();
                    return tags;
                } else {
                    if(serverFunctionManager.field_25333.field_25329.containsKey(new class_2960(functions.location().toString()))) {
                        return List.of(functions.location());
                    } else {
                        return List.of();
                    }
                }
            }
        };
        // onComplete runs only after loadFunctionClasses returns without throwing.
        loadFunctionClasses(lookup, createCompilationParams(), serverFunctionManager, autoEnable);
        onComplete.run();
    }

    @Override
    public void setHandle(DataLocation key, MethodHandle handle) {
        // Rebuilds the key from its namespace and path and delegates to the overload that takes a
        // class_2960.
        setHandle(new class_2960(key.namespace(), key.path()), handle);
    }

    /**
     * Bundles a CodeFieldStorage typed to the function manager and server, the argument-reading
     * generator, and the source stack type. The generator emits a get of key on the
     * FunctionCompound static, then a jump to errorLabel if the result is null, then a stringify
     * of the tag. With a null errorLabel, no null check is emitted.
     */
    public static CompilationParams createCompilationParams() {
        return new CompilationParams(new CodeFieldStorage(Type.getType(class_2991.class), Type.getType(MinecraftServer.class), CodeFieldStorageMapImpl.INSTANCE),
                (emitter, key, errorLabel) -> {
                    CodeWriter cw = emitter.codeWriter();
                    BytecodeRegister tag = MappedUsageDefinitionsExtensions.callCompoundTag_get(cw, emitter.getStatic("FunctionCompound"), new BytecodeValue.StringValue(key));
                    if(errorLabel != null) cw.conditionalJump(JumpCondition.EQ, tag, new BytecodeValue.NullValue(), errorLabel);
                    return MappedUsageDefinitionsExtensions.callTag_stringify(cw, tag);
                }, Type.getType(class_2168.class)
        );
    }
}
