/*
 * Kinds are compared by identity because equals is not overridden, so the constants here are the
 * only keys that CodeFieldStorage and CodeFieldStorageMap can use, and the private constructor
 * keeps it that way. A kind needs a CodeFieldStorageMapValue set in the version's map before its
 * first load or generate, or get throws IllegalArgumentException.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter.impl;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtValue;
import dev.solrarix.minecraftfunctioncompiler.data.text.Text;
import dev.solrarix.minecraftfunctioncompiler.data.text.TextStyle;

/**
 * A kind of constant kept in the data class; T is the compile-time value it is built from. The
 * name prefixes the kind's field names.
 */
public final class CodeFieldStorageMapKind<T> {

    /**
     * The seven DataLocation kinds share one value type but keep separate fields. When it is the
     * first value of each kind, the same location loaded as ADVANCEMENT and as FUNCTION gives the
     * fields ADVANCEMENT_0 and FUNCTION_0.
     */
    public static final CodeFieldStorageMapKind<DataLocation> ADVANCEMENT = new CodeFieldStorageMapKind<>("ADVANCEMENT");
    public static final CodeFieldStorageMapKind<DataLocation> ATTRIBUTE = new CodeFieldStorageMapKind<>("ATTRIBUTE");
    public static final CodeFieldStorageMapKind<DataLocation> EFFECT = new CodeFieldStorageMapKind<>("EFFECT");
    public static final CodeFieldStorageMapKind<DataLocation> ENTITY_TYPE = new CodeFieldStorageMapKind<>("ENTITY_TYPE");
    public static final CodeFieldStorageMapKind<DataLocation> FUNCTION = new CodeFieldStorageMapKind<>("FUNCTION");
    public static final CodeFieldStorageMapKind<DataLocation> PREDICATE = new CodeFieldStorageMapKind<>("PREDICATE");
    public static final CodeFieldStorageMapKind<DataLocation> RESOURCE_LOCATION = new CodeFieldStorageMapKind<>("RESOURCE_LOCATION");
    public static final CodeFieldStorageMapKind<NbtValue> NBT_COMPOUND = new CodeFieldStorageMapKind<>("NBT_COMPOUND");
    public static final CodeFieldStorageMapKind<NbtValue> NBT_VALUE = new CodeFieldStorageMapKind<>("NBT_VALUE");
    public static final CodeFieldStorageMapKind<String> SCOREBOARD_CRITERION = new CodeFieldStorageMapKind<>("SCOREBOARD_CRITERION");
    public static final CodeFieldStorageMapKind<Text> TEXT = new CodeFieldStorageMapKind<>("TEXT");
    public static final CodeFieldStorageMapKind<TextStyle> TEXT_STYLE = new CodeFieldStorageMapKind<>("TEXT_STYLE");
    /**
     * UUID is the only kind that gets a default storage, set by CodeFieldStorageMap.addDefaults.
     */
    public static final CodeFieldStorageMapKind<java.util.UUID> UUID = new CodeFieldStorageMapKind<>("UUID");

    private final String name;

    private CodeFieldStorageMapKind(String name) {
        this.name = name;
    }

    /**
     * Field names are built as name + "_" + index, so the names must be distinct.
     */
    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

}
