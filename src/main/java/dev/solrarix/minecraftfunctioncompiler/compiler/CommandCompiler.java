/*
 * Translates parsed command parameter records into a list of intermediate-language instructions.
 * The public entry compiles each top-level command under its own label and scope. The private
 * dispatcher then picks a branch by the params type and emits instructions through one shared
 * CompilationContext, recursing for execute subcommands with a ForkingContext and a ResultContext
 * that says whether success or result values must be produced and where failures jump. Scopes are
 * opened with try-with-resources, so instructions written inside a selector, score or forking
 * scope run within it, and a jump to a scope's end label skips the rest of that scope. Helpers
 * walk NBT paths, assign NBT values, call functions and build text components for these branches.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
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
import dev.solrarix.minecraftfunctioncompiler.data.AdvancementData;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.LocationAnchor;
import dev.solrarix.minecraftfunctioncompiler.data.MobEffectData;
import dev.solrarix.minecraftfunctioncompiler.data.NbtDataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.PredicateData;
import dev.solrarix.minecraftfunctioncompiler.data.ResultStoreLocationType;
import dev.solrarix.minecraftfunctioncompiler.data.ResultStoreType;
import dev.solrarix.minecraftfunctioncompiler.data.locations.AttributeInstance;
import dev.solrarix.minecraftfunctioncompiler.data.locations.CommandSourceStack;
import dev.solrarix.minecraftfunctioncompiler.data.locations.DifficultyValue;
import dev.solrarix.minecraftfunctioncompiler.data.locations.Entity;
import dev.solrarix.minecraftfunctioncompiler.data.locations.GameType;
import dev.solrarix.minecraftfunctioncompiler.data.locations.LivingEntity;
import dev.solrarix.minecraftfunctioncompiler.data.locations.NbtCompound;
import dev.solrarix.minecraftfunctioncompiler.data.locations.NbtList;
import dev.solrarix.minecraftfunctioncompiler.data.locations.NbtTag;
import dev.solrarix.minecraftfunctioncompiler.data.locations.Objective;
import dev.solrarix.minecraftfunctioncompiler.data.locations.Player;
import dev.solrarix.minecraftfunctioncompiler.data.locations.PlayerAdvancements;
import dev.solrarix.minecraftfunctioncompiler.data.locations.Score;
import dev.solrarix.minecraftfunctioncompiler.data.locations.ScoreboardCriterion;
import dev.solrarix.minecraftfunctioncompiler.data.locations.TargetingEntity;
import dev.solrarix.minecraftfunctioncompiler.data.locations.TextComponent;
import dev.solrarix.minecraftfunctioncompiler.data.locations.TextComponentMutable;
import dev.solrarix.minecraftfunctioncompiler.data.locations.TextComponentStyle;
import dev.solrarix.minecraftfunctioncompiler.data.locations.TraceableEntity;
import dev.solrarix.minecraftfunctioncompiler.data.locations.Vec2;
import dev.solrarix.minecraftfunctioncompiler.data.locations.Vec3;
import dev.solrarix.minecraftfunctioncompiler.data.locations.World;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtPathPart;
import dev.solrarix.minecraftfunctioncompiler.data.text.Text;
import dev.solrarix.minecraftfunctioncompiler.data.text.TextContent;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.Diagnostic;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import dev.solrarix.minecraftfunctioncompiler.emitter.types.NumberComparisonType;
import dev.solrarix.minecraftfunctioncompiler.emitter.types.ObjectComparisonType;
import dev.solrarix.minecraftfunctioncompiler.emitter.types.SetRandomizedWeatherData;
import dev.solrarix.minecraftfunctioncompiler.il.Instruction;
import dev.solrarix.minecraftfunctioncompiler.il.Instructions;
import dev.solrarix.minecraftfunctioncompiler.il.LabelData;
import dev.solrarix.minecraftfunctioncompiler.il.LocationData;
import dev.solrarix.minecraftfunctioncompiler.registry.DataRegistries;

import java.util.List;
import java.util.function.Consumer;

/**
 * Holds only static methods; the public compile(DataLocation, List) is the entry, and the
 * remaining static methods are private helpers reached from the dispatcher.
 */
public final class CommandCompiler {

    /**
     * The private constructor keeps the class usable only through its static methods.
     */
    private CommandCompiler() {}

    /**
     * Compiles a function's commands in list order into one instruction list. A single
     * CompilationContext is created for the whole list and shared by every command, so locals,
     * labels and instructions accumulate in one writer until end() turns them into the result.
     */
    public static List<Instruction> compile(DataLocation source, List<CommandParams> commands) {
        CompilationContext context = new CompilationContext(source);
        for(CommandParams command : commands) {
            // The label is written before the scope is entered so that the new scope can take it
            // as its context label.
            LabelData commandLabel = context.current().writeLabel(context.instructionWriter);
            // The top-level result context asks for neither success nor result (both flags false),
            // so branches such as function calls take their plain path. Both resources close at
            // the end of each iteration, finishing one command before the next command's label is
            // written.
            try(var ignored = context.enterWithoutValue(context.current().withContextLabel(commandLabel));
                var resultContext = ResultContext.create(context, false, false);) {
                // A null forking context marks a top-level command rather than a subcommand of an
                // execute chain.
                compile(context, null, command, resultContext);
            }
        }
        // end() is called only after every command has been compiled and its scopes closed.
        return context.end();
    }

    /**
     * Dispatcher: tests the params object against each command type in turn and emits that
     * command's instructions; the first matching branch wins, and a type no branch accepts raises
     * an unknown_command diagnostic. forkingContext is non-null only when called for an execute
     * subcommand, and result decides which values are tracked and which error label failures use.
     */
    @SuppressWarnings("unchecked")
    private static void compile(CompilationContext context, ForkingContext forkingContext, CommandParams command, ResultContext result) {

        if(command instanceof CommandAdvancementGrantOnly advancementGrantOnly) {
            // The advancement is resolved in the registry at compile time, so its criteria are
            // known now and the awards below are unrolled, not looked up at run time.
            AdvancementData advancementData = DataRegistries.ADVANCEMENT.get(advancementGrantOnly.advancement());
            if(advancementData == null) return; // Don't do anything if advancement is not found

            // Instructions written through selector run in the selector scope, once for each
            // matched target; a target that is not a player jumps to the scope's context end label
            // and gets no award.
            try(var selector = context.forSelector(advancementGrantOnly.targets(), result)) {
                LocationData<Player> player = context.createLocal();
                selector.writeInstruction(Instructions.tryAsPlayer(player, selector.content(), selector.data().contextEndLabel()));

                LocationData<PlayerAdvancements> playerAdvancements = context.createLocal();
                selector.writeInstruction(Instructions.getPlayerAdvancements(playerAdvancements, player));

                // One award instruction is emitted per criterion: an advancement with two criteria
                // yields two awards for each matched player.
                for(String criterion : advancementData.criteria()) {
                    selector.writeInstruction(Instructions.awardAdvancementCriterion(playerAdvancements, LocationData.ofString(criterion), advancementData.location()));
                }
            }
        } else if(command instanceof CommandAdvancementGrantOnlyCriterion advancementGrantOnlyCriterion) {
            AdvancementData advancementData = DataRegistries.ADVANCEMENT.get(advancementGrantOnlyCriterion.advancement());
            if(advancementData == null) return; // Don't do anything if advancement is not found
            if(!advancementData.criteria().contains(advancementGrantOnlyCriterion.criterion())) return; // Don't do anything if criterion is not found

            // Same sequence as granting the whole advancement, but only the requested criterion is
            // awarded, after it was checked against the registry's criteria list above.
            try(var selector = context.forSelector(advancementGrantOnlyCriterion.targets(), result)) {
                LocationData<Player> player = context.createLocal();
                selector.writeInstruction(Instructions.tryAsPlayer(player, selector.content(), selector.data().contextEndLabel()));

                LocationData<PlayerAdvancements> playerAdvancements = context.createLocal();
                selector.writeInstruction(Instructions.getPlayerAdvancements(playerAdvancements, player));

                selector.writeInstruction(Instructions.awardAdvancementCriterion(playerAdvancements, LocationData.ofString(advancementGrantOnlyCriterion.criterion()), advancementData.location()));
            }
        } else if(command instanceof CommandAdvancementRevokeOnly advancementRevokeOnly) {
            AdvancementData advancementData = DataRegistries.ADVANCEMENT.get(advancementRevokeOnly.advancement());
            if(advancementData == null) return; // Don't do anything if advancement is not found

            // Mirror of the grant branch: every criterion of the registered advancement is revoked
            // from each matched player.
            try(var selector = context.forSelector(advancementRevokeOnly.targets(), result)) {
                LocationData<Player> player = context.createLocal();
                selector.writeInstruction(Instructions.tryAsPlayer(player, selector.content(), selector.data().contextEndLabel()));

                LocationData<PlayerAdvancements> playerAdvancements = context.createLocal();
                selector.writeInstruction(Instructions.getPlayerAdvancements(playerAdvancements, player));

                for(String criterion : advancementData.criteria()) {
                    selector.writeInstruction(Instructions.revokeAdvancementCriterion(playerAdvancements, LocationData.ofString(criterion), advancementData.location()));
                }
            }
        } else if(command instanceof CommandAdvancementRevokeOnlyCriterion advancementRevokeOnlyCriterion) {
            AdvancementData advancementData = DataRegistries.ADVANCEMENT.get(advancementRevokeOnlyCriterion.advancement());
            if(advancementData == null) return; // Don't do anything if advancement is not found
            if(!advancementData.criteria().contains(advancementRevokeOnlyCriterion.criterion())) return; // Don't do anything if criterion is not found

            // Revokes only the requested criterion, which was checked to exist in the registry
            // before any selector code was written.
            try(var selector = context.forSelector(advancementRevokeOnlyCriterion.targets(), result)) {
                LocationData<Player> player = context.createLocal();
                selector.writeInstruction(Instructions.tryAsPlayer(player, selector.content(), selector.data().contextEndLabel()));

                LocationData<PlayerAdvancements> playerAdvancements = context.createLocal();
                selector.writeInstruction(Instructions.getPlayerAdvancements(playerAdvancements, player));

                selector.writeInstruction(Instructions.revokeAdvancementCriterion(playerAdvancements, LocationData.ofString(advancementRevokeOnlyCriterion.criterion()), advancementData.location()));
            }
        } else if(command instanceof CommandAttributeBaseSet attributeBaseSet) {
            // For each target, two checks guard the write: a non-living entity jumps past it, and
            // so does a null attribute instance from the lookup, so setAttributeBase only receives
            // a non-null instance.
            try(var selector = context.forSelector(attributeBaseSet.target(), result)) {
                LocationData<LivingEntity> livingEntityLocation = context.createLocal();
                LocationData<AttributeInstance> attrLocation = context.createLocal();
                selector.writeInstruction(Instructions.tryAsLivingEntity(livingEntityLocation, selector.content(), selector.data().contextEndLabel()));
                selector.writeInstruction(Instructions.getAttributeInstance(livingEntityLocation, attrLocation, attributeBaseSet.attribute().location()));
                selector.writeInstruction(Instructions.ifNullJump(attrLocation, selector.data().contextEndLabel()));
                // The new base value is a compile-time double constant taken from the params.
                selector.writeInstruction(Instructions.setAttributeBase(attrLocation, LocationData.ofDouble(attributeBaseSet.value())));
            }
        } else if(command instanceof CommandDataModifySetValue dataModifySetValue) {
            // Only command storage destinations are compiled; any other destination raises
            // unsupported_nbt_modify_access before a single instruction is written.
            if(!(dataModifySetValue.destination() instanceof NbtDataLocation.Storage storageLoc)) {
                throw new DiagnosticException(Diagnostic.compileError("command.compile.unsupported_nbt_modify_access", context.getSource(), "Modifying nbt in block/entity is not implemented yet"));
            }

            // The storage compound is loaded into a local, edited in place and written back at the
            // end; setCountLocal counts successful assignments and decides whether that write-back
            // happens.
            LocationData<NbtCompound> storageLocal = context.createLocal();
            LocationData<Integer> setCountLocal = context.createLocal();
            context.writeInstruction(Instructions.getNbtStorage(storageLocal, storageLoc.storage()));
            context.writeInstruction(Instructions.assign(setCountLocal, LocationData.ofInteger(0))); // set successCount to 0

            // The path needs at least one part: every part but the last is walked, and the last is
            // where the value is assigned; an empty path would make subList(0, -1) throw.
            List<NbtPathPart> parts = dataModifySetValue.path().parts();
            // This label becomes the context label of the inner scope, whose end label is where a
            // failed type check or index along the path jumps, leaving setCountLocal at 0.
            LabelData codeLocation = context.current().writeLabel(context.instructionWriter);

            try(var innerContext = context.enterWithoutValue(context.current().withContextLabel(codeLocation))) {
                // tryCreate is true, so missing named parts are created while walking; for a path
                // a.b.c this walks a then b and leaves c to assignNbtValue.
                LocationData<? extends NbtTag> value = getNbtPathValue(context, storageLocal, parts.subList(0, parts.size() - 1), true, innerContext.data().contextEndLabel());
                NbtPathPart last = parts.get(parts.size() - 1);

                LocationData<NbtTag> tagLocal = context.createLocal();
                LocationData<NbtTag> tagCopiedLocal = context.createLocal();
                // The constant is loaded and then cloned, and the clone is what gets stored, so
                // the stored tag is a separate copy from the one loadNbtValue produced.
                innerContext.writeInstruction(Instructions.loadNbtValue(tagLocal, dataModifySetValue.value()));
                innerContext.writeInstruction(Instructions.cloneNbtValue(tagCopiedLocal, tagLocal));
                // assignNbtValue increments setCountLocal only after its set instruction; a failed
                // check jumps to the inner end label first, so the count stays 0.
                assignNbtValue(context, value, last, tagCopiedLocal, setCountLocal, innerContext.data().contextEndLabel());
            }

            // Only write the storage back if something was modified
            context.writeInstruction(Instructions.ifNumberCompareJump(NumberComparisonType.EQUAL, setCountLocal, LocationData.ofInteger(0), context.current().contextEndLabel()));
            // Reached only when setCountLocal is non-zero, because the compare above jumps to the
            // context end label when it equals 0.
            context.writeInstruction(Instructions.setNbtStorage(storageLoc.storage(), storageLocal));
        } else if(command instanceof CommandDifficultySet difficultySet) {
            // The difficulty is mapped to a game value and applied directly in the current scope;
            // no selector or result tracking is involved.
            LocationData<DifficultyValue> difficultyLocation = context.createLocal();
            context.writeInstruction(Instructions.mapDifficulty(difficultyLocation, difficultySet.difficulty()));
            context.writeInstruction(Instructions.setDifficulty(difficultyLocation));
        } else if(command instanceof CommandEffectClear) {
            // Acts on the current executing entity only: a null entity or one that cannot be
            // treated as living jumps to the scope's end, so clearAllEffects never receives
            // either.
            try(var self = context.getCurrentEntity()) {
                LocationData<LivingEntity> livingEntityLocation = context.createLocal();
                self.writeInstruction(Instructions.ifNullJump(self.content(), self.data().contextEndLabel()));
                self.writeInstruction(Instructions.tryAsLivingEntity(livingEntityLocation, self.content(), self.data().contextEndLabel()));
                self.writeInstruction(Instructions.clearAllEffects(livingEntityLocation));
            }
        } else if(command instanceof CommandEffectClearEntities effectClearEntities) {
            // Each matched target is checked for being living; others jump to the selector scope's
            // context end label before clearAllEffects.
            try(var targets = context.forSelector(effectClearEntities.targets(), result)) {
                LocationData<LivingEntity> livingEntityLocation = context.createLocal();
                targets.writeInstruction(Instructions.tryAsLivingEntity(livingEntityLocation, targets.content(), targets.data().contextEndLabel()));
                targets.writeInstruction(Instructions.clearAllEffects(livingEntityLocation));
            }
        } else if(command instanceof CommandEffectClearEntitiesEffect effectClearEntitiesEffect) {
            // Like clearing all effects, but only the one effect identified by its location is
            // removed.
            try(var targets = context.forSelector(effectClearEntitiesEffect.targets(), result)) {
                LocationData<LivingEntity> livingEntityLocation = context.createLocal();
                targets.writeInstruction(Instructions.tryAsLivingEntity(livingEntityLocation, targets.content(), targets.data().contextEndLabel()));
                targets.writeInstruction(Instructions.clearEffect(livingEntityLocation, effectClearEntitiesEffect.effect().location()));
            }
        } else if(command instanceof CommandEffectGive effectGive) {
            MobEffectData effect = effectGive.effect();
            // The current entity, null when the source has none, is passed to giveEffect as the
            // source entity, alongside each target.
            try(var self = context.getCurrentNullableEntity();
                var targets = context.forSelector(effectGive.targets(), result)) {
                LocationData<LivingEntity> livingEntityLocation = context.createLocal();
                targets.writeInstruction(Instructions.tryAsLivingEntity(livingEntityLocation, targets.content(), targets.data().contextEndLabel()));
                // With no duration given, a non-instant effect gets 600 and an instant one gets 1;
                // the amplifier is 0 and particles are shown. The 600 equals the timed form with
                // duration 30, since 30 times 20 is 600.
                targets.writeInstruction(Instructions.giveEffect(self.content(), livingEntityLocation, effect.location(), LocationData.ofInteger(effect.instant() ? 1 : 600), LocationData.ofInteger(0), true));
            }
        } else if(command instanceof CommandEffectGiveDur effectGiveDur) {
            MobEffectData effect = effectGiveDur.effect();
            try(var self = context.getCurrentNullableEntity();
                var targets = context.forSelector(effectGiveDur.targets(), result)) {
                LocationData<LivingEntity> livingEntityLocation = context.createLocal();
                targets.writeInstruction(Instructions.tryAsLivingEntity(livingEntityLocation, targets.content(), targets.data().contextEndLabel()));
                // The given duration is multiplied by 20 for a non-instant effect and used as is
                // for an instant one: duration 5 becomes 100 for a normal effect and 5 for an
                // instant one.
                targets.writeInstruction(Instructions.giveEffect(self.content(), livingEntityLocation, effect.location(), LocationData.ofInteger(effectGiveDur.duration() * (effect.instant() ? 1 : 20)), LocationData.ofInteger(0), true));
            }
        } else if(command instanceof CommandEffectGiveDurAmp effectGiveDurAmp) {
            MobEffectData effect = effectGiveDurAmp.effect();
            try(var self = context.getCurrentNullableEntity();
                var targets = context.forSelector(effectGiveDurAmp.targets(), result)) {
                LocationData<LivingEntity> livingEntityLocation = context.createLocal();
                targets.writeInstruction(Instructions.tryAsLivingEntity(livingEntityLocation, targets.content(), targets.data().contextEndLabel()));
                // The amplifier comes straight from the params; particles stay shown.
                targets.writeInstruction(Instructions.giveEffect(self.content(), livingEntityLocation, effect.location(), LocationData.ofInteger(effectGiveDurAmp.duration() * (effect.instant() ? 1 : 20)), LocationData.ofInteger(effectGiveDurAmp.amplifier()), true));
            }
        } else if(command instanceof CommandEffectGiveDurAmpShow effectGiveDurAmpShow) {
            MobEffectData effect = effectGiveDurAmpShow.effect();
            try(var self = context.getCurrentNullableEntity();
                var targets = context.forSelector(effectGiveDurAmpShow.targets(), result)) {
                LocationData<LivingEntity> livingEntityLocation = context.createLocal();
                targets.writeInstruction(Instructions.tryAsLivingEntity(livingEntityLocation, targets.content(), targets.data().contextEndLabel()));
                // Particle visibility is the inverse of hideParticles: hideParticles true passes
                // false to giveEffect.
                targets.writeInstruction(Instructions.giveEffect(self.content(), livingEntityLocation, effect.location(), LocationData.ofInteger(effectGiveDurAmpShow.duration() * (effect.instant() ? 1 : 20)), LocationData.ofInteger(effectGiveDurAmpShow.amplifier()), !effectGiveDurAmpShow.hideParticles()));
            }
        } else if(command instanceof CommandEffectGiveInf effectGiveInf) {
            MobEffectData effect = effectGiveInf.effect();
            try(var self = context.getCurrentNullableEntity();
                var targets = context.forSelector(effectGiveInf.targets(), result)) {
                LocationData<LivingEntity> livingEntityLocation = context.createLocal();
                targets.writeInstruction(Instructions.tryAsLivingEntity(livingEntityLocation, targets.content(), targets.data().contextEndLabel()));
                // The infinite forms pass -1 as the duration instead of a scaled value, whether or
                // not the effect is instant.
                targets.writeInstruction(Instructions.giveEffect(self.content(), livingEntityLocation, effect.location(), LocationData.ofInteger(-1), LocationData.ofInteger(0), true));
            }
        } else if(command instanceof CommandEffectGiveInfAmp effectGiveInfAmp) {
            MobEffectData effect = effectGiveInfAmp.effect();
            try(var self = context.getCurrentNullableEntity();
                var targets = context.forSelector(effectGiveInfAmp.targets(), result)) {
                LocationData<LivingEntity> livingEntityLocation = context.createLocal();
                targets.writeInstruction(Instructions.tryAsLivingEntity(livingEntityLocation, targets.content(), targets.data().contextEndLabel()));
                // Same -1 duration as the plain infinite form, with the given amplifier.
                targets.writeInstruction(Instructions.giveEffect(self.content(), livingEntityLocation, effect.location(), LocationData.ofInteger(-1), LocationData.ofInteger(effectGiveInfAmp.amplifier()), true));
            }
        } else if(command instanceof CommandEffectGiveInfAmpShow effectGiveInfAmpShow) {
            MobEffectData effect = effectGiveInfAmpShow.effect();
            try(var self = context.getCurrentNullableEntity();
                var targets = context.forSelector(effectGiveInfAmpShow.targets(), result)) {
                LocationData<LivingEntity> livingEntityLocation = context.createLocal();
                targets.writeInstruction(Instructions.tryAsLivingEntity(livingEntityLocation, targets.content(), targets.data().contextEndLabel()));
                // Infinite duration with the given amplifier, and visibility passed as the inverse
                // of hideParticles.
                targets.writeInstruction(Instructions.giveEffect(self.content(), livingEntityLocation, effect.location(), LocationData.ofInteger(-1), LocationData.ofInteger(effectGiveInfAmpShow.amplifier()), !effectGiveInfAmpShow.hideParticles()));
            }
        } else if(command instanceof CommandExecuteAlign executeAlign) {
            // The forking scope is opened before the current position is read. The aligned copy
            // goes to a new local, and the nested command sees it as its position while the outer
            // position local is left unchanged.
            try(var forking = context.withForkingContext(forkingContext);
                var pos = context.getPosition()) {
                LocationData<Vec3> newPosition = context.createLocal();
                pos.writeInstruction(Instructions.alignPosition(newPosition, pos.content(), executeAlign.swizzle()));
                try(var ignored = context.enterWithoutValue(pos.data().withCurrentPosition(newPosition))) {
                    // The nested command receives the forking context returned by
                    // withForkingContext, not the incoming one, and is compiled inside all three
                    // scopes.
                    compile(context, forking.content(), executeAlign.command(), result);
                }
            }
        } else if(command instanceof CommandExecuteAnchored executeAnchored) {
            // Only the anchor changes for the nested command; this branch writes no instruction of
            // its own.
            try(var forking = context.withForkingContext(forkingContext);
                var ignored = context.enterWithoutValue(context.current().withCurrentAnchor(executeAnchored.anchor()))) {
                compile(context, forking.content(), executeAnchored.command(), result);
            }
        } else if(command instanceof CommandExecuteAs executeAs) {
            // Resources open in the order forking, selector, then a scope whose current entity is
            // the selected one; they close in reverse, so the nested command's code sits inside
            // the selector scope and runs for each matched entity.
            try(var forking = context.withForkingContext(forkingContext);
                var selector = context.forSelector(executeAs.targets(), result);
                var ignored = context.enterWithoutValue(selector.data().withCurrentEntity(selector.content()))) {
                compile(context, forking.content(), executeAs.command(), result);
            }
        } else if(command instanceof CommandExecuteAt executeAt) {
            // World, position and rotation are read from each matched entity, and all three
            // replace the current ones for the nested command; the current entity itself is kept.
            try(var forking = context.withForkingContext(forkingContext);
                var selector = context.forSelector(executeAt.targets(), result)) {
                LocationData<World> world = context.createLocal();
                LocationData<Vec3> position = context.createLocal();
                LocationData<Vec2> rotation = context.createLocal();
                selector.writeInstruction(Instructions.getEntityWorld(world, selector.content()));
                selector.writeInstruction(Instructions.getEntityPosition(position, selector.content()));
                selector.writeInstruction(Instructions.getEntityRotation(rotation, selector.content()));
                try(var ignored = context.enterWithoutValue(selector.data().withCurrentPosition(position).withCurrentRotation(rotation).withCurrentWorld(world))) {
                    compile(context, forking.content(), executeAt.command(), result);
                }
            }
        } else if(command instanceof CommandExecuteIfEntity executeIfEntity) {
            // limit(1) caps the selector at one entity, so the nested command, compiled inside the
            // selector scope, runs at most once however many entities match.
            try(var forking = context.withForkingContext(forkingContext);
                var ignored = context.forSelector(executeIfEntity.entities().limit(1), result)) {
                compile(context, forking.content(), executeIfEntity.command(), result);
            }
        } else if(command instanceof CommandExecuteIfFunction executeIfFunction) {
            // The source stack handed to the functions is built from every field of the current
            // context, so the called functions see the same stack, entity, world, position,
            // rotation and anchor as this point of the chain.
            try(var forking = context.withForkingContext(forkingContext);) {
                var current = context.current();

                LocationData<CommandSourceStack> stack = context.createLocal();
                context.writeInstruction(Instructions.makeCommandSourceStack(stack, current.commandSourceStack(), current.currentEntity(), current.currentWorld(), current.currentPosition(), current.currentRotation(), current.currentAnchor()));

                LocationData<Long> returnValue = context.createLocal();
                // null is passed for the arguments, so the functions are called without an
                // argument compound.
                context.writeInstruction(Instructions.callFunctionsWithResult(returnValue, executeIfFunction.functions(), stack, null));
                context.writeInstruction(Instructions.jumpIfNullReturnValue(returnValue, forking.endLabel())); // Stop if result is null

                compile(context, forking.content(), executeIfFunction.command(), result);
            }
        } else if(command instanceof CommandExecuteIfPredicate executeIfPredicate) {
            try(var forking = context.withForkingContext(forkingContext)) {
                // The predicate is looked up at compile time only to see that it exists; the check
                // itself is emitted by name through jumpIfPredicateCommandFails.
                PredicateData predicateData = DataRegistries.PREDICATE.get(executeIfPredicate.predicate());
                // When the predicate is unknown, the subcommand is not compiled at all, so nothing
                // of the rest of this chain is emitted.
                if(predicateData == null) {
                    // Non-existent predicate cannot continue
                } else {
                    // The entity may be null, so a predicate can be tested from a source without
                    // an entity; world and position come from the current context.
                    try(var entity = context.getCurrentNullableEntity();
                        var world = context.getWorld();
                        var position = context.getPosition()) {

                        entity.writeInstruction(Instructions.jumpIfPredicateCommandFails(world.content(), entity.content(), position.content(), forking.endLabel(), executeIfPredicate.predicate()));
                        compile(context, forking.content(), executeIfPredicate.command(), result);
                    }
                }
            }
        } else if(command instanceof CommandExecuteIfScoreRange executeIfScoreRange) {
            // selectSingle narrows the target to one score holder, and forking.endLabel() is given
            // to getScoreData as the label to jump to when the score cannot be read.
            try(var forking = context.withForkingContext(forkingContext);
                var scoreAccessor = context.forScoreAccessors(executeIfScoreRange.target().selectSingle(), result);
                var scoreData = context.getScoreData(scoreAccessor.content(), forking.endLabel(), false)) {
                LocationData<Integer> scoreValue = context.createLocal();
                scoreData.writeInstruction(Instructions.getScoreValue(scoreValue, scoreData.content()));
                // A score outside the range jumps past the subcommand, and so does a missing score
                // (a test that fails, not an error: other forked contexts go on).
                context.jumpIfNotMatchesRange(scoreData.data(), scoreValue, executeIfScoreRange.range(), scoreData.data().contextEndLabel());
                compile(context, forking.content(), executeIfScoreRange.command(), result);
            }
        } else if(command instanceof CommandExecuteIfScoreCompare executeIfScoreCompare) {
            // Five resources nest in this order; the instructions below are written through
            // sourceScore, the innermost scope, so they run only after both holders and both
            // scores have been resolved.
            try(var forking = context.withForkingContext(forkingContext);
                var target = context.forScoreAccessors(executeIfScoreCompare.target().selectSingle(), result);
                var source = context.forScoreAccessors(executeIfScoreCompare.source().selectSingle(), result);
                var targetScore = context.getScoreData(target.content(), forking.endLabel(), false);
                var sourceScore = context.getScoreData(source.content(), forking.endLabel(), false);) {
                LocationData<Integer> targetValue = context.createLocal();
                LocationData<Integer> sourceValue = context.createLocal();
                // targetValue is read from targetScore even though it is written through the
                // sourceScore scope; the comparison is target against source, in that order.
                sourceScore.writeInstruction(Instructions.getScoreValue(targetValue, targetScore.content()));
                sourceScore.writeInstruction(Instructions.getScoreValue(sourceValue, sourceScore.content()));
                // toNumberComparisonJump turns the command's comparison into the jump condition
                // used here; when that condition holds, control jumps to the end label and the
                // nested command is skipped.
                sourceScore.writeInstruction(Instructions.ifNumberCompareJump(executeIfScoreCompare.comparison().toNumberComparisonJump(), targetValue, sourceValue, sourceScore.data().contextEndLabel()));
                compile(context, forking.content(), executeIfScoreCompare.command(), result);
            }
        } else if(command instanceof CommandExecuteOnOrigin executeOnOrigin) {
            // Needs a current entity. An entity that cannot be treated as traceable, or a
            // traceable one whose origin is null, jumps to the current entity scope's end label,
            // so the nested command only runs with a non-null origin as its entity.
            try(var forking = context.withForkingContext(forkingContext);
                var currentEntity = context.getCurrentEntity();) {
                LocationData<TraceableEntity> traceableEntity = context.createLocal();
                currentEntity.writeInstruction(Instructions.tryAsTraceableEntity(traceableEntity, currentEntity.content(), currentEntity.endLabel()));

                LocationData<Entity> origin = context.createLocal();
                currentEntity.writeInstruction(Instructions.getEntityOrigin(origin, traceableEntity));
                currentEntity.writeInstruction(Instructions.ifNullJump(origin, currentEntity.endLabel()));

                try(var ignored = context.enterWithoutValue(currentEntity.data().withCurrentEntity(origin))) {
                    compile(context, forking.content(), executeOnOrigin.command(), result);
                }
            }
        } else if(command instanceof CommandExecuteOnTarget executeOnTarget) {
            // Same pattern as on origin: the entity must be a targeting entity, and its target, a
            // living entity, must be non-null before it becomes the current entity.
            try(var forking = context.withForkingContext(forkingContext);
                var currentEntity = context.getCurrentEntity();) {
                LocationData<TargetingEntity> targetingEntity = context.createLocal();
                currentEntity.writeInstruction(Instructions.tryAsTargetingEntity(targetingEntity, currentEntity.content(), currentEntity.endLabel()));

                LocationData<LivingEntity> target = context.createLocal();
                currentEntity.writeInstruction(Instructions.getEntityTarget(target, targetingEntity));
                currentEntity.writeInstruction(Instructions.ifNullJump(target, currentEntity.endLabel()));

                try(var ignored = context.enterWithoutValue(currentEntity.data().withCurrentEntity(target))) {
                    compile(context, forking.content(), executeOnTarget.command(), result);
                }
            }
        } else if(command instanceof CommandExecuteOnVehicle executeOnVehicle) {
            // No type check is needed: the vehicle is read from the current entity directly, and a
            // null vehicle jumps past the nested command.
            try(var forking = context.withForkingContext(forkingContext);
                var currentEntity = context.getCurrentEntity();) {

                LocationData<Entity> vehicle = context.createLocal();
                currentEntity.writeInstruction(Instructions.getEntityVehicle(vehicle, currentEntity.content()));
                currentEntity.writeInstruction(Instructions.ifNullJump(vehicle, currentEntity.endLabel()));

                try(var ignored = context.enterWithoutValue(currentEntity.data().withCurrentEntity(vehicle))) {
                    compile(context, forking.content(), executeOnVehicle.command(), result);
                }
            }
        } else if(command instanceof CommandExecutePositionedAs executePositionedAs) {
            // Only the position is taken from each matched entity; rotation, world and anchor stay
            // as they were.
            try(var forking = context.withForkingContext(forkingContext);
                var targets = context.forSelector(executePositionedAs.targets(), result)) {

                LocationData<Vec3> position = context.createLocal();
                targets.writeInstruction(Instructions.getEntityPosition(position, targets.content()));
                try(var ignored = context.enterWithoutValue(targets.data().withCurrentPosition(position))) {
                    compile(context, forking.content(), executePositionedAs.command(), result);
                }
            }
        } else if(command instanceof CommandExecutePositionedPos executePositionedPos) {
            // applyPosition resolves the given coordinates against the current context; the nested
            // command gets that position with the anchor reset to FEET.
            try(var forking = context.withForkingContext(forkingContext);
                var position = context.applyPosition(executePositionedPos.pos());
                var ignored = context.enterWithoutValue(position.data().withCurrentPosition(position.content()).withCurrentAnchor(LocationAnchor.FEET))) {
                compile(context, forking.content(), executePositionedPos.command(), result);
            }
        } else if(command instanceof CommandExecuteRotatedAs executeRotatedAs) {
            // Only the rotation is copied from each matched entity; position, world and anchor are
            // unchanged.
            try(var forking = context.withForkingContext(forkingContext);
                var targets = context.forSelector(executeRotatedAs.targets(), result)) {

                LocationData<Vec2> rotation = context.createLocal();
                targets.writeInstruction(Instructions.getEntityRotation(rotation, targets.content()));
                try(var ignored = context.enterWithoutValue(targets.data().withCurrentRotation(rotation))) {
                    compile(context, forking.content(), executeRotatedAs.command(), result);
                }
            }
        } else if(command instanceof CommandExecuteRotatedRot executeRotatedRot) {
            // applyRotation resolves the given rotation; nothing else in the context changes for
            // the nested command.
            try(var forking = context.withForkingContext(forkingContext);
                var rotation = context.applyRotation(executeRotatedRot.rot());
                var ignored = context.enterWithoutValue(rotation.data().withCurrentRotation(rotation.content()))) {
                compile(context, forking.content(), executeRotatedRot.command(), result);
            }
        } else if(command instanceof CommandExecuteRun executeRun) {
            // contextStart's endLabel marks the end of the code generated for one context of the
            // fork, the target used below when a run fails.
            try(var contextStart = context.generateForkExecCode(forkingContext);) {
                // markRun is what a result set up with trackRun, as in the store branches, relies
                // on to tell that the chain reached its run.
                result.markRun();
                // In a fork the command runs once per context; giving no value on, a failure ends
                // only this context's run and the next one goes on, as in vanilla.
                ResultContext runResult = forkingContext != null && !result.generatingSuccess() && !result.generatingResult() ? ResultContext.create(context, contextStart.endLabel()) : result;
                // When there is no fork, or the outer result wants success or result values, the
                // outer result is reused, so the nested command reports to it directly.
                compile(context, forkingContext, executeRun.command(), runResult);
            }
        } else if(command instanceof CommandExecuteStoreScore executeStoreScore) {
            try(var storeCode = context.generateForkExecCode(forkingContext);) {
                // The stored command gets a fresh result context that asks only for the value
                // being stored: SUCCESS sets the success flag and RESULT sets the result flag.
                ResultContext localResult = ResultContext.create(context, executeStoreScore.storeLocation() == ResultStoreLocationType.SUCCESS, executeStoreScore.storeLocation() == ResultStoreLocationType.RESULT);
                // ran is the local that markRun updates when the nested chain reaches its run; it
                // is compared with 0 below.
                LocationData<Integer> ran = localResult.trackRun();
                // null is passed, so the nested command does not reuse the incoming forking
                // context.
                compile(context, null, executeStoreScore.command(), localResult);

                localResult.endGeneration(); // Need to end the code generation to collect the values
                // checkImplemented runs on the collected state after generation has ended;
                // branches that produce values, such as function calls and scoreboard get or
                // operation, call markImplemented on their result context.
                localResult.checkImplemented(executeStoreScore.command());
                // Vanilla stores each time the command runs, so a chain stopped before its run
                // stores nothing.
                context.writeInstruction(Instructions.ifNumberCompareJump(NumberComparisonType.EQUAL, ran, LocationData.ofInteger(0), context.current().contextEndLabel()));
                // Placed after the ran check, so at run time the outer result is marked only when
                // the nested command did run.
                result.markRun();

                // Picked by the same store location that set the flags above, so the value read is
                // the one the local result was asked to produce.
                final LocationData<Integer> localResultValue = executeStoreScore.storeLocation() == ResultStoreLocationType.SUCCESS ? localResult.getSuccess() : localResult.getResult();
                // Score targets are resolved after the command has run, and missing scores are
                // created, so storing into an unset score creates it.
                try(var scoreAccessor = context.forScoreAccessors(executeStoreScore.targets(), result);
                    var scoreData = context.getScoreDataAutoCreate(scoreAccessor.content())) {
                    scoreData.writeInstruction(Instructions.setScore(scoreData.content(), localResultValue));
                }
            }
        } else if(command instanceof CommandExecuteStoreStorage executeStoreStorage) {
            // Same run tracking as the score store; afterwards the value is converted to the
            // requested NBT number type, scaled, and assigned at the storage path.
            try(var storeCode = context.generateForkExecCode(forkingContext);) {
                ResultContext localResult = ResultContext.create(context, executeStoreStorage.storeLocation() == ResultStoreLocationType.SUCCESS, executeStoreStorage.storeLocation() == ResultStoreLocationType.RESULT);
                LocationData<Integer> ran = localResult.trackRun();
                compile(context, null, executeStoreStorage.command(), localResult);

                localResult.endGeneration(); // Need to end the code generation to collect the values
                localResult.checkImplemented(executeStoreStorage.command());
                // Vanilla stores each time the command runs, so a chain stopped before its run
                // stores nothing.
                context.writeInstruction(Instructions.ifNumberCompareJump(NumberComparisonType.EQUAL, ran, LocationData.ofInteger(0), context.current().contextEndLabel()));
                result.markRun();

                final LocationData<Integer> localResultValue = executeStoreStorage.storeLocation() == ResultStoreLocationType.SUCCESS ? localResult.getSuccess() : localResult.getResult();

                // As in data modify: the compound is loaded and edited in place, and setCountLocal
                // decides whether it is written back.
                LocationData<NbtCompound> storageLocal = context.createLocal();
                LocationData<Integer> setCountLocal = context.createLocal();
                context.writeInstruction(Instructions.getNbtStorage(storageLocal, executeStoreStorage.storage()));
                context.writeInstruction(Instructions.assign(setCountLocal, LocationData.ofInteger(0))); // set successCount to 0

                List<NbtPathPart> parts = executeStoreStorage.path().parts();

                // The local scope's end label catches path failures, which skip the assignment and
                // leave setCountLocal at 0, so the write-back below is skipped too.
                try(var innerContext = context.enterLocalScope()) {
                    LocationData<? extends NbtTag> value = getNbtPathValue(context, storageLocal, parts.subList(0, parts.size() - 1), true, innerContext.endLabel());
                    NbtPathPart last = parts.get(parts.size() - 1);

                    LocationData<NbtTag> tagLocal = context.createLocal();

                    // INT with scale 1.0 wraps the integer directly; any other scale converts it
                    // to double, multiplies, and converts back through numberToInteger, so result
                    // 7 with scale 0.5 becomes 3.5 before that conversion.
                    if(executeStoreStorage.storeType() == ResultStoreType.INT) {
                        // The scale is compared with 1.0 exactly at compile time, so scale 1.0
                        // emits no conversion instructions.
                        if(executeStoreStorage.scale() == 1.0) {
                            innerContext.writeInstruction(Instructions.createIntTag(tagLocal, localResultValue));
                        } else {
                            LocationData<Double> resultDouble = context.createLocal();
                            innerContext.writeInstruction(Instructions.numberToDouble(resultDouble, localResultValue));

                            LocationData<Double> multipliedDouble = context.createLocal();
                            innerContext.writeInstruction(Instructions.valueMul(multipliedDouble, resultDouble, LocationData.ofDouble(executeStoreStorage.scale())));

                            LocationData<Integer> convertedInteger = context.createLocal();
                            innerContext.writeInstruction(Instructions.numberToInteger(convertedInteger, multipliedDouble));

                            innerContext.writeInstruction(Instructions.createIntTag(tagLocal, convertedInteger));
                        }
                    } else if(executeStoreStorage.storeType() == ResultStoreType.DOUBLE) {
                        LocationData<Double> convertedDouble = context.createLocal();
                        innerContext.writeInstruction(Instructions.numberToDouble(convertedDouble, localResultValue));
                        if(executeStoreStorage.scale() == 1.0) {
                            innerContext.writeInstruction(Instructions.createDoubleTag(tagLocal, convertedDouble));
                        } else {
                            LocationData<Double> multipliedDouble = context.createLocal();
                            innerContext.writeInstruction(Instructions.valueMul(multipliedDouble, convertedDouble, LocationData.ofDouble(executeStoreStorage.scale())));

                            innerContext.writeInstruction(Instructions.createDoubleTag(tagLocal, multipliedDouble));
                        }
                    } else if(executeStoreStorage.storeType() == ResultStoreType.FLOAT) {
                        if(executeStoreStorage.scale() == 1.0) {
                            LocationData<Float> convertedFloat = context.createLocal();
                            innerContext.writeInstruction(Instructions.numberToFloat(convertedFloat, localResultValue));
                            innerContext.writeInstruction(Instructions.createFloatTag(tagLocal, convertedFloat));
                        } else {
                            LocationData<Double> resultDouble = context.createLocal();
                            innerContext.writeInstruction(Instructions.numberToDouble(resultDouble, localResultValue));

                            LocationData<Double> multipliedDouble = context.createLocal();
                            innerContext.writeInstruction(Instructions.valueMul(multipliedDouble, resultDouble, LocationData.ofDouble(executeStoreStorage.scale())));

                            LocationData<Float> convertedFloat = context.createLocal();
                            innerContext.writeInstruction(Instructions.numberToFloat(convertedFloat, multipliedDouble));

                            innerContext.writeInstruction(Instructions.createFloatTag(tagLocal, convertedFloat));
                        }
                    } else {
                        // Any other store type is rejected at compile time with unsupported_store.
                        throw new DiagnosticException(Diagnostic.compileError("command.compile.unsupported_store", context.getSource(), "Storing into storage with a non-int/non-double/non-float type is not yet implemented"));
                    }

                    // modifiedCount is setCountLocal here, so a successful assignment raises it
                    // from 0 to 1 and enables the write-back.
                    assignNbtValue(context, value, last, tagLocal, setCountLocal, innerContext.endLabel());
                }

                // Only write the storage back if something was modified
                context.writeInstruction(Instructions.ifNumberCompareJump(NumberComparisonType.EQUAL, setCountLocal, LocationData.ofInteger(0), context.current().contextEndLabel()));
                context.writeInstruction(Instructions.setNbtStorage(executeStoreStorage.storage(), storageLocal));
            }
        } else if(command instanceof CommandExecuteUnlessEntity executeUnlessEntity) {
            try(var forking = context.withForkingContext(forkingContext)) {
                // contextLabel is captured before the inner scope is entered, so it is the outer
                // end label; the jump below to it skips the subcommand.
                LabelData contextLabel = context.current().contextEndLabel();
                LabelData codeLocation = context.current().writeLabel(context.instructionWriter);

                // The selector's failures (no entity, a missing objective) end this inner scope
                // too, so they lead on to the subcommand rather than to the error label.
                try(var ignored = context.enterWithoutValue(context.current().withContextLabel(codeLocation));
                    var selector = context.forSelector(executeUnlessEntity.entities().limit(1), ResultContext.create(context, codeLocation))) {

                    // Reached only when the selector yields an entity, at most once because of
                    // limit(1); an existing entity therefore skips the subcommand.
                    selector.writeInstruction(Instructions.jump(contextLabel));
                }

                // Compiled after the inner scope and the selector scope have both closed, so it is
                // not inside the selector scope.
                compile(context, forking.content(), executeUnlessEntity.command(), result);
            }
        } else if(command instanceof CommandExecuteUnlessFunction executeUnlessFunction) {
            // Mirror of execute if function: the same stack is built, but a non-null return value
            // skips the subcommand.
            try(var forking = context.withForkingContext(forkingContext);) {
                var current = context.current();

                LocationData<CommandSourceStack> stack = context.createLocal();
                context.writeInstruction(Instructions.makeCommandSourceStack(stack, current.commandSourceStack(), current.currentEntity(), current.currentWorld(), current.currentPosition(), current.currentRotation(), current.currentAnchor()));

                LocationData<Long> returnValue = context.createLocal();
                context.writeInstruction(Instructions.callFunctionsWithResult(returnValue, executeUnlessFunction.functions(), stack, null));
                context.writeInstruction(Instructions.jumpIfNotNullReturnValue(returnValue, forking.endLabel())); // Stop if result is not null

                compile(context, forking.content(), executeUnlessFunction.command(), result);
            }
        } else if(command instanceof CommandExecuteUnlessPredicate executeUnlessPredicate) {
            try(var forking = context.withForkingContext(forkingContext)) {
                // An unknown predicate again compiles no subcommand; a known one skips the
                // subcommand when the predicate succeeds.
                PredicateData predicateData = DataRegistries.PREDICATE.get(executeUnlessPredicate.predicate());
                if(predicateData == null) {
                    // Non-existent predicate cannot continue
                } else {
                    try(var entity = context.getCurrentNullableEntity();
                        var world = context.getWorld();
                        var position = context.getPosition()) {

                        entity.writeInstruction(Instructions.jumpIfPredicateCommandSucceeds(world.content(), entity.content(), position.content(), forking.endLabel(), executeUnlessPredicate.predicate()));
                        compile(context, forking.content(), executeUnlessPredicate.command(), result);
                    }
                }
            }
        } else if(command instanceof CommandExecuteUnlessScoreRange executeUnlessScoreRange) {
            try(var forking = context.withForkingContext(forkingContext)) {
                // contextLabel is the outer end label: a score inside the range jumps there and
                // skips the subcommand.
                LabelData contextLabel = context.current().contextEndLabel();

                try(var scope = context.enterLocalScope()) {
                    // scopeResult's error label is the local scope's end, after which the
                    // subcommand is compiled, so a holder or score that cannot be read lets the
                    // subcommand run.
                    final ResultContext scopeResult = ResultContext.create(context, scope.endLabel());
                    try(var scoreAccessor = context.forScoreAccessors(executeUnlessScoreRange.target().selectSingle(), scopeResult);
                        var scoreData = context.getScoreData(scoreAccessor.content(), scopeResult.markAndGetErrorLabel(), false)) {
                        LocationData<Integer> scoreValue = context.createLocal();
                        scoreData.writeInstruction(Instructions.getScoreValue(scoreValue, scoreData.content()));
                        context.jumpIfMatchesRange(scoreData.data(), scoreValue, executeUnlessScoreRange.range(), contextLabel);
                    }
                    // Closed explicitly before the local scope closes, since it was created
                    // outside a try-with-resources header.
                    scopeResult.close();
                }

                compile(context, forking.content(), executeUnlessScoreRange.command(), result);
            }
        } else if(command instanceof CommandExecuteUnlessScoreCompare executeUnlessScoreCompare) {
            try(var forking = context.withForkingContext(forkingContext)) {
                // Same structure as the unless range check; failures to read either score go to
                // the local scope's end and let the subcommand run.
                LabelData contextLabel = context.current().contextEndLabel();

                try(var scope = context.enterLocalScope()) {
                    final ResultContext scopeResult = ResultContext.create(context, scope.endLabel());
                    try(var target = context.forScoreAccessors(executeUnlessScoreCompare.target().selectSingle(), scopeResult);
                        var source = context.forScoreAccessors(executeUnlessScoreCompare.source().selectSingle(), scopeResult);
                        var targetScore = context.getScoreData(target.content(), scopeResult.markAndGetErrorLabel(), false);
                        var sourceScore = context.getScoreData(source.content(), scopeResult.markAndGetErrorLabel(), false);) {
                        LocationData<Integer> targetValue = context.createLocal();
                        LocationData<Integer> sourceValue = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(targetValue, targetScore.content()));
                        sourceScore.writeInstruction(Instructions.getScoreValue(sourceValue, sourceScore.content()));
                        // negate() is applied before converting to a jump, so the jump to the
                        // outer end label uses the negated comparison's jump condition, not the
                        // one the if form uses.
                        sourceScore.writeInstruction(Instructions.ifNumberCompareJump(executeUnlessScoreCompare.comparison().negate().toNumberComparisonJump(), targetValue, sourceValue, contextLabel));
                    }
                    scopeResult.close();
                }

                compile(context, forking.content(), executeUnlessScoreCompare.command(), result);
            }
        } else if(command instanceof CommandExperienceAdd experienceAdd) {
            // The amount goes through getResolvedIntegerMacro to get the location the add reads;
            // the plain add form emits the same points instruction as the points form.
            try(var targets = context.forSelector(experienceAdd.targets(), result)) {
                LocationData<Player> playerLocation = context.createLocal();
                targets.writeInstruction(Instructions.tryAsPlayer(playerLocation, targets.content(), targets.data().contextEndLabel()));
                targets.writeInstruction(Instructions.addExperiencePoints(playerLocation, context.getResolvedIntegerMacro(experienceAdd.amount())));
            }
        } else if(command instanceof CommandExperienceAddPoints experienceAddPoints) {
            try(var targets = context.forSelector(experienceAddPoints.targets(), result)) {
                LocationData<Player> playerLocation = context.createLocal();
                targets.writeInstruction(Instructions.tryAsPlayer(playerLocation, targets.content(), targets.data().contextEndLabel()));
                targets.writeInstruction(Instructions.addExperiencePoints(playerLocation, context.getResolvedIntegerMacro(experienceAddPoints.amount())));
            }
        } else if(command instanceof CommandExperienceAddLevels experienceAddLevels) {
            // Levels go through addExperienceLevels; non-player targets are skipped before it.
            try(var targets = context.forSelector(experienceAddLevels.targets(), result)) {
                LocationData<Player> playerLocation = context.createLocal();
                targets.writeInstruction(Instructions.tryAsPlayer(playerLocation, targets.content(), targets.data().contextEndLabel()));
                targets.writeInstruction(Instructions.addExperienceLevels(playerLocation, context.getResolvedIntegerMacro(experienceAddLevels.amount())));
            }
        } else if(command instanceof CommandExperienceSet experienceSet) {
            // The plain set form writes points, the same instruction as the points form.
            try(var targets = context.forSelector(experienceSet.targets(), result)) {
                LocationData<Player> playerLocation = context.createLocal();
                targets.writeInstruction(Instructions.tryAsPlayer(playerLocation, targets.content(), targets.data().contextEndLabel()));
                targets.writeInstruction(Instructions.setExperiencePoints(playerLocation, context.getResolvedIntegerMacro(experienceSet.amount())));
            }
        } else if(command instanceof CommandExperienceSetPoints experienceSetPoints) {
            try(var targets = context.forSelector(experienceSetPoints.targets(), result)) {
                LocationData<Player> playerLocation = context.createLocal();
                targets.writeInstruction(Instructions.tryAsPlayer(playerLocation, targets.content(), targets.data().contextEndLabel()));
                targets.writeInstruction(Instructions.setExperiencePoints(playerLocation, context.getResolvedIntegerMacro(experienceSetPoints.amount())));
            }
        } else if(command instanceof CommandExperienceSetLevels experienceSetLevels) {
            // Levels are set through setExperienceLevels after the player check.
            try(var targets = context.forSelector(experienceSetLevels.targets(), result)) {
                LocationData<Player> playerLocation = context.createLocal();
                targets.writeInstruction(Instructions.tryAsPlayer(playerLocation, targets.content(), targets.data().contextEndLabel()));
                targets.writeInstruction(Instructions.setExperienceLevels(playerLocation, context.getResolvedIntegerMacro(experienceSetLevels.amount())));
            }
        } else if(command instanceof CommandFunction function) {
            // markImplemented records on the result context that this branch provides values; the
            // values themselves come from callFunctionsAndProvideResult.
            result.markImplemented();

            // The stack is built from every field of the current context, as in execute if
            // function, and null arguments mean no argument compound is passed.
            var current = context.current();
            LocationData<CommandSourceStack> stack = context.createLocal();
            context.writeInstruction(Instructions.makeCommandSourceStack(stack, current.commandSourceStack(), current.currentEntity(), current.currentWorld(), current.currentPosition(), current.currentRotation(), current.currentAnchor()));

            callFunctionsAndProvideResult(context, result, function.functions(), stack, null);
        } else if(command instanceof CommandFunctionArgs functionArgs) {
            result.markImplemented();

            var current = context.current();

            LocationData<NbtCompound> arguments = context.createLocal();
            // The literal arguments are loaded into a compound-typed local through forceCast;
            // unlike the entity and storage forms, no compound type check is emitted here.
            context.writeInstruction(Instructions.loadNbtValue(arguments.forceCast(), functionArgs.arguments()));

            LocationData<CommandSourceStack> stack = context.createLocal();
            context.writeInstruction(Instructions.makeCommandSourceStack(stack, current.commandSourceStack(), current.currentEntity(), current.currentWorld(), current.currentPosition(), current.currentRotation(), current.currentAnchor()));

            callFunctionsAndProvideResult(context, result, functionArgs.functions(), stack, arguments);
        } else if(command instanceof CommandFunctionArgsNbt functionArgsNbt) {
            result.markImplemented();

            var current = context.current();

            // forLocatedBaseNbtData runs the lambda in the storage's scope or inside the selector
            // scope of an entity source, so with entities the functions are called for each
            // matched entity.
            forLocatedBaseNbtData(context, result, functionArgsNbt.arguments(), (argumentsSource) -> {

                LocationData<NbtTag> clonedArguments = context.createLocal();
                LocationData<NbtCompound> validArguments = context.createLocal();
                // The source is cloned before the compound check, so the called functions receive
                // a copy rather than the entity or storage tag itself.
                context.writeInstruction(Instructions.cloneNbtValue(clonedArguments, argumentsSource));
                // A source that is not a compound jumps to the error label obtained from
                // markAndGetErrorLabel.
                context.writeInstruction(Instructions.tryAsNbtCompound(validArguments, clonedArguments, result.markAndGetErrorLabel()));

                LocationData<CommandSourceStack> stack = context.createLocal();
                context.writeInstruction(Instructions.makeCommandSourceStack(stack, current.commandSourceStack(), current.currentEntity(), current.currentWorld(), current.currentPosition(), current.currentRotation(), current.currentAnchor()));

                callFunctionsAndProvideResult(context, result, functionArgsNbt.functions(), stack, validArguments);
            });

        } else if(command instanceof CommandFunctionArgsNbtPath functionArgsNbtPath) {
            result.markImplemented();

            var current = context.current();

            forLocatedBaseNbtData(context, result, functionArgsNbtPath.arguments(), (argumentsSource) -> {

                List<NbtPathPart> parts = functionArgsNbtPath.path().parts();

                // The path is walked with tryCreate false, so nothing is created in the source; a
                // wrong type or bad index jumps to the error label.
                LocationData<? extends NbtTag> value = getNbtPathValue(context, argumentsSource, parts, false, result.markAndGetErrorLabel());
                context.writeInstruction(Instructions.ifNullJump(value, result.markAndGetErrorLabel())); // Error if value is not found

                LocationData<NbtTag> clonedTag = context.createLocal();
                // Cloned before the compound check, so the argument compound handed on is a copy
                // of the tag found at the path.
                context.writeInstruction(Instructions.cloneNbtValue(clonedTag, value));

                LocationData<NbtCompound> compoundTag = context.createLocal();
                context.writeInstruction(Instructions.tryAsNbtCompound(compoundTag, clonedTag, result.markAndGetErrorLabel())); // Error if not a compound

                LocationData<CommandSourceStack> stack = context.createLocal();
                context.writeInstruction(Instructions.makeCommandSourceStack(stack, current.commandSourceStack(), current.currentEntity(), current.currentWorld(), current.currentPosition(), current.currentRotation(), current.currentAnchor()));

                callFunctionsAndProvideResult(context, result, functionArgsNbtPath.functions(), stack, compoundTag);
            });
        } else if(command instanceof CommandGamemode gamemode) {
            // Non-players are skipped; the gamemode is mapped inside the selector scope and
            // applied to each matched player.
            try(var selector = context.forSelector(gamemode.targets(), result)) {
                LocationData<Player> playerLocation = context.createLocal();
                selector.writeInstruction(Instructions.tryAsPlayer(playerLocation, selector.content(), selector.data().contextEndLabel()));

                LocationData<GameType> mappedGamemode = context.createLocal();
                selector.writeInstruction(Instructions.mapGamemode(mappedGamemode, gamemode.gamemode()));

                selector.writeInstruction(Instructions.setGamemode(playerLocation, mappedGamemode));
            }
        } else if(command instanceof CommandKill kill) {
            // Any entity may be killed, so there is no type check; the world comes from the
            // current context rather than from each entity.
            try(var selector = context.forSelector(kill.targets(), result);
                var world = context.getWorld()) {
                selector.writeInstruction(Instructions.killEntity(selector.content(), world.content()));
            }
        } else if(command instanceof CommandReturnFail) {
            // Written directly into the current scope, with no selector or result tracking.
            context.writeInstruction(Instructions.returnFail());
        } else if(command instanceof CommandReturnRun returnRun) {
            // current is captured before the nested command is compiled, so the label and the
            // final fail are written to this scope.
            var current = context.current();

            // Both flags are true: the nested command must provide both success and result, which
            // are read after endGeneration.
            ResultContext localResult = ResultContext.create(context, true, true);
            compile(context, null, returnRun.command(), localResult);
            localResult.endGeneration(); // Need to end the code generation to collect the values
            localResult.checkImplemented(returnRun.command());

            // The label is written first and the next two instructions are inserted before it,
            // landing between the nested command's code and the label. Success 0 jumps to the
            // label and the returnFail after it; otherwise returnSuccess returns the result, so
            // success 1 with result 5 returns 5.
            LabelData jumpLabel = current.writeLabel(context.instructionWriter);
            context.instructionWriter.addInstructionBefore(Instructions.ifNumberCompareJump(NumberComparisonType.EQUAL, localResult.getSuccess(), LocationData.ofInteger(0), jumpLabel), jumpLabel);

            context.instructionWriter.addInstructionBefore(Instructions.returnSuccess(localResult.getResult()), jumpLabel);
            current.writeInstruction(context.instructionWriter, Instructions.returnFail());
        } else if(command instanceof CommandReturnValue returnValue) {
            // The value is a compile-time integer constant returned as a success.
            context.writeInstruction(Instructions.returnSuccess(LocationData.ofInteger(returnValue.value())));
        } else if(command instanceof CommandScoreboardPlayersAdd scoreboardPlayersAdd) {
            // For each score accessor: read, add, write back, with a missing score created first;
            // a score of 4 with amount 3 becomes 7.
            try(var targets = context.forScoreAccessors(scoreboardPlayersAdd.targets(), result);
                var scoreData = context.getScoreDataAutoCreate(targets.content())) {

                LocationData<Integer> scoreValue = context.createLocal();
                scoreData.writeInstruction(Instructions.getScoreValue(scoreValue, scoreData.content()));

                LocationData<Integer> updatedScoreValue = context.createLocal();
                scoreData.writeInstruction(Instructions.valueAdd(updatedScoreValue, scoreValue, context.getResolvedIntegerMacro(scoreboardPlayersAdd.score())));
                scoreData.writeInstruction(Instructions.setScore(scoreData.content(), updatedScoreValue));
            }
        } else if(command instanceof CommandScoreboardPlayersEnable scoreboardPlayersEnable) {
            // Only objectives whose criterion is the registry's trigger criterion are enabled; the
            // two are compared by identity, and any other objective jumps to the objective scope's
            // end.
            try(var objective = context.getObjective(scoreboardPlayersEnable.targets().objective(), result)) {
                LocationData<ScoreboardCriterion> criterion = context.createLocal();
                objective.writeInstruction(Instructions.getObjectiveCriterion(criterion, objective.content()));

                LocationData<ScoreboardCriterion> mappedCriterion = context.createLocal();
                objective.writeInstruction(Instructions.mapObjectiveCriterion(mappedCriterion, DataRegistries.SCOREBOARD_CRITERIA.getOrThrow("trigger")));
                objective.writeInstruction(Instructions.ifObjectCompareJump(ObjectComparisonType.NOT_IDENTITY_EQUAL, criterion, mappedCriterion, objective.data().contextEndLabel()));

                // Score holders are resolved only after the criterion check, and a missing score
                // is created before scoreUnlock.
                try(var name = context.forScoreHolder(scoreboardPlayersEnable.targets().scoreHolder(), result);
                    var scoreData = context.getScoreDataAutoCreate(new ScoreAccessor(objective.content(), name.content()))) {
                    scoreData.writeInstruction(Instructions.scoreUnlock(scoreData.content()));
                }
            }
        } else if(command instanceof CommandScoreboardPlayersGet scoreboardPlayersGet) {
            // getScoreData gets the result's error label, so a missing score fails the command
            // instead of being created; the value read becomes the result value.
            result.markImplemented();

            try(var targets = context.forScoreAccessors(scoreboardPlayersGet.targets(), result);
                var scoreData = context.getScoreData(targets.content(), result.markAndGetErrorLabel(), false)) {
                LocationData<Integer> res = context.createLocal();
                scoreData.writeInstruction(Instructions.getScoreValue(res, scoreData.content()));
                result.updateResultValue(res);
            }
        } else if(command instanceof CommandScoreboardPlayersOperation scoreboardPlayersOperation) {
            result.markImplemented();

            // Both sides are resolved and auto-created. Every case writes through sourceScore, the
            // innermost scope, and reports the target's new value as the result.
            try(var targets = context.forScoreAccessors(scoreboardPlayersOperation.targets(), result);
                var source = context.forScoreAccessors(scoreboardPlayersOperation.source(), result);
                var targetScore = context.getScoreDataAutoCreate(targets.content());
                var sourceScore = context.getScoreDataAutoCreate(source.content())) {

                switch(scoreboardPlayersOperation.operation()) {
                    case SET -> {
                        LocationData<Integer> scoreValue = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(scoreValue, sourceScore.content()));
                        sourceScore.writeInstruction(Instructions.setScore(targetScore.content(), scoreValue));
                        result.updateResultValue(scoreValue);
                    }
                    // A is the source and B the target; addition gives the same sum in either
                    // order.
                    case ADD -> {
                        LocationData<Integer> scoreValueA = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(scoreValueA, sourceScore.content()));
                        LocationData<Integer> scoreValueB = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(scoreValueB, targetScore.content()));

                        LocationData<Integer> updatedScoreValue = context.createLocal();
                        sourceScore.writeInstruction(Instructions.valueAdd(updatedScoreValue, scoreValueA, scoreValueB));
                        sourceScore.writeInstruction(Instructions.setScore(targetScore.content(), updatedScoreValue));
                        result.updateResultValue(updatedScoreValue);
                    }
                    // Subtracts source from target: valueSub takes B (target) then A (source), so
                    // target 10 and source 3 store 7.
                    case SUB -> {
                        LocationData<Integer> scoreValueA = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(scoreValueA, sourceScore.content()));
                        LocationData<Integer> scoreValueB = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(scoreValueB, targetScore.content()));

                        LocationData<Integer> updatedScoreValue = context.createLocal();
                        sourceScore.writeInstruction(Instructions.valueSub(updatedScoreValue, scoreValueB, scoreValueA));
                        sourceScore.writeInstruction(Instructions.setScore(targetScore.content(), updatedScoreValue));
                        result.updateResultValue(updatedScoreValue);
                    }
                    // Multiplication gives the same product in either order, so A times B equals
                    // target times source.
                    case MUL -> {
                        LocationData<Integer> scoreValueA = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(scoreValueA, sourceScore.content()));
                        LocationData<Integer> scoreValueB = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(scoreValueB, targetScore.content()));

                        LocationData<Integer> updatedScoreValue = context.createLocal();
                        sourceScore.writeInstruction(Instructions.valueMul(updatedScoreValue, scoreValueA, scoreValueB));
                        sourceScore.writeInstruction(Instructions.setScore(targetScore.content(), updatedScoreValue));
                        result.updateResultValue(updatedScoreValue);
                    }
                    // The divisor is the source score and is compared with 0 before the dividend
                    // is read, so a zero divisor jumps to the error label without touching the
                    // target.
                    case DIV -> {
                        LocationData<Integer> divisor = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(divisor, sourceScore.content()));
                        sourceScore.writeInstruction(Instructions.ifNumberCompareJump(NumberComparisonType.EQUAL, divisor, LocationData.ofInteger(0), result.markAndGetErrorLabel())); // Dividing/modulo by zero disallowed
                        LocationData<Integer> dividend = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(dividend, targetScore.content()));

                        LocationData<Integer> updatedScoreValue = context.createLocal();
                        // The target is divided by the source through intFloorDiv, and the
                        // quotient replaces the target.
                        sourceScore.writeInstruction(Instructions.intFloorDiv(updatedScoreValue, dividend, divisor));
                        sourceScore.writeInstruction(Instructions.setScore(targetScore.content(), updatedScoreValue));
                        result.updateResultValue(updatedScoreValue);
                    }
                    // Same zero check as DIV; intFloorMod of target by source is stored in the
                    // target.
                    case MOD -> {
                        LocationData<Integer> divisor = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(divisor, sourceScore.content()));
                        sourceScore.writeInstruction(Instructions.ifNumberCompareJump(NumberComparisonType.EQUAL, divisor, LocationData.ofInteger(0), result.markAndGetErrorLabel())); // Dividing/modulo by zero disallowed
                        LocationData<Integer> dividend = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(dividend, targetScore.content()));

                        LocationData<Integer> updatedScoreValue = context.createLocal();
                        sourceScore.writeInstruction(Instructions.intFloorMod(updatedScoreValue, dividend, divisor));
                        sourceScore.writeInstruction(Instructions.setScore(targetScore.content(), updatedScoreValue));
                        result.updateResultValue(updatedScoreValue);
                    }
                    // The smaller of the source and target scores is stored in the target and
                    // reported as the result.
                    case MIN -> {
                        LocationData<Integer> scoreValueA = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(scoreValueA, sourceScore.content()));
                        LocationData<Integer> scoreValueB = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(scoreValueB, targetScore.content()));

                        LocationData<Integer> updatedScoreValue = context.createLocal();
                        sourceScore.writeInstruction(Instructions.intMin(updatedScoreValue, scoreValueA, scoreValueB));
                        sourceScore.writeInstruction(Instructions.setScore(targetScore.content(), updatedScoreValue));
                        result.updateResultValue(updatedScoreValue);
                    }
                    // The larger of the two scores is stored in the target and reported as the
                    // result.
                    case MAX -> {
                        LocationData<Integer> scoreValueA = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(scoreValueA, sourceScore.content()));
                        LocationData<Integer> scoreValueB = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(scoreValueB, targetScore.content()));

                        LocationData<Integer> updatedScoreValue = context.createLocal();
                        sourceScore.writeInstruction(Instructions.intMax(updatedScoreValue, scoreValueA, scoreValueB));
                        sourceScore.writeInstruction(Instructions.setScore(targetScore.content(), updatedScoreValue));
                        result.updateResultValue(updatedScoreValue);
                    }
                    // Both values are read before either is written, so nothing is lost: target 2
                    // and source 9 become target 9 and source 2, and 9 is reported.
                    case SWAP -> {
                        LocationData<Integer> scoreValueA = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(scoreValueA, sourceScore.content()));
                        LocationData<Integer> scoreValueB = context.createLocal();
                        sourceScore.writeInstruction(Instructions.getScoreValue(scoreValueB, targetScore.content()));

                        sourceScore.writeInstruction(Instructions.setScore(targetScore.content(), scoreValueA));
                        sourceScore.writeInstruction(Instructions.setScore(sourceScore.content(), scoreValueB));

                        result.updateResultValue(scoreValueA);
                    }
                }
            }
        } else if(command instanceof CommandScoreboardPlayersRemove scoreboardPlayersRemove) {
            // Mirror of add using valueSub: a score of 4 minus 3 becomes 1.
            try(var targets = context.forScoreAccessors(scoreboardPlayersRemove.targets(), result);
                var scoreData = context.getScoreDataAutoCreate(targets.content())) {

                LocationData<Integer> scoreValue = context.createLocal();
                scoreData.writeInstruction(Instructions.getScoreValue(scoreValue, scoreData.content()));

                LocationData<Integer> updatedScoreValue = context.createLocal();
                scoreData.writeInstruction(Instructions.valueSub(updatedScoreValue, scoreValue, context.getResolvedIntegerMacro(scoreboardPlayersRemove.score())));
                scoreData.writeInstruction(Instructions.setScore(scoreData.content(), updatedScoreValue));
            }
        } else if(command instanceof CommandScoreboardPlayersResetAll scoreboardPlayersResetAll) {
            // resetPlayerScore takes only the holder name, with no objective, unlike the
            // single-objective reset below.
            try(var name = context.forScoreHolder(scoreboardPlayersResetAll.targets(), result)) {
                name.writeInstruction(Instructions.resetPlayerScore(name.content()));
            }
        } else if(command instanceof CommandScoreboardPlayersResetObjective scoreboardPlayersResetObjective) {
            // The objective is resolved before the holders, so holder resolution runs inside the
            // objective scope.
            try(var objective = context.getObjective(scoreboardPlayersResetObjective.targets().objective(), result);
                var name = context.forScoreHolder(scoreboardPlayersResetObjective.targets().scoreHolder(), result)) {
                name.writeInstruction(Instructions.resetScore(objective.content(), name.content()));
            }
        } else if(command instanceof CommandScoreboardPlayersSet scoreboardPlayersSet) {
            // The score is created if missing and overwritten with the resolved integer; the old
            // value is never read.
            try(var targets = context.forScoreAccessors(scoreboardPlayersSet.targets(), result);
                var scoreData = context.getScoreDataAutoCreate(targets.content())) {
                scoreData.writeInstruction(Instructions.setScore(scoreData.content(), context.getResolvedIntegerMacro(scoreboardPlayersSet.score())));
            }
        } else if(command instanceof CommandTagAdd tagAdd) {
            // Tags go on any selected entity, with the tag name as a compile-time string constant.
            try(var entity = context.forSelector(tagAdd.targets(), result)) {
                entity.writeInstruction(Instructions.addEntityTag(entity.content(), LocationData.ofString(tagAdd.name())));
            }
        } else if(command instanceof CommandTagRemove tagRemove) {
            // Removes the named tag from each selected entity; there is no type check.
            try(var entity = context.forSelector(tagRemove.targets(), result)) {
                entity.writeInstruction(Instructions.removeEntityTag(entity.content(), LocationData.ofString(tagRemove.name())));
            }
        } else if(command instanceof CommandTitleActionbar titleActionbar) {
            // The text is built inside the selector scope after the player check, so its
            // instructions run for each matched player.
            try(var players = context.forSelector(titleActionbar.players(), result)) {
                LocationData<Player> playerLocation = context.createLocal();
                players.writeInstruction(Instructions.tryAsPlayer(playerLocation, players.content(), players.data().contextEndLabel()));

                LocationData<? extends TextComponent> textLocation = loadText(context, titleActionbar.text());

                players.writeInstruction(Instructions.sendActionbar(playerLocation, textLocation));
            }
        } else if(command instanceof CommandTitleClear titleClear) {
            // Clears the titles of each matched player; non-players are skipped.
            try(var players = context.forSelector(titleClear.players(), result)) {
                LocationData<Player> playerLocation = context.createLocal();
                players.writeInstruction(Instructions.tryAsPlayer(playerLocation, players.content(), players.data().contextEndLabel()));

                players.writeInstruction(Instructions.sendTitlesClear(playerLocation));
            }
        } else if(command instanceof CommandTitleReset titleReset) {
            // Resets the titles of each matched player; non-players are skipped.
            try(var players = context.forSelector(titleReset.players(), result)) {
                LocationData<Player> playerLocation = context.createLocal();
                players.writeInstruction(Instructions.tryAsPlayer(playerLocation, players.content(), players.data().contextEndLabel()));

                players.writeInstruction(Instructions.sendTitlesReset(playerLocation));
            }
        } else if(command instanceof CommandTitleSubtitle titleSubtitle) {
            // Same pattern as the actionbar branch, sending the built text as a subtitle.
            try(var players = context.forSelector(titleSubtitle.players(), result)) {
                LocationData<Player> playerLocation = context.createLocal();
                players.writeInstruction(Instructions.tryAsPlayer(playerLocation, players.content(), players.data().contextEndLabel()));

                LocationData<? extends TextComponent> textLocation = loadText(context, titleSubtitle.text());

                players.writeInstruction(Instructions.sendSubtitle(playerLocation, textLocation));
            }
        } else if(command instanceof CommandTitleTimes titleTimes) {
            try(var players = context.forSelector(titleTimes.players(), result)) {
                LocationData<Player> playerLocation = context.createLocal();
                players.writeInstruction(Instructions.tryAsPlayer(playerLocation, players.content(), players.data().contextEndLabel()));

                // fadeIn, stay and fadeOut are compile-time integer constants, passed in that
                // order.
                players.writeInstruction(Instructions.sendTitlesTimes(playerLocation, LocationData.ofInteger(titleTimes.fadeIn()), LocationData.ofInteger(titleTimes.stay()), LocationData.ofInteger(titleTimes.fadeOut())));
            }
        } else if(command instanceof CommandTitleTitle titleTitle) {
            // Same pattern as the actionbar branch, sending the built text as the title.
            try(var players = context.forSelector(titleTitle.players(), result)) {
                LocationData<Player> playerLocation = context.createLocal();
                players.writeInstruction(Instructions.tryAsPlayer(playerLocation, players.content(), players.data().contextEndLabel()));

                LocationData<? extends TextComponent> textLocation = loadText(context, titleTitle.text());

                players.writeInstruction(Instructions.sendTitle(playerLocation, textLocation));
            }
        } else if(command instanceof CommandTellraw tellraw) {
            // Same pattern as the title branches, sending the built text as a system message to
            // each player.
            try(var players = context.forSelector(tellraw.players(), result)) {
                LocationData<Player> playerLocation = context.createLocal();
                players.writeInstruction(Instructions.tryAsPlayer(playerLocation, players.content(), players.data().contextEndLabel()));

                LocationData<? extends TextComponent> textLocation = loadText(context, tellraw.text());

                players.writeInstruction(Instructions.sendSystemMessage(playerLocation, textLocation));
            }
        } else if(command instanceof CommandWeatherClearTimed weatherClearTimed) {
            // setWeatherStatic takes two durations and two flags: clear puts its duration in the
            // first slot with both flags false, while rain and thunder put theirs in the second
            // slot with the first flag true, and thunder also sets the second flag.
            context.writeInstruction(Instructions.setWeatherStatic(LocationData.ofInteger(weatherClearTimed.duration()), LocationData.ofInteger(0), false, false));
        } else if(command instanceof CommandWeatherClear) {
            // Without a duration, a predefined SetRandomizedWeatherData value is passed instead of
            // fixed durations.
            context.writeInstruction(Instructions.setWeatherDynamic(SetRandomizedWeatherData.CLEAR));
        } else if(command instanceof CommandWeatherRainTimed weatherRainTimed) {
            context.writeInstruction(Instructions.setWeatherStatic(LocationData.ofInteger(0), LocationData.ofInteger(weatherRainTimed.duration()), true, false));
        } else if(command instanceof CommandWeatherRain) {
            context.writeInstruction(Instructions.setWeatherDynamic(SetRandomizedWeatherData.RAIN));
        } else if(command instanceof CommandWeatherThunderTimed weatherThunderTimed) {
            context.writeInstruction(Instructions.setWeatherStatic(LocationData.ofInteger(0), LocationData.ofInteger(weatherThunderTimed.duration()), true, true));
        } else if(command instanceof CommandWeatherThunder) {
            context.writeInstruction(Instructions.setWeatherDynamic(SetRandomizedWeatherData.THUNDER));
        } else {
            // Any params type with no branch above fails compilation with unknown_command and the
            // command's text.
            throw new DiagnosticException(Diagnostic.compileError("command.compile.unknown_command", context.getSource(), "Not implemented command: " + command));
        }

    }

    /**
     * When the result context wants neither success nor result, the functions are called without
     * collecting a return value. Otherwise endIfUnreported is given the combined return value
     * first; its success part is compared with 0 and jumps to the error label when they differ,
     * and on the other path its result part goes to updateResultValue.
     */
    private static void callFunctionsAndProvideResult(CompilationContext context, ResultContext resultContext, List<DataLocation> functions, LocationData<? extends CommandSourceStack> stack, LocationData<? extends NbtCompound> arguments) {
        if(!resultContext.generatingResult() && !resultContext.generatingSuccess()) {
            context.writeInstruction(Instructions.callFunctions(functions, stack, arguments));
        } else {
            LocationData<Long> resultValue = context.createLocal();
            context.writeInstruction(Instructions.callFunctionsWithResult(resultValue, functions, stack, arguments));
            resultContext.endIfUnreported(resultValue);

            LocationData<Integer> successFunctionValue = context.createLocal();
            context.writeInstruction(Instructions.extractReturnSuccess(successFunctionValue, resultValue));
            context.writeInstruction(Instructions.ifNumberCompareJump(NumberComparisonType.NOT_EQUAL, successFunctionValue, LocationData.ofInteger(0), resultContext.markAndGetErrorLabel()));

            LocationData<Integer> resultFunctionValue = context.createLocal();
            context.writeInstruction(Instructions.extractReturnResult(resultFunctionValue, resultValue));
            resultContext.updateResultValue(resultFunctionValue);
        }
    }

    /**
     * An entity source opens a selector scope and gives the consumer each entity's NBT from inside
     * it; a storage source loads the compound once; any other source raises
     * unsupported_nbt_source_access. The consumer writes its instructions while the scope is still
     * open, so they run in it.
     */
    private static void forLocatedBaseNbtData(CompilationContext context, ResultContext resultContext, NbtDataLocation input, Consumer<LocationData<? extends NbtTag>> consumer) {
        if(input instanceof NbtDataLocation.Entity entityLoc) {
            try(var entity = context.forSelector(entityLoc.selector(), resultContext);) {
                consumer.accept(context.getEntityNbt(entity.content()));
            }
        } else if(input instanceof NbtDataLocation.Storage storageLoc) {
            LocationData<NbtCompound> nbtLocal = context.createLocal();
            context.writeInstruction(Instructions.getNbtStorage(nbtLocal, storageLoc.storage()));
            consumer.accept(nbtLocal);
        } else {
            throw new DiagnosticException(Diagnostic.compileError("command.compile.unsupported_nbt_source_access", context.getSource(), "Accessing block nbt is not implemented yet"));
        }
    }

    /**
     * Walks the parts in order, each step reading into a fresh local that becomes the new source;
     * the last source is returned, and an empty list returns the input unchanged. A named part
     * needs a compound, or it jumps to failLabel, and reads the key, creating it when tryCreate is
     * true; an index part needs a list and a valid index, checked in accessNbtList. Any other part
     * kind raises unsupported_nbt_access at compile time.
     */
    private static LocationData<? extends NbtTag> getNbtPathValue(CompilationContext context, LocationData<? extends NbtTag> source, List<NbtPathPart> parts, boolean tryCreate, LabelData failLabel) {
        for(NbtPathPart part : parts) {
            if(part instanceof NbtPathPart.Named named) {
                LocationData<NbtCompound> compound = context.createLocal();
                context.writeInstruction(Instructions.tryAsNbtCompound(compound, source, failLabel));

                LocationData<NbtTag> storage = context.createLocal();

                if(tryCreate) {
                    context.writeInstruction(Instructions.getNbtFromCompoundOrCreate(storage, compound, LocationData.ofString(named.name())));
                } else {
                    context.writeInstruction(Instructions.getNbtFromCompound(storage, compound, LocationData.ofString(named.name())));
                }
                source = storage;
            } else if(part instanceof NbtPathPart.ArrayIndexInteger indexed) {
                NbtListAccessResult listAccess = accessNbtList(context, source, indexed, failLabel);
                LocationData<NbtTag> storage = context.createLocal();
                context.writeInstruction(Instructions.getNbtFromList(storage, listAccess.list, listAccess.index));

                source = storage;
            } else {
                throw new DiagnosticException(Diagnostic.compileError("command.compile.unsupported_nbt_access", context.getSource(), "Cannot get nbt path from " + part));
            }
        }
        return source;
    }

    /**
     * Sets value at the last path part of source: a named part needs a compound and an index part
     * needs a list and a valid index, each jumping to failLabel otherwise. modifiedCount may be
     * null; when given, it is incremented only after the set instruction has run.
     */
    private static void assignNbtValue(CompilationContext context, LocationData<? extends NbtTag> source, NbtPathPart accessor, LocationData<? extends NbtTag> value, LocationData<Integer> modifiedCount, LabelData failLabel) {
        if(accessor instanceof NbtPathPart.Named named) {
            LocationData<NbtCompound> valueCompound = context.createLocal();
            context.writeInstruction(Instructions.tryAsNbtCompound(valueCompound, source, failLabel));
            context.writeInstruction(Instructions.setNbtInCompound(valueCompound, LocationData.ofString(named.name()), value));
        } else if(accessor instanceof NbtPathPart.ArrayIndexInteger indexed) {
            NbtListAccessResult listAccess = accessNbtList(context, source, indexed, failLabel);
            context.writeInstruction(Instructions.setNbtInList(listAccess.list, listAccess.index, value, failLabel));
        } else {
            throw new DiagnosticException(Diagnostic.compileError("command.compile.unsupported_nbt_access", context.getSource(), "Cannot set nbt value in path " + accessor));
        }
        if(modifiedCount != null) {
            context.writeInstruction(Instructions.valueAdd(modifiedCount, modifiedCount, LocationData.ofInteger(1))); // Increment modified count
        }
    }

    /**
     * Checks that source is a list, then resolves the index: zero or positive indexes must be
     * below the length, and negative ones count back from the end. With length 3, index 2 stays 2,
     * index 3 fails, index -1 becomes 2, and index -4 becomes -1 and fails.
     */
    private static NbtListAccessResult accessNbtList(CompilationContext context, LocationData<? extends NbtTag> source, NbtPathPart.ArrayIndexInteger indexed, LabelData failLabel) {
        LocationData<NbtList> list = context.createLocal();
        context.writeInstruction(Instructions.tryAsNbtList(list, source, failLabel));

        LocationData<Integer> length = context.createLocal();
        context.writeInstruction(Instructions.getListLength(length, list));
        // A negative literal cannot fail this check against a list length, so for negatives the
        // bound is the less-than-zero check below.
        context.writeInstruction(Instructions.ifNumberCompareJump(NumberComparisonType.GREATER_THAN_OR_EQUAL, LocationData.ofInteger(indexed.index()), length, failLabel));

        LocationData<Integer> index = context.createLocal();
        if(indexed.index() >= 0) {
            context.writeInstruction(Instructions.assign(index, LocationData.ofInteger(indexed.index())));
        } else {
            context.writeInstruction(Instructions.assign(index, length));
            // -indexed.index() is the absolute value, so for -2 the index becomes length - 2.
            context.writeInstruction(Instructions.valueSub(index, index, LocationData.ofInteger(-indexed.index())));
            context.writeInstruction(Instructions.ifNumberCompareJump(NumberComparisonType.LESS_THAN, index, LocationData.ofInteger(0), failLabel));
        }
        return new NbtListAccessResult(list, index);
    }

    /**
     * Pairs the checked list local with the resolved index local so that callers can read or write
     * that element.
     */
    private record NbtListAccessResult(LocationData<NbtList> list, LocationData<Integer> index) {}

    /**
     * Rejects text not supported for compilation, then builds a constant text directly or a
     * selector text at run time; any other non-constant text raises unreachable_code.
     */
    private static LocationData<? extends TextComponent> loadText(CompilationContext context, Text text) {
        if(!text.isCompilationSupported())
            throw new DiagnosticException(Diagnostic.compileError("command.compile.unsupported_text", context.getSource(), "Compiling " + text + " is not implemented yet"));

        if(text.isConstant()) {
            LocationData<TextComponent> textLocation = context.createLocal();
            context.writeInstruction(Instructions.loadText(textLocation, text));
            return textLocation;
        } else if(text.content() instanceof TextContent.SelectorText selector) {
            // null is passed as the result context, so resolving the selector here is not tied to
            // the command's result.
            LocationData<List<? extends Entity>> selectorResult = context.getSelectorList(selector.selector(), null);

            // The separator is loaded by a recursive call; a null separator uses
            // SelectorText.DEFAULT_SEPARATOR.
            LocationData<? extends TextComponent> separator = loadText(context, selector.separator() != null ? selector.separator() : TextContent.SelectorText.DEFAULT_SEPARATOR);

            LocationData<TextComponentMutable> textLocation = context.createLocal();
            context.writeInstruction(Instructions.formatEntityTextList(textLocation, selectorResult, separator));

            // Style and siblings are applied only in this branch, to the mutable component built
            // from the entity list; the constant branch hands the whole text to a single loadText
            // instruction.
            if(!text.style().isEmpty()) {
                LocationData<TextComponentStyle> style = context.createLocal();
                context.writeInstruction(Instructions.loadTextStyle(style, text.style()));
                context.writeInstruction(Instructions.setTextStyle(textLocation, style));
            }

            // Siblings are loaded recursively and appended in list order, so a nested selector
            // text is fully built before it is appended.
            for(Text sibling : text.siblings()) {
                LocationData<? extends TextComponent> otherText = loadText(context, sibling);
                context.writeInstruction(Instructions.appendText(textLocation, otherText));
            }

            return textLocation;
        }

        throw new DiagnosticException(Diagnostic.compileError("command.compile.unreachable_code", context.getSource(), "Unreachable code, tried to compile unknown non-constant text: " + text));
    }

}
