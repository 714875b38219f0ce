/*
 * Tests the NBT and text-component parsers by running them over literal inputs and comparing the
 * results with hand-built values. Every parse goes through read, which also fails the test if any
 * input is left over. Error cases check only the diagnostic id carried by the thrown
 * DiagnosticException. The selector options are set up once first, because text components can
 * embed selectors.
 */
package dev.solrarix.minecraftfunctioncompiler.commands;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.NbtDataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtPath;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtPathPart;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtValue;
import dev.solrarix.minecraftfunctioncompiler.data.text.Text;
import dev.solrarix.minecraftfunctioncompiler.data.text.TextContent;
import dev.solrarix.minecraftfunctioncompiler.data.text.TextHoverEvent;
import dev.solrarix.minecraftfunctioncompiler.data.text.TextStyle;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

class NbtAndTextParserTest {

    @BeforeAll
    static void options() {
        // Runs once before any test so that the selector options are registered before
        // textContentsAndStyle parses "@e[limit=2]", both inside a text component and directly.
        SelectorParser.initBaseSelectorOptions();
    }

    /**
     * Parses with a reader over "test:f" and then asserts that nothing is left to read, so a
     * parser that stops early fails with the input text as its message.
     */
    static <T> T read(String text, Function<StringCommandReader, T> parser) {
        StringCommandReader reader = new StringCommandReader(text, new DataLocation("test", "f"), false);
        T value = parser.apply(reader);
        assertFalse(reader.canRead(), text);
        return value;
    }

    static Text literal(String text) {
        return new Text(List.of(), TextStyle.empty(), new TextContent.LiteralText(text));
    }

    @Test
    void snbtValuesTakeTheirTypeFromTheirForm() {
        // Each value's suffix picks its type: 1b is a byte, 2S a short (uppercase works), 3l a
        // long, f a float, d and a bare 1.5 are doubles, 7 is an int and true is byte 1. The
        // unquoted 300b is out of byte range and stays the string "300b". The key 'q' is
        // single-quoted and its value contains an escaped quote.
        NbtValue.Compound c = read("{ b : 1b, s:2S, l:3l, f:1.5f, d:2d, e:1.5, i:7, t:true, w:abc, big:300b, 'q':\"x\\\"y\","
                + " ba:[B;1b,2b], ia:[I;3], la:[L;4l], n:[{a:1},{}] }", NbtParser::readNbtCompound);
        Map<String, NbtValue> v = c.values();
        assertEquals(List.of(new NbtValue.ByteLiteral((byte) 1), new NbtValue.ShortLiteral((short) 2), new NbtValue.LongLiteral(3),
                new NbtValue.FloatLiteral(1.5f), new NbtValue.DoubleLiteral(2), new NbtValue.DoubleLiteral(1.5),
                new NbtValue.IntegerLiteral(7), new NbtValue.ByteLiteral((byte) 1), new NbtValue.StringLiteral("abc"),
                new NbtValue.StringLiteral("300b"), new NbtValue.StringLiteral("x\"y")),
                List.of(v.get("b"), v.get("s"), v.get("l"), v.get("f"), v.get("d"), v.get("e"), v.get("i"), v.get("t"), v.get("w"), v.get("big"), v.get("q")));
        // The typed list prefixes B;, I; and L; give primitive arrays, while the untyped list of
        // compounds, one of them empty, gives an Array of two values.
        assertArrayEquals(new byte[]{1, 2}, ((NbtValue.ByteArray) v.get("ba")).values());
        assertArrayEquals(new int[]{3}, ((NbtValue.IntegerArray) v.get("ia")).values());
        assertArrayEquals(new long[]{4}, ((NbtValue.LongArray) v.get("la")).values());
        assertEquals(2, ((NbtValue.Array) v.get("n")).values().size());
    }

    @Test
    void nbtPathNodes() {
        // A leading {id:1} becomes a compound check, and a quoted key keeps its space.
        // Items[{id:1}] splits into a name and a compound index, tag{id:1} into a name and a
        // check, and [2] becomes an integer index.
        NbtValue.Compound id = new NbtValue.Compound(Map.of("id", new NbtValue.IntegerLiteral(1)));
        assertEquals(new NbtPath(List.of(new NbtPathPart.CompoundCheck(id), new NbtPathPart.Named("a b"),
                new NbtPathPart.Named("Items"), new NbtPathPart.ArrayIndexCompound(id), new NbtPathPart.Named("tag"),
                new NbtPathPart.CompoundCheck(id), new NbtPathPart.ArrayIndexInteger(2))),
                read("{id:1}.\"a b\".Items[{id:1}].tag{id:1}[2]", NbtParser::readNbtPath));
    }

    @Test
    void textContentsAndStyle() {
        Text hover = literal("h");
        // The colour "#12AB34" becomes 0x12AB34 and the font "uniform" gets the default namespace.
        // The "with" entries 1 and "a" both become literal texts, and "extra" becomes the child
        // list.
        assertEquals(new Text(List.of(literal("x")), new TextStyle(0x12AB34, null, null, true, null, null, null, null,
                        new TextHoverEvent<>(TextHoverEvent.Action.SHOW_TEXT, hover), "ins", new DataLocation("uniform")),
                        new TextContent.TranslatableText("k.ey", "fb", List.of(literal("1"), literal("a")))),
                read("{\"translate\":\"k.ey\",\"fallback\":\"fb\",\"with\":[1,\"a\"],\"color\":\"#12AB34\",\"italic\":true,"
                        + "\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"h\"},\"insertion\":\"ins\",\"font\":\"uniform\",\"extra\":[\"x\"]}",
                        TextParser::readText));
        Text selector = read("{\"selector\":\"@e[limit=2]\",\"separator\":\"|\"}", TextParser::readText);
        // The separator string "|" becomes a literal text, and the selector must equal one parsed
        // directly with the same flags.
        assertEquals(new TextContent.SelectorText(read("@e[limit=2]", r -> SelectorParser.parseSelector(r, true, true)), literal("|")), selector.content());
        assertInstanceOf(TextContent.ScoreText.class, read("{\"score\":{\"name\":\"*\",\"objective\":\"o\"}}", TextParser::readText).content());
        // A bare path "a" with "storage":"ns:s" gives a one-part path and a storage location; the
        // middle component is null.
        assertEquals(new TextContent.NbtText(new NbtPath(List.of(new NbtPathPart.Named("a"))), null, new NbtDataLocation.Storage(new DataLocation("ns", "s"))),
                read("{\"nbt\":\"a\",\"storage\":\"ns:s\"}", TextParser::readText).content());
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "{\"text\":\"a\",\"hoverEvent\":{\"action\":\"show_item\",\"contents\":{}}} | text.unsupported.hover_event",
            "{\"bold\":true} | text.invalid",
            "{\"text\":\"a\",\"bold\":\"yes\"} | text.invalid",
            "[] | text.invalid",
            "nope | command.error.invalid.json",
    })
    void badTextGivesItsId(String json, String id) {
        // Covers an unsupported show_item hover, a style with no content, a non-boolean "bold", an
        // empty array and a bare word that is not JSON, which is the only case rejected at the
        // JSON level.
        DiagnosticException e = assertThrows(DiagnosticException.class, () -> read(json, TextParser::readText));
        assertEquals(id, e.toDiagnostic().diagnosticId());
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "{a:1 | nbt.error.invalid.syntax",
            "[X;1] | nbt.error.invalid.array_type",
            "a[] | nbt.error.invalid.syntax",
    })
    void badNbtGivesItsId(String text, String id) {
        // Inputs that start with "a" are parsed as paths and all others as values: an unclosed
        // compound, an unknown array prefix X and empty path brackets.
        DiagnosticException e = assertThrows(DiagnosticException.class, () -> read(text, text.startsWith("a") ? NbtParser::readNbtPath : NbtParser::readNbtValue));
        assertEquals(id, e.toDiagnostic().diagnosticId());
    }

}
