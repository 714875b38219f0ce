/*
 * Tests selector parsing against a fixed entity registry of zombie, husk and player plus the tag
 * undead. parse reads one selector with both flags set and insists the whole input is consumed.
 * The tests then read back the parsed fields, check the special targets, bare player names and
 * UUIDs, and check the diagnostic id of each malformed selector.
 */
package dev.solrarix.minecraftfunctioncompiler.commands;

import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroTemplate;
import dev.solrarix.minecraftfunctioncompiler.data.*;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtValue;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import dev.solrarix.minecraftfunctioncompiler.registry.DataRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class SelectorParserTest {

    static final DataLocation ZOMBIE = new DataLocation("zombie"), HUSK = new DataLocation("husk"), PLAYER = new DataLocation("player");

    @BeforeAll
    static void registries() {
        // Both registries are reset before they are filled, so that entries set by other test
        // classes do not change which types and tags resolve here.
        SelectorParser.initBaseSelectorOptions();
        DataRegistries.ENTITY_TYPE.reset();
        for(DataLocation type : List.of(ZOMBIE, HUSK, PLAYER)) DataRegistries.ENTITY_TYPE.set(type, new EntityData(type, true));
        DataRegistries.ENTITY_TAGS.reset();
        // #undead expands to zombie and husk, in that order, which the expected type lists depend
        // on.
        DataRegistries.ENTITY_TAGS.set(new DataLocation("undead"), List.of(ZOMBIE, HUSK));
    }

    static StringCommandReader reader(String text) {
        return new StringCommandReader(text, new DataLocation("test", "f"), false);
    }

    /**
     * The same parse-and-check-consumed helper as in the NBT tests, fixed to selector parsing with
     * both flags true.
     */
    static SelectorArgument parse(String text) {
        StringCommandReader reader = reader(text);
        SelectorArgument selector = SelectorParser.parseSelector(reader, true, true);
        assertFalse(reader.canRead(), text);
        return selector;
    }

    @Test
    void optionsFillTheirComponents() {
        SelectorArgument s = parse("@e[type=!zombie,type=!#undead,tag=a,tag=!b,tag=,scores={x=1..2,y=..0},limit=3,sort=nearest,"
                + "distance=..5,x=1,y=2.5,z=-3,dx=4,nbt={Tags:[\"a\"]},nbt=!{Air:0s}]");
        // type=!zombie and type=!#undead merge into one negated list, [ZOMBIE, ZOMBIE, HUSK],
        // which keeps the duplicate zombie.
        assertEquals(new NegatableData<>(List.of(ZOMBIE, ZOMBIE, HUSK), true), s.entityTypes());
        assertEquals(List.of(new NegatableData<>(MacroTemplate.fromStringLiteral("a"), false),
                new NegatableData<>(MacroTemplate.fromStringLiteral("b"), true)), s.tags());
        // The empty "tag=" is not added to tags; it only sets hasTags to false.
        assertEquals(false, s.hasTags());
        assertEquals(Map.of("x", new IntRangeArgument(1, 2), "y", new IntRangeArgument(null, 0)), s.scores());
        assertEquals(3, s.limit());
        assertEquals(SelectorSort.NEAREST, s.sort());
        assertEquals(new DoubleRangeArgument(null, 5.0), s.distance());
        assertEquals(List.of(1.0, 2.5, -3.0, 4.0), List.of(s.x(), s.y(), s.z(), s.dx()));
        assertNull(s.dy());
        // This @e with distance and coordinates is world-limited; @p below, which has neither, is
        // not.
        assertTrue(s.worldLimited() && s.requireAlive() && !s.requirePlayer() && !s.self());
        assertEquals(List.of(new NegatableData<>(new NbtValue.Compound(Map.of("Tags", new NbtValue.Array(List.of(new NbtValue.StringLiteral("a"))))), false),
                new NegatableData<>(new NbtValue.Compound(Map.of("Air", new NbtValue.ShortLiteral((short) 0))), true)), s.nbts());

        // @p by itself implies a live player, limit 1 and nearest sort. "team=!" means the entity
        // must be on some team, so hasTeam becomes true.
        SelectorArgument p = parse("@p[name=\"A b\",team=!red,team=!,gamemode=!creative,level=2..,x_rotation=-90..0,y_rotation=10,"
                + "predicate=ns:p,advancements={ns:a=true,ns:b={c=false}}]");
        assertTrue(p.requirePlayer() && p.requireAlive());
        assertEquals(1, p.limit());
        assertEquals(SelectorSort.NEAREST, p.sort());
        assertEquals(List.of(new NegatableData<>("A b", false)), p.names());
        assertEquals(List.of(new NegatableData<>("red", true)), p.teams());
        assertEquals(true, p.hasTeam());
        assertEquals(List.of(new NegatableData<>(Gamemode.CREATIVE, true)), p.gamemodes());
        assertEquals(new IntRangeArgument(2, null), p.level());
        assertEquals(new FloatRangeArgument(-90f, 0f), p.pitch());
        // A single y_rotation of 10 becomes the closed range 10..10; x_rotation fills pitch and
        // y_rotation fills yaw.
        assertEquals(new FloatRangeArgument(10f, 10f), p.yaw());
        assertEquals(List.of(new NegatableData<>(new DataLocation("ns", "p"), false)), p.predicates());
        // "ns:a=true" gives a whole-advancement check, and "ns:b={c=false}" gives a per-criterion
        // map.
        assertEquals(Map.of(new DataLocation("ns", "a"), new SelectorAdvancementCheck.AdvancementCompleted(true),
                new DataLocation("ns", "b"), new SelectorAdvancementCheck.CriteriaCompleted(Map.of("c", false))), p.advancements());
        assertFalse(p.worldLimited());
    }

    @Test
    void baseTargets() {
        assertEquals(new NegatableData<>(List.of(ZOMBIE, HUSK), false), parse("@e[type=#undead]").entityTypes());
        assertEquals(SelectorSort.RANDOM, parse("@r").sort());
        assertTrue(parse("@s").self());
        // A plain word parses as a player name and a UUID string parses as a UUID target, each
        // equal to the matching factory result.
        assertEquals(SelectorArgument.ofPlayer("Steve"), parse("Steve"));
        UUID uuid = UUID.randomUUID();
        assertEquals(SelectorArgument.ofUuid(uuid), parse(uuid.toString()));
        // Player-only and single-target arguments accept what can only be one player.
        assertNotNull(SelectorParser.parseSelector(reader("@e[type=player,limit=1]"), false, false));
        // "*" as a score holder means every holder.
        assertEquals(ScoreHolderArgument.selectAll(), SelectorParser.parseScoreHolder(reader("*"), true));
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "@x | selector.error.invalid.target",
            "@e[limit=1 | selector.error.invalid.syntax",
            "@e[limit=1,limit=2] | selector.error.option.cannot_repeat",
            "@e[name=a,name=b] | selector.error.option.cannot_repeat",
            "@e[limit=0] | selector.error.option.invalid",
            "@e[type=cow] | selector.error.option.type.invalid",
            "@e[scores={x=5..1}] | command.error.invalid.range",
            "@e[nbt={a:[I;1b]}] | nbt.error.mismatched_type",
    })
    void badSelectorsGiveTheirIds(String text, String id) {
        // Covers an unknown @x, an unclosed bracket, repeated limit and name, limit 0, the
        // unregistered type cow, the reversed range 5..1 and a byte inside an int array.
        DiagnosticException e = assertThrows(DiagnosticException.class, () -> parse(text));
        assertEquals(id, e.toDiagnostic().diagnosticId());
    }

}
