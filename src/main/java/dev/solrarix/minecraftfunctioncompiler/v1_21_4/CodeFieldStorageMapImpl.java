/*
 * Fills a CodeFieldStorageMap with one entry per CodeFieldStorageMapKind. Each entry pairs an ASM
 * Type with a lambda that takes a CodeFieldStorage, a CodeWriter and a compile-time value. The
 * lambda emits bytecode that builds the matching runtime object and returns the value or register
 * that holds it. Most lookups start from cf.loadResourceLocation and then chain registry or server
 * calls, unwrapping and casting the result. Two recursive helpers walk NBT trees and text trees
 * and emit nested construction calls, and the text helper calls back into cf.loadTextStyle for
 * styles.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_4;

import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtValue;
import dev.solrarix.minecraftfunctioncompiler.data.text.Text;
import dev.solrarix.minecraftfunctioncompiler.data.text.TextContent;
import dev.solrarix.minecraftfunctioncompiler.emitter.InstructionTarget;
import dev.solrarix.minecraftfunctioncompiler.emitter.JavaMappedUsageDefinitionsExtensions;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorage;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorageMap;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorageMapKind;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorageMapValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.emitter.MappedUsageDefinitionsExtensions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_2158;
import net.minecraft.class_2479;
import net.minecraft.class_2487;
import net.minecraft.class_2495;
import net.minecraft.class_2499;
import net.minecraft.class_2501;
import net.minecraft.class_2520;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_274;
import net.minecraft.class_2960;
import net.minecraft.class_5251;
import net.minecraft.class_5341;
import net.minecraft.class_6880;
import net.minecraft.class_8779;

import org.objectweb.asm.Type;

public final class CodeFieldStorageMapImpl extends CodeFieldStorageMap {

    /**
     * Built once when the class initialises: the constructor's set calls run first, then
     * addDefaults runs on the same instance, and the constructor is package-private so outside
     * code reaches the map through this field.
     */
    public static final CodeFieldStorageMap INSTANCE = new CodeFieldStorageMapImpl().addDefaults();
    /**
     * This is a constructor of class_2583 with eleven parameters. The TEXT_STYLE entry below must
     * add its arguments in exactly this order and count, or the emitted constructor call will not
     * match.
     */
    private static final InstructionTarget STYLE_INIT_TARGET = InstructionTarget.FunctionTarget.initFunction(class_2583.class, class_5251.class, Integer.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, class_2558.class, class_2568.class, String.class, class_2960.class);

    /**
     * These are the constructor targets used by writeNbtValue. The list and compound targets take
     * no arguments, and each array target takes the filled primitive array.
     */
    private static final InstructionTarget LIST_TAG_INIT_TARGET = InstructionTarget.FunctionTarget.initFunction(class_2499.class);
    private static final InstructionTarget BYTE_ARRAY_TAG_INIT_TARGET = InstructionTarget.FunctionTarget.initFunction(class_2479.class, byte[].class);
    private static final InstructionTarget COMPOUND_TAG_INIT_TARGET = InstructionTarget.FunctionTarget.initFunction(class_2487.class);
    private static final InstructionTarget INT_ARRAY_TAG_INIT_TARGET = InstructionTarget.FunctionTarget.initFunction(class_2495.class, int[].class);
    private static final InstructionTarget LONG_ARRAY_TAG_INIT_TARGET = InstructionTarget.FunctionTarget.initFunction(class_2501.class, long[].class);


    CodeFieldStorageMapImpl() {
        set(CodeFieldStorageMapKind.ADVANCEMENT, new CodeFieldStorageMapValue<>(Type.getType(class_8779.class), (cf, cw, value) -> {
            // Emits a lookup of the resource location through the server's advancement manager.
            // Unlike the registry entries, no castType is applied to the result.
            return MappedUsageDefinitionsExtensions.callServerAdvancementManager_get(cw,
                    MappedUsageDefinitionsExtensions.callMinecraftServer_getAdvancements(cw, cf.getGeneratorMinecraftServer()),
                    cf.loadResourceLocation(cw, value));
        }));
        set(CodeFieldStorageMapKind.ATTRIBUTE, new CodeFieldStorageMapValue<>(Type.getType(class_6880.class), (cf, cw, value) -> {
            // Emits a lookup in the built-in attribute registry, then unwraps the Optional it
            // returns. The result is cast so the register carries class_6880, the type declared
            // for this entry.
            return cw.castType(JavaMappedUsageDefinitionsExtensions.callOptional_get(cw,
                    MappedUsageDefinitionsExtensions.callRegistry_get(cw,
                            MappedUsageDefinitionsExtensions.loadBuiltInRegistries_ATTRIBUTE(cw),
                            cf.loadResourceLocation(cw, value))),
                    Type.getType(class_6880.class));
        }));
        set(CodeFieldStorageMapKind.EFFECT, new CodeFieldStorageMapValue<>(Type.getType(class_6880.class), (cf, cw, value) -> {
            // This follows the same pattern as ATTRIBUTE but uses the mob effect registry. Both
            // entries declare class_6880.
            return cw.castType(JavaMappedUsageDefinitionsExtensions.callOptional_get(cw,
                    MappedUsageDefinitionsExtensions.callRegistry_get(cw,
                            MappedUsageDefinitionsExtensions.loadBuiltInRegistries_MOB_EFFECT(cw),
                            cf.loadResourceLocation(cw, value))),
                    Type.getType(class_6880.class));
        }));
        set(CodeFieldStorageMapKind.ENTITY_TYPE, new CodeFieldStorageMapValue<>(Type.getType(class_1299.class), (cf, cw, value) -> {
            // Uses getValue, so there is no Optional to unwrap here. Only the cast is applied.
            return cw.castType(MappedUsageDefinitionsExtensions.callRegistry_getValue(cw,
                    MappedUsageDefinitionsExtensions.loadBuiltInRegistries_ENTITY_TYPE(cw),
                    cf.loadResourceLocation(cw, value)),
                    Type.getType(class_1299.class));
        }));
        set(CodeFieldStorageMapKind.FUNCTION, new CodeFieldStorageMapValue<>(Type.getType(class_2158.class), (cf, cw, value) -> {
            // Reaches the function map through the function manager's library. The map is loaded
            // into a register and then read by key.
            BytecodeRegister functions = MappedUsageDefinitionsExtensions.loadServerFunctionLibrary_functions(cw,
                    MappedUsageDefinitionsExtensions.loadServerFunctionManager_library(cw,
                            cf.loadServerFunctionManager(cw)));

            // The map lookup is keyed by the loaded resource location, and its result is cast to
            // class_2158.
            return cw.castType(JavaMappedUsageDefinitionsExtensions.callMap_get(cw, functions,
                    cf.loadResourceLocation(cw, value)), Type.getType(class_2158.class));
        }));
        set(CodeFieldStorageMapKind.NBT_COMPOUND, new CodeFieldStorageMapValue<>(Type.getType(class_2487.class), (cf, cw, value) -> {
            return writeNbtValue(value, cw);
        }));
        set(CodeFieldStorageMapKind.NBT_VALUE, new CodeFieldStorageMapValue<>(Type.getType(class_2520.class), (cf, cw, value) -> {
            return writeNbtValue(value, cw);
        }));
        set(CodeFieldStorageMapKind.PREDICATE, new CodeFieldStorageMapValue<>(Type.getType(class_5341.class), (cf, cw, value) -> {
            // First builds a key in the predicate registry from the resource location, because the
            // holder lookup below is keyed by it.
            BytecodeRegister resourceKey = MappedUsageDefinitionsExtensions.callResourceKey_create(cw,
                    MappedUsageDefinitionsExtensions.loadRegistries_PREDICATE(cw),
                    cf.loadResourceLocation(cw, value));

            // Resolves the key against the server's reloadable registries. It then unwraps the
            // Optional, takes the holder's value and casts it to class_5341.
            return cw.castType(MappedUsageDefinitionsExtensions.callHolder_value(cw,
                            JavaMappedUsageDefinitionsExtensions.callOptional_get(cw,
                                    MappedUsageDefinitionsExtensions.callHolderGetterProvider_get(cw,
                                            MappedUsageDefinitionsExtensions.callReloadableServerRegistriesHolder_lookup(cw,
                                                    MappedUsageDefinitionsExtensions.callMinecraftServer_reloadableRegistries(cw, cf.getGeneratorMinecraftServer())),
                                            resourceKey))),
                    Type.getType(class_5341.class));
        }));
        set(CodeFieldStorageMapKind.RESOURCE_LOCATION, new CodeFieldStorageMapValue<>(Type.getType(class_2960.class), (cf, cw, value) -> {
            // Builds the location directly from two string constants rather than going through
            // cf.loadResourceLocation.
            return MappedUsageDefinitionsExtensions.callResourceLocation_fromNamespaceAndPath(cw,
                    new BytecodeValue.StringValue(value.namespace()),
                    new BytecodeValue.StringValue(value.path()));
        }));
        set(CodeFieldStorageMapKind.SCOREBOARD_CRITERION, new CodeFieldStorageMapValue<>(Type.getType(class_274.class), (cf, cw, value) -> {
            // The criterion is looked up by its name string. The Optional from byName is unwrapped
            // and the result is cast.
            return cw.castType(JavaMappedUsageDefinitionsExtensions.callOptional_get(cw,
                    MappedUsageDefinitionsExtensions.callObjectiveCriteria_byName(cw,
                            new BytecodeValue.StringValue(value))),
                    Type.getType(class_274.class));
        }));
        set(CodeFieldStorageMapKind.TEXT, new CodeFieldStorageMapValue<>(Type.getType(class_2561.class), (cf, cw, value) -> {
            return writeTextValue(value, cw, cf);
        }));
        set(CodeFieldStorageMapKind.TEXT_STYLE, new CodeFieldStorageMapValue<>(Type.getType(class_2583.class), (cf, cw, value) -> {
            // Arguments are appended in the parameter order of STYLE_INIT_TARGET. A null field
            // becomes a null argument rather than being left out, so the count always stays
            // eleven.
            ArrayList<BytecodeValue> args = new ArrayList<>();

            if(value.color() != null) {
                // The colour integer goes through fromRgb to become a class_5251 argument.
                args.add(MappedUsageDefinitionsExtensions.callTextColor_fromRgb(cw, new BytecodeValue.IntegerValue(value.color())));
            }else {
                args.add(new BytecodeValue.NullValue());
            }

            if(value.shadowColor() != null) {
                // This parameter is a boxed Integer, so the int is passed through Integer.valueOf
                // instead of as a primitive.
                args.add(MappedUsageDefinitionsExtensions.callInteger_valueOf(cw, new BytecodeValue.IntegerValue(value.shadowColor())));
            }else {
                args.add(new BytecodeValue.NullValue());
            }

            // The five flag fields are tri-state. writeBoolean keeps null distinct from false.
            args.add(writeBoolean(cw, value.bold()));
            args.add(writeBoolean(cw, value.italic()));
            args.add(writeBoolean(cw, value.underlined()));
            args.add(writeBoolean(cw, value.strikethrough()));
            args.add(writeBoolean(cw, value.obfuscated()));

            // The click and hover arguments are always null here, whatever the style value holds.
            args.add(new BytecodeValue.NullValue()); // click_event
            args.add(new BytecodeValue.NullValue()); // hover_event

            if(value.insertion() != null) {
                args.add(new BytecodeValue.StringValue(value.insertion()));
            }else {
                args.add(new BytecodeValue.NullValue());
            }

            if(value.font() != null) {
                // A font becomes a class_2960 through cf.loadResourceLocation.
                args.add(cf.loadResourceLocation(cw, value.font()));
            }else {
                args.add(new BytecodeValue.NullValue());
            }

            return cw.newObjectCreate(STYLE_INIT_TARGET, args);
        }));
    }

    /**
     * Maps a tri-state Boolean to one of three cases: a null value, the loaded Boolean.TRUE
     * constant, or Boolean.FALSE. The boxed constants are used because the target parameters are
     * Boolean objects.
     */
    private static BytecodeValue writeBoolean(CodeWriter cw, Boolean value) {
        if(value == null) {
            return new BytecodeValue.NullValue();
        }

        if(value) {
            return JavaMappedUsageDefinitionsExtensions.loadBoolean_TRUE(cw);
        }
        return JavaMappedUsageDefinitionsExtensions.loadBoolean_FALSE(cw);
    }

    /**
     * Dispatches on the NBT variant and recurses for the children of lists and compounds, emitting
     * the code for each child before its parent stores it. A null or unrecognised value matches no
     * branch and reaches the IllegalArgumentException at the end.
     */
    private static BytecodeValue writeNbtValue(NbtValue value, CodeWriter cw) {
        if(value instanceof NbtValue.Array arr) {
            BytecodeRegister listTag = cw.newObjectCreate(LIST_TAG_INIT_TARGET);
            List<NbtValue> values = arr.values();
            for(int i = 0; i < values.size(); i++) {
                // Each element is added at its own index. For example, a two-element list emits
                // add at index 0, then add at index 1, on the same list register.
                MappedUsageDefinitionsExtensions.callCollectionTag_add(cw, listTag, new BytecodeValue.IntegerValue(i), writeNbtValue(values.get(i), cw));
            }
            return listTag;
        }else if(value instanceof NbtValue.ByteArray barr) {
            // The array length is fixed when the code is emitted. After that, one store is emitted
            // per element, so a 1000-byte array produces 1000 stores in the generated code.
            BytecodeRegister byteArray = cw.newArray(new BytecodeValue.IntegerValue(barr.values().length), Type.getType(byte.class));
            byte[] values = barr.values();
            for(int i = 0; i < values.length; i++) {
                // Bytes are widened into IntegerValue constants for the store.
                cw.setArrayValue(byteArray, new BytecodeValue.IntegerValue(i), new BytecodeValue.IntegerValue(values[i]));
            }
            return cw.newObjectCreate(BYTE_ARRAY_TAG_INIT_TARGET, byteArray);
        }else if(value instanceof NbtValue.ByteLiteral bl) {
            // The byte is widened to an IntegerValue before the valueOf call.
            return MappedUsageDefinitionsExtensions.callByteTag_valueOf(cw, new BytecodeValue.IntegerValue(bl.value()));
        }else if(value instanceof NbtValue.Compound comp) {
            BytecodeRegister compoundTag = cw.newObjectCreate(COMPOUND_TAG_INIT_TARGET);
            for(Map.Entry<String, NbtValue> entry : comp.values().entrySet()) {
                // Keys are put in the iteration order of the compound's map. Each value is written
                // recursively before its put.
                MappedUsageDefinitionsExtensions.callCompoundTag_put(cw, compoundTag, new BytecodeValue.StringValue(entry.getKey()), writeNbtValue(entry.getValue(), cw));
            }
            return compoundTag;
        }else if(value instanceof NbtValue.DoubleLiteral dl) {
            return MappedUsageDefinitionsExtensions.callDoubleTag_valueOf(cw, new BytecodeValue.DoubleValue(dl.value()));
        }else if(value instanceof NbtValue.FloatLiteral fl) {
            return MappedUsageDefinitionsExtensions.callFloatTag_valueOf(cw, new BytecodeValue.FloatValue(fl.value()));
        }else if(value instanceof NbtValue.IntegerArray iarr) {
            BytecodeRegister intArray = cw.newArray(new BytecodeValue.IntegerValue(iarr.values().length), Type.getType(int.class));
            int[] values = iarr.values();
            for(int i = 0; i < values.length; i++) {
                // The int array follows the same pattern as the byte array, with each element
                // stored at its index.
                cw.setArrayValue(intArray, new BytecodeValue.IntegerValue(i), new BytecodeValue.IntegerValue(values[i]));
            }
            return cw.newObjectCreate(INT_ARRAY_TAG_INIT_TARGET, intArray);
        }else if(value instanceof NbtValue.IntegerLiteral il) {
            return MappedUsageDefinitionsExtensions.callIntTag_valueOf(cw, new BytecodeValue.IntegerValue(il.value()));
        }else if(value instanceof NbtValue.LongArray larr) {
            BytecodeRegister longArray = cw.newArray(new BytecodeValue.IntegerValue(larr.values().length), Type.getType(long.class));
            long[] values = larr.values();
            for(int i = 0; i < values.length; i++) {
                // The index stays an IntegerValue while the element is a LongValue, matching a
                // long[] store.
                cw.setArrayValue(longArray, new BytecodeValue.IntegerValue(i), new BytecodeValue.LongValue(values[i]));
            }
            return cw.newObjectCreate(LONG_ARRAY_TAG_INIT_TARGET, longArray);
        }else if(value instanceof NbtValue.LongLiteral ll) {
            return MappedUsageDefinitionsExtensions.callLongTag_valueOf(cw, new BytecodeValue.LongValue(ll.value()));
        }else if(value instanceof NbtValue.ShortLiteral sl) {
            // The short is widened to an IntegerValue, as the byte was.
            return MappedUsageDefinitionsExtensions.callShortTag_valueOf(cw, new BytecodeValue.IntegerValue(sl.value()));
        }else if(value instanceof NbtValue.StringLiteral stringLiteral) {
            return MappedUsageDefinitionsExtensions.callStringTag_valueOf(cw, new BytecodeValue.StringValue(stringLiteral.value()));
        }
        throw new IllegalArgumentException("Invalid nbt value: " + value);
    }

    /**
     * Builds the component for the text's content first, then applies the style, then appends the
     * siblings. A content type other than literal, keybind or translatable throws.
     */
    private static BytecodeValue writeTextValue(Text text, CodeWriter cw, CodeFieldStorage cf) {

        BytecodeValue textComponent;

        if(text.content() instanceof TextContent.LiteralText literal) {
            textComponent = MappedUsageDefinitionsExtensions.callComponent_literal(cw, new BytecodeValue.StringValue(literal.value()));
        }else if(text.content() instanceof TextContent.KeybindText keybind) {
            textComponent = MappedUsageDefinitionsExtensions.callComponent_keybind(cw, new BytecodeValue.StringValue(keybind.keybind()));
        }else if(text.content() instanceof TextContent.TranslatableText translatable) {

            // There are four translatable variants, chosen by whether args is empty and whether
            // fallback is null. For example, with no args but a fallback, the
            // translatableFallbackEmpty variant is used.
            if(translatable.args().isEmpty()) {
                if(translatable.fallback() == null) {
                    textComponent = MappedUsageDefinitionsExtensions.callComponent_translatableEmpty(cw,
                            new BytecodeValue.StringValue(translatable.key()));
                }else {
                    textComponent = MappedUsageDefinitionsExtensions.callComponent_translatableFallbackEmpty(cw,
                            new BytecodeValue.StringValue(translatable.key()),
                            new BytecodeValue.StringValue(translatable.fallback()));
                }
            }else {

                // Creates an Object array sized to the argument count. It is filled below, with
                // one store per argument.
                BytecodeRegister array = cw.newArray(new BytecodeValue.IntegerValue(translatable.args().size()), Type.getType(Object.class));

                List<Object> values = translatable.args();
                for(int i = 0; i < values.size(); i++) {

                    BytecodeValue writeValue;

                    // Only String and nested Text arguments are accepted. Nested Text is written
                    // recursively, so its code is emitted before the array store.
                    if(values.get(i) instanceof String str) {
                        writeValue = new BytecodeValue.StringValue(str);
                    }else if(values.get(i) instanceof Text t) {
                        writeValue = writeTextValue(t, cw, cf);
                    }else {
                        // Any other argument type throws at compile time, for example an Integer.
                        throw new IllegalArgumentException("Cannot write " + values.get(i) + " in 'translatable' args");
                    }

                    cw.setArrayValue(array, new BytecodeValue.IntegerValue(i), writeValue);
                }

                if(translatable.fallback() == null) {
                    textComponent = MappedUsageDefinitionsExtensions.callComponent_translatableArguments(cw,
                            new BytecodeValue.StringValue(translatable.key()),
                            array);
                }else {
                    textComponent = MappedUsageDefinitionsExtensions.callComponent_translatableFallbackArguments(cw,
                            new BytecodeValue.StringValue(translatable.key()),
                            new BytecodeValue.StringValue(translatable.fallback()),
                            array);
                }
            }

        }else throw new IllegalArgumentException("Invalid text content: " + text.content());

        // An empty style emits no withStyle call at all, so the component is left as it was built.
        if(!text.style().isEmpty()) {
            textComponent = MappedUsageDefinitionsExtensions.callMutableComponent_withStyle(cw, textComponent, cf.loadTextStyle(cw, text.style()));
        }

        // Each append result replaces textComponent. With siblings A then B, the emitted chain is
        // append(append(base, A), B).
        for(Text child : text.siblings()) {
            textComponent = MappedUsageDefinitionsExtensions.callMutableComponent_append(cw, textComponent, writeTextValue(child, cw, cf));
        }

        return textComponent;
    }

}
