/*
 * Turns command text into NBT values and path parts by recursive descent. readNbtValue picks a
 * branch from the next character, and the compound and list readers call it again for each
 * element, so nesting depth follows the input. readNbtPath builds its parts in order and reuses
 * readNbtCompound for every compound check. The class keeps no state beyond the compiled number
 * patterns. All position lives in the reader, and every failure is thrown as a DiagnosticException
 * built from that reader.
 */
package dev.solrarix.minecraftfunctioncompiler.commands;

import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtPath;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtPathPart;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtValue;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.Diagnostic;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads SNBT values and NBT paths from a command reader, leaving it just past what was read.
 */
public final class NbtParser {

    private NbtParser() {
    }

    /**
     * Allows an optional sign and no leading zeros except a lone 0, so "007" matches neither this
     * pattern nor the decimal ones and stays a string.
     */
    private static final Pattern INTEGER = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    /**
     * Used only for the body before an f or d suffix, where digits need no point: "1f" is a float
     * and "2.5e3d" a double. The flag lets the exponent be a capital E.
     */
    private static final Pattern DECIMAL = Pattern.compile("[-+]?(?:[0-9]+\\.?|[0-9]*\\.[0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    /**
     * Without a suffix a point is required, so "1" stays an int while "1.0", "1." and ".5" become
     * doubles; "1e5" has no point and is read as a string.
     */
    private static final Pattern DECIMAL_WITH_POINT = Pattern.compile("[-+]?(?:[0-9]+\\.|[0-9]*\\.[0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);

    private static DiagnosticException error(StringCommandReader reader, String id, String message) {
        return new DiagnosticException(Diagnostic.parseError(id, reader.getSource(), reader.getString(), message));
    }

    /**
     * Consumes exactly one character and skips no whitespace, so callers skip whitespace
     * themselves before calling.
     */
    private static void expect(StringCommandReader reader, char c) {
        if(!reader.canRead() || reader.peek() != c)
            throw error(reader, DiagnosticIds.NBT_INVALID_SYNTAX, "Expected '" + c + "' in NBT");
        reader.skip();
    }

    /**
     * Single and double quotes both open a quoted string, for keys, path names and values alike.
     */
    private static boolean isQuote(StringCommandReader reader) {
        return reader.canRead() && (reader.peek() == '"' || reader.peek() == '\'');
    }

    /**
     * A compound, a list or typed array, a quoted string, or an unquoted number, boolean or string.
     */
    public static NbtValue readNbtValue(StringCommandReader reader) {
        if(!reader.canRead())
            throw error(reader, DiagnosticIds.NBT_INVALID_SYNTAX, "Expected an NBT value");
        char c = reader.peek();
        if(c == '{')
            return readNbtCompound(reader);
        if(c == '[')
            return readList(reader);
        // Quoted text is always a string, so "'1b'" stays the text 1b rather than becoming a byte.
        if(isQuote(reader))
            return new NbtValue.StringLiteral(reader.readString());
        String word = reader.readWord();
        // Without this check parseUnquoted would try to take the last character of an empty word
        // and throw.
        if(word.isEmpty())
            throw error(reader, DiagnosticIds.NBT_INVALID_SYNTAX, "Expected an NBT value");
        return parseUnquoted(word);
    }

    public static NbtValue.Compound readNbtCompound(StringCommandReader reader) {
        expect(reader, '{');
        reader.skipWhitespace();
        LinkedHashMap<String, NbtValue> values = new LinkedHashMap<>();
        // An immediate '}' makes "{}" an empty compound; otherwise every entry, including one
        // after a comma, must begin with a key.
        if(!(reader.canRead() && reader.peek() == '}')) {
            while(true) {
                String key;
                if(isQuote(reader)) {
                    key = reader.readString();
                } else {
                    key = reader.readWord();
                    if(key.isEmpty())
                        throw error(reader, DiagnosticIds.NBT_EMPTY_KEY, "Expected a key in NBT compound");
                }
                reader.skipWhitespace();
                expect(reader, ':');
                reader.skipWhitespace();
                // A repeated key keeps its first position in the LinkedHashMap but its last value,
                // so "{a:1,a:2}" holds a:2.
                values.put(key, readNbtValue(reader));
                reader.skipWhitespace();
                // Entries end at the first missing comma; the closing brace must then follow the
                // last value and its trailing whitespace.
                if(!(reader.canRead() && reader.peek() == ','))
                    break;
                reader.skip();
                reader.skipWhitespace();
            }
        }
        expect(reader, '}');
        return new NbtValue.Compound(values);
    }

    /**
     * A list needs elements of one type; "[B;", "[I;" and "[L;" start byte, int and long arrays.
     */
    private static NbtValue readList(StringCommandReader reader) {
        expect(reader, '[');
        char arrayType = 0;
        // A typed array needs ';' as the second character and no quote as the first, so "[\";\"]"
        // is still read as a list holding the string ";".
        if(reader.canRead(2) && reader.peek(1) == ';' && reader.peek() != '"' && reader.peek() != '\'') {
            // Any other letter is refused once the ';' is seen, lower-case b, i and l included.
            arrayType = reader.read();
            reader.skip();
            if(arrayType != 'B' && arrayType != 'I' && arrayType != 'L')
                throw error(reader, DiagnosticIds.NBT_INVALID_ARRAY_TYPE, "Invalid array type '" + arrayType + "'");
        }
        reader.skipWhitespace();
        ArrayList<NbtValue> values = new ArrayList<>();
        // Nothing between the brackets, as in "[]" or "[I;]", gives an empty list or an empty
        // typed array.
        if(!(reader.canRead() && reader.peek() == ']')) {
            while(true) {
                NbtValue value = readNbtValue(reader);
                // Typed arrays fix the element class up front, and a plain list takes it from its
                // first element. Classes are compared exactly, so "[1,2b]" fails (int, then byte)
                // and "[B;1]" fails because 1 is an int. Lists of lists or of compounds pass
                // whatever their contents hold.
                Class<?> expected = switch(arrayType) {
                    case 'B' -> NbtValue.ByteLiteral.class;
                    case 'I' -> NbtValue.IntegerLiteral.class;
                    case 'L' -> NbtValue.LongLiteral.class;
                    default -> values.isEmpty() ? value.getClass() : values.get(0).getClass();
                };
                if(value.getClass() != expected)
                    throw error(reader, DiagnosticIds.NBT_MISMATCHED_TYPE, "Can't insert " + value.getClass().getSimpleName() + " into a list of " + expected.getSimpleName());
                values.add(value);
                reader.skipWhitespace();
                if(!(reader.canRead() && reader.peek() == ','))
                    break;
                reader.skip();
                reader.skipWhitespace();
            }
        }
        expect(reader, ']');
        // Every element was checked above against the array's literal class, which is what lets
        // these casts hold.
        switch(arrayType) {
            case 'B' -> {
                byte[] array = new byte[values.size()];
                for(int i = 0; i < array.length; i++) array[i] = ((NbtValue.ByteLiteral) values.get(i)).value();
                return new NbtValue.ByteArray(array);
            }
            case 'I' -> {
                int[] array = new int[values.size()];
                for(int i = 0; i < array.length; i++) array[i] = ((NbtValue.IntegerLiteral) values.get(i)).value();
                return new NbtValue.IntegerArray(array);
            }
            case 'L' -> {
                long[] array = new long[values.size()];
                for(int i = 0; i < array.length; i++) array[i] = ((NbtValue.LongLiteral) values.get(i)).value();
                return new NbtValue.LongArray(array);
            }
            default -> {
                return new NbtValue.Array(values);
            }
        }
    }

    /**
     * Numbers take their type from the suffix (b, s, l, f, d), else int or, with a point, double;
     * true and false are bytes. Anything else, or a number out of its type's range, is a string.
     */
    private static NbtValue parseUnquoted(String word) {
        try {
            // Only these exact lower-case words become bytes; "True" stays a string.
            if(word.equals("true")) return new NbtValue.ByteLiteral((byte) 1);
            if(word.equals("false")) return new NbtValue.ByteLiteral((byte) 0);
            // The caller never passes an empty word, so there is always a last character to test
            // as a suffix. For a one-character word the body is empty and matches no number
            // pattern.
            String body = word.substring(0, word.length() - 1);
            // Arrow cases don't fall through. When a suffix's body is not a number the switch ends
            // and the whole word goes to the unsuffixed checks below, so "abcd" ends as a string.
            // The suffix may be either case, so "3B" is the byte 3.
            switch(Character.toLowerCase(word.charAt(word.length() - 1))) {
                case 'b' -> {
                    // A body that fits the pattern but not the type, like "300b", makes parseByte
                    // throw, and the catch turns the word into a string.
                    if(INTEGER.matcher(body).matches()) return new NbtValue.ByteLiteral(Byte.parseByte(body));
                }
                case 's' -> {
                    if(INTEGER.matcher(body).matches()) return new NbtValue.ShortLiteral(Short.parseShort(body));
                }
                case 'l' -> {
                    if(INTEGER.matcher(body).matches()) return new NbtValue.LongLiteral(Long.parseLong(body));
                }
                case 'f' -> {
                    if(DECIMAL.matcher(body).matches()) return new NbtValue.FloatLiteral(Float.parseFloat(body));
                }
                case 'd' -> {
                    if(DECIMAL.matcher(body).matches()) return new NbtValue.DoubleLiteral(Double.parseDouble(body));
                }
                default -> {
                }
            }
            // With no suffix a plain integer is an int; "3000000000" overflows parseInt and,
            // through the catch, becomes a string.
            if(INTEGER.matcher(word).matches()) return new NbtValue.IntegerLiteral(Integer.parseInt(word));
            if(DECIMAL_WITH_POINT.matcher(word).matches()) return new NbtValue.DoubleLiteral(Double.parseDouble(word));
        } catch(NumberFormatException e) {
            // out of range for its type, so a string
        }
        return new NbtValue.StringLiteral(word);
    }

    /**
     * Nodes: a root compound check "{...}", names (quoted or plain, optionally followed by a
     * compound check) joined by '.', and "[index]" or "[{...}]" list nodes.
     */
    public static NbtPath readNbtPath(StringCommandReader reader) {
        ArrayList<NbtPathPart> parts = new ArrayList<>();
        // A path may open with a compound check on the root, or with a list node such as "[0]",
        // which the loop below reads; anything else must start with a name.
        if(reader.canRead() && reader.peek() == '{') {
            parts.add(new NbtPathPart.CompoundCheck(readNbtCompound(reader)));
        } else if(!(reader.canRead() && reader.peek() == '[')) {
            readNamed(reader, parts);
        }
        // A space or the end of the input ends the path, and each further node must begin with '['
        // or '.'.
        while(reader.canRead() && reader.peek() != ' ') {
            char c = reader.peek();
            if(c == '[') {
                reader.skip();
                // Only a compound or an integer may stand between the brackets; "[]" is refused
                // with its own message.
                if(reader.canRead() && reader.peek() == '{') {
                    parts.add(new NbtPathPart.ArrayIndexCompound(readNbtCompound(reader)));
                } else if(reader.canRead() && reader.peek() == ']') {
                    throw error(reader, DiagnosticIds.NBT_INVALID_SYNTAX, "The all-elements path node [] is not supported");
                } else {
                    parts.add(new NbtPathPart.ArrayIndexInteger(reader.readInt()));
                }
                // No whitespace is skipped before this ']', so both kinds of list node must close
                // right after their content.
                expect(reader, ']');
            } else if(c == '.') {
                reader.skip();
                readNamed(reader, parts);
            } else {
                // A compound check can only open the path or follow a name, so a '{' right after a
                // list node's ']' fails here.
                throw error(reader, DiagnosticIds.NBT_INVALID_SYNTAX, "Unexpected '" + c + "' in NBT path");
            }
        }
        if(parts.isEmpty())
            throw error(reader, DiagnosticIds.NBT_INVALID_SYNTAX, "Expected an NBT path");
        return new NbtPath(parts);
    }

    private static void readNamed(StringCommandReader reader, List<NbtPathPart> parts) {
        String name;
        if(isQuote(reader)) {
            name = reader.readString();
        } else {
            name = reader.readNbtWord();
            if(name.isEmpty())
                throw error(reader, DiagnosticIds.NBT_INVALID_SYNTAX, "Expected a key in NBT path");
        }
        parts.add(new NbtPathPart.Named(name));
        // The check follows the name just added in parts, so it applies to that node.
        if(reader.canRead() && reader.peek() == '{')
            parts.add(new NbtPathPart.CompoundCheck(readNbtCompound(reader)));
    }

}
