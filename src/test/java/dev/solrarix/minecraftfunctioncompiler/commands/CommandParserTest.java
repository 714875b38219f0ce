/*
 * Parses command lines with CommandParser.parseCommand and checks each result by record equality
 * against a hand-built parameter record, or, for a bad line, by the diagnostic id of its error. A
 * one-time setup fills the attribute, mob effect and entity type registries with the few entries
 * the lines name. A fixed lookup stands in for function references, and helpers build the expected
 * selectors, score accessors and texts, with selectors made by SelectorParser itself.
 */
package dev.solrarix.minecraftfunctioncompiler.commands;

import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroTemplate;
import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroType;
import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroValidators;
import dev.solrarix.minecraftfunctioncompiler.commands.params.*;
import dev.solrarix.minecraftfunctioncompiler.data.*;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtPath;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtPathPart;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtValue;
import dev.solrarix.minecraftfunctioncompiler.data.text.Text;
import dev.solrarix.minecraftfunctioncompiler.data.text.TextContent;
import dev.solrarix.minecraftfunctioncompiler.data.text.TextStyle;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticResult;
import dev.solrarix.minecraftfunctioncompiler.registry.DataRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CommandParserTest {

    /**
     * Passed to parseCommand and to the selector reader in sel as the location of the function
     * that every line is parsed in.
     */
    static final DataLocation SOURCE = new DataLocation("test", "f");
    /**
     * Registered under its location before the tests, so max_health in a command resolves to this
     * object and the parsed record compares equal with one built from it.
     */
    static final AttributeData HEALTH = new AttributeData(new DataLocation("max_health"), 20, 1, 1024);
    static final MobEffectData SPEED = new MobEffectData(new DataLocation("speed"), false);
    /**
     * Any tag resolves to ns:a and ns:b, and any plain function resolves to itself, so function
     * #ns:t is expected to hold exactly those two locations.
     */
    static final IArgumentLookup LOOKUP = functions -> functions.isTag()
            ? List.of(new DataLocation("ns", "a"), new DataLocation("ns", "b")) : List.of(functions.location());

    @BeforeAll
    static void registries() {
        SelectorParser.initBaseSelectorOptions();
        // Each registry is reset before set, which empties it and lifts any freeze left by an
        // earlier test in the same run, since set on a frozen registry throws; nothing here
        // freezes them.
        DataRegistries.ATTRIBUTE.reset();
        DataRegistries.ATTRIBUTE.set(HEALTH.location(), HEALTH);
        DataRegistries.MOB_EFFECT.reset();
        DataRegistries.MOB_EFFECT.set(SPEED.location(), SPEED);
        DataRegistries.ENTITY_TYPE.reset();
        // Registered so that type=zombie in the execute case resolves.
        DataRegistries.ENTITY_TYPE.set(new DataLocation("zombie"), new EntityData(new DataLocation("zombie"), true));
    }

    static DiagnosticResult<CommandParams> parse(String line, boolean macros) {
        return CommandParser.parseCommand(line, SOURCE, macros, LOOKUP);
    }

    /**
     * Asserts that there is no error first, with the line as the message, so a failing case names
     * its line.
     */
    static CommandParams params(String line) {
        DiagnosticResult<CommandParams> result = parse(line, false);
        assertEquals(null, result.getError(), line);
        return result.getResult();
    }

    static SelectorArgument sel(String text) {
        return SelectorParser.parseSelector(new StringCommandReader(text, SOURCE, false), true, true);
    }

    /**
     * A holder starting with @ becomes a selector holder, and any other text becomes a named
     * holder from a literal template: acc("#x", "b") gives the named holder #x on objective b.
     */
    static ScoreAccessorArgument acc(String holder, String objective) {
        return new ScoreAccessorArgument(objective, holder.startsWith("@") ? ScoreHolderArgument.selectSelector(sel(holder))
                : ScoreHolderArgument.selectNamed(MacroTemplate.fromStringLiteral(holder)));
    }

    static Text literal(String text, TextStyle style, List<Text> siblings) {
        return new Text(siblings, style, new TextContent.LiteralText(text));
    }

    @Test
    void eachFamilyParsesToItsRecord() {
        DataLocation storage = new DataLocation("ns", "s");
        Map<String, NbtValue> args = new LinkedHashMap<>();
        args.put("a", new NbtValue.IntegerLiteral(1));
        args.put("b", new NbtValue.StringLiteral("x y"));
        // The style the tellraw case expects for color red with bold true: colour 0xFF5555, bold
        // set, every other field null.
        TextStyle redBold = new TextStyle(0xFF5555, null, true, null, null, null, null, null, null, null, null);
        Map<String, CommandParams> cases = new LinkedHashMap<>();
        cases.put("scoreboard players set @s obj -5", new CommandScoreboardPlayersSet(acc("@s", "obj"), MacroTemplate.fromInteger(-5)));
        cases.put("scoreboard players operation @s a += #x b", new CommandScoreboardPlayersOperation(acc("@s", "a"), ScoreboardOperation.ADD, acc("#x", "b")));
        cases.put("scoreboard players reset @a obj", new CommandScoreboardPlayersResetObjective(acc("@a", "obj")));
        // Without an objective, reset becomes the ResetAll record, for a selector and for a plain
        // name alike.
        cases.put("scoreboard players reset @a", new CommandScoreboardPlayersResetAll(ScoreHolderArgument.selectSelector(sel("@a"))));
        cases.put("scoreboard players reset Steve", new CommandScoreboardPlayersResetAll(ScoreHolderArgument.selectNamed(MacroTemplate.fromStringLiteral("Steve"))));
        // Each execute subcommand holds the rest of the chain as its last field, ending in run.
        // The whole number 1 is expected as 1.5 while y stays 2, the z given as ~ becomes 0
        // followed by true, and matches 1.. gives a range whose upper bound is null.
        cases.put("execute as @e[type=zombie] at @s positioned 1 2 ~ rotated 90 ~ if score @s a matches 1.. store result score @s b run kill @s",
                new CommandExecuteAs(sel("@e[type=zombie]"), new CommandExecuteAt(sel("@s"),
                        new CommandExecutePositionedPos(new WorldCoordinates(1.5, false, 2, false, 0, true, false),
                                new CommandExecuteRotatedRot(new RotationCoordinates(90, false, 0, true),
                                        new CommandExecuteIfScoreRange(acc("@s", "a"), new IntRangeArgument(1, null),
                                                new CommandExecuteStoreScore(ResultStoreLocationType.RESULT, acc("@s", "b"),
                                                        new CommandExecuteRun(new CommandKill(sel("@s"))))))))));
        cases.put("tag @e add foo", new CommandTagAdd(sel("@e"), "foo"));
        cases.put("kill", new CommandKill(SelectorArgument.ofSelf()));
        cases.put("function #ns:t", new CommandFunction(List.of(new DataLocation("ns", "a"), new DataLocation("ns", "b"))));
        cases.put("function ns:f {a:1,b:\"x y\"}", new CommandFunctionArgs(List.of(new DataLocation("ns", "f")), new NbtValue.Compound(args)));
        cases.put("function ns:f with storage ns:s p.q", new CommandFunctionArgsNbtPath(List.of(new DataLocation("ns", "f")),
                new NbtDataLocation.Storage(storage), new NbtPath(List.of(new NbtPathPart.Named("p"), new NbtPathPart.Named("q")))));
        cases.put("return 3", new CommandReturnValue(3));
        cases.put("return run return fail", new CommandReturnRun(new CommandReturnFail()));
        cases.put("gamemode creative @a", new CommandGamemode(Gamemode.CREATIVE, sel("@a")));
        cases.put("attribute @s max_health base set 20", new CommandAttributeBaseSet(sel("@s"), HEALTH, 20));
        cases.put("effect give @a speed 10 1 true", new CommandEffectGiveDurAmpShow(sel("@a"), SPEED, 10, 1, true));
        cases.put("effect give @a speed infinite", new CommandEffectGiveInf(sel("@a"), SPEED));
        cases.put("effect clear @e speed", new CommandEffectClearEntitiesEffect(sel("@e"), SPEED));
        cases.put("xp add @a 5 levels", new CommandExperienceAddLevels(sel("@a"), MacroTemplate.fromInteger(5)));
        // The criterion takes the rest of the line, space included.
        cases.put("advancement grant @a only ns:adv my crit", new CommandAdvancementGrantOnlyCriterion(sel("@a"), new DataLocation("ns", "adv"), "my crit"));
        // Index -1 is kept as a negative array index, and [1b,2b] becomes an array of two byte
        // literals.
        cases.put("data modify storage ns:s a[-1] set value [1b,2b]", new CommandDataModifySetValue(new NbtDataLocation.Storage(storage),
                new NbtPath(List.of(new NbtPathPart.Named("a"), new NbtPathPart.ArrayIndexInteger(-1))),
                new NbtValue.Array(List.of(new NbtValue.ByteLiteral((byte) 1), new NbtValue.ByteLiteral((byte) 2)))));
        cases.put("difficulty hard", new CommandDifficultySet(Difficulty.HARD));
        // A duration in seconds becomes ticks: 2s gives 2 × 20 = 40.
        cases.put("weather rain 2s", new CommandWeatherRainTimed(40));
        cases.put("weather clear", new CommandWeatherClear());
        // 1s gives 20 ticks, while the bare 2 and 3t stay as ticks.
        cases.put("title @a times 1s 2 3t", new CommandTitleTimes(sel("@a"), 20, 2, 3));
        cases.put("title @a subtitle \"hi\"", new CommandTitleSubtitle(sel("@a"), literal("hi", TextStyle.empty(), List.of())));
        // In a JSON array the first element becomes the component and the later ones its siblings,
        // here the plain string b.
        cases.put("tellraw @a [{\"text\":\"a\",\"color\":\"red\",\"bold\":true},\"b\"]",
                new CommandTellraw(sel("@a"), literal("a", redBold, List.of(literal("b", TextStyle.empty(), List.of())))));
        cases.forEach((line, expected) -> assertEquals(expected, params(line), line));
    }

    @Test
    void macroLineKeepsMacrosWithTheirValidators() {
        // In macro mode, p_$(who) splits into the literal p_ and the macro who, which is checked
        // to hold no space; $(n) as the amount must be an integer of at least 0.
        MacroTemplate<String> holder = new MacroTemplate<>(List.of(new MacroTemplate.LiteralKind<>("p_"),
                new MacroTemplate.MacroKind("who", List.of(MacroValidators.NO_SPACE))), MacroType.STRING_MACRO_TYPE);
        MacroTemplate<Integer> amount = new MacroTemplate<>(List.of(new MacroTemplate.MacroKind("n",
                List.of(MacroValidators.IS_INTEGER, MacroValidators.checkIfIntegerMinimum(0)))), MacroType.INT_MACRO_TYPE);
        assertEquals(new CommandScoreboardPlayersAdd(new ScoreAccessorArgument("obj", ScoreHolderArgument.selectNamed(holder)), amount),
                parse("scoreboard players add p_$(who) obj $(n)", true).getResult());
    }

    /**
     * The | delimiter keeps the commas and quotes inside the lines from splitting a row; JUnit
     * trims the spaces around each value.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "foo bar | command.error.parse",
            "kill @e[colour=red] | selector.error.option.unknown",
            "gamemode creative @e | selector.error.expected.player_targets",
            "attribute @e max_health base set 1 | selector.error.expected.singular_target",
            "data modify storage ns:s a set value [1,2b] | nbt.error.mismatched_type",
            "function ns:f {a:1,:2} | nbt.error.empty_key",
            "tellraw @a {\"text\":\"a\",\"color\":\"nope\"} | text.invalid.color",
            "tellraw @a {\"text\":\"a\",\"clickEvent\":{}} | text.unsupported.click_event",
            "tellraw @a {\"text\": | command.error.invalid.json",
            "scoreboard players set @s obj | command.error.invalid.integer",
            "scoreboard players get @s | command.error.invalid.score_accessor",
            "effect give @s | command.error.invalid.mob_effect",
            "tag @s add a b | command.error.parse.tag.targets.add.name",
    })
    void errorsComeBackAsDiagnostics(String line, String id) {
        assertEquals(id, parse(line, false).getError().diagnosticId());
    }

}
