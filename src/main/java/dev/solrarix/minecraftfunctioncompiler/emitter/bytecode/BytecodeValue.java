package dev.solrarix.minecraftfunctioncompiler.emitter.bytecode;

import org.objectweb.asm.Type;

/**
 * An operand of emitted code: a constant, a method parameter or a register of the code writer.
 */
public sealed interface BytecodeValue permits BytecodeValue.NullValue, BytecodeValue.IntegerValue, BytecodeValue.LongValue, BytecodeValue.FloatValue, BytecodeValue.DoubleValue, BytecodeValue.StringValue, BytecodeValue.Parameter, BytecodeRegister {

    record NullValue() implements BytecodeValue {
    }

    record IntegerValue(int value) implements BytecodeValue {
    }

    record LongValue(long value) implements BytecodeValue {
    }

    record FloatValue(float value) implements BytecodeValue {
    }

    record DoubleValue(double value) implements BytecodeValue {
    }

    record StringValue(String value) implements BytecodeValue {
    }

    /**
     * index is the parameter's local slot (0 for the first parameter of a static method).
     */
    record Parameter(int index, Type type) implements BytecodeValue {
    }

}
