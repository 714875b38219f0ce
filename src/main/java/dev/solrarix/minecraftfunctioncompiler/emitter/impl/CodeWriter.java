package dev.solrarix.minecraftfunctioncompiler.emitter.impl;

import dev.solrarix.minecraftfunctioncompiler.emitter.InstructionTarget;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeLabel;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.JumpCondition;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.stack.JavaStackCompiler;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.stack.StackEvaluationType;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.stack.StackInstruction;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.stack.StackJumpType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Type;

/**
 * Register-based writer for one method. Every produced value is stored in a new register (a local
 * variable), so the operand stack is empty between calls and at every label. The recorded stack
 * instructions are turned into JVM code by compile.
 */
public class CodeWriter {

    private final List<StackInstruction> instructions = new ArrayList<>();
    /**
     * The type of each register, taken from the first value stored into it.
     */
    private final HashMap<BytecodeRegister, Type> registerTypes = new HashMap<>();
    private int nextSlot;
    private int nextLabel = 0;

    /**
     * firstFreeSlot is the first local slot after the method's parameters.
     */
    public CodeWriter(int firstFreeSlot) {
        this.nextSlot = firstFreeSlot;
    }

    private BytecodeRegister newRegister(Type type) {
        BytecodeRegister register = new BytecodeRegister(nextSlot);
        nextSlot += type.getSize();
        registerTypes.put(register, type);
        return register;
    }

    private Type typeOf(BytecodeValue value) {
        return switch(value) {
            case BytecodeValue.NullValue ignored -> Type.getType(Object.class);
            case BytecodeValue.IntegerValue ignored -> Type.INT_TYPE;
            case BytecodeValue.LongValue ignored -> Type.LONG_TYPE;
            case BytecodeValue.FloatValue ignored -> Type.FLOAT_TYPE;
            case BytecodeValue.DoubleValue ignored -> Type.DOUBLE_TYPE;
            case BytecodeValue.StringValue ignored -> Type.getType(String.class);
            case BytecodeValue.Parameter parameter -> parameter.type();
            case BytecodeRegister register -> {
                Type type = registerTypes.get(register);
                if(type == null) throw new IllegalArgumentException("Register " + register.reg() + " holds no value");
                yield type;
            }
        };
    }

    private void load(BytecodeValue value) {
        instructions.add(new StackInstruction.Load(value, typeOf(value)));
    }

    private static boolean isPrimitive(Type type) {
        return type.getSort() >= Type.BOOLEAN && type.getSort() <= Type.DOUBLE;
    }

    private static final Type[] WIDENING = {Type.INT_TYPE, Type.LONG_TYPE, Type.FLOAT_TYPE, Type.DOUBLE_TYPE};

    private static int rank(Type type) {
        return type == Type.DOUBLE_TYPE ? 3 : type == Type.FLOAT_TYPE ? 2 : type == Type.LONG_TYPE ? 1 : 0;
    }

    /**
     * Loads a and then b. Two primitives of different kinds are first widened to their common type
     * (int, long, float, double). Returns the type of the pair.
     */
    private Type loadPair(BytecodeValue a, BytecodeValue b) {
        Type typeA = typeOf(a);
        Type typeB = typeOf(b);
        if(!isPrimitive(typeA) || !isPrimitive(typeB)) {
            load(a);
            load(b);
            return typeA;
        }
        Type common = WIDENING[Math.max(rank(typeA), rank(typeB))];
        load(a);
        if(rank(typeA) < rank(common)) instructions.add(new StackInstruction.Cast(common));
        load(b);
        if(rank(typeB) < rank(common)) instructions.add(new StackInstruction.Cast(common));
        return common;
    }

    private BytecodeRegister store(Type type) {
        BytecodeRegister register = newRegister(type);
        instructions.add(new StackInstruction.Store(register));
        return register;
    }

    /**
     * Calls a method or accesses a field. Returns the register holding the result, or null for a
     * void method and a field write.
     */
    public BytecodeRegister writeTarget(InstructionTarget target, BytecodeValue... args) {
        for(BytecodeValue arg : args) load(arg);
        instructions.add(new StackInstruction.Call(target));
        Type result = switch(target) {
            case InstructionTarget.FunctionTarget function -> Type.getReturnType(function.descriptor());
            case InstructionTarget.FieldTarget field -> field.isWrite() ? Type.VOID_TYPE : Type.getType(field.descriptor());
        };
        return result == Type.VOID_TYPE ? null : store(result);
    }

    /**
     * Creates an object of the constructor's owner and runs the constructor with args.
     */
    public BytecodeRegister newObjectCreate(InstructionTarget init, BytecodeValue... args) {
        Type type = Type.getObjectType(((InstructionTarget.FunctionTarget) init).className());
        instructions.add(new StackInstruction.New(type));
        BytecodeRegister object = store(type);
        load(object);
        for(BytecodeValue arg : args) load(arg);
        instructions.add(new StackInstruction.Call(init));
        return object;
    }

    public BytecodeRegister newObjectCreate(InstructionTarget init, List<BytecodeValue> args) {
        return newObjectCreate(init, args.toArray(new BytecodeValue[0]));
    }

    /**
     * Converts between primitive types, or casts an object to type.
     */
    public BytecodeRegister castType(BytecodeValue value, Type type) {
        load(value);
        instructions.add(new StackInstruction.Cast(type));
        return store(type);
    }

    private BytecodeRegister evaluate(StackEvaluationType evaluationType, BytecodeValue a, BytecodeValue b) {
        Type type = loadPair(a, b);
        instructions.add(new StackInstruction.Evaluate(evaluationType));
        return store(type);
    }

    public BytecodeRegister add(BytecodeValue a, BytecodeValue b) {
        return evaluate(StackEvaluationType.ADD, a, b);
    }

    public BytecodeRegister sub(BytecodeValue a, BytecodeValue b) {
        return evaluate(StackEvaluationType.SUB, a, b);
    }

    public BytecodeRegister mul(BytecodeValue a, BytecodeValue b) {
        return evaluate(StackEvaluationType.MUL, a, b);
    }

    public BytecodeRegister div(BytecodeValue a, BytecodeValue b) {
        return evaluate(StackEvaluationType.DIV, a, b);
    }

    public BytecodeRegister mod(BytecodeValue a, BytecodeValue b) {
        return evaluate(StackEvaluationType.MOD, a, b);
    }

    /**
     * Arithmetic shift of value by an int distance; the result has value's type.
     */
    public BytecodeRegister shiftRight(BytecodeValue value, BytecodeValue distance) {
        load(value);
        load(distance);
        instructions.add(new StackInstruction.Evaluate(StackEvaluationType.SHR));
        return store(typeOf(value));
    }

    /**
     * A register for setValue; it takes two slots, since its type is not known yet.
     */
    public BytecodeRegister createRegister() {
        BytecodeRegister register = new BytecodeRegister(nextSlot);
        nextSlot += 2;
        return register;
    }

    public void setValue(BytecodeRegister register, BytecodeValue value) {
        registerTypes.putIfAbsent(register, typeOf(value));
        load(value);
        instructions.add(new StackInstruction.Store(register));
    }

    public BytecodeRegister cloneValue(BytecodeRegister register) {
        load(register);
        return store(typeOf(register));
    }

    public BytecodeLabel createLabel() {
        return new BytecodeLabel(nextLabel++);
    }

    public void label(BytecodeLabel label) {
        instructions.add(new StackInstruction.Label(label));
    }

    public void jump(BytecodeLabel label) {
        instructions.add(new StackInstruction.Jump(StackJumpType.GOTO, label));
    }

    /**
     * Jumps to label when "a condition b" holds. Against NullValue only EQ and NE are valid;
     * against IntegerValue(0) the value is compared with zero directly.
     */
    public void conditionalJump(JumpCondition condition, BytecodeValue a, BytecodeValue b, BytecodeLabel label) {
        if(b instanceof BytecodeValue.NullValue) {
            load(a);
            instructions.add(new StackInstruction.Jump(switch(condition) {
                case EQ -> StackJumpType.IF_NULL;
                case NE -> StackJumpType.IF_NOT_NULL;
                default -> throw new IllegalArgumentException("Cannot compare with null: " + condition);
            }, label));
            return;
        }
        if(b instanceof BytecodeValue.IntegerValue(int zero) && zero == 0 && isPrimitive(typeOf(a))) {
            load(a);
            instructions.add(new StackInstruction.Jump(switch(condition) {
                case EQ -> StackJumpType.IF_EQUAL_ZERO;
                case NE -> StackJumpType.IF_NOT_EQUAL_ZERO;
                case LT -> StackJumpType.IF_LESS_THAN_ZERO;
                case LE -> StackJumpType.IF_LESS_EQUAL_ZERO;
                case GT -> StackJumpType.IF_GREATER_THAN_ZERO;
                case GE -> StackJumpType.IF_GREATER_EQUAL_ZERO;
            }, label));
            return;
        }
        loadPair(a, b);
        instructions.add(new StackInstruction.Jump(switch(condition) {
            case EQ -> StackJumpType.IF_EQUAL;
            case NE -> StackJumpType.IF_NOT_EQUAL;
            case LT -> StackJumpType.IF_LESS_THAN;
            case LE -> StackJumpType.IF_LESS_EQUAL;
            case GT -> StackJumpType.IF_GREATER_THAN;
            case GE -> StackJumpType.IF_GREATER_EQUAL;
        }, label));
    }

    /**
     * With jumpIfInstance false, jumps when value is not an instance of type (null included).
     */
    public void instanceCheckJump(boolean jumpIfInstance, BytecodeValue value, Type type, BytecodeLabel label) {
        load(value);
        instructions.add(new StackInstruction.JumpTyped(jumpIfInstance ? StackJumpType.IF_INSTANCEOF : StackJumpType.IF_NOT_INSTANCEOF, type, label));
    }

    public BytecodeRegister newArray(BytecodeValue length, Type elementType) {
        load(length);
        instructions.add(new StackInstruction.NewArray(elementType));
        return store(Type.getType("[" + elementType.getDescriptor()));
    }

    public void setArrayValue(BytecodeValue array, BytecodeValue index, BytecodeValue value) {
        load(array);
        load(index);
        load(value);
        instructions.add(new StackInstruction.ArrayStore());
    }

    /**
     * Joins the template into a String; each null entry takes the next of values, which must be
     * Strings.
     */
    public BytecodeRegister concat(List<String> template, BytecodeValue... values) {
        for(BytecodeValue value : values) load(value);
        instructions.add(new StackInstruction.EvaluateString(template));
        return store(Type.getType(String.class));
    }

    public void returnValue(BytecodeValue value) {
        load(value);
        instructions.add(new StackInstruction.ReturnValue());
    }

    public void returnVoid() {
        instructions.add(new StackInstruction.Return());
    }

    /**
     * Writes the method's code, from visitCode to visitMaxs (the class writer computes frames and
     * maxima). The method must end in a return on every path.
     */
    public void compile(MethodVisitor mv) {
        JavaStackCompiler.compile(mv, instructions);
    }

}
