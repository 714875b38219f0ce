/*
 * Server-side loader that compiles function sources and installs their handles. Its output
 * directory is "generated" under the game directory. loadFunctions may defer itself to background
 * compilation. Otherwise it refreshes registry maps, clears old handles, and compiles with a
 * lookup that resolves function references against the function tags and the manager's known ids.
 * createCompilationParams sets up the emitter: field storage keyed on the manager and server
 * types, and a macro-argument reader that stringifies entries of the "FunctionCompound" static.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_4;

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
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.emitter.MappedUsageDefinitionsExtensions;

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
        super(parent, FabricLoader.getInstance().getGameDir().resolve("generated"), minecraftServer, sourceFileProvider.mcfc$getSourceFiles());
    }

    public void loadFunctions(class_2991 serverFunctionManager, boolean autoEnable, Runnable onComplete) {
        // With no functions nothing runs, and onComplete is not called.
        if(totalFunctionCount() == 0)
            return;
        // When compileInBackground returns true, this call ends here. The lambda it was given
        // re-enters loadFunctions with the same three arguments.
        if(compileInBackground(() -> loadFunctions(serverFunctionManager, autoEnable, onComplete))) return;

        try {
            RegistryMapping.updateRegistryMaps(minecraftServer, serverFunctionManager);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        LOGGER.info("Starting compilation");
        resetHandles();
        // Never returns null. A tag resolves to its entries in DataRegistries.FUNCTION_TAGS, or to
        // an empty list when the tag is unknown. A plain id resolves to a one-element list only if
        // the manager's field_25333.field_25329 contains it.
        IArgumentLookup lookup = new IArgumentLookup() {
            @Override
            public List<DataLocation> lookupFunctions(TaggableLocation functions) {
                if(functions.isTag()) {
                    List<DataLocation> tags = DataRegistries.FUNCTION_TAGS.get(functions.location());
                    if(tags == null) return List.of();
                    return tags;
                }
                if(serverFunctionManager.field_25333.field_25329.containsKey(class_2960.method_60654(functions.location().toString())))
                    return List.of(functions.location());
                return List.of();
            }
        };
        loadFunctionClasses(lookup, createCompilationParams(), serverFunctionManager, autoEnable);

        // Runs only after loadFunctionClasses returns normally; an exception from compilation
        // skips it.
        onComplete.run();
    }

    @Override
    public void setHandle(DataLocation key, MethodHandle handle) {
        // Rebuilds the key as a class_2960 from namespace and path and delegates to the overload
        // taking that type.
        setHandle(class_2960.method_60655(key.namespace(), key.path()), handle);
    }

    public static CompilationParams createCompilationParams() {
        return new CompilationParams(
                new CodeFieldStorage(
                        Type.getType(class_2991.class),
                        Type.getType(MinecraftServer.class),
                        CodeFieldStorageMapImpl.INSTANCE
                ),
                (emitter, key, errorLabel) -> {
                    CodeWriter cw = emitter.codeWriter();
                    // Emits a lookup of the argument key in the "FunctionCompound" static. If an
                    // error label is given, a null result jumps to it before stringifying; with no
                    // label, no null check is emitted.
                    BytecodeRegister tag = MappedUsageDefinitionsExtensions.callCompoundTag_get(cw, emitter.getStatic("FunctionCompound"), new BytecodeValue.StringValue(key));
                    if(errorLabel != null) {
                        cw.conditionalJump(JumpCondition.EQ, tag, new BytecodeValue.NullValue(), errorLabel);
                    }
                    return MappedUsageDefinitionsExtensions.callTag_stringify(cw, tag);
                },
                Type.getType(class_2168.class)
        );
    }

}
