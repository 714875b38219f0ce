package dev.solrarix.minecraftfunctioncompiler.compiler;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.Diagnostic;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import dev.solrarix.minecraftfunctioncompiler.il.Instructions2;
import dev.solrarix.minecraftfunctioncompiler.il.LocationData;

/**
 * Routes a compiled command's result and success values; a null location means that value is not
 * stored. location only labels diagnostics.
 */
public class ResultStorage {
    private final DataLocation location;
    public final LocationData<Integer> result;
    public final LocationData<Integer> success;

    public ResultStorage(DataLocation location, LocationData<Integer> result, LocationData<Integer> success) {
        this.location = location;
        this.result = result;
        this.success = success;
    }

    public static ResultStorage empty(DataLocation location) {return new ResultStorage(location, null, null);}


    /**
     * Set when an instruction writes the value, so checkRequirements can catch a requested value
     * that was never written.
     */
    private boolean updatedResult = false;
    private boolean updatedSuccess = false;

    public boolean storesResult() {return result != null;}
    public boolean storesSuccess() {return success != null;}

    public void setResult(InstructionWriter instructionWriter, CompilationContextData context, LocationData<Integer> data) {
        if(storesResult()) {
            updatedResult = true;
            context.writeInstruction(instructionWriter, Instructions2.valueAssign(result, data));
        }
    }

    public void addResult(InstructionWriter instructionWriter, CompilationContextData context, LocationData<Integer> data) {
        if(storesResult()) {
            updatedResult = true;
            // Adds onto whatever result already holds, and counts as an update even without an
            // earlier setResult.
            context.writeInstruction(instructionWriter, Instructions2.valueAdd(result, result, data));
        }
    }

    public void updateSuccess(InstructionWriter instructionWriter, CompilationContextData context, boolean failed) {
        if(storesSuccess()) {
            updatedSuccess = true;
            // Written as 1, or 0 when failed.
            context.writeInstruction(instructionWriter, Instructions2.valueAssign(success, LocationData.ofInteger(failed ? 0 : 1)));
        }
    }

    /**
     * Call after compiling command. Throws for a requested but unwritten value, checking success
     * before result.
     */
    public void checkRequirements(CommandParams command) {
        if(storesSuccess() && !updatedSuccess) throw new DiagnosticException(Diagnostic.compileError("command.compile.result_storage.expected.success", location, "ResultStorage requirement failed, requires success value but missing data: " + command));
        if(storesResult() && !updatedResult) throw new DiagnosticException(Diagnostic.compileError("command.compile.result_storage.expected.result", location, "ResultStorage requirement failed, requires result value but missing data: " + command));
    }
}
