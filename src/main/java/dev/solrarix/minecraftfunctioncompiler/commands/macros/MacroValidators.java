/*
 * Supplies the MacroValidator implementations, as shared constants plus a factory for the minimum
 * check. Each validateGenerated emits code through the CodeWriter that computes one result from
 * the value and then one conditionalJump to errorLabel, so a passing value falls through to
 * whatever the caller emits next. The implementations are records, giving the value equality
 * MacroValidator requires; two IntegerMinimum validators with the same minimum are equal.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.macros;

import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeLabel;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.JumpCondition;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;

import static dev.solrarix.minecraftfunctioncompiler.emitter.impl.EmitterTargets.TARGETS;

public final class MacroValidators {

    private MacroValidators() {
    }

    /**
     * The value holds no ' '.
     */
    public static final MacroValidator NO_SPACE = new NoSpace();
    /**
     * Every character is in [0-9A-Za-z_.+-].
     */
    public static final MacroValidator IS_WORD = new IsWord();
    /**
     * The value passes Integer.parseInt.
     */
    public static final MacroValidator IS_INTEGER = new IsInteger();

    /**
     * The value, parsed as an integer, is at least minimum.
     */
    public static MacroValidator checkIfIntegerMinimum(int minimum) {
        // Returns a new record each call, but equal minimums give equal validators.
        return new IntegerMinimum(minimum);
    }

    /**
     * The constant that every comparison except IntegerMinimum's is made against.
     */
    private static final BytecodeValue ZERO = new BytecodeValue.IntegerValue(0);

    record NoSpace() implements MacroValidator {
        @Override
        public void validateGenerated(CodeWriter cw, BytecodeValue value, BytecodeLabel errorLabel) {
            BytecodeRegister contains = cw.writeTarget(TARGETS[1], value, new BytecodeValue.StringValue(" "));
            // The jump to errorLabel is taken when the result is any value other than zero.
            cw.conditionalJump(JumpCondition.NE, contains, ZERO, errorLabel);
        }
    }

    record IsWord() implements MacroValidator {
        @Override
        public void validateGenerated(CodeWriter cw, BytecodeValue value, BytecodeLabel errorLabel) {
            BytecodeRegister pattern = cw.writeTarget(TARGETS[3], new BytecodeValue.StringValue("[0-9A-Za-z_.+-]*"));
            BytecodeRegister matches = cw.writeTarget(TARGETS[5], cw.writeTarget(TARGETS[4], pattern, value));
            // The pattern is emitted as a constant string and combined with the value; a result
            // equal to zero jumps to errorLabel.
            cw.conditionalJump(JumpCondition.EQ, matches, ZERO, errorLabel);
        }
    }

    record IsInteger() implements MacroValidator {
        @Override
        public void validateGenerated(CodeWriter cw, BytecodeValue value, BytecodeLabel errorLabel) {
            BytecodeRegister valid = cw.writeTarget(TARGETS[7], value);
            // A result equal to zero jumps to errorLabel.
            cw.conditionalJump(JumpCondition.EQ, valid, ZERO, errorLabel);
        }
    }

    /**
     * Parses the value with Integer.parseInt, so IS_INTEGER must come first.
     */
    record IntegerMinimum(int minimum) implements MacroValidator {
        @Override
        public void validateGenerated(CodeWriter cw, BytecodeValue value, BytecodeLabel errorLabel) {
            BytecodeRegister parsed = cw.writeTarget(TARGETS[8], value);
            // The minimum itself passes: with minimum 1, "0" parses to 0 and jumps, while "1"
            // falls through.
            cw.conditionalJump(JumpCondition.LT, parsed, new BytecodeValue.IntegerValue(minimum), errorLabel);
        }
    }

}
