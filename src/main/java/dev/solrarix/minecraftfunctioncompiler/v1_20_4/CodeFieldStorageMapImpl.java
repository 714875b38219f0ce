/*
 * Maps each storage kind to the JVM type of its field and to a lambda that emits bytecode
 * rebuilding a compile-time value at run time. Resource locations become constructor calls.
 * Attributes, effects and entity types are looked up in built-in registries and cast.
 * Advancements, predicates and functions are reached through the server objects that the
 * CodeFieldStorage argument loads. NBT and text values are built recursively by writeNbtValue and
 * writeTextValue, and nested styles and ids go back through cf's loaders. INSTANCE is built once:
 * the constructor's entries are set first, then addDefaults is called on the result.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_20_4;

import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtValue;
import dev.solrarix.minecraftfunctioncompiler.data.text.Text;
import dev.solrarix.minecraftfunctioncompiler.data.text.TextContent;
import dev.solrarix.minecraftfunctioncompiler.emitter.InstructionTarget;
import dev.solrarix.minecraftfunctioncompiler.emitter.InstructionTarget.FunctionTarget;
import dev.solrarix.minecraftfunctioncompiler.emitter.JavaMappedUsageDefinitionsExtensions;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue.DoubleValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue.FloatValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue.IntegerValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue.LongValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue.NullValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue.StringValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorage;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorageMap;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorageMapKind;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorageMapValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;
import dev.solrarix.minecraftfunctioncompiler.v1_20_4.emitter.MappedUsageDefinitionsExtensions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1291;
import net.minecraft.class_1299;
import net.minecraft.class_1320;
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
import net.minecraft.class_8779;

import org.objectweb.asm.Type;

public class CodeFieldStorageMapImpl extends CodeFieldStorageMap {

    /**
     * Built during class initialisation, so every set call in the constructor runs before
     * addDefaults is applied to the same map.
     */
    public static final CodeFieldStorageMap INSTANCE = new CodeFieldStorageMapImpl().addDefaults();

    /**
     * Each lambda gets cf (the storage that loads the server, resource locations and styles), cw
     * (the writer that receives the instructions) and the kind's value, and returns the emitted
     * value of the declared type.
     */
    CodeFieldStorageMapImpl() {
        // Chains three emitted calls: load the server, get its advancement manager, then look up
        // the advancement by the emitted resource location.
        this.set(CodeFieldStorageMapKind.ADVANCEMENT,     new CodeFieldStorageMapValue<>(Type.getType(class_8779.class),     (cf, cw, value) -> MappedUsageDefinitionsExtensions.callServerAdvancementManager_get(cw, MappedUsageDefinitionsExtensions.callMinecraftServer_getAdvancements(cw, cf.getGeneratorMinecraftServer()), cf.loadResourceLocation(cw, value))));
        // The registry lookup yields an erased generic result, so the emitted value is cast to the
        // attribute type; the effect and entity type entries below follow the same pattern with
        // other registries.
        this.set(CodeFieldStorageMapKind.ATTRIBUTE,       new CodeFieldStorageMapValue<>(Type.getType(class_1320.class),     (cf, cw, value) -> cw.castType(MappedUsageDefinitionsExtensions.callRegistry_get(cw, MappedUsageDefinitionsExtensions.loadBuiltInRegistries_ATTRIBUTE(cw), cf.loadResourceLocation(cw, value)), Type.getType(class_1320.class))));
        this.set(CodeFieldStorageMapKind.EFFECT,          new CodeFieldStorageMapValue<>(Type.getType(class_1291.class),     (cf, cw, value) -> cw.castType(MappedUsageDefinitionsExtensions.callRegistry_get(cw, MappedUsageDefinitionsExtensions.loadBuiltInRegistries_MOB_EFFECT(cw), cf.loadResourceLocation(cw, value)), Type.getType(class_1291.class))));
        this.set(CodeFieldStorageMapKind.ENTITY_TYPE,     new CodeFieldStorageMapValue<>(Type.getType(class_1299.class),     (cf, cw, value) -> cw.castType(MappedUsageDefinitionsExtensions.callRegistry_get(cw, MappedUsageDefinitionsExtensions.loadBuiltInRegistries_ENTITY_TYPE(cw), cf.loadResourceLocation(cw, value)), Type.getType(class_1299.class))));
        // Walks function manager, then library, then its functions map, and calls Map.get with the
        // resource location as key, casting the result to the function type.
        this.set(CodeFieldStorageMapKind.FUNCTION,        new CodeFieldStorageMapValue<>(Type.getType(class_2158.class),     (cf, cw, value) -> cw.castType(JavaMappedUsageDefinitionsExtensions.callMap_get(cw, MappedUsageDefinitionsExtensions.loadServerFunctionLibrary_functions(cw, MappedUsageDefinitionsExtensions.loadServerFunctionManager_library(cw, cf.loadServerFunctionManager(cw))), cf.loadResourceLocation(cw, value)), Type.getType(class_2158.class))));
        // Both NBT kinds share writeNbtValue and differ only in declared field type: the compound
        // class here, the general tag type for NBT_VALUE.
        this.set(CodeFieldStorageMapKind.NBT_COMPOUND,    new CodeFieldStorageMapValue<>(Type.getType(class_2487.class),     (cf, cw, value) -> writeNbtValue(value, cw)));
        this.set(CodeFieldStorageMapKind.NBT_VALUE,       new CodeFieldStorageMapValue<>(Type.getType(class_2520.class),     (cf, cw, value) -> writeNbtValue(value, cw)));
        // Asks the server's loot data for the element of the PREDICATE data type under the given
        // id, then casts it.
        this.set(CodeFieldStorageMapKind.PREDICATE,       new CodeFieldStorageMapValue<>(Type.getType(class_5341.class),     (cf, cw, value) -> cw.castType(MappedUsageDefinitionsExtensions.callLootDataResolver_getElement(cw, MappedUsageDefinitionsExtensions.callMinecraftServer_getLootData(cw, cf.getGeneratorMinecraftServer()), MappedUsageDefinitionsExtensions.loadLootDataType_PREDICATE(cw), cf.loadResourceLocation(cw, value)), Type.getType(class_5341.class))));
        // Builds the id directly from its namespace and path strings through the two-string
        // constructor, with no lookup through cf.
        this.set(CodeFieldStorageMapKind.RESOURCE_LOCATION, new CodeFieldStorageMapValue<>(Type.getType(class_2960.class),     (cf, cw, value) -> cw.newObjectCreate(RESOURCE_LOCATION_INIT_TARGET, new StringValue(value.namespace()), new StringValue(value.path()))));
        // byName returns an Optional and Optional.get throws NoSuchElementException when it is
        // empty, so an unknown criterion name fails when the emitted code runs.
        this.set(CodeFieldStorageMapKind.SCOREBOARD_CRITERION, new CodeFieldStorageMapValue<>(Type.getType(class_274.class),  (cf, cw, value) -> cw.castType(JavaMappedUsageDefinitionsExtensions.callOptional_get(cw, MappedUsageDefinitionsExtensions.callObjectiveCriteria_byName(cw, new StringValue(value))), Type.getType(class_274.class))));
        this.set(CodeFieldStorageMapKind.TEXT,            new CodeFieldStorageMapValue<>(Type.getType(class_2561.class),     (cf, cw, value) -> writeTextValue(value, cw, cf)));
        // Arguments must follow STYLE_INIT_TARGET's ten parameters in order: colour, five
        // Booleans, click event, hover event, insertion, font.
        this.set(CodeFieldStorageMapKind.TEXT_STYLE,      new CodeFieldStorageMapValue<>(Type.getType(class_2583.class),     (cf, cw, value) -> {
            ArrayList<BytecodeValue> args = new ArrayList<>();
            // The colour is an int RGB turned into a text colour by fromRgb; a missing colour
            // passes null.
            if(value.color() != null) args.add(MappedUsageDefinitionsExtensions.callTextColor_fromRgb(cw, new IntegerValue(value.color())));
            else args.add(new NullValue());
            // writeBoolean keeps all three states, so an unset flag stays null instead of becoming
            // false.
            args.add(writeBoolean(cw, value.bold()));
            args.add(writeBoolean(cw, value.italic()));
            args.add(writeBoolean(cw, value.underlined()));
            args.add(writeBoolean(cw, value.strikethrough()));
            args.add(writeBoolean(cw, value.obfuscated()));
            // The click and hover event slots are filled with null on every path.
            args.add(new NullValue());
            args.add(new NullValue());
            if(value.insertion() != null) args.add(new StringValue(value.insertion()));
            else args.add(new NullValue());
            if(value.font() != null) args.add(cf.loadResourceLocation(cw, value.font()));
            else args.add(new NullValue());
            return cw.newObjectCreate(STYLE_INIT_TARGET, args);
        }));
    }

    /**
     * The constructor takes boxed Booleans, so this loads the Boolean.TRUE or Boolean.FALSE
     * constant, and null remains possible for "not set".
     */
    private static BytecodeValue writeBoolean(CodeWriter cw, Boolean value) {
        if(value == null) return new NullValue();
        if(value) return JavaMappedUsageDefinitionsExtensions.loadBoolean_TRUE(cw);
        else return JavaMappedUsageDefinitionsExtensions.loadBoolean_FALSE(cw);
    }

    /**
     * Dispatches on the NbtValue subtype and emits a tag built from the matching constructor or
     * valueOf factory, recursing for lists and compounds so nested tags are emitted before the
     * call that inserts them.
     */
    private static BytecodeValue writeNbtValue(NbtValue value, CodeWriter cw) {
        // Creates an empty list tag, then adds each element at its own index in order; for a
        // two-element list [1b, 2b] that is add(0, byte 1) then add(1, byte 2).
        if(value instanceof NbtValue.Array listValue) {
            BytecodeRegister listTag = cw.newObjectCreate(LIST_TAG_INIT_TARGET);
            List<NbtValue> values = listValue.values();
            for(int i = 0; i < values.size(); i++) {
                MappedUsageDefinitionsExtensions.callCollectionTag_add(cw, listTag, new IntegerValue(i), writeNbtValue(values.get(i), cw));
            }
            return listTag;
        }
        if(value instanceof NbtValue.ByteArray byteArrayValue) {
            // Allocates a byte array of the source length and stores each element. JVM byte-array
            // stores take an int operand, so each byte is passed as an IntegerValue.
            BytecodeRegister byteArray = cw.newArray(new IntegerValue(byteArrayValue.values().length), Type.getType(byte.class));
            byte[] values = byteArrayValue.values();
            for(int i = 0; i < values.length; i++) {
                cw.setArrayValue(byteArray, new IntegerValue(i), new IntegerValue(values[i]));
            }
            // The filled array is handed to the byte-array tag constructor only after every store
            // has been emitted.
            return cw.newObjectCreate(BYTE_ARRAY_TAG_INIT_TARGET, byteArray);
        }
        // The byte is widened to an IntegerValue because the JVM passes byte arguments as ints;
        // the short case below does the same.
        if(value instanceof NbtValue.ByteLiteral byteLiteral)   return MappedUsageDefinitionsExtensions.callByteTag_valueOf(cw, new IntegerValue(byteLiteral.value()));
        if(value instanceof NbtValue.Compound compound) {
            // Entries are put in the iteration order of the source map, and each value is emitted
            // recursively before its put.
            BytecodeRegister compoundTag = cw.newObjectCreate(COMPOUND_TAG_INIT_TARGET);
            for(Map.Entry<String, NbtValue> entry : compound.values().entrySet()) {
                MappedUsageDefinitionsExtensions.callCompoundTag_put(cw, compoundTag, new StringValue(entry.getKey()), writeNbtValue(entry.getValue(), cw));
            }
            return compoundTag;
        }
        if(value instanceof NbtValue.DoubleLiteral doubleLiteral) return MappedUsageDefinitionsExtensions.callDoubleTag_valueOf(cw, new DoubleValue(doubleLiteral.value()));
        if(value instanceof NbtValue.FloatLiteral floatLiteral)   return MappedUsageDefinitionsExtensions.callFloatTag_valueOf(cw, new FloatValue(floatLiteral.value()));
        if(value instanceof NbtValue.IntegerArray intArrayValue) {
            // Same shape as the byte-array branch, but with int elements and the int-array tag
            // constructor.
            BytecodeRegister intArray = cw.newArray(new IntegerValue(intArrayValue.values().length), Type.getType(int.class));
            int[] values = intArrayValue.values();
            for(int i = 0; i < values.length; i++) {
                cw.setArrayValue(intArray, new IntegerValue(i), new IntegerValue(values[i]));
            }
            return cw.newObjectCreate(INT_ARRAY_TAG_INIT_TARGET, intArray);
        }
        if(value instanceof NbtValue.IntegerLiteral intLiteral)   return MappedUsageDefinitionsExtensions.callIntTag_valueOf(cw, new IntegerValue(intLiteral.value()));
        if(value instanceof NbtValue.LongArray longArrayValue) {
            // Long elements need LongValue rather than IntegerValue, because the array's element
            // type is long.
            BytecodeRegister longArray = cw.newArray(new IntegerValue(longArrayValue.values().length), Type.getType(long.class));
            long[] values = longArrayValue.values();
            for(int i = 0; i < values.length; i++) {
                cw.setArrayValue(longArray, new IntegerValue(i), new LongValue(values[i]));
            }
            return cw.newObjectCreate(LONG_ARRAY_TAG_INIT_TARGET, longArray);
        }
        if(value instanceof NbtValue.LongLiteral longLiteral) return MappedUsageDefinitionsExtensions.callLongTag_valueOf(cw, new LongValue(longLiteral.value()));
        if(value instanceof NbtValue.ShortLiteral shortLiteral) return MappedUsageDefinitionsExtensions.callShortTag_valueOf(cw, new IntegerValue(shortLiteral.value()));
        if(value instanceof NbtValue.StringLiteral stringLiteral) return MappedUsageDefinitionsExtensions.callStringTag_valueOf(cw, new StringValue(stringLiteral.value()));
        // Any other subtype, including a null value (which matches no instanceof), stops
        // compilation here.
        throw new IllegalArgumentException("Invalid nbt value: " + value);
    }

    /**
     * Emits the content component first, then applies the style if it has any entries, then
     * appends each sibling in order. Every sibling is a full recursive component with its own
     * style and siblings.
     */
    private static BytecodeValue writeTextValue(Text text, CodeWriter cw, CodeFieldStorage cf) {
        BytecodeValue textComponent;
        if(text.content() instanceof TextContent.LiteralText literal) {
            textComponent = MappedUsageDefinitionsExtensions.callComponent_literal(cw, new StringValue(literal.value()));
        }
        else if(text.content() instanceof TextContent.KeybindText keybind) {
            textComponent = MappedUsageDefinitionsExtensions.callComponent_keybind(cw, new StringValue(keybind.keybind()));
        }
        else if(text.content() instanceof TextContent.TranslatableText translatable) {
            // Picks one of four factories from two tests, args empty and fallback null. For
            // example, no args and no fallback gives translatableEmpty, while one arg with
            // fallback "Hi" gives translatableFallbackArguments.
            if(translatable.args().isEmpty()) {
                if(translatable.fallback() == null) {
                    textComponent = MappedUsageDefinitionsExtensions.callComponent_translatableEmpty(cw, new StringValue(translatable.key()));
                }
                else {
                    textComponent = MappedUsageDefinitionsExtensions.callComponent_translatableFallbackEmpty(cw, new StringValue(translatable.key()), new StringValue(translatable.fallback()));
                }
            }
            else {
                // The argument array has element type Object, so it can hold both string constants
                // and nested components.
                BytecodeRegister array = cw.newArray(new IntegerValue(translatable.args().size()), Type.getType(Object.class));
                List<Object> values = translatable.args();
                for(int i = 0; i < values.size(); i++) {
                    BytecodeValue writeValue;
                    // Strings are stored as constants and Text arguments are emitted recursively;
                    // any other argument type stops compilation with an IllegalArgumentException.
                    if(values.get(i) instanceof String str) writeValue = new StringValue(str);
                    else if(values.get(i) instanceof Text argText) writeValue = writeTextValue(argText, cw, cf);
                    else throw new IllegalArgumentException("Cannot write " + values.get(i) + " in 'translatable' args");
                    cw.setArrayValue(array, new IntegerValue(i), writeValue);
                }
                if(translatable.fallback() == null) {
                    textComponent = MappedUsageDefinitionsExtensions.callComponent_translatableArguments(cw, new StringValue(translatable.key()), array);
                }
                else {
                    textComponent = MappedUsageDefinitionsExtensions.callComponent_translatableFallbackArguments(cw, new StringValue(translatable.key()), new StringValue(translatable.fallback()), array);
                }
            }
        }
        else {
            // Only literal, keybind and translatable contents are supported; any other content
            // stops compilation.
            throw new IllegalArgumentException("Invalid text content: " + text.content());
        }

        // An empty style skips the withStyle call entirely; otherwise the style is emitted through
        // cf.loadTextStyle.
        if(!text.style().isEmpty()) {
            textComponent = MappedUsageDefinitionsExtensions.callMutableComponent_withStyle(cw, textComponent, cf.loadTextStyle(cw, text.style()));
        }

        // append's return value replaces textComponent, so each later call chains on the result of
        // the one before.
        for(Text child : text.siblings()) {
            textComponent = MappedUsageDefinitionsExtensions.callMutableComponent_append(cw, textComponent, writeTextValue(child, cw, cf));
        }

        return textComponent;
    }

    /**
     * Constructor targets; each parameter list must match, in count and order, the arguments that
     * the lambdas and writers above pass.
     */
    private static final InstructionTarget RESOURCE_LOCATION_INIT_TARGET = FunctionTarget.initFunction(class_2960.class, String.class, String.class);
    private static final InstructionTarget STYLE_INIT_TARGET = FunctionTarget.initFunction(class_2583.class, class_5251.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, class_2558.class, class_2568.class, String.class, class_2960.class);

    /**
     * The list and compound tags use no-argument constructors and are then filled with calls; the
     * array tags take an already filled primitive array.
     */
    private static final InstructionTarget LIST_TAG_INIT_TARGET = FunctionTarget.initFunction(class_2499.class);
    private static final InstructionTarget BYTE_ARRAY_TAG_INIT_TARGET = FunctionTarget.initFunction(class_2479.class, byte[].class);
    private static final InstructionTarget COMPOUND_TAG_INIT_TARGET = FunctionTarget.initFunction(class_2487.class);
    private static final InstructionTarget INT_ARRAY_TAG_INIT_TARGET = FunctionTarget.initFunction(class_2495.class, int[].class);
    private static final InstructionTarget LONG_ARRAY_TAG_INIT_TARGET = FunctionTarget.initFunction(class_2501.class, long[].class);
}
