/*
 * Parses command targets in two forms. A bare word is a player name or, when it parses as a UUID,
 * an entity UUID. An '@' and a type letter start a selector: the type sets defaults, and bracketed
 * options then adjust them. Each option key is looked up in the shared static OPTIONS table, and
 * its handler writes into a Builder made fresh for that selector, so options can replace the
 * type's sort and limit. The built selector is then checked against the caller's limits on players
 * and count; a failure moves the reader back to the start of the target before throwing. Until
 * initBaseSelectorOptions runs, any bracketed option fails as unknown.
 */
package dev.solrarix.minecraftfunctioncompiler.commands;

import dev.solrarix.minecraftfunctioncompiler.MinecraftVersion;
import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroTemplate;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.DoubleRangeArgument;
import dev.solrarix.minecraftfunctioncompiler.data.FloatRangeArgument;
import dev.solrarix.minecraftfunctioncompiler.data.Gamemode;
import dev.solrarix.minecraftfunctioncompiler.data.IntRangeArgument;
import dev.solrarix.minecraftfunctioncompiler.data.NegatableData;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreHolderArgument;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorAdvancementCheck;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorSort;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtValue;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.Diagnostic;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticIds;
import dev.solrarix.minecraftfunctioncompiler.registry.DataRegistries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Reads target selectors (@p, @a, @r, @s, @e, @n with [options]), player names, UUIDs and score
 * holders from a command reader. The options are looked up in a table that
 * initBaseSelectorOptions fills once at mod start.
 */
public final class SelectorParser {

    private SelectorParser() {
    }

    /**
     * Reads one option value, the reader standing just past '='.
     */
    private interface SelectorOption {
        /**
         * The handler must leave the reader just past its value, because the caller then looks for
         * ',' or ']'.
         */
        void read(StringCommandReader reader, Builder builder);
    }

    /**
     * Lookups use the exact key, so option names are case-sensitive; entries are added only by
     * initBaseSelectorOptions.
     */
    private static final Map<String, SelectorOption> OPTIONS = new HashMap<>();

    /**
     * Compared with each entity type in a type filter, to decide whether that filter limits the
     * selector to players.
     */
    private static final DataLocation PLAYER = new DataLocation("minecraft", "player");

    private static DiagnosticException error(StringCommandReader reader, String id, String message) {
        return new DiagnosticException(Diagnostic.parseError(id, reader.getSource(), reader.getString(), message));
    }

    /**
     * Skips no whitespace; callers that allow it skip first, as expectEquals does.
     */
    private static void expect(StringCommandReader reader, char c) {
        if(!reader.canRead() || reader.peek() != c)
            throw error(reader, DiagnosticIds.SELECTOR_INVALID_SYNTAX, "Expected '" + c + "' in selector");
        reader.skip();
    }

    /**
     * Whitespace is allowed on both sides of '!', so "name= ! Bob" reads as negated. With no '!',
     * the leading whitespace is still consumed.
     */
    private static boolean readNegation(StringCommandReader reader) {
        reader.skipWhitespace();
        if(reader.canRead() && reader.peek() == '!') {
            reader.skip();
            reader.skipWhitespace();
            return true;
        }
        return false;
    }

    /**
     * "*" selects every holder, "@..." a selector, anything else one holder name, which may hold
     * macros.
     */
    public static ScoreHolderArgument parseScoreHolder(StringCommandReader reader, boolean allowMultiple) {
        // Entities are always allowed here; only allowMultiple is passed on to the selector
        // checks.
        if(reader.canRead() && reader.peek() == '@') {
            return ScoreHolderArgument.selectSelector(parseSelector(reader, true, allowMultiple));
        }
        // A '*' is the wildcard only when it stands alone, followed by a space or the end of
        // input; "*x" is read below as a holder name.
        if(reader.canRead() && reader.peek() == '*' && (!reader.canRead(2) || reader.peek(1) == ' ')) {
            if(!allowMultiple)
                throw error(reader, DiagnosticIds.SELECTOR_EXPECTED_SINGULAR_TARGET, "Only one score holder is allowed, but '*' selects many");
            reader.skip();
            return ScoreHolderArgument.selectAll();
        }
        // Only a name without macros can be checked for emptiness; a templated name is accepted as
        // it is.
        MacroTemplate<String> name = reader.readUntilSpaceWithTemplate(List.of());
        if(name.isStatic() && name.getStaticValue().isEmpty())
            throw error(reader, DiagnosticIds.SELECTOR_INVALID_TARGET, "Expected a score holder");
        return ScoreHolderArgument.selectNamed(name);
    }

    /**
     * allowEntities false accepts only selectors limited to players; allowMultiple false accepts
     * only selectors of at most one target.
     */
    public static SelectorArgument parseSelector(StringCommandReader reader, boolean allowEntities, boolean allowMultiple) {
        if(!reader.canRead() || reader.peek() != '@') {
            // Saved so that a UUID refused below is reported at its start, not after it.
            int start = reader.getIndex();
            String name = reader.readUntilSpace();
            if(name.isEmpty())
                throw error(reader, DiagnosticIds.SELECTOR_INVALID_TARGET, "Expected a player name, UUID or selector");
            UUID uuid = null;
            // Only words containing '-' are tried as UUIDs. Anything UUID.fromString rejects, such
            // as "a-b", stays a player name.
            if(name.indexOf('-') != -1) {
                try {
                    uuid = UUID.fromString(name);
                } catch(IllegalArgumentException e) {
                    // not a UUID, so a player name
                }
            }
            if(uuid == null)
                return SelectorArgument.ofPlayer(name);
            // A UUID is refused wherever only players are allowed, whatever entity it names.
            if(!allowEntities) {
                reader.setIndex(start);
                throw error(reader, DiagnosticIds.SELECTOR_EXPECTED_PLAYER_TARGETS, "Only players may be affected, but a UUID may select any entity");
            }
            return SelectorArgument.ofUuid(uuid);
        }

        // Kept so that the player and count checks after the options can point back at the '@'.
        int start = reader.getIndex();
        reader.skip();
        if(!reader.canRead())
            throw error(reader, DiagnosticIds.SELECTOR_INVALID_TARGET, "Missing selector type after '@'");
        char kind = reader.read();

        // A fresh builder for each selector, so the set of once-only options used starts empty
        // every time.
        Builder builder = new Builder();
        // Types that set no order of their own keep this arbitrary default; an explicit sort
        // option replaces any of them.
        builder.sort = SelectorSort.ARBITRARY;
        switch(kind) {
            // @p and @r differ only in order: both want living players and a single target.
            case 'p' -> {
                builder.requirePlayer = true;
                builder.requireAlive = true;
                builder.sort = SelectorSort.NEAREST;
                builder.limit = 1;
            }
            case 'r' -> {
                builder.requirePlayer = true;
                builder.requireAlive = true;
                builder.sort = SelectorSort.RANDOM;
                builder.limit = 1;
            }
            // @a sets no liveness requirement and no limit, so it stays multiple unless a limit
            // option narrows it.
            case 'a' -> builder.requirePlayer = true;
            // @s sets only self, and the player and count checks below treat self as meeting both.
            case 's' -> builder.self = true;
            case 'e' -> builder.requireAlive = true;
            // @n is the only type tied to a version; with CURRENT at MC_1_21_4, this range check
            // passes.
            case 'n' -> {
                if(!MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_21_4, null))
                    throw error(reader, DiagnosticIds.SELECTOR_WRONG_MINECRAFT_VERSION, "@n is not supported in this Minecraft version");
                builder.requireAlive = true;
                builder.sort = SelectorSort.NEAREST;
                builder.limit = 1;
            }
            default -> throw error(reader, DiagnosticIds.SELECTOR_INVALID_TARGET, "Unknown selector type '@" + kind + "'");
        }

        // The option list may be left out, and "@e[]" reads the same as "@e".
        if(reader.canRead() && reader.peek() == '[') {
            reader.skip();
            reader.skipWhitespace();
            if(reader.canRead() && reader.peek() == ']') {
                reader.skip();
            } else {
                while(true) {
                    reader.skipWhitespace();
                    // Saved so that an unknown option is reported at its name rather than after
                    // it.
                    int optionStart = reader.getIndex();
                    String key = reader.readWord();
                    if(key.isEmpty())
                        throw error(reader, DiagnosticIds.SELECTOR_INVALID_SYNTAX, "Expected a selector option");
                    SelectorOption option = OPTIONS.get(key);
                    if(option == null) {
                        reader.setIndex(optionStart);
                        throw error(reader, DiagnosticIds.SELECTOR_UNKNOWN_OPTION, "Unknown selector option '" + key + "'");
                    }
                    expectEquals(reader);
                    // Set before the handler runs, so once and checkRepeat can track this option
                    // and name it in errors.
                    builder.key = key;
                    option.read(reader, builder);
                    reader.skipWhitespace();
                    // A comma always leads to another option; anything else must be the closing
                    // ']'.
                    if(reader.canRead() && reader.peek() == ',') {
                        reader.skip();
                        continue;
                    }
                    expect(reader, ']');
                    break;
                }
            }
        }

        SelectorArgument selector = builder.build();

        // A type filter counts as players-only when it is not negated, has at least one entry and
        // every entry is minecraft:player. So "@e[type=player]" passes but "@e[type=!zombie]" does
        // not.
        boolean onlyPlayers = selector.requirePlayer() || selector.self()
                || (selector.entityTypes() != null && !selector.entityTypes().negated() && !selector.entityTypes().data().isEmpty()
                && selector.entityTypes().data().stream().allMatch(PLAYER::equals));
        if(!allowEntities && !onlyPlayers) {
            reader.setIndex(start);
            throw error(reader, DiagnosticIds.SELECTOR_EXPECTED_PLAYER_TARGETS, "Only players may be affected, but the selector includes entities");
        }
        // A missing limit means unbounded, so "@e" is multiple and "@a[limit=1]" is single.
        // "@p[limit=5]" is multiple, because the option replaced the limit of 1 set by the type.
        boolean single = selector.self() || (selector.limit() != null && selector.limit() <= 1);
        if(!allowMultiple && !single) {
            reader.setIndex(start);
            throw error(reader, DiagnosticIds.SELECTOR_EXPECTED_SINGULAR_TARGET, "Only one entity is allowed, but the selector allows more than one");
        }
        return selector;
    }

    /**
     * Fills the option table: name, distance, level, x, y, z, dx, dy, dz, x_rotation, y_rotation,
     * limit, sort, gamemode, team, type, tag, nbt, scores, advancements and predicate. Calling it
     * again replaces the entries.
     */
    public static void initBaseSelectorOptions() {
        // The repeat rule is checked before reading. "name=A,name=B" and "name=A,name=!B" both
        // fail, while "name=!A,name=!B" is kept as two exclusions.
        OPTIONS.put("name", (reader, builder) -> {
            boolean negated = readNegation(reader);
            builder.checkRepeat(reader, builder.names, negated);
            builder.names.add(new NegatableData<>(reader.readString(), negated));
        });
        // A range with either bound below zero is refused; like the position options, it sets
        // worldLimited.
        OPTIONS.put("distance", (reader, builder) -> {
            builder.once(reader);
            DoubleRangeArgument range = reader.readDoubleRange();
            if((range.minimum() != null && range.minimum() < 0) || (range.maximum() != null && range.maximum() < 0))
                throw error(reader, DiagnosticIds.SELECTOR_OPTION_INVALID, "Distance cannot be negative");
            builder.distance = range;
            builder.worldLimited = true;
        });
        OPTIONS.put("level", (reader, builder) -> {
            builder.once(reader);
            IntRangeArgument range = reader.readIntRange();
            if((range.minimum() != null && range.minimum() < 0) || (range.maximum() != null && range.maximum() < 0))
                throw error(reader, DiagnosticIds.SELECTOR_OPTION_INVALID, "Level cannot be negative");
            builder.level = range;
        });
        // Each coordinate is its own key, so x and dx may each appear once; all six set
        // worldLimited through readPosition.
        OPTIONS.put("x", (reader, builder) -> builder.x = builder.readPosition(reader));
        OPTIONS.put("y", (reader, builder) -> builder.y = builder.readPosition(reader));
        OPTIONS.put("z", (reader, builder) -> builder.z = builder.readPosition(reader));
        OPTIONS.put("dx", (reader, builder) -> builder.dx = builder.readPosition(reader));
        OPTIONS.put("dy", (reader, builder) -> builder.dy = builder.readPosition(reader));
        OPTIONS.put("dz", (reader, builder) -> builder.dz = builder.readPosition(reader));
        // x_rotation fills pitch, and y_rotation fills yaw.
        OPTIONS.put("x_rotation", (reader, builder) -> {
            builder.once(reader);
            builder.pitch = reader.readFloatRange();
        });
        OPTIONS.put("y_rotation", (reader, builder) -> {
            builder.once(reader);
            builder.yaw = reader.readFloatRange();
        });
        // Replaces any limit the selector type set; zero and negative counts are refused.
        OPTIONS.put("limit", (reader, builder) -> {
            builder.once(reader);
            int limit = reader.readInt();
            if(limit < 1)
                throw error(reader, DiagnosticIds.SELECTOR_OPTION_INVALID, "Limit must be at least 1");
            builder.limit = limit;
        });
        OPTIONS.put("sort", (reader, builder) -> {
            builder.once(reader);
            builder.sort = reader.readSelectorSort();
        });
        // Follows the same repeat rule as name: either one plain gamemode or any number of negated
        // ones.
        OPTIONS.put("gamemode", (reader, builder) -> {
            boolean negated = readNegation(reader);
            builder.checkRepeat(reader, builder.gamemodes, negated);
            Gamemode gamemode = reader.readGamemode();
            builder.gamemodes.add(new NegatableData<>(gamemode, negated));
        });
        OPTIONS.put("team", (reader, builder) -> {
            boolean negated = readNegation(reader);
            String team = reader.readWord();
            if(team.isEmpty()) {
                // "team=" wants no team, "team=!" any team.
                if(builder.hasTeam != null)
                    throw error(reader, DiagnosticIds.SELECTOR_OPTION_CANNOT_REPEAT, "Option 'team' cannot be repeated");
                builder.hasTeam = negated;
            } else {
                // Named teams follow the name rule and are kept apart from the empty-value form,
                // so "team=,team=red" stores both.
                builder.checkRepeat(reader, builder.teams, negated);
                builder.teams.add(new NegatableData<>(team, negated));
            }
        });
        OPTIONS.put("type", (reader, builder) -> {
            boolean negated = readNegation(reader);
            // A leading '#' names an entity type tag, expanded through DataRegistries.ENTITY_TAGS
            // into its list of types. A plain id must be known to DataRegistries.ENTITY_TYPE.
            boolean isTag = reader.canRead() && reader.peek() == '#';
            if(isTag)
                reader.skip();
            DataLocation location = reader.readDataLocation();
            List<DataLocation> types;
            if(isTag) {
                types = DataRegistries.ENTITY_TAGS.get(location);
                if(types == null)
                    throw error(reader, DiagnosticIds.SELECTOR_INVALID_ENTITY, "Unknown entity type tag '#" + location + "'");
            } else {
                if(DataRegistries.ENTITY_TYPE.get(location) == null)
                    throw error(reader, DiagnosticIds.SELECTOR_INVALID_ENTITY, "Unknown entity type '" + location + "'");
                types = List.of(location);
            }
            // Only exclusions combine: "type=!zombie,type=!skeleton" merges into one negated list,
            // while any repeat that involves a plain type fails.
            if(builder.entityTypes == null) {
                builder.entityTypes = new NegatableData<>(types, negated);
            } else if(negated && builder.entityTypes.negated()) {
                ArrayList<DataLocation> merged = new ArrayList<>(builder.entityTypes.data());
                merged.addAll(types);
                builder.entityTypes = new NegatableData<>(merged, true);
            } else {
                throw error(reader, DiagnosticIds.SELECTOR_OPTION_CANNOT_REPEAT, "Option 'type' cannot be repeated here");
            }
        });
        OPTIONS.put("tag", (reader, builder) -> {
            boolean negated = readNegation(reader);
            // Tags may hold macros and may repeat freely, negated or not.
            MacroTemplate<String> tag = reader.readMacroWord(List.of());
            if(tag.isStatic() && tag.getStaticValue().isEmpty()) {
                // "tag=" wants no tags, "tag=!" at least one.
                builder.hasTags = negated;
            } else {
                builder.tags.add(new NegatableData<>(tag, negated));
            }
        });
        // The value must be a compound, and any number of nbt checks are kept, negated or not.
        OPTIONS.put("nbt", (reader, builder) -> {
            boolean negated = readNegation(reader);
            builder.nbts.add(new NegatableData<>(NbtParser.readNbtCompound(reader), negated));
        });
        OPTIONS.put("predicate", (reader, builder) -> {
            boolean negated = readNegation(reader);
            // Predicates likewise repeat without limit.
            builder.predicates.add(new NegatableData<>(reader.readDataLocation(), negated));
        });
        OPTIONS.put("scores", (reader, builder) -> {
            builder.once(reader);
            // Within one scores value, a repeated objective overwrites the earlier range;
            // "scores={}" is accepted and leaves the map empty.
            readEntries(reader, () -> {
                String objective = reader.readWord();
                if(objective.isEmpty())
                    throw error(reader, DiagnosticIds.SELECTOR_INVALID_SYNTAX, "Expected an objective in scores");
                expectEquals(reader);
                builder.scores.put(objective, reader.readIntRange());
            });
        });
        OPTIONS.put("advancements", (reader, builder) -> {
            builder.once(reader);
            // Created only here, so the field stays null when the option is absent but holds an
            // empty map for "advancements={}".
            builder.advancements = new LinkedHashMap<>();
            readEntries(reader, () -> {
                DataLocation advancement = reader.readDataLocation();
                expectEquals(reader);
                // An advancement's value is either one boolean for the whole advancement or a
                // braced list of criterion=boolean pairs.
                if(reader.canRead() && reader.peek() == '{') {
                    LinkedHashMap<String, Boolean> criteria = new LinkedHashMap<>();
                    readEntries(reader, () -> {
                        String criterion = reader.readWord();
                        expectEquals(reader);
                        criteria.put(criterion, reader.readBoolean());
                    });
                    builder.advancements.put(advancement, new SelectorAdvancementCheck.CriteriaCompleted(criteria));
                } else {
                    builder.advancements.put(advancement, new SelectorAdvancementCheck.AdvancementCompleted(reader.readBoolean()));
                }
            });
        });
    }

    /**
     * Reads "{entry, entry, ...}", each entry by the given reader; whitespace may surround each one.
     */
    private static void readEntries(StringCommandReader reader, Runnable entry) {
        // Entries are optional and a trailing comma is accepted: in "{a=1,}" the comma is
        // consumed, the loop then sees '}' and stops. Without a comma the loop ends, and the next
        // character must be '}'.
        expect(reader, '{');
        reader.skipWhitespace();
        while(!(reader.canRead() && reader.peek() == '}')) {
            entry.run();
            reader.skipWhitespace();
            if(reader.canRead() && reader.peek() == ',') {
                reader.skip();
                reader.skipWhitespace();
            } else break;
        }
        expect(reader, '}');
    }

    private static void expectEquals(StringCommandReader reader) {
        // Whitespace is allowed around '=' in options, in score entries and in advancement entries
        // alike.
        reader.skipWhitespace();
        expect(reader, '=');
        reader.skipWhitespace();
    }

    /**
     * What the options have read so far; build() turns it into the selector record.
     */
    private static final class Builder {
        /**
         * Name of the option being read, set by parseSelector before each handler runs.
         */
        String key;
        /**
         * Keys of the once-only options already used in this selector.
         */
        final Set<String> seen = new HashSet<>();

        boolean self;
        /**
         * Null means no limit, and the single-target check treats that as many.
         */
        Integer limit;
        NegatableData<List<DataLocation>> entityTypes;
        boolean requireAlive;
        boolean requirePlayer;
        final List<NegatableData<String>> names = new ArrayList<>();
        /**
         * Null unless an empty-valued tag option was read; a later empty tag option overwrites an
         * earlier one.
         */
        Boolean hasTags;
        final List<NegatableData<MacroTemplate<String>>> tags = new ArrayList<>();
        /**
         * Null unless an empty-valued team option was read; unlike tag, a second one fails.
         */
        Boolean hasTeam;
        final List<NegatableData<String>> teams = new ArrayList<>();
        final Map<String, IntRangeArgument> scores = new LinkedHashMap<>();
        final List<NegatableData<Gamemode>> gamemodes = new ArrayList<>();
        DoubleRangeArgument distance;
        IntRangeArgument level;
        SelectorSort sort;
        FloatRangeArgument yaw;
        FloatRangeArgument pitch;
        /**
         * Set by distance and by any of the six position options.
         */
        boolean worldLimited;
        Double x, y, z, dx, dy, dz;
        /**
         * Stays null unless the advancements option was read.
         */
        Map<DataLocation, SelectorAdvancementCheck> advancements;
        final List<NegatableData<DataLocation>> predicates = new ArrayList<>();
        final List<NegatableData<NbtValue.Compound>> nbts = new ArrayList<>();

        /**
         * The current option may appear once per selector.
         */
        void once(StringCommandReader reader) {
            // Set.add returns false for a key already present, which marks the repeat.
            if(!seen.add(key))
                throw error(reader, DiagnosticIds.SELECTOR_OPTION_CANNOT_REPEAT, "Option '" + key + "' cannot be repeated");
        }

        /**
         * A plain entry excludes any other entry of the same option; negated ones may repeat.
         */
        void checkRepeat(StringCommandReader reader, List<? extends NegatableData<?>> entries, boolean negated) {
            // Fails when the new entry is plain and any entry exists, or when any existing entry
            // is plain; only a run of negated entries passes.
            if((!negated && !entries.isEmpty()) || entries.stream().anyMatch(entry -> !entry.negated()))
                throw error(reader, DiagnosticIds.SELECTOR_OPTION_CANNOT_REPEAT, "Option '" + key + "' cannot be repeated here");
        }

        /**
         * Goes through once, so each coordinate key is read at most once per selector.
         */
        Double readPosition(StringCommandReader reader) {
            once(reader);
            worldLimited = true;
            return reader.readDouble();
        }

        SelectorArgument build() {
            // List.copyOf gives the record unmodifiable copies of the collected lists.
            return new SelectorArgument(null, null, self, limit, entityTypes, requireAlive, requirePlayer,
                    List.copyOf(names), hasTags, List.copyOf(tags), hasTeam, List.copyOf(teams),
                    scores, List.copyOf(gamemodes), distance, level, sort, yaw, pitch, worldLimited,
                    x, y, z, dx, dy, dz, advancements, List.copyOf(predicates), List.copyOf(nbts));
        }
    }

}
