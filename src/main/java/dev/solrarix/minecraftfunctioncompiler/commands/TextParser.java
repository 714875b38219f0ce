/*
 * Converts a JSON text component, read from a command reader, into an immutable Text tree.
 * readText reads the JSON and hands it to parse, which recurses through arrays, 'extra' siblings,
 * translation arguments, separators and hover text, reading each object's style with parseStyle
 * and its content with parseContent. Selectors, score holders, NBT paths and positions held inside
 * JSON strings are read again by subParse through a fresh reader over that string. Every failure
 * is thrown as a DiagnosticException built by error from the outer reader, so the diagnostic
 * carries the whole command's source and string rather than the inner one.
 */
package dev.solrarix.minecraftfunctioncompiler.commands;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.NbtDataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreHolderArgument;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtPath;
import dev.solrarix.minecraftfunctioncompiler.data.text.Text;
import dev.solrarix.minecraftfunctioncompiler.data.text.TextContent;
import dev.solrarix.minecraftfunctioncompiler.data.text.TextHoverEvent;
import dev.solrarix.minecraftfunctioncompiler.data.text.TextStyle;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.Diagnostic;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Turns a JSON text component into Text. Click events and hover events other than show_text are
 * rejected as unsupported.
 */
public final class TextParser {

    private TextParser() {
    }

    /**
     * Sixteen named colors mapped to 0xRRGGBB values; parseStyle looks a name up here before
     * trying the '#RRGGBB' form.
     */
    private static final Map<String, Integer> COLORS = Map.ofEntries(
            Map.entry("black", 0x000000), Map.entry("dark_blue", 0x0000AA), Map.entry("dark_green", 0x00AA00),
            Map.entry("dark_aqua", 0x00AAAA), Map.entry("dark_red", 0xAA0000), Map.entry("dark_purple", 0xAA00AA),
            Map.entry("gold", 0xFFAA00), Map.entry("gray", 0xAAAAAA), Map.entry("dark_gray", 0x555555),
            Map.entry("blue", 0x5555FF), Map.entry("green", 0x55FF55), Map.entry("aqua", 0x55FFFF),
            Map.entry("red", 0xFF5555), Map.entry("light_purple", 0xFF55FF), Map.entry("yellow", 0xFFFF55),
            Map.entry("white", 0xFFFFFF));

    /**
     * Parallel to CONTENT_TYPES: the same index pairs a "type" value with the field that holds its
     * content. The order here also sets priority when no "type" is given.
     */
    private static final List<String> CONTENT_KEYS = List.of("text", "translate", "score", "selector", "keybind", "nbt");
    /**
     * Equal to CONTENT_KEYS except at index 1, where the type "translatable" pairs with the field
     * "translate".
     */
    private static final List<String> CONTENT_TYPES = List.of("text", "translatable", "score", "selector", "keybind", "nbt");

    /**
     * The JSON is read in full first, so the rest of the parsing works on a tree and no longer
     * advances the reader.
     */
    public static Text readText(StringCommandReader reader) {
        return parse(reader, reader.readJson());
    }

    /**
     * Returns the exception instead of throwing it so it can serve both in throw statements and as
     * the orElseThrow supplier in parseContent.
     */
    private static DiagnosticException error(StringCommandReader reader, String id, String message) {
        return new DiagnosticException(Diagnostic.parseError(id, reader.getSource(), reader.getString(), message));
    }

    /**
     * A string, number or boolean is literal text; an array is its first element with the rest
     * appended as siblings; an object has one content and the style fields.
     */
    private static Text parse(StringCommandReader reader, JsonElement json) {
        // Numbers and booleans become their text form, so 5 gives "5" and true gives "true". A
        // JSON null is not a JsonPrimitive and ends in the error below.
        if(json instanceof JsonPrimitive primitive) {
            return new Text(List.of(), TextStyle.empty(), new TextContent.LiteralText(primitive.getAsString()));
        }
        if(json instanceof JsonArray array) {
            if(array.isEmpty())
                throw error(reader, DiagnosticIds.TEXT_INVALID, "A text array cannot be empty");
            // The first element supplies the style and content of the whole result; its own
            // siblings stay ahead of the later elements. For ["a", {"text":"b"}] the result is "a"
            // with one sibling "b".
            Text first = parse(reader, array.get(0));
            ArrayList<Text> siblings = new ArrayList<>(first.siblings());
            for(int i = 1; i < array.size(); i++) siblings.add(parse(reader, array.get(i)));
            return new Text(List.copyOf(siblings), first.style(), first.content());
        }
        if(!(json instanceof JsonObject object))
            throw error(reader, DiagnosticIds.TEXT_INVALID, "Expected a text component, got " + json);

        ArrayList<Text> siblings = new ArrayList<>();
        if(object.has("extra")) {
            // A present 'extra' that is not an array, or is empty, is rejected rather than
            // ignored.
            if(!(object.get("extra") instanceof JsonArray extra) || extra.isEmpty())
                throw error(reader, DiagnosticIds.TEXT_INVALID, "'extra' must be a non-empty array");
            for(JsonElement element : extra) siblings.add(parse(reader, element));
        }
        // Siblings are parsed before the style and then the content, so an error inside 'extra' is
        // reported before one in this object's own fields.
        return new Text(List.copyOf(siblings), parseStyle(reader, object), parseContent(reader, object));
    }

    private static TextContent parseContent(StringCommandReader reader, JsonObject object) {
        String type;
        if(object.has("type")) {
            // string throws when "type" is not a string, so a non-string type never reaches the
            // lookup.
            int index = CONTENT_TYPES.indexOf(string(reader, object, "type"));
            if(index == -1)
                throw error(reader, DiagnosticIds.TEXT_INVALID, "Unknown text type " + object.get("type"));
            // Maps the type to its field, for example "translatable" to "translate"; from here on
            // only the field name is used.
            type = CONTENT_KEYS.get(index);
        } else {
            // The first key present in CONTENT_KEYS order wins, so {"text":"a","nbt":"b"} is
            // literal text and the "nbt" field is ignored.
            type = CONTENT_KEYS.stream().filter(object::has).findFirst()
                    .orElseThrow(() -> error(reader, DiagnosticIds.TEXT_INVALID, "No text content in " + object));
        }
        return switch(type) {
            // When the key was chosen by presence the field exists; with an explicit "type" and no
            // matching field, string throws.
            case "text" -> new TextContent.LiteralText(string(reader, object, "text"));
            case "translate" -> {
                ArrayList<Object> args = new ArrayList<>();
                // Each element of 'with' is parsed as a full text component, so plain strings and
                // numbers become literal Text arguments.
                if(object.has("with")) {
                    if(!(object.get("with") instanceof JsonArray with))
                        throw error(reader, DiagnosticIds.TEXT_INVALID, "'with' must be an array");
                    for(JsonElement element : with) args.add(parse(reader, element));
                }
                // The fallback is null when absent, keeping absent apart from an empty string.
                yield new TextContent.TranslatableText(string(reader, object, "translate"),
                        object.has("fallback") ? string(reader, object, "fallback") : null, List.copyOf(args));
            }
            case "score" -> {
                if(!(object.get("score") instanceof JsonObject score))
                    throw error(reader, DiagnosticIds.TEXT_INVALID, "'score' must be an object");
                // The holder is written as a string in "name" and parsed as a score holder, and
                // the whole string must be consumed.
                ScoreHolderArgument holder = subParse(reader, string(reader, score, "name"), r -> SelectorParser.parseScoreHolder(r, true));
                yield new TextContent.ScoreText(holder, string(reader, score, "objective"));
            }
            // The separator is itself a text component parsed recursively, or null when the field
            // is absent.
            case "selector" -> new TextContent.SelectorText(
                    subParse(reader, string(reader, object, "selector"), r -> SelectorParser.parseSelector(r, true, true)),
                    object.has("separator") ? parse(reader, object.get("separator")) : null);
            case "keybind" -> new TextContent.KeybindText(string(reader, object, "keybind"));
            // Reached only for "nbt", since the other five keys each have a case above.
            default -> {
                NbtPath path = subParse(reader, string(reader, object, "nbt"), NbtParser::readNbtPath);
                NbtDataLocation source;
                // Sources are tried as storage, then entity, then block; when several are present
                // the first wins and the rest are ignored.
                if(object.has("storage")) {
                    source = new NbtDataLocation.Storage(new DataLocation(string(reader, object, "storage")));
                } else if(object.has("entity")) {
                    source = new NbtDataLocation.Entity(subParse(reader, string(reader, object, "entity"), r -> SelectorParser.parseSelector(r, true, true)));
                } else if(object.has("block")) {
                    // The block position is the string read as three coordinates with readVec3,
                    // and nothing may follow them.
                    source = new NbtDataLocation.Block(subParse(reader, string(reader, object, "block"), StringCommandReader::readVec3));
                } else {
                    throw error(reader, DiagnosticIds.TEXT_INVALID, "NBT text needs a block, entity or storage source");
                }
                yield new TextContent.NbtText(path, object.has("separator") ? parse(reader, object.get("separator")) : null, source);
            }
        };
    }

    private static TextStyle parseStyle(StringCommandReader reader, JsonObject object) {
        Integer color = null;
        if(object.has("color")) {
            String name = string(reader, object, "color");
            // A named color is tried first; anything else must take the hex form below or fail.
            color = COLORS.get(name);
            // Only '#' plus exactly six characters is tried, so "#FF5555" gives 0xFF5555 while
            // "#FFF" skips parsing and reaches the error below.
            if(color == null && name.length() == 7 && name.charAt(0) == '#') {
                try {
                    color = Integer.parseInt(name.substring(1), 16);
                } catch(NumberFormatException e) {
                    // reported below
                }
            }
            if(color == null)
                throw error(reader, DiagnosticIds.TEXT_INVALID_COLOR, "Invalid color '" + name + "'");
        }
        Integer shadowColor = null;
        // A numeric shadow_color is used as is through getAsInt.
        if(object.get("shadow_color") instanceof JsonPrimitive primitive && primitive.isNumber()) {
            shadowColor = primitive.getAsInt();
        } else if(object.get("shadow_color") instanceof JsonArray array && array.size() == 4) {
            int argb = 0;
            // The array is read as [red, green, blue, alpha] and packed with alpha first by
            // visiting indexes 3, 0, 1, 2. For [1.0, 0.5, 0.0, 1.0] the bytes are 255, 255, 128,
            // 0, giving 0xFFFF8000.
            for(int i : new int[]{3, 0, 1, 2}) argb = (argb << 8) | Math.round(array.get(i).getAsFloat() * 255);
            shadowColor = argb;
        } else if(object.has("shadow_color")) {
            throw error(reader, DiagnosticIds.TEXT_INVALID_COLOR, "Invalid shadow color " + object.get("shadow_color"));
        }
        // Any clickEvent, whatever its contents, fails the whole component.
        if(object.has("clickEvent"))
            throw error(reader, DiagnosticIds.TEXT_INVALID_UNSUPPORTED_CLICK_EVENT, "Click events are not supported");
        TextHoverEvent<?> hoverEvent = null;
        if(object.has("hoverEvent")) {
            if(!(object.get("hoverEvent") instanceof JsonObject hover))
                throw error(reader, DiagnosticIds.TEXT_INVALID, "'hoverEvent' must be an object");
            String action = string(reader, hover, "action");
            // show_item and show_entity get the unsupported-hover diagnostic id; any other action
            // other than show_text counts as invalid input.
            if(!action.equals("show_text")) {
                if(action.equals("show_item") || action.equals("show_entity"))
                    throw error(reader, DiagnosticIds.TEXT_INVALID_UNSUPPORTED_HOVER_EVENT, "Hover event " + action + " is not supported");
                throw error(reader, DiagnosticIds.TEXT_INVALID, "Unknown hover event action " + action);
            }
            // "contents" wins when both keys are present; "value" is the fallback. Either is
            // parsed as a full text component.
            JsonElement contents = hover.has("contents") ? hover.get("contents") : hover.get("value");
            if(contents == null)
                throw error(reader, DiagnosticIds.TEXT_INVALID, "Hover event has no contents");
            hoverEvent = new TextHoverEvent<>(TextHoverEvent.Action.SHOW_TEXT, parse(reader, contents));
        }
        // Each boolean style field is null when absent, so absent stays distinct from false;
        // insertion and font are likewise null unless given, and the eighth argument is always
        // null here.
        return new TextStyle(color, shadowColor, bool(reader, object, "bold"), bool(reader, object, "italic"),
                bool(reader, object, "underlined"), bool(reader, object, "strikethrough"), bool(reader, object, "obfuscated"),
                null, hoverEvent, object.has("insertion") ? string(reader, object, "insertion") : null,
                object.has("font") ? new DataLocation(string(reader, object, "font")) : null);
    }

    private static String string(StringCommandReader reader, JsonObject object, String key) {
        // A missing key makes get return null, which fails the instanceof, so missing and
        // wrong-typed fields give the same error; numbers and booleans are refused because
        // isString is required.
        if(!(object.get(key) instanceof JsonPrimitive primitive) || !primitive.isString())
            throw error(reader, DiagnosticIds.TEXT_INVALID, "'" + key + "' must be a string");
        return primitive.getAsString();
    }

    private static Boolean bool(StringCommandReader reader, JsonObject object, String key) {
        // Absence returns null rather than false, which TextStyle receives unchanged.
        if(!object.has(key))
            return null;
        if(!(object.get(key) instanceof JsonPrimitive primitive) || !primitive.isBoolean())
            throw error(reader, DiagnosticIds.TEXT_INVALID, "'" + key + "' must be a boolean");
        return primitive.getAsBoolean();
    }

    /**
     * Reads a selector, score holder, path or position held in a JSON string; all of it must be
     * used.
     */
    private static <T> T subParse(StringCommandReader reader, String value, Function<StringCommandReader, T> parser) {
        // The new reader covers only the value but reports the outer reader's source.
        StringCommandReader sub = new StringCommandReader(value, reader.getSource(), false);
        T result = parser.apply(sub);
        // Leftover characters are an error, and the message quotes the part consumed so far: if
        // the parser stops at index 2 of "@s x", the message quotes '@s'.
        if(sub.canRead())
            throw error(reader, DiagnosticIds.TEXT_INVALID, "Unexpected text after '" + value.substring(0, sub.getIndex()) + "'");
        return result;
    }

}
