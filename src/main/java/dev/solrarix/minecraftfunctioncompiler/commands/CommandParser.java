/*
 * Turns one line of command text into a typed CommandParams tree, or into a DiagnosticResult error
 * that names the grammar position where parsing stopped. The String entry point wraps the text in
 * a StringCommandReader and passes it to the reader entry point. That entry point reads the
 * command word and dispatches to one parseCommand_ method per command. Each of those walks its
 * grammar on the shared reader, saving the index before trying a literal word and restoring it
 * when the word does not match, so the next alternative starts from the same place. execute run
 * and return run call back into the dispatcher, which is how nested commands become nested
 * parameter objects.
 */
package dev.solrarix.minecraftfunctioncompiler.commands;

import dev.solrarix.minecraftfunctioncompiler.MinecraftVersion;
import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroTemplate;
import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroValidators;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandAdvancementGrantOnly;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandAdvancementGrantOnlyCriterion;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandAdvancementRevokeOnly;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandAdvancementRevokeOnlyCriterion;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandAttributeBaseSet;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandDataModifySetValue;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandDifficultySet;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandEffectClear;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandEffectClearEntities;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandEffectClearEntitiesEffect;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandEffectGive;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandEffectGiveDur;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandEffectGiveDurAmp;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandEffectGiveDurAmpShow;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandEffectGiveInf;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandEffectGiveInfAmp;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandEffectGiveInfAmpShow;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteAlign;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteAnchored;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteAs;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteAt;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteIfEntity;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteIfFunction;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteIfPredicate;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteIfScoreCompare;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteIfScoreRange;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteOnOrigin;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteOnTarget;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteOnVehicle;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecutePositionedAs;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecutePositionedPos;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteRotatedAs;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteRotatedRot;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteRun;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteStoreScore;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteStoreStorage;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteUnlessEntity;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteUnlessFunction;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteUnlessPredicate;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteUnlessScoreCompare;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExecuteUnlessScoreRange;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExperienceAdd;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExperienceAddLevels;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExperienceAddPoints;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExperienceSet;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExperienceSetLevels;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandExperienceSetPoints;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandFunction;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandFunctionArgs;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandFunctionArgsNbt;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandFunctionArgsNbtPath;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandGamemode;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandKill;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandReturnFail;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandReturnRun;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandReturnValue;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandScoreboardPlayersAdd;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandScoreboardPlayersEnable;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandScoreboardPlayersGet;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandScoreboardPlayersOperation;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandScoreboardPlayersRemove;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandScoreboardPlayersResetAll;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandScoreboardPlayersResetObjective;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandScoreboardPlayersSet;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandTagAdd;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandTagRemove;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandTellraw;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandTitleActionbar;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandTitleClear;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandTitleReset;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandTitleSubtitle;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandTitleTimes;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandTitleTitle;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandWeatherClear;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandWeatherClearTimed;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandWeatherRain;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandWeatherRainTimed;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandWeatherThunder;
import dev.solrarix.minecraftfunctioncompiler.commands.params.CommandWeatherThunderTimed;
import dev.solrarix.minecraftfunctioncompiler.data.AttributeData;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.Difficulty;
import dev.solrarix.minecraftfunctioncompiler.data.Gamemode;
import dev.solrarix.minecraftfunctioncompiler.data.IntRangeArgument;
import dev.solrarix.minecraftfunctioncompiler.data.LocationAnchor;
import dev.solrarix.minecraftfunctioncompiler.data.MobEffectData;
import dev.solrarix.minecraftfunctioncompiler.data.NbtDataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.ResultStoreLocationType;
import dev.solrarix.minecraftfunctioncompiler.data.ResultStoreType;
import dev.solrarix.minecraftfunctioncompiler.data.RotationCoordinates;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreAccessorArgument;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreHolderArgument;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreboardCompareOperation;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreboardOperation;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;
import dev.solrarix.minecraftfunctioncompiler.data.SwizzleArgument;
import dev.solrarix.minecraftfunctioncompiler.data.WorldCoordinates;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtPath;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtValue;
import dev.solrarix.minecraftfunctioncompiler.data.text.Text;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.Diagnostic;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticResult;

import java.util.List;

/**
 * A holder for static methods only, with no fields; the StringCommandReader passed from call to
 * call carries all parse state in its index. Any branch that reads a word and finds it is not its
 * own keyword must put the index back before the next branch runs. Otherwise that branch would
 * start reading after a word it never saw.
 */
public final class CommandParser {

    /**
     * Private and empty so that no instance can be created; every entry point is static and is
     * called through the class name.
     */
    private CommandParser() {
    }


    /**
     * Entry point for a raw command string. The source location and the allowMacros flag are only
     * handed to the new reader; the reader overload does all the parsing. Apart from the
     * scoreboard players reset branch, the methods below do not catch DiagnosticException. This
     * catch is therefore where a thrown reader error becomes an error result, so the caller
     * receives both failure styles as one DiagnosticResult.
     */
    public static DiagnosticResult<CommandParams> parseCommand(String command, DataLocation source, boolean allowMacros, IArgumentLookup argumentLookup) {
        try {
            // The reader is created fresh for every call, so each command string is parsed from
            // index zero and no position carries over from an earlier command.
            return parseCommand(new StringCommandReader(command, source, allowMacros), argumentLookup);
        } catch(DiagnosticException e) {
            // The readers throw their errors; a line's result carries them as well.
            return DiagnosticResult.error(e.toDiagnostic());
        }
    }

    /**
     * Reads the first word as the command name and requires argument whitespace after it before
     * choosing a handler, so a missing separator is reported against the bare command name. The
     * chosen handler continues on the same reader from the current index. execute run and return
     * run call this method again for their inner command, so an inner command follows exactly the
     * same rules as a top-level one. DiagnosticException is not caught here and travels to whoever
     * started the parse.
     */
    public static DiagnosticResult<CommandParams> parseCommand(StringCommandReader reader, IArgumentLookup argumentLookup) {
        String command = reader.readWord();
        if(!reader.skipArgumentWhitespace()) {
            // The error key has no subcommand part because nothing past the command word has been
            // understood yet; the deeper handlers extend the key with one dotted segment per
            // argument or literal they have consumed.
            return DiagnosticResult.error(Diagnostic.parseError("command.error.parse", reader.getSource(), reader.getString(), "Missing space after argument @ " + command));
        }
        // Dispatch is an exact, case-sensitive match on the whole word, because a switch on String
        // compares with equals. experience and xp share one handler, so both spellings produce the
        // same parameter types. Any other word, including a near miss, ends in the Unknown command
        // error with that word quoted.
        return switch (command) {
            case "advancement" -> parseCommand_advancement(reader, argumentLookup);
            case "attribute" -> parseCommand_attribute(reader, argumentLookup);
            case "data" -> parseCommand_data(reader, argumentLookup);
            case "difficulty" -> parseCommand_difficulty(reader, argumentLookup);
            case "effect" -> parseCommand_effect(reader, argumentLookup);
            case "execute" -> parseCommand_execute(reader, argumentLookup);
            case "experience", "xp" -> parseCommand_experience(reader, argumentLookup);
            case "function" -> parseCommand_function(reader, argumentLookup);
            case "gamemode" -> parseCommand_gamemode(reader, argumentLookup);
            case "kill" -> parseCommand_kill(reader, argumentLookup);
            case "return" -> parseCommand_return(reader, argumentLookup);
            case "scoreboard" -> parseCommand_scoreboard(reader, argumentLookup);
            case "tag" -> parseCommand_tag(reader, argumentLookup);
            case "title" -> parseCommand_title(reader, argumentLookup);
            case "tellraw" -> parseCommand_tellraw(reader, argumentLookup);
            case "weather" -> parseCommand_weather(reader, argumentLookup);
            default -> DiagnosticResult.error(Diagnostic.parseError("command.error.parse", reader.getSource(), reader.getString(), "Unknown command: " + command));
        };
    }

    /**
     * Accepts advancement grant or revoke, then targets, the word only, an advancement id and an
     * optional criterion. The two top-level alternatives are tried from the same starting index.
     * Once grant or revoke has matched, that branch is committed, and a later problem returns that
     * branch's error instead of falling through to the other alternative. Targets are parsed with
     * the selector flag pair false, true, the same pair used wherever the messages say
     * entity_selector[players].
     */
    public static DiagnosticResult<CommandParams> parseCommand_advancement(StringCommandReader reader, IArgumentLookup argumentLookup) {
        {
            // Saved so that a first word other than grant can be handed to the revoke alternative
            // unchanged; without the rewind on no match, revoke would be looked for after the word
            // that was just read.
            int index = reader.getIndex();
            readWord:
            {
                // canRead guards the readWord call, so at the end of input this alternative is
                // skipped without attempting to read a word.
                if(reader.canRead() && reader.readWord().equals("grant")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.advancement.grant", reader.getSource(), reader.getString(), "Missing space after argument @ advancement grant"));
                    SelectorArgument targets = SelectorParser.parseSelector(reader, false, true);
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.advancement.grant.targets", reader.getSource(), reader.getString(), "Missing space after argument @ advancement grant <targets:entity_selector[players]>"));
                    {
                        int argIndex = reader.getIndex();
                        // only is the one mode word accepted here. Any other word after the
                        // targets lands on the Failed to parse any options error below, after the
                        // index is restored to argIndex.
                        if(reader.canRead() && reader.readWord().equals("only")) {
                            if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.advancement.grant.targets.only", reader.getSource(), reader.getString(), "Missing space after argument @ advancement grant <targets:entity_selector[players]> only"));
                            DataLocation advancement = reader.readDataLocation();
                            // Ending right after the id gives the form without a criterion; for
                            // example advancement grant @p only foo:bar yields
                            // CommandAdvancementGrantOnly holding the parsed targets and foo:bar.
                            if(!reader.canRead()) return DiagnosticResult.result(new CommandAdvancementGrantOnly(targets, advancement));
                            if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.advancement.grant.targets.only.advancement", reader.getSource(), reader.getString(), "Missing space after argument @ advancement grant <targets:entity_selector[players]> only <advancement:resource_location>"));
                            // The criterion is a greedy string: readRemainder takes the rest of
                            // the line, spaces included. The Too many arguments error after it is
                            // reached only if the reader still reports unread input after that
                            // call.
                            String criterion = reader.readRemainder();
                            if(!reader.canRead()) return DiagnosticResult.result(new CommandAdvancementGrantOnlyCriterion(targets, advancement, criterion));
                            return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.advancement.grant.targets.only.advancement.criterion", reader.getSource(), reader.getString(), "Too many arguments for @ advancement grant <targets:entity_selector[players]> only <advancement:resource_location> <criterion:greedy_string>"));
                        }
                        // The rewind leaves the reader at the start of the unmatched word. The
                        // diagnostic itself is built from the source and the full string, not from
                        // the index.
                        reader.setIndex(argIndex);
                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.advancement.grant.targets", reader.getSource(), reader.getString(), "Failed to parse any options @ advancement grant <targets:entity_selector[players]>"));
                    }
                }
                // Reached when the first word is missing or is not grant; the next block then
                // tries revoke from this same index.
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                // Mirrors the grant branch step for step and builds the Revoke parameter types.
                // Its error keys use the revoke segment, so the two branches must be changed
                // together when the grammar changes.
                if(reader.canRead() && reader.readWord().equals("revoke")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.advancement.revoke", reader.getSource(), reader.getString(), "Missing space after argument @ advancement revoke"));
                    SelectorArgument targets = SelectorParser.parseSelector(reader, false, true);
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.advancement.revoke.targets", reader.getSource(), reader.getString(), "Missing space after argument @ advancement revoke <targets:entity_selector[players]>"));
                    {
                        int argIndex = reader.getIndex();
                        if(reader.canRead() && reader.readWord().equals("only")) {
                            if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.advancement.revoke.targets.only", reader.getSource(), reader.getString(), "Missing space after argument @ advancement revoke <targets:entity_selector[players]> only"));
                            DataLocation advancement = reader.readDataLocation();
                            if(!reader.canRead()) return DiagnosticResult.result(new CommandAdvancementRevokeOnly(targets, advancement));
                            if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.advancement.revoke.targets.only.advancement", reader.getSource(), reader.getString(), "Missing space after argument @ advancement revoke <targets:entity_selector[players]> only <advancement:resource_location>"));
                            String criterion = reader.readRemainder();
                            if(!reader.canRead()) return DiagnosticResult.result(new CommandAdvancementRevokeOnlyCriterion(targets, advancement, criterion));
                            return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.advancement.revoke.targets.only.advancement.criterion", reader.getSource(), reader.getString(), "Too many arguments for @ advancement revoke <targets:entity_selector[players]> only <advancement:resource_location> <criterion:greedy_string>"));
                        }
                        reader.setIndex(argIndex);
                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.advancement.revoke.targets", reader.getSource(), reader.getString(), "Failed to parse any options @ advancement revoke <targets:entity_selector[players]>"));
                    }
                }
                reader.setIndex(index);
            }
        }
        // Reached when the first word is neither grant nor revoke, or when there is no word at
        // all; both blocks have already rewound the reader.
        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.advancement", reader.getSource(), reader.getString(), "Failed to parse any options @ advancement"));
    }

    /**
     * Parses attribute, target, attribute id, base set, value; this is the only form accepted. The
     * target selector uses the flag pair true, false, which goes with the multiple=false note in
     * the messages. The target and attribute are read before any literal, with no saved index, so
     * nothing here rewinds them, and any exception thrown while reading them is not handled in
     * this method.
     */
    public static DiagnosticResult<CommandParams> parseCommand_attribute(StringCommandReader reader, IArgumentLookup argumentLookup) {
        SelectorArgument target = SelectorParser.parseSelector(reader, true, false);
        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.attribute.target", reader.getSource(), reader.getString(), "Missing space after argument @ attribute <target:entity_selector[multiple=false]>"));
        AttributeData attribute = reader.readAttribute();
        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.attribute.target.attribute", reader.getSource(), reader.getString(), "Missing space after argument @ attribute <target:entity_selector[multiple=false]> <attribute:attribute>"));
        {
            // Saved before looking for base so that the reader can be put back at the word that
            // failed to match before the attribute-level error is returned.
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("base")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.attribute.target.attribute.base", reader.getSource(), reader.getString(), "Missing space after argument @ attribute <target:entity_selector[multiple=false]> <attribute:attribute> base"));
                    {
                        int argIndex = reader.getIndex();
                        // After base, set is the only word accepted; base followed by anything
                        // else gives the Failed to parse any options error for the base level, not
                        // an error about the later value.
                        if(reader.canRead() && reader.readWord().equals("set")) {
                            if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.attribute.target.attribute.base.set", reader.getSource(), reader.getString(), "Missing space after argument @ attribute <target:entity_selector[multiple=false]> <attribute:attribute> base set"));
                            // The value is a double with no range check in this method. For
                            // example, base set 2.5 with nothing after it builds
                            // CommandAttributeBaseSet holding 2.5.
                            double value = reader.readDouble();
                            if(!reader.canRead()) return DiagnosticResult.result(new CommandAttributeBaseSet(target, attribute, value));
                            return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.attribute.target.attribute.base.set.value", reader.getSource(), reader.getString(), "Too many arguments for @ attribute <target:entity_selector[multiple=false]> <attribute:attribute> base set <value:double>"));
                        }
                        reader.setIndex(argIndex);
                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.attribute.target.attribute.base", reader.getSource(), reader.getString(), "Failed to parse any options @ attribute <target:entity_selector[multiple=false]> <attribute:attribute> base"));
                    }
                }
                reader.setIndex(index);
            }
        }
        // Covers a missing fourth word and any word other than base; the reader has been rewound
        // to where that word began.
        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.attribute.target.attribute", reader.getSource(), reader.getString(), "Failed to parse any options @ attribute <target:entity_selector[multiple=false]> <attribute:attribute>"));
    }

    /**
     * Supports only data modify, destination, path, set value, value. The destination is read as
     * an NbtDataLocation, while the path and value come from NbtParser, so NBT syntax is handled
     * outside this class. Each nested literal keeps its own saved index (argIndex, argIndex2), so
     * an unmatched word is rewound to its own start before the error for that level is returned.
     */
    public static DiagnosticResult<CommandParams> parseCommand_data(StringCommandReader reader, IArgumentLookup argumentLookup) {
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("modify")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.data.modify", reader.getSource(), reader.getString(), "Missing space after argument @ data modify"));
                    // The destination has no saved index before it, so a failed read here is not
                    // retried as anything else.
                    NbtDataLocation destination = reader.readNbtDataLocation();
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.data.modify.destination", reader.getSource(), reader.getString(), "Missing space after argument @ data modify <destination:nbt_data_location>"));
                    // The path is read with the same reader, so NbtParser decides where the path
                    // ends and leaves the index at the separator that the next check expects.
                    NbtPath path = NbtParser.readNbtPath(reader);
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.data.modify.destination.path", reader.getSource(), reader.getString(), "Missing space after argument @ data modify <destination:nbt_data_location> <path:nbt_path>"));
                    {
                        int argIndex = reader.getIndex();
                        if(reader.canRead() && reader.readWord().equals("set")) {
                            if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.data.modify.destination.path.set", reader.getSource(), reader.getString(), "Missing space after argument @ data modify <destination:nbt_data_location> <path:nbt_path> set"));
                            {
                                int argIndex2 = reader.getIndex();
                                // value is the only source form handled after set; any other word
                                // falls to the set-level error below.
                                if(reader.canRead() && reader.readWord().equals("value")) {
                                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.data.modify.destination.path.set.value", reader.getSource(), reader.getString(), "Missing space after argument @ data modify <destination:nbt_data_location> <path:nbt_path> set value"));
                                    NbtValue value = NbtParser.readNbtValue(reader);
                                    // Anything that the value reader leaves unread produces the
                                    // Too many arguments error instead of being ignored.
                                    if(!reader.canRead()) return DiagnosticResult.result(new CommandDataModifySetValue(destination, path, value));
                                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.data.modify.destination.path.set.value.value", reader.getSource(), reader.getString(), "Too many arguments for @ data modify <destination:nbt_data_location> <path:nbt_path> set value <value:nbt_value>"));
                                }
                                reader.setIndex(argIndex2);
                            }
                            // The set-level error is returned after argIndex2 has been restored,
                            // so the reader points at the word after set that did not match.
                            return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.data.modify.destination.path.set", reader.getSource(), reader.getString(), "Failed to parse any options @ data modify <destination:nbt_data_location> <path:nbt_path> set"));
                        }
                        reader.setIndex(argIndex);
                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.data.modify.destination.path", reader.getSource(), reader.getString(), "Failed to parse any options @ data modify <destination:nbt_data_location> <path:nbt_path>"));
                    }
                }
                reader.setIndex(index);
            }
        }
        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.data", reader.getSource(), reader.getString(), "Failed to parse any options @ data"));
    }

    /**
     * Takes exactly one difficulty argument and starts reading at once; this grammar has no form
     * without an argument, and any text after the difficulty is rejected.
     */
    public static DiagnosticResult<CommandParams> parseCommand_difficulty(StringCommandReader reader, IArgumentLookup argumentLookup) {
        Difficulty difficulty = reader.readDifficulty();
        if(!reader.canRead()) return DiagnosticResult.result(new CommandDifficultySet(difficulty));
        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.difficulty.difficulty", reader.getSource(), reader.getString(), "Too many arguments for @ difficulty <difficulty:difficulty>"));
    }

    /**
     * Handles effect clear and effect give. clear has three lengths, chosen by where the input
     * ends: nothing, targets, or targets plus an effect. give has two shapes after the effect, an
     * infinite form and a timed form. In both, each later argument is optional from left to right,
     * so the parameter class that is built records how many arguments were given.
     */
    public static DiagnosticResult<CommandParams> parseCommand_effect(StringCommandReader reader, IArgumentLookup argumentLookup) {
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("clear")) {
                    // Checking canRead right after the word lets effect clear succeed with no
                    // argument, without the trailing whitespace that the other branches demand.
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandEffectClear());
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.clear", reader.getSource(), reader.getString(), "Missing space after argument @ effect clear"));
                    // The flag pair true, true is the one used wherever the messages say a plain
                    // entity_selector, so effect clear is not restricted to players.
                    SelectorArgument targets = SelectorParser.parseSelector(reader, true, true);
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandEffectClearEntities(targets));
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.clear.targets", reader.getSource(), reader.getString(), "Missing space after argument @ effect clear <targets:entity_selector>"));
                    // The effect is optional: if the line ends after the targets, the code above
                    // has already returned CommandEffectClearEntities and this read is never
                    // reached.
                    MobEffectData effect = reader.readMobEffect();
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandEffectClearEntitiesEffect(targets, effect));
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.clear.targets.effect", reader.getSource(), reader.getString(), "Too many arguments for @ effect clear <targets:entity_selector> <effect:mob_effect>"));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("give")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give", reader.getSource(), reader.getString(), "Missing space after argument @ effect give"));
                    SelectorArgument targets = SelectorParser.parseSelector(reader, true, true);
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give.targets", reader.getSource(), reader.getString(), "Missing space after argument @ effect give <targets:entity_selector>"));
                    MobEffectData effect = reader.readMobEffect();
                    // Giving only targets and an effect builds CommandEffectGive with no duration
                    // or amplifier; the timed and infinite forms are tried only when more input
                    // follows.
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandEffectGive(targets, effect));
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give.targets.effect", reader.getSource(), reader.getString(), "Missing space after argument @ effect give <targets:entity_selector> <effect:mob_effect>"));
                    // The infinite keyword is looked for only when this version check passes;
                    // otherwise the word goes straight to readInt as a duration. index2 lets a
                    // word that is not infinite be read again as the duration from its start.
                    if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_19_4, null)) {
                        int index2 = reader.getIndex();
                        readWord4:
                        {
                            if(reader.canRead() && reader.readWord().equals("infinite")) {
                                if(!reader.canRead()) return DiagnosticResult.result(new CommandEffectGiveInf(targets, effect));
                                if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give.targets.effect.infinite", reader.getSource(), reader.getString(), "Missing space after argument @ effect give <targets:entity_selector> <effect:mob_effect> infinite"));
                                if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_19_4, null)) {
                                    // The amplifier must be between 0 and 255 inclusive. For
                                    // example, infinite 300 stops here with Integer value of 300
                                    // is above allowed value (255), and infinite 2 with nothing
                                    // after it builds CommandEffectGiveInfAmp with amplifier 2.
                                    int amplifier = reader.readInt();
                                    if(amplifier < 0) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give.targets.effect.infinite.amplifier", reader.getSource(), reader.getString(), "Integer value of " + amplifier + " is below allowed value (0)"));
                                    if(amplifier > 255) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give.targets.effect.infinite.amplifier", reader.getSource(), reader.getString(), "Integer value of " + amplifier + " is above allowed value (255)"));
                                    if(!reader.canRead()) return DiagnosticResult.result(new CommandEffectGiveInfAmp(targets, effect, amplifier));
                                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give.targets.effect.infinite.amplifier", reader.getSource(), reader.getString(), "Missing space after argument @ effect give <targets:entity_selector> <effect:mob_effect> infinite <amplifier:int[minimum=0,maximum=255]>"));
                                    if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_19_4, null)) {
                                        // The boolean is stored as hideParticles and passed to the
                                        // InfAmpShow variant; nothing may follow it.
                                        boolean hideParticles = reader.readBoolean();
                                        if(!reader.canRead()) return DiagnosticResult.result(new CommandEffectGiveInfAmpShow(targets, effect, amplifier, hideParticles));
                                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give.targets.effect.infinite.amplifier.hide_particles", reader.getSource(), reader.getString(), "Too many arguments for @ effect give <targets:entity_selector> <effect:mob_effect> infinite <amplifier:int[minimum=0,maximum=255]> <hide_particles:boolean>"));
                                    }
                                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give.targets.effect.infinite.amplifier", reader.getSource(), reader.getString(), "Failed to parse any options @ effect give <targets:entity_selector> <effect:mob_effect> infinite <amplifier:int[minimum=0,maximum=255]>"));
                                }
                                return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give.targets.effect.infinite", reader.getSource(), reader.getString(), "Failed to parse any options @ effect give <targets:entity_selector> <effect:mob_effect> infinite"));
                            }
                            reader.setIndex(index2);
                        }
                    }
                    // Timed form: the duration is an integer from 1 to 1000000. For example, a
                    // duration of 0 fails the lower bound, 30 alone yields CommandEffectGiveDur,
                    // and 30 followed by 2 yields CommandEffectGiveDurAmp with amplifier 2.
                    int duration = reader.readInt();
                    if(duration < 1) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give.targets.effect.duration", reader.getSource(), reader.getString(), "Integer value of " + duration + " is below allowed value (1)"));
                    if(duration > 1000000) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give.targets.effect.duration", reader.getSource(), reader.getString(), "Integer value of " + duration + " is above allowed value (1000000)"));
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandEffectGiveDur(targets, effect, duration));
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give.targets.effect.duration", reader.getSource(), reader.getString(), "Missing space after argument @ effect give <targets:entity_selector> <effect:mob_effect> <duration:int[minimum=1,maximum=1000000]>"));
                    // Same 0 to 255 amplifier bounds as the infinite form, but the error is
                    // reported under the duration.amplifier key so that the two forms can be told
                    // apart.
                    int amplifier = reader.readInt();
                    if(amplifier < 0) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give.targets.effect.duration.amplifier", reader.getSource(), reader.getString(), "Integer value of " + amplifier + " is below allowed value (0)"));
                    if(amplifier > 255) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give.targets.effect.duration.amplifier", reader.getSource(), reader.getString(), "Integer value of " + amplifier + " is above allowed value (255)"));
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandEffectGiveDurAmp(targets, effect, duration, amplifier));
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give.targets.effect.duration.amplifier", reader.getSource(), reader.getString(), "Missing space after argument @ effect give <targets:entity_selector> <effect:mob_effect> <duration:int[minimum=1,maximum=1000000]> <amplifier:int[minimum=0,maximum=255]>"));
                    // A fifth argument builds the DurAmpShow variant carrying all five values, and
                    // any further text is rejected after it.
                    boolean hideParticles = reader.readBoolean();
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandEffectGiveDurAmpShow(targets, effect, duration, amplifier, hideParticles));
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect.give.targets.effect.duration.amplifier.hide_particles", reader.getSource(), reader.getString(), "Too many arguments for @ effect give <targets:entity_selector> <effect:mob_effect> <duration:int[minimum=1,maximum=1000000]> <amplifier:int[minimum=0,maximum=255]> <hide_particles:boolean>"));
                }
                reader.setIndex(index);
            }
        }
        // Reached only when the word after effect is neither clear nor give, or is missing; the
        // reader has been rewound to that word.
        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.effect", reader.getSource(), reader.getString(), "Failed to parse any options @ effect"));
    }

    public static DiagnosticResult<CommandParams> parseCommand_execute(StringCommandReader reader, IArgumentLookup argumentLookup) {
        {
            int index = reader.getIndex();
            readWord:
            {
                // align reads a swizzle and then the rest of the chain; the swizzle reader decides
                // which axis letters are valid.
                if(reader.canRead() && reader.readWord().equals("align")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.align", reader.getSource(), reader.getString(), "Missing space after argument @ execute align"));
                    SwizzleArgument swizzle = reader.readSwizzle();
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.align.swizzle", reader.getSource(), reader.getString(), "Missing space after argument @ execute align <swizzle:swizzle>"));
                    // The nested call consumes everything up to and including the command after
                    // run. An error from it is returned unchanged, so the caller sees the
                    // innermost failure rather than a generic execute error.
                    DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                    if(nestedResult.isError()) return nestedResult;
                    ;CommandParams params = ((nestedResult.getResult()));
                    // If the nested parse succeeded but input remains, this branch reports
                    // nothing. Control falls through to the rewind below and to the other
                    // alternatives, and since none of them accepts the word align, the parse ends
                    // at the final Failed to parse any options @ execute error.
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteAlign(swizzle, params));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                // anchored reads a location anchor before the nested chain and otherwise behaves
                // like align, including the fall-through when input is left over.
                if(reader.canRead() && reader.readWord().equals("anchored")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.anchored", reader.getSource(), reader.getString(), "Missing space after argument @ execute anchored"));
                    LocationAnchor anchor = reader.readLocationAnchor();
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.anchored.anchor", reader.getSource(), reader.getString(), "Missing space after argument @ execute anchored <anchor:location_anchor>"));
                    DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                    if(nestedResult.isError()) return nestedResult;
                    ;CommandParams params = ((nestedResult.getResult()));
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteAnchored(anchor, params));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                // as records the selector parsed with the true, true flag pair and wraps the
                // nested chain in CommandExecuteAs. Its error key says targets even though the
                // variable is named entities.
                if(reader.canRead() && reader.readWord().equals("as")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.as", reader.getSource(), reader.getString(), "Missing space after argument @ execute as"));
                    SelectorArgument entities = SelectorParser.parseSelector(reader, true, true);
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.as.targets", reader.getSource(), reader.getString(), "Missing space after argument @ execute as <targets:entity_selector>"));
                    DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                    if(nestedResult.isError()) return nestedResult;
                    ;CommandParams params = ((nestedResult.getResult()));
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteAs(entities, params));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                // at has the same shape as as but builds CommandExecuteAt; the two are separate
                // alternatives because the word decides which class wraps the nested result.
                if(reader.canRead() && reader.readWord().equals("at")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.at", reader.getSource(), reader.getString(), "Missing space after argument @ execute at"));
                    SelectorArgument entities = SelectorParser.parseSelector(reader, true, true);
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.at.targets", reader.getSource(), reader.getString(), "Missing space after argument @ execute at <targets:entity_selector>"));
                    DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                    if(nestedResult.isError()) return nestedResult;
                    ;CommandParams params = ((nestedResult.getResult()));
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteAt(entities, params));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                // if offers entity, function, predicate and score, tried in that order from the
                // same index after if. function is considered only when the MC_1_20_3 check
                // passes. Each word that does not match is rewound before the next one is tried,
                // and a word none of them accepts gives the if-level error.
                if(reader.canRead() && reader.readWord().equals("if")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.if", reader.getSource(), reader.getString(), "Missing space after argument @ execute if"));
                    int index2 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("entity")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.if.entity", reader.getSource(), reader.getString(), "Missing space after argument @ execute if entity"));
                        // The entity condition takes any entity selector; the nested chain after
                        // it must still end in run.
                        SelectorArgument entities = SelectorParser.parseSelector(reader, true, true);
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.if.entity.entities", reader.getSource(), reader.getString(), "Missing space after argument @ execute if entity <entities:entity_selector>"));
                        DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                        if(nestedResult.isError()) return nestedResult;
                        ;CommandParams params = ((nestedResult.getResult()));
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteIfEntity(entities, params));
                    }
                    // Reached both when the word was not entity and when an entity chain parsed
                    // but left input behind; in either case the next condition word is read from
                    // index2.
                    reader.setIndex(index2);
                    if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_3, null)) {
                        int index3 = reader.getIndex();
                        readWord2:
                        {
                            if(reader.canRead() && reader.readWord().equals("function")) {
                                if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.if.function", reader.getSource(), reader.getString(), "Missing space after argument @ execute if function"));
                                if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_3, null)) {
                                    // The function argument is read as a tag reference and
                                    // resolved through argumentLookup into a list of function
                                    // locations, so one argument can stand for several functions.
                                    // What the list holds depends on the lookup implementation.
                                    List<DataLocation> functions = argumentLookup.lookupFunctions(reader.readTag());
                                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.if.function.functions", reader.getSource(), reader.getString(), "Missing space after argument @ execute if function <functions:function>"));
                                    if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_3, null)) {
                                        DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                                        if(nestedResult.isError()) return nestedResult;
                                        ;CommandParams params = ((nestedResult.getResult()));
                                        if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteIfFunction(functions, params));
                                    }
                                    // Reached when the nested chain after a function condition
                                    // parsed but left unread input. Unlike the entity branch, this
                                    // is reported as an error at once rather than being rewound.
                                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.if.function.functions", reader.getSource(), reader.getString(), "Failed to parse any options @ execute if function <functions:function>"));
                                }
                                return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.if.function", reader.getSource(), reader.getString(), "Failed to parse any options @ execute if function"));
                            }
                            reader.setIndex(index3);
                        }
                    }
                    int index4 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("predicate")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.if.predicate", reader.getSource(), reader.getString(), "Missing space after argument @ execute if predicate"));
                        // A predicate is a plain resource location; it is not passed through
                        // argumentLookup, unlike the function condition.
                        DataLocation predicate = reader.readDataLocation();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.if.predicate.predicate", reader.getSource(), reader.getString(), "Missing space after argument @ execute if predicate <predicate:resource_location>"));
                        DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                        if(nestedResult.isError()) return nestedResult;
                        ;CommandParams params = ((nestedResult.getResult()));
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteIfPredicate(predicate, params));
                    }
                    reader.setIndex(index4);
                    int index5 = reader.getIndex();
                    // After the target accessor, matches is tried first. Any other word is rewound
                    // and read again as a comparison operator followed by a second accessor, so a
                    // score condition ends up either as CommandExecuteIfScoreRange or as
                    // CommandExecuteIfScoreCompare.
                    if(reader.canRead() && reader.readWord().equals("score")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.if.score", reader.getSource(), reader.getString(), "Missing space after argument @ execute if score"));
                        ScoreAccessorArgument target = reader.readScoreAccessor();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.if.score.target", reader.getSource(), reader.getString(), "Missing space after argument @ execute if score <target:score_accessor>"));
                        int index6 = reader.getIndex();
                        if(reader.canRead() && reader.readWord().equals("matches")) {
                            if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.if.score.target.matches", reader.getSource(), reader.getString(), "Missing space after argument @ execute if score <target:score_accessor> matches"));
                            IntRangeArgument range = reader.readIntRange();
                            if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.if.score.target.matches.range", reader.getSource(), reader.getString(), "Missing space after argument @ execute if score <target:score_accessor> matches <range:int_range>"));
                            DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                            if(nestedResult.isError()) return nestedResult;
                            ;CommandParams params = ((nestedResult.getResult()));
                            if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteIfScoreRange(target, range, params));
                        }
                        // Also reached when a matches chain parsed but left input behind; the same
                        // text is then handed to the comparison reader, which decides whether the
                        // word matches is a valid operator.
                        reader.setIndex(index6);
                        ScoreboardCompareOperation operation = reader.readScoreboardCompareOperation();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.if.score.target.comparison", reader.getSource(), reader.getString(), "Missing space after argument @ execute if score <target:score_accessor> <comparison:score_comparison>"));
                        ScoreAccessorArgument source = reader.readScoreAccessor();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.if.score.target.comparison.source", reader.getSource(), reader.getString(), "Missing space after argument @ execute if score <target:score_accessor> <comparison:score_comparison> <source:score_accessor>"));
                        DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                        if(nestedResult.isError()) return nestedResult;
                        ;CommandParams params = ((nestedResult.getResult()));
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteIfScoreCompare(target, operation, source, params));
                    }
                    reader.setIndex(index5);
                    // Reached when the word after if is not one of the condition words, or when a
                    // condition chain left input behind. The reader has been rewound to the
                    // condition word.
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.if", reader.getSource(), reader.getString(), "Failed to parse any options @ execute if"));
                }
                reader.setIndex(index);
            }
        }
        // The on subcommand exists only when the MC_1_19_4 check passes; otherwise the word on is
        // not recognised and the chain fails at the execute level. origin, target and vehicle take
        // no argument of their own and go straight to the nested chain.
        if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_19_4, null)) {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("on")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.on", reader.getSource(), reader.getString(), "Missing space after argument @ execute on"));
                    if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_19_4, null)) {
                        int index2 = reader.getIndex();
                        readWord2:
                        {
                            if(reader.canRead() && reader.readWord().equals("origin")) {
                                if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.on.origin", reader.getSource(), reader.getString(), "Missing space after argument @ execute on origin"));
                                if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_19_4, null)) {
                                    DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                                    if(nestedResult.isError()) return nestedResult;
                                    ;CommandParams params = ((nestedResult.getResult()));
                                    if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteOnOrigin(params));
                                }
                                // A nested chain that parsed with input left over is an error here
                                // rather than a fall-through, because this return follows the
                                // version-checked block directly.
                                return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.on.origin", reader.getSource(), reader.getString(), "Failed to parse any options @ execute on origin"));
                            }
                            reader.setIndex(index2);
                        }
                    }
                    if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_19_4, null)) {
                        int index2 = reader.getIndex();
                        readWord2:
                        {
                            if(reader.canRead() && reader.readWord().equals("target")) {
                                if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.on.target", reader.getSource(), reader.getString(), "Missing space after argument @ execute on target"));
                                if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_19_4, null)) {
                                    DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                                    if(nestedResult.isError()) return nestedResult;
                                    ;CommandParams params = ((nestedResult.getResult()));
                                    if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteOnTarget(params));
                                }
                                return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.on.target", reader.getSource(), reader.getString(), "Failed to parse any options @ execute on target"));
                            }
                            reader.setIndex(index2);
                        }
                    }
                    if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_19_4, null)) {
                        int index2 = reader.getIndex();
                        readWord2:
                        {
                            if(reader.canRead() && reader.readWord().equals("vehicle")) {
                                if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.on.vehicle", reader.getSource(), reader.getString(), "Missing space after argument @ execute on vehicle"));
                                if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_19_4, null)) {
                                    DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                                    if(nestedResult.isError()) return nestedResult;
                                    ;CommandParams params = ((nestedResult.getResult()));
                                    if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteOnVehicle(params));
                                }
                                return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.on.vehicle", reader.getSource(), reader.getString(), "Failed to parse any options @ execute on vehicle"));
                            }
                            reader.setIndex(index2);
                        }
                    }
                    // Covers any word after on other than origin, target or vehicle, and the case
                    // of no word at all.
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.on", reader.getSource(), reader.getString(), "Failed to parse any options @ execute on"));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                // positioned as with targets is tried before the coordinate form. If the word is
                // not as, the index is rewound and the text is read as a vec3. A positioned as
                // chain that parses but leaves input behind also falls through to the vec3 read
                // from index2.
                if(reader.canRead() && reader.readWord().equals("positioned")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.positioned", reader.getSource(), reader.getString(), "Missing space after argument @ execute positioned"));
                    int index2 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("as")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.positioned.as", reader.getSource(), reader.getString(), "Missing space after argument @ execute positioned as"));
                        SelectorArgument entities = SelectorParser.parseSelector(reader, true, true);
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.positioned.as.targets", reader.getSource(), reader.getString(), "Missing space after argument @ execute positioned as <targets:entity_selector>"));
                        DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                        if(nestedResult.isError()) return nestedResult;
                        ;CommandParams params = ((nestedResult.getResult()));
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandExecutePositionedAs(entities, params));
                    }
                    reader.setIndex(index2);
                    // The coordinate form has no saved index of its own, so a failure inside the
                    // vec3 reader is not retried as anything else.
                    WorldCoordinates pos = reader.readVec3();
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.positioned.pos", reader.getSource(), reader.getString(), "Missing space after argument @ execute positioned <pos:vec3>"));
                    DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                    if(nestedResult.isError()) return nestedResult;
                    ;CommandParams params = ((nestedResult.getResult()));
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandExecutePositionedPos(pos, params));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                // rotated works like positioned: rotated as with targets first, then a rotation
                // read from the same place when the word is not as.
                if(reader.canRead() && reader.readWord().equals("rotated")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.rotated", reader.getSource(), reader.getString(), "Missing space after argument @ execute rotated"));
                    int index2 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("as")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.rotated.as", reader.getSource(), reader.getString(), "Missing space after argument @ execute rotated as"));
                        SelectorArgument entities = SelectorParser.parseSelector(reader, true, true);
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.rotated.as.targets", reader.getSource(), reader.getString(), "Missing space after argument @ execute rotated as <targets:entity_selector>"));
                        DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                        if(nestedResult.isError()) return nestedResult;
                        ;CommandParams params = ((nestedResult.getResult()));
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteRotatedAs(entities, params));
                    }
                    reader.setIndex(index2);
                    RotationCoordinates rotation = reader.readRotation();
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.rotated.rot", reader.getSource(), reader.getString(), "Missing space after argument @ execute rotated <rot:rotation>"));
                    DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                    if(nestedResult.isError()) return nestedResult;
                    ;CommandParams params = ((nestedResult.getResult()));
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteRotatedRot(rotation, params));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                // run hands the rest of the line to the general dispatcher and so ends the
                // recursion through this method. The inner command must itself consume everything,
                // and any error it returns is passed up unchanged.
                if(reader.canRead() && reader.readWord().equals("run")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.run", reader.getSource(), reader.getString(), "Missing space after argument @ execute run"));
                    DiagnosticResult<CommandParams> nestedResult = parseCommand(reader, argumentLookup);
                    if(nestedResult.isError()) return nestedResult;
                    ;CommandParams params = ((nestedResult.getResult()));
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteRun(params));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                // store reads the store location type first, then either score with targets or
                // storage with an id, a path, a result type and a scale, each followed by the rest
                // of the chain. The scale is a double and has no range check here.
                if(reader.canRead() && reader.readWord().equals("store")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.store", reader.getSource(), reader.getString(), "Missing space after argument @ execute store"));
                    ResultStoreLocationType storeLocation = reader.readResultStoreLocationType();
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.store.store_location", reader.getSource(), reader.getString(), "Missing space after argument @ execute store <store_location:result_store_location_type>"));
                    // score is tried before storage from the same index, and each word is rewound
                    // when it does not match, so the order of these two checks does not change
                    // which input is accepted.
                    int index2 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("score")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.store.store_location.score", reader.getSource(), reader.getString(), "Missing space after argument @ execute store <store_location:result_store_location_type> score"));
                        ScoreAccessorArgument target = reader.readScoreAccessor();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.store.store_location.score.targets", reader.getSource(), reader.getString(), "Missing space after argument @ execute store <store_location:result_store_location_type> score <targets:score_accessor>"));
                        DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                        if(nestedResult.isError()) return nestedResult;
                        ;CommandParams params = ((nestedResult.getResult()));
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteStoreScore(storeLocation, target, params));
                    }
                    reader.setIndex(index2);
                    int index3 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("storage")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.store.store_location.storage", reader.getSource(), reader.getString(), "Missing space after argument @ execute store <store_location:result_store_location_type> storage"));
                        DataLocation storage = reader.readDataLocation();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.store.store_location.storage.storage", reader.getSource(), reader.getString(), "Missing space after argument @ execute store <store_location:result_store_location_type> storage <storage:resource_location>"));
                        NbtPath path = NbtParser.readNbtPath(reader);
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.store.store_location.storage.storage.path", reader.getSource(), reader.getString(), "Missing space after argument @ execute store <store_location:result_store_location_type> storage <storage:resource_location> <path:nbt_path>"));
                        ResultStoreType type = reader.readResultStoreType();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.store.store_location.storage.storage.path.store_type", reader.getSource(), reader.getString(), "Missing space after argument @ execute store <store_location:result_store_location_type> storage <storage:resource_location> <path:nbt_path> <store_type:result_store_type>"));
                        double scale = reader.readDouble();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.store.store_location.storage.storage.path.store_type.scale", reader.getSource(), reader.getString(), "Missing space after argument @ execute store <store_location:result_store_location_type> storage <storage:resource_location> <path:nbt_path> <store_type:result_store_type> <scale:double>"));
                        DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                        if(nestedResult.isError()) return nestedResult;
                        ;CommandParams params = ((nestedResult.getResult()));
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteStoreStorage(storeLocation, storage, path, type, scale, params));
                    }
                    reader.setIndex(index3);
                    // Reached when the word after the store location type is neither score nor
                    // storage, or when a chain after either one left input behind.
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.store.store_location", reader.getSource(), reader.getString(), "Failed to parse any options @ execute store <store_location:result_store_location_type>"));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                // unless mirrors if word for word, with the same condition order, the same version
                // check on function and the same fall-through on leftover input, but it builds the
                // Unless parameter types under unless error keys.
                if(reader.canRead() && reader.readWord().equals("unless")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.unless", reader.getSource(), reader.getString(), "Missing space after argument @ execute unless"));
                    int index2 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("entity")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.unless.entity", reader.getSource(), reader.getString(), "Missing space after argument @ execute unless entity"));
                        SelectorArgument entities = SelectorParser.parseSelector(reader, true, true);
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.unless.entity.entities", reader.getSource(), reader.getString(), "Missing space after argument @ execute unless entity <entities:entity_selector>"));
                        DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                        if(nestedResult.isError()) return nestedResult;
                        ;CommandParams params = ((nestedResult.getResult()));
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteUnlessEntity(entities, params));
                    }
                    reader.setIndex(index2);
                    if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_3, null)) {
                        int index3 = reader.getIndex();
                        readWord2:
                        {
                            if(reader.canRead() && reader.readWord().equals("function")) {
                                if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.unless.function", reader.getSource(), reader.getString(), "Missing space after argument @ execute unless function"));
                                if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_3, null)) {
                                    // As with if function, the tag reference is resolved through
                                    // argumentLookup at parse time, so the parameter object holds
                                    // a list of locations rather than the text.
                                    List<DataLocation> functions = argumentLookup.lookupFunctions(reader.readTag());
                                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.unless.function.functions", reader.getSource(), reader.getString(), "Missing space after argument @ execute unless function <functions:function>"));
                                    if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_3, null)) {
                                        DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                                        if(nestedResult.isError()) return nestedResult;
                                        ;CommandParams params = ((nestedResult.getResult()));
                                        if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteUnlessFunction(functions, params));
                                    }
                                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.unless.function.functions", reader.getSource(), reader.getString(), "Failed to parse any options @ execute unless function <functions:function>"));
                                }
                                return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.unless.function", reader.getSource(), reader.getString(), "Failed to parse any options @ execute unless function"));
                            }
                            reader.setIndex(index3);
                        }
                    }
                    int index4 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("predicate")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.unless.predicate", reader.getSource(), reader.getString(), "Missing space after argument @ execute unless predicate"));
                        DataLocation predicate = reader.readDataLocation();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.unless.predicate.predicate", reader.getSource(), reader.getString(), "Missing space after argument @ execute unless predicate <predicate:resource_location>"));
                        DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                        if(nestedResult.isError()) return nestedResult;
                        ;CommandParams params = ((nestedResult.getResult()));
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteUnlessPredicate(predicate, params));
                    }
                    reader.setIndex(index4);
                    int index5 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("score")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.unless.score", reader.getSource(), reader.getString(), "Missing space after argument @ execute unless score"));
                        ScoreAccessorArgument target = reader.readScoreAccessor();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.unless.score.target", reader.getSource(), reader.getString(), "Missing space after argument @ execute unless score <target:score_accessor>"));
                        int index6 = reader.getIndex();
                        if(reader.canRead() && reader.readWord().equals("matches")) {
                            if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.unless.score.target.matches", reader.getSource(), reader.getString(), "Missing space after argument @ execute unless score <target:score_accessor> matches"));
                            IntRangeArgument range = reader.readIntRange();
                            if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.unless.score.target.matches.range", reader.getSource(), reader.getString(), "Missing space after argument @ execute unless score <target:score_accessor> matches <range:int_range>"));
                            DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                            if(nestedResult.isError()) return nestedResult;
                            ;CommandParams params = ((nestedResult.getResult()));
                            if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteUnlessScoreRange(target, range, params));
                        }
                        // As in the if branch, any word other than matches, or a matches chain
                        // with leftover input, is read again as a comparison operator.
                        reader.setIndex(index6);
                        ScoreboardCompareOperation operation = reader.readScoreboardCompareOperation();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.unless.score.target.comparison", reader.getSource(), reader.getString(), "Missing space after argument @ execute unless score <target:score_accessor> <comparison:score_comparison>"));
                        ScoreAccessorArgument source = reader.readScoreAccessor();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.unless.score.target.comparison.source", reader.getSource(), reader.getString(), "Missing space after argument @ execute unless score <target:score_accessor> <comparison:score_comparison> <source:score_accessor>"));
                        DiagnosticResult<CommandParams> nestedResult = parseCommand_execute(reader, argumentLookup);
                        if(nestedResult.isError()) return nestedResult;
                        ;CommandParams params = ((nestedResult.getResult()));
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandExecuteUnlessScoreCompare(target, operation, source, params));
                    }
                    reader.setIndex(index5);
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute.unless", reader.getSource(), reader.getString(), "Failed to parse any options @ execute unless"));
                }
                reader.setIndex(index);
            }
        }
        // The final fallback for a word that no execute alternative accepts, for a chain whose
        // nested part left input unread in a branch that rewinds, and for the end of input after a
        // chain that never reached run.
        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.execute", reader.getSource(), reader.getString(), "Failed to parse any options @ execute"));
    }

    /**
     * add and set share one layout: a players-only selector, an integer macro template, then an
     * optional unit word. With no unit, the plain Add or Set type is built; with points or levels
     * as the last word, the matching variant is built. Any text after the unit word is rejected.
     */
    public static DiagnosticResult<CommandParams> parseCommand_experience(StringCommandReader reader, IArgumentLookup argumentLookup) {
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("add")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.add", reader.getSource(), reader.getString(), "Missing space after argument @ experience add"));
                    SelectorArgument targets = SelectorParser.parseSelector(reader, false, true);
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.add.targets", reader.getSource(), reader.getString(), "Missing space after argument @ experience add <targets:entity_selector[players]>"));
                    // add passes an empty validator list and has no static check, so this method
                    // does not reject a negative amount.
                    MacroTemplate<Integer> amount = reader.readMacroInt(List.of());
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandExperienceAdd(targets, amount));
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.add.targets.amount", reader.getSource(), reader.getString(), "Missing space after argument @ experience add <targets:entity_selector[players]> <amount:macro_int>"));
                    int index2 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("points")) {
                        // points at the end of the line selects the points variant. If anything
                        // follows it, both paths below end in an error, so points has to be the
                        // last argument.
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandExperienceAddPoints(targets, amount));
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.add.targets.amount.points", reader.getSource(), reader.getString(), "Missing space after argument @ experience add <targets:entity_selector[players]> <amount:macro_int> points"));
                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.add.targets.amount.points", reader.getSource(), reader.getString(), "Failed to parse any options @ experience add <targets:entity_selector[players]> <amount:macro_int> points"));
                    }
                    // Also reached when the unit word is anything other than points; levels is
                    // then tried from the same index.
                    reader.setIndex(index2);
                    int index3 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("levels")) {
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandExperienceAddLevels(targets, amount));
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.add.targets.amount.levels", reader.getSource(), reader.getString(), "Missing space after argument @ experience add <targets:entity_selector[players]> <amount:macro_int> levels"));
                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.add.targets.amount.levels", reader.getSource(), reader.getString(), "Failed to parse any options @ experience add <targets:entity_selector[players]> <amount:macro_int> levels"));
                    }
                    reader.setIndex(index3);
                    // Reached when a unit word follows the amount but is neither points nor
                    // levels.
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.add.targets.amount", reader.getSource(), reader.getString(), "Failed to parse any options @ experience add <targets:entity_selector[players]> <amount:macro_int>"));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("set")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.set", reader.getSource(), reader.getString(), "Missing space after argument @ experience set"));
                    SelectorArgument targets = SelectorParser.parseSelector(reader, false, true);
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.set.targets", reader.getSource(), reader.getString(), "Missing space after argument @ experience set <targets:entity_selector[players]>"));
                    // set adds a minimum-0 validator to the template and checks a static value at
                    // once. For example, xp set @s -1 is rejected with Integer value of -1 is
                    // below allowed value (0). A non-static template skips this check, and only
                    // the validator passed to readMacroInt applies to it.
                    MacroTemplate<Integer> amount = reader.readMacroInt(List.of(MacroValidators.checkIfIntegerMinimum(0)));
                    if(amount.isStatic() && amount.getStaticValue() < 0) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.set.targets.amount", reader.getSource(), reader.getString(), "Integer value of " + amount.getStaticValue() + " is below allowed value (0)"));
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandExperienceSet(targets, amount));
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.set.targets.amount", reader.getSource(), reader.getString(), "Missing space after argument @ experience set <targets:entity_selector[players]> <amount:macro_int[minimum=0]>"));
                    int index2 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("points")) {
                        // Mirrors the add branch: points or levels must end the line, and the
                        // variant that is built keeps the same template that passed the minimum
                        // check.
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandExperienceSetPoints(targets, amount));
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.set.targets.amount.points", reader.getSource(), reader.getString(), "Missing space after argument @ experience set <targets:entity_selector[players]> <amount:macro_int[minimum=0]> points"));
                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.set.targets.amount.points", reader.getSource(), reader.getString(), "Failed to parse any options @ experience set <targets:entity_selector[players]> <amount:macro_int[minimum=0]> points"));
                    }
                    reader.setIndex(index2);
                    int index3 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("levels")) {
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandExperienceSetLevels(targets, amount));
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.set.targets.amount.levels", reader.getSource(), reader.getString(), "Missing space after argument @ experience set <targets:entity_selector[players]> <amount:macro_int[minimum=0]> levels"));
                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.set.targets.amount.levels", reader.getSource(), reader.getString(), "Failed to parse any options @ experience set <targets:entity_selector[players]> <amount:macro_int[minimum=0]> levels"));
                    }
                    reader.setIndex(index3);
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience.set.targets.amount", reader.getSource(), reader.getString(), "Failed to parse any options @ experience set <targets:entity_selector[players]> <amount:macro_int[minimum=0]>"));
                }
                reader.setIndex(index);
            }
        }
        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.experience", reader.getSource(), reader.getString(), "Failed to parse any options @ experience"));
    }

    /**
     * Builds one of four forms: the function alone, with an inline compound, with an NBT data
     * location, or with a data location and a path. The reference is resolved through
     * argumentLookup at once, so the parameter objects hold resolved locations rather than text.
     * The argument forms are tried only when the MC_1_20_2 check passes; otherwise anything after
     * the function reference falls to the final error.
     */
    public static DiagnosticResult<CommandParams> parseCommand_function(StringCommandReader reader, IArgumentLookup argumentLookup) {
        // Resolution happens before the end-of-input check, so every form, including the bare one,
        // goes through the lookup exactly once.
        List<DataLocation> functions = argumentLookup.lookupFunctions(reader.readTag());
        if(!reader.canRead()) return DiagnosticResult.result(new CommandFunction(functions));
        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.function.functions", reader.getSource(), reader.getString(), "Missing space after argument @ function <functions:function>"));
        if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_2, null)) {
            int index = reader.getIndex();
            // with is tried before the compound literal so that the word with is never handed to
            // the NBT compound reader.
            if(reader.canRead() && reader.readWord().equals("with")) {
                if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.function.functions.with", reader.getSource(), reader.getString(), "Missing space after argument @ function <functions:function> with"));
                if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_2, null)) {
                    NbtDataLocation arguments = reader.readNbtDataLocation();
                    // with and a data location alone build CommandFunctionArgsNbt; a path after it
                    // narrows the arguments and builds CommandFunctionArgsNbtPath.
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandFunctionArgsNbt(functions, arguments));
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.function.functions.with.arguments", reader.getSource(), reader.getString(), "Missing space after argument @ function <functions:function> with <arguments:nbt_data_location>"));
                    if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_2, null)) {
                        NbtPath path = NbtParser.readNbtPath(reader);
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandFunctionArgsNbtPath(functions, arguments, path));
                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.function.functions.with.arguments.path", reader.getSource(), reader.getString(), "Too many arguments for @ function <functions:function> with <arguments:nbt_data_location> <path:nbt_path>"));
                    }
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.function.functions.with.arguments", reader.getSource(), reader.getString(), "Failed to parse any options @ function <functions:function> with <arguments:nbt_data_location>"));
                }
                return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.function.functions.with", reader.getSource(), reader.getString(), "Failed to parse any options @ function <functions:function> with"));
            }
            // Restored so that text which does not start with with is read as an inline compound
            // from its first character.
            reader.setIndex(index);
        }
        if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_2, null)) {
            // Any text other than with is read as an inline NBT compound; for example, function
            // ns:fn {a:1} builds CommandFunctionArgs holding that compound.
            NbtValue.Compound arguments = NbtParser.readNbtCompound(reader);
            if(!reader.canRead()) return DiagnosticResult.result(new CommandFunctionArgs(functions, arguments));
            return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.function.functions.arguments", reader.getSource(), reader.getString(), "Too many arguments for @ function <functions:function> <arguments:nbt_compound>"));
        }
        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.function.functions", reader.getSource(), reader.getString(), "Failed to parse any options @ function <functions:function>"));
    }

    /**
     * Reads a gamemode and an optional players-only target. The separator check runs before the
     * check for an omitted target, so the target defaults only when the reader accepts whitespace
     * after the gamemode.
     */
    public static DiagnosticResult<CommandParams> parseCommand_gamemode(StringCommandReader reader, IArgumentLookup argumentLookup) {
        Gamemode gamemode = reader.readGamemode();
        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.gamemode.gamemode", reader.getSource(), reader.getString(), "Missing space after argument @ gamemode <gamemode:gamemode>"));
        // With no selector, the target defaults to SelectorArgument.ofSelf(), so the short form
        // and the form with an explicit self selector build the same class.
        if(!reader.canRead()) return DiagnosticResult.result(new CommandGamemode(gamemode, SelectorArgument.ofSelf()));
        SelectorArgument targets = SelectorParser.parseSelector(reader, false, true);
        if(!reader.canRead()) return DiagnosticResult.result(new CommandGamemode(gamemode, targets));
        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.gamemode.gamemode.targets", reader.getSource(), reader.getString(), "Too many arguments for @ gamemode <gamemode:gamemode> <targets:entity_selector[players]:self>"));
    }

    /**
     * kill takes one optional selector. With no argument, the target defaults to
     * SelectorArgument.ofSelf(); the check runs before the selector parser, so an empty remainder
     * never reaches it.
     */
    public static DiagnosticResult<CommandParams> parseCommand_kill(StringCommandReader reader, IArgumentLookup argumentLookup) {
        if(!reader.canRead()) return DiagnosticResult.result(new CommandKill(SelectorArgument.ofSelf()));
        SelectorArgument target = SelectorParser.parseSelector(reader, true, true);
        if(!reader.canRead()) return DiagnosticResult.result(new CommandKill(target));
        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.kill.targets", reader.getSource(), reader.getString(), "Too many arguments for @ kill <targets:entity_selector:self>"));
    }

    /**
     * Accepts return fail and return run with a command when the MC_1_20_3 check passes, and
     * return with an integer when the MC_1_20 check passes. fail and run are tried first, so those
     * words are never handed to readInt. When the MC_1_20 check fails as well, nothing is read and
     * the return-level error is produced.
     */
    public static DiagnosticResult<CommandParams> parseCommand_return(StringCommandReader reader, IArgumentLookup argumentLookup) {
        if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_3, null)) {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("fail")) {
                    // return fail takes no argument; anything after it is an error, whichever way
                    // the separator check turns out.
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandReturnFail());
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.return.fail", reader.getSource(), reader.getString(), "Missing space after argument @ return fail"));
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.return.fail", reader.getSource(), reader.getString(), "Failed to parse any options @ return fail"));
                }
                reader.setIndex(index);
            }
        }
        if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_3, null)) {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("run")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.return.run", reader.getSource(), reader.getString(), "Missing space after argument @ return run"));
                    if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_3, null)) {
                        // The inner command goes through the general dispatcher, so return run
                        // execute ... run ... nests a full execute chain inside CommandReturnRun.
                        DiagnosticResult<CommandParams> nestedResult = parseCommand(reader, argumentLookup);
                        if(nestedResult.isError()) return nestedResult;
                        ;CommandParams params = ((nestedResult.getResult()));
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandReturnRun(params));
                    }
                    // Reached when the inner command parsed but left input behind; this is an
                    // error at once, with no fall-through to the integer form.
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.return.run", reader.getSource(), reader.getString(), "Failed to parse any options @ return run"));
                }
                reader.setIndex(index);
            }
        }
        if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20, null)) {
            // The value is any int; no range check is applied to it here.
            int value = reader.readInt();
            if(!reader.canRead()) return DiagnosticResult.result(new CommandReturnValue(value));
            return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.return.value", reader.getSource(), reader.getString(), "Too many arguments for @ return <value:int>"));
        }
        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.return", reader.getSource(), reader.getString(), "Failed to parse any options @ return"));
    }

    /**
     * Only the players subcommands are handled: add, enable, get, operation, remove, reset and
     * set, tried in that order from index2 onward, with a rewind after each word that does not
     * match. Any other word after scoreboard, or any other word after players, ends in that
     * level's Failed to parse any options error.
     */
    public static DiagnosticResult<CommandParams> parseCommand_scoreboard(StringCommandReader reader, IArgumentLookup argumentLookup) {
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("players")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players", reader.getSource(), reader.getString(), "Missing space after argument @ scoreboard players"));
                    int index2 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("add")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.add", reader.getSource(), reader.getString(), "Missing space after argument @ scoreboard players add"));
                        ScoreAccessorArgument targets = reader.readScoreAccessor();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.add.targets", reader.getSource(), reader.getString(), "Missing space after argument @ scoreboard players add <targets:score_accessor>"));
                        // add and remove take a minimum-0 validator and also reject a static
                        // negative value at once. For example, add followed by a target and -3
                        // fails with Integer value of -3 is below allowed value (0). To lower a
                        // score, remove is used instead.
                        MacroTemplate<Integer> score = reader.readMacroInt(List.of(MacroValidators.checkIfIntegerMinimum(0)));
                        if(score.isStatic() && score.getStaticValue() < 0) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.add.targets.score", reader.getSource(), reader.getString(), "Integer value of " + score.getStaticValue() + " is below allowed value (0)"));
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandScoreboardPlayersAdd(targets, score));
                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.add.targets.score", reader.getSource(), reader.getString(), "Too many arguments for @ scoreboard players add <targets:score_accessor> <score:macro_int[minimum=0]>"));
                    }
                    reader.setIndex(index2);
                    int index3 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("enable")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.enable", reader.getSource(), reader.getString(), "Missing space after argument @ scoreboard players enable"));
                        ScoreAccessorArgument targets = reader.readScoreAccessor();
                        // enable and get take a single accessor and nothing more; any extra text
                        // gives the Too many arguments error for that subcommand.
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandScoreboardPlayersEnable(targets));
                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.enable.targets", reader.getSource(), reader.getString(), "Too many arguments for @ scoreboard players enable <targets:score_accessor>"));
                    }
                    reader.setIndex(index3);
                    int index4 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("get")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.get", reader.getSource(), reader.getString(), "Missing space after argument @ scoreboard players get"));
                        ScoreAccessorArgument targets = reader.readScoreAccessor();
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandScoreboardPlayersGet(targets));
                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.get.targets", reader.getSource(), reader.getString(), "Too many arguments for @ scoreboard players get <targets:score_accessor>"));
                    }
                    reader.setIndex(index4);
                    int index5 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("operation")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.operation", reader.getSource(), reader.getString(), "Missing space after argument @ scoreboard players operation"));
                        ScoreAccessorArgument targets = reader.readScoreAccessor();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.operation.targets", reader.getSource(), reader.getString(), "Missing space after argument @ scoreboard players operation <targets:score_accessor>"));
                        // operation reads target, operator and source in that order; the operator
                        // reader decides which symbols are valid, and each of the three needs
                        // whitespace after it except the last.
                        ScoreboardOperation operation = reader.readScoreboardOperation();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.operation.targets.operation", reader.getSource(), reader.getString(), "Missing space after argument @ scoreboard players operation <targets:score_accessor> <operation:scoreboard_operation>"));
                        ScoreAccessorArgument source = reader.readScoreAccessor();
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandScoreboardPlayersOperation(targets, operation, source));
                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.operation.targets.operation.source", reader.getSource(), reader.getString(), "Too many arguments for @ scoreboard players operation <targets:score_accessor> <operation:scoreboard_operation> <source:score_accessor>"));
                    }
                    reader.setIndex(index5);
                    int index6 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("remove")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.remove", reader.getSource(), reader.getString(), "Missing space after argument @ scoreboard players remove"));
                        ScoreAccessorArgument targets = reader.readScoreAccessor();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.remove.targets", reader.getSource(), reader.getString(), "Missing space after argument @ scoreboard players remove <targets:score_accessor>"));
                        MacroTemplate<Integer> score = reader.readMacroInt(List.of(MacroValidators.checkIfIntegerMinimum(0)));
                        if(score.isStatic() && score.getStaticValue() < 0) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.remove.targets.score", reader.getSource(), reader.getString(), "Integer value of " + score.getStaticValue() + " is below allowed value (0)"));
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandScoreboardPlayersRemove(targets, score));
                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.remove.targets.score", reader.getSource(), reader.getString(), "Too many arguments for @ scoreboard players remove <targets:score_accessor> <score:macro_int[minimum=0]>"));
                    }
                    reader.setIndex(index6);
                    int index7 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("reset")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.reset", reader.getSource(), reader.getString(), "Missing space after argument @ scoreboard players reset"));
                        // reset tries the narrower score accessor first. If reading it throws, or
                        // it reads but leaves input behind, the index goes back to index8 and the
                        // same text is read again as a bare score holder, which produces the
                        // reset-all form.
                        int index8 = reader.getIndex();
                        try {
                            ScoreAccessorArgument targets = reader.readScoreAccessor();
                            if(!reader.canRead()) return DiagnosticResult.result(new CommandScoreboardPlayersResetObjective(targets));
                        } catch(DiagnosticException e) {
                            // not a score accessor; fall back to resetting all objectives of a score holder
                        }
                        reader.setIndex(index8);
                        // The score holder is parsed with its flag set to true. A holder followed
                        // by anything else is rejected, so reset accepts one holder or one
                        // accessor.
                        ScoreHolderArgument targets = SelectorParser.parseScoreHolder(reader, true);
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandScoreboardPlayersResetAll(targets));
                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.reset.targets", reader.getSource(), reader.getString(), "Too many arguments for @ scoreboard players reset <targets:score_holder>"));
                    }
                    reader.setIndex(index7);
                    int index9 = reader.getIndex();
                    if(reader.canRead() && reader.readWord().equals("set")) {
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.set", reader.getSource(), reader.getString(), "Missing space after argument @ scoreboard players set"));
                        ScoreAccessorArgument targets = reader.readScoreAccessor();
                        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.set.targets", reader.getSource(), reader.getString(), "Missing space after argument @ scoreboard players set <targets:score_accessor>"));
                        // set passes no validator, so any integer, negative or not, is accepted as
                        // the new score.
                        MacroTemplate<Integer> score = reader.readMacroInt(List.of());
                        if(!reader.canRead()) return DiagnosticResult.result(new CommandScoreboardPlayersSet(targets, score));
                        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players.set.targets.score", reader.getSource(), reader.getString(), "Too many arguments for @ scoreboard players set <targets:score_accessor> <score:macro_int>"));
                    }
                    reader.setIndex(index9);
                    // Reached when the word after players matches none of the seven subcommands;
                    // the reader sits at that word again.
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard.players", reader.getSource(), reader.getString(), "Failed to parse any options @ scoreboard players"));
                }
                reader.setIndex(index);
            }
        }
        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.scoreboard", reader.getSource(), reader.getString(), "Failed to parse any options @ scoreboard"));
    }

    /**
     * Reads the entity selector before any keyword, then add or remove with a single tag name. The
     * selector is read once and shared by both alternatives, so the rewind between them only goes
     * back to the keyword, not to the selector.
     */
    public static DiagnosticResult<CommandParams> parseCommand_tag(StringCommandReader reader, IArgumentLookup argumentLookup) {
        SelectorArgument targets = SelectorParser.parseSelector(reader, true, true);
        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.tag.targets", reader.getSource(), reader.getString(), "Missing space after argument @ tag <targets:entity_selector>"));
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("add")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.tag.targets.add", reader.getSource(), reader.getString(), "Missing space after argument @ tag <targets:entity_selector> add"));
                    // The tag name is one word as readWord defines it; a second word after it
                    // gives the Too many arguments error instead of being joined to the name.
                    String name = reader.readWord();
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandTagAdd(targets, name));
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.tag.targets.add.name", reader.getSource(), reader.getString(), "Too many arguments for @ tag <targets:entity_selector> add <name:word>"));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("remove")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.tag.targets.remove", reader.getSource(), reader.getString(), "Missing space after argument @ tag <targets:entity_selector> remove"));
                    String name = reader.readWord();
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandTagRemove(targets, name));
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.tag.targets.remove.name", reader.getSource(), reader.getString(), "Too many arguments for @ tag <targets:entity_selector> remove <name:word>"));
                }
                reader.setIndex(index);
            }
        }
        // Covers a missing keyword and any keyword other than add or remove, for example a list
        // request, which this grammar does not support.
        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.tag.targets", reader.getSource(), reader.getString(), "Failed to parse any options @ tag <targets:entity_selector>"));
    }

    /**
     * Reads the players selector first, then one of actionbar, clear, reset, subtitle, times or
     * title, each tried from the same saved index. The three text forms read a text component
     * through TextParser; clear and reset must end the line; times reads three time values.
     */
    public static DiagnosticResult<CommandParams> parseCommand_title(StringCommandReader reader, IArgumentLookup argumentLookup) {
        SelectorArgument players = SelectorParser.parseSelector(reader, false, true);
        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players", reader.getSource(), reader.getString(), "Missing space after argument @ title <players:entity_selector[players]>"));
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("actionbar")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.actionbar", reader.getSource(), reader.getString(), "Missing space after argument @ title <players:entity_selector[players]> actionbar"));
                    // TextParser works on the same reader, so the component it reads has to end
                    // where the line ends for the following check to succeed.
                    Text text = TextParser.readText(reader);
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandTitleActionbar(players, text));
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.actionbar.text", reader.getSource(), reader.getString(), "Too many arguments for @ title <players:entity_selector[players]> actionbar <text:text>"));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("clear")) {
                    // clear succeeds only at the end of input; with any text after it, the two
                    // returns below both produce errors, so trailing text is never ignored.
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandTitleClear(players));
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.clear", reader.getSource(), reader.getString(), "Missing space after argument @ title <players:entity_selector[players]> clear"));
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.clear", reader.getSource(), reader.getString(), "Failed to parse any options @ title <players:entity_selector[players]> clear"));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("reset")) {
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandTitleReset(players));
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.reset", reader.getSource(), reader.getString(), "Missing space after argument @ title <players:entity_selector[players]> reset"));
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.reset", reader.getSource(), reader.getString(), "Failed to parse any options @ title <players:entity_selector[players]> reset"));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("subtitle")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.subtitle", reader.getSource(), reader.getString(), "Missing space after argument @ title <players:entity_selector[players]> subtitle"));
                    Text text = TextParser.readText(reader);
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandTitleSubtitle(players, text));
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.subtitle.text", reader.getSource(), reader.getString(), "Too many arguments for @ title <players:entity_selector[players]> subtitle <text:text>"));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("times")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.times", reader.getSource(), reader.getString(), "Missing space after argument @ title <players:entity_selector[players]> times"));
                    // Each of fade in, stay and fade out comes from readTime and must be at least
                    // 0. A negative value is rejected under its own key before the next value is
                    // read; for example, a negative stay fails under the fade_in.stay key and fade
                    // out is never read.
                    int fade_in = reader.readTime();
                    if(fade_in < 0) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.times.fade_in", reader.getSource(), reader.getString(), "Time value of " + fade_in + " ticks is below allowed value (0 ticks)"));
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.times.fade_in", reader.getSource(), reader.getString(), "Missing space after argument @ title <players:entity_selector[players]> times <fade_in:time[minimum=0]>"));
                    int stay = reader.readTime();
                    if(stay < 0) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.times.fade_in.stay", reader.getSource(), reader.getString(), "Time value of " + stay + " ticks is below allowed value (0 ticks)"));
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.times.fade_in.stay", reader.getSource(), reader.getString(), "Missing space after argument @ title <players:entity_selector[players]> times <fade_in:time[minimum=0]> <stay:time[minimum=0]>"));
                    int fade_out = reader.readTime();
                    if(fade_out < 0) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.times.fade_in.stay.fade_out", reader.getSource(), reader.getString(), "Time value of " + fade_out + " ticks is below allowed value (0 ticks)"));
                    // All three times must be present; there is no shorter form, so stopping after
                    // fade in or stay fails on the missing separator before the next read.
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandTitleTimes(players, fade_in, stay, fade_out));
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.times.fade_in.stay.fade_out", reader.getSource(), reader.getString(), "Too many arguments for @ title <players:entity_selector[players]> times <fade_in:time[minimum=0]> <stay:time[minimum=0]> <fade_out:time[minimum=0]>"));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("title")) {
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.title", reader.getSource(), reader.getString(), "Missing space after argument @ title <players:entity_selector[players]> title"));
                    Text text = TextParser.readText(reader);
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandTitleTitle(players, text));
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players.title.text", reader.getSource(), reader.getString(), "Too many arguments for @ title <players:entity_selector[players]> title <text:text>"));
                }
                reader.setIndex(index);
            }
        }
        // Reached when the word after the selector is none of the six title keywords, or when none
        // is given.
        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.title.players", reader.getSource(), reader.getString(), "Failed to parse any options @ title <players:entity_selector[players]>"));
    }

    /**
     * Reads a players-only selector and one text component, with nothing allowed after the text;
     * the same TextParser used by title reads the component.
     */
    public static DiagnosticResult<CommandParams> parseCommand_tellraw(StringCommandReader reader, IArgumentLookup argumentLookup) {
        SelectorArgument players = SelectorParser.parseSelector(reader, false, true);
        if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.tellraw.players", reader.getSource(), reader.getString(), "Missing space after argument @ tellraw <players:entity_selector[players]>"));
        Text text = TextParser.readText(reader);
        if(!reader.canRead()) return DiagnosticResult.result(new CommandTellraw(players, text));
        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.tellraw.players.text", reader.getSource(), reader.getString(), "Too many arguments for @ tellraw <players:entity_selector[players]> <text:text>"));
    }

    /**
     * clear, rain and thunder each take an optional duration. With none, the untimed class is
     * built; with one, the Timed class is built. Durations come from readTime and must be at least
     * 1 tick, so a zero duration fails with Time value of 0 ticks is below allowed value (1
     * ticks).
     */
    public static DiagnosticResult<CommandParams> parseCommand_weather(StringCommandReader reader, IArgumentLookup argumentLookup) {
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("clear")) {
                    // A keyword alone builds the untimed variant before any separator is demanded,
                    // so weather clear by itself needs no trailing whitespace.
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandWeatherClear());
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.weather.clear", reader.getSource(), reader.getString(), "Missing space after argument @ weather clear"));
                    int duration = reader.readTime();
                    if(duration < 1) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.weather.clear.duration", reader.getSource(), reader.getString(), "Time value of " + duration + " ticks is below allowed value (1 ticks)"));
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandWeatherClearTimed(duration));
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.weather.clear.duration", reader.getSource(), reader.getString(), "Too many arguments for @ weather clear <duration:time[minimum=1]>"));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("rain")) {
                    // Same layout as clear, with its own error keys; the rain and thunder blocks
                    // must keep the same minimum of one tick if clear changes.
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandWeatherRain());
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.weather.rain", reader.getSource(), reader.getString(), "Missing space after argument @ weather rain"));
                    int duration = reader.readTime();
                    if(duration < 1) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.weather.rain.duration", reader.getSource(), reader.getString(), "Time value of " + duration + " ticks is below allowed value (1 ticks)"));
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandWeatherRainTimed(duration));
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.weather.rain.duration", reader.getSource(), reader.getString(), "Too many arguments for @ weather rain <duration:time[minimum=1]>"));
                }
                reader.setIndex(index);
            }
        }
        {
            int index = reader.getIndex();
            readWord:
            {
                if(reader.canRead() && reader.readWord().equals("thunder")) {
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandWeatherThunder());
                    if(!reader.skipArgumentWhitespace()) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.weather.thunder", reader.getSource(), reader.getString(), "Missing space after argument @ weather thunder"));
                    int duration = reader.readTime();
                    if(duration < 1) return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.weather.thunder.duration", reader.getSource(), reader.getString(), "Time value of " + duration + " ticks is below allowed value (1 ticks)"));
                    if(!reader.canRead()) return DiagnosticResult.result(new CommandWeatherThunderTimed(duration));
                    return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.weather.thunder.duration", reader.getSource(), reader.getString(), "Too many arguments for @ weather thunder <duration:time[minimum=1]>"));
                }
                reader.setIndex(index);
            }
        }
        // Reached when the word after weather is none of the three keywords or is missing; the
        // reader has been rewound to that position.
        return DiagnosticResult.error(Diagnostic.parseError("command.error.parse.weather", reader.getSource(), reader.getString(), "Failed to parse any options @ weather"));
    }

}
