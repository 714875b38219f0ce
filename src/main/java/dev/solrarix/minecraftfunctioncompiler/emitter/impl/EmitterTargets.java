/*
 * Holds a fixed table of JVM method and field references that emitters select by array index. Each
 * entry gives the owner's internal class name, the member name and its descriptor, followed by
 * boolean flags. The first flag is true on static members such as Pattern.compile, the Math
 * methods, Objects.equals, Collections.shuffle and Boolean.TRUE. The second flag is true on calls
 * through interfaces such as Map, Collection, List, Iterator and Iterable. The third is set only
 * on the ArrayList constructor, and the fourth only on the two ThreadLocal methods.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter.impl;

import dev.solrarix.minecraftfunctioncompiler.emitter.InstructionTarget;

/**
 * EmitterBaseOptions uses only indices 17 through 31; every emitter reaches an entry by its
 * position in the table.
 */
public class EmitterTargets {


    /**
     * Order is part of the contract: inserting or removing an entry shifts every later index and
     * breaks each caller that names a fixed position, such as 17 for Objects.equals or 31 for
     * Integer.toUnsignedLong. Descriptors must match the real JDK signatures exactly, or the
     * emitted calls fail to link at run time.
     */
    public static final InstructionTarget[] TARGETS = new InstructionTarget[]{
            
            new InstructionTarget.FunctionTarget("java/util/Map", "get", "(Ljava/lang/Object;)Ljava/lang/Object;", false, true, false, false),
            new InstructionTarget.FunctionTarget("java/lang/String", "contains", "(Ljava/lang/CharSequence;)Z", false, false, false, false), // Index 1
            new InstructionTarget.FunctionTarget("java/lang/String", "isEmpty", "()Z", false, false, false, false),
            
            new InstructionTarget.FunctionTarget("java/util/regex/Pattern", "compile", "(Ljava/lang/String;)Ljava/util/regex/Pattern;", true, false, false, false),
            new InstructionTarget.FunctionTarget("java/util/regex/Pattern", "matcher", "(Ljava/lang/CharSequence;)Ljava/util/regex/Matcher;", false, false, false, false),
            new InstructionTarget.FunctionTarget("java/util/regex/Matcher", "matches", "()Z", false, false, false, false), // Index 5
            
            new InstructionTarget.FunctionTarget("java/util/Optional", "get", "()Ljava/lang/Object;", false, false, false, false),

            new InstructionTarget.FunctionTarget("dev/solrarix/minecraftfunctioncompiler/emitter/ExtensionFunctions", "isValidInteger", "(Ljava/lang/String;)Z", true, false, false, false), // Index 7
            new InstructionTarget.FunctionTarget("java/lang/Integer", "parseInt", "(Ljava/lang/String;)I", true, false, false, false),
            new InstructionTarget.FunctionTarget("dev/solrarix/minecraftfunctioncompiler/emitter/ExtensionFunctions", "isValidCommandFloat", "(Ljava/lang/String;)Z", true, false, false, false), // Index 9
            new InstructionTarget.FunctionTarget("java/lang/Float", "parseFloat", "(Ljava/lang/String;)F", true, false, false, false),
            new InstructionTarget.FunctionTarget("dev/solrarix/minecraftfunctioncompiler/emitter/ExtensionFunctions", "isValidCommandDouble", "(Ljava/lang/String;)Z", true, false, false, false), // Index 11
            new InstructionTarget.FunctionTarget("java/lang/Double", "parseDouble", "(Ljava/lang/String;)D", true, false, false, false),

            new InstructionTarget.FunctionTarget("java/lang/ThreadLocal", "get", "()Ljava/lang/Object;", false, false, false, true), // 13
            new InstructionTarget.FunctionTarget("java/lang/ThreadLocal", "set", "(Ljava/lang/Object;)V", false, false, false, true), // 14

            new InstructionTarget.FieldTarget("java/lang/Boolean", "FALSE", "Ljava/lang/Boolean;", true, false), // 15
            new InstructionTarget.FieldTarget("java/lang/Boolean", "TRUE", "Ljava/lang/Boolean;", true, false),
            
            new InstructionTarget.FunctionTarget("java/util/Objects", "equals", "(Ljava/lang/Object;Ljava/lang/Object;)Z", true, false, false, false), // Index 17

            new InstructionTarget.FunctionTarget("java/lang/Math", "floorDiv", "(II)I", true, false, false, false),
            new InstructionTarget.FunctionTarget("java/lang/Math", "floorMod", "(II)I", true, false, false, false),
            new InstructionTarget.FunctionTarget("java/lang/Math", "min", "(II)I", true, false, false, false),
            new InstructionTarget.FunctionTarget("java/lang/Math", "max", "(II)I", true, false, false, false),

            new InstructionTarget.FunctionTarget("java/util/ArrayList", "<init>", "()V", false, false, true, false), // Index 22
            new InstructionTarget.FunctionTarget("java/util/Collection", "add", "(Ljava/lang/Object;)Z", false, true, false, false), // Index 23
            new InstructionTarget.FunctionTarget("java/util/List", "get", "(I)Ljava/lang/Object;", false, true, false, false),
            new InstructionTarget.FunctionTarget("java/util/Collection", "size", "()I", false, true, false, false),
            new InstructionTarget.FunctionTarget("java/util/Collection", "contains", "(Ljava/lang/Object;)Z", false, true, false, false),

            new InstructionTarget.FunctionTarget("java/util/Iterator", "next", "()Ljava/lang/Object;", false, true, false, false), // Index 27
            new InstructionTarget.FunctionTarget("java/util/Iterator", "hasNext", "()Z", false, true, false, false),

            new InstructionTarget.FunctionTarget("java/util/Collections", "shuffle", "(Ljava/util/List;)V", true, false, false, false),

            new InstructionTarget.FunctionTarget("java/lang/Iterable", "iterator", "()Ljava/util/Iterator;", false, true, false, false),

            new InstructionTarget.FunctionTarget("java/lang/Integer", "toUnsignedLong", "(I)J", true, false, false, false), // Index 31
    };

}
