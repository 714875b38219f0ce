package dev.solrarix.minecraftfunctioncompiler.il;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;

import java.util.ArrayList;
import java.util.List;

public final class Instructions2 {
    private Instructions2() {
    }

    public static Instruction callFunctions(List<DataLocation> functions, LocationData<?> stack, LocationData<?> arguments) {
        return new Instruction(InstructionTypes2.CALL_FUNCTIONS, functions, stack, arguments);
    }

    public static Instruction callFunctionsWithResult(LocationData<?> result, List<DataLocation> functions, LocationData<?> stack, LocationData<?> arguments) {
        return new Instruction(InstructionTypes2.CALL_FUNCTIONS_WITH_RESULT, result, functions, stack, arguments);
    }

    /**
     * Prepends the loads of the server statics that the emitted code reads: the server first, as
     * the other four are taken from it.
     */
    public static List<Instruction> addStaticRequirements(List<Instruction> instructions) {
        List<Instruction> result = new ArrayList<>(instructions.size() + 5);
        result.add(new Instruction(InstructionTypes.STATIC_MINECRAFT_SERVER));
        result.add(new Instruction(InstructionTypes.STATIC_PLAYER_LIST));
        result.add(new Instruction(InstructionTypes.STATIC_ALL_WORLDS));
        result.add(new Instruction(InstructionTypes.STATIC_SCOREBOARD));
        result.add(new Instruction(InstructionTypes.STATIC_COMMAND_STORAGE));
        result.addAll(instructions);
        return result;
    }
}
