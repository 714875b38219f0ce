package dev.solrarix.minecraftfunctioncompiler.compiler;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.Diagnostic;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticIds;
import dev.solrarix.minecraftfunctioncompiler.il.Instructions;
import dev.solrarix.minecraftfunctioncompiler.il.LabelData;
import dev.solrarix.minecraftfunctioncompiler.il.LocationData;

/**
 * Routes a compiled command's result and success values; a null location means that value is not
 * stored. location only labels diagnostics. The command is compiled in a scope of its own:
 * success=0; result=0; [command] B: success=1; E: where B ends that scope and failures jump to
 * the error label E, so they leave success at 0.
 */
public class ResultContext implements AutoCloseable {
    private final DataLocation location;
    private final CompilationContext context;
    private final LocationData<Integer> result;
    private final LocationData<Integer> success;
    // The scope the command is compiled in; null when the context only names an error label.
    private final CompilationData<Object> scope;
    private final LabelData errorLabel;

    private ResultContext(CompilationContext context, LocationData<Integer> result, LocationData<Integer> success, CompilationData<Object> scope, LabelData errorLabel) {
        this.location = context.getSource();
        this.context = context;
        this.result = result;
        this.success = success;
        this.scope = scope;
        this.errorLabel = errorLabel;
    }

    public static ResultContext create(CompilationContext context, boolean generateSuccess, boolean generateResult) {
        LocationData<Integer> success = generateSuccess ? context.createLocal() : null;
        LocationData<Integer> result = generateResult ? context.createLocal() : null;
        if(success != null) context.writeInstruction(Instructions.assign(success, LocationData.ofInteger(0)));
        if(result != null) context.writeInstruction(Instructions.assign(result, LocationData.ofInteger(0)));

        CompilationContextData data = context.current();
        LabelData commandEnd = data.writeLabel(context.instructionWriter);
        LabelData errorLabel = data.writeLabel(context.instructionWriter);
        if(success != null) context.instructionWriter.addInstructionBefore(Instructions.assign(success, LocationData.ofInteger(1)), errorLabel);
        return new ResultContext(context, result, success, context.enterWithoutValue(data.withContextLabel(commandEnd)), errorLabel);
    }

    /**
     * Generates neither value and pushes no scope: failures jump to errorLabel.
     */
    public static ResultContext create(CompilationContext context, LabelData errorLabel) {
        return new ResultContext(context, null, null, null, errorLabel);
    }

    /**
     * Set by commands that produce a result value, so checkImplemented can catch a requested
     * result that the command never gives.
     */
    private boolean implemented = false;
    private boolean ended = false;

    // Set to 1 where an execute chain reaches its run; null unless trackRun was called.
    private LocationData<Integer> ran;

    /**
     * Call before the command is compiled: the returned value stays 0 when a condition or an
     * empty selection stopped the chain before its run.
     */
    public LocationData<Integer> trackRun() {
        ran = context.createLocal();
        context.writeInstruction(Instructions.assign(ran, LocationData.ofInteger(0)));
        return ran;
    }

    public void markRun() {
        if(ran != null) context.writeInstruction(Instructions.assign(ran, LocationData.ofInteger(1)));
    }

    /**
     * A function that ran to its end without return reports no result (as CallFunctionMixin
     * reports nothing for that status): the command then counts as not run.
     */
    public void endIfUnreported(LocationData<Long> returnValue) {
        if(ran == null) return;
        context.writeInstruction(Instructions.assign(ran, LocationData.ofInteger(0)));
        context.writeInstruction(Instructions.jumpIfVoidReturnValue(returnValue, errorLabel));
        context.writeInstruction(Instructions.assign(ran, LocationData.ofInteger(1)));
    }

    public boolean generatingResult() {return result != null;}
    public boolean generatingSuccess() {return success != null;}

    public LabelData markAndGetErrorLabel() {
        return errorLabel;
    }

    public void markImplemented() {
        implemented = true;
    }

    public void updateResultValue(LocationData<Integer> value) {
        if(generatingResult()) {
            context.writeInstruction(Instructions.assign(result, value));
        }
    }

    /**
     * Leaves the command's scope, so the code that follows reads the values after the error label.
     */
    public void endGeneration() {
        if(!ended && scope != null) scope.close();
        ended = true;
    }

    @Override
    public void close() {
        endGeneration();
    }

    public LocationData<Integer> getResult() {return result;}
    public LocationData<Integer> getSuccess() {return success;}

    /**
     * Call after compiling command. Throws for a requested result that the command does not
     * produce.
     */
    public void checkImplemented(CommandParams command) {
        if(generatingResult() && !implemented) throw new DiagnosticException(Diagnostic.compileError(DiagnosticIds.COMMAND_COMPILE_RESULT_NOT_IMPLEMENTED, location, "ResultContext requires a result value, but the command gives none: " + command));
    }
}
