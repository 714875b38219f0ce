/*
 * Lowers basic IL instructions into JVM bytecode through a CodeWriter: conditional and plain
 * jumps, arithmetic, numeric casts, list, set and iterator operations, and packed return values.
 * It registers one lambda that checks the instruction type against each InstructionTypes constant
 * in turn. A matching branch reads operands with ctx.load by position, writes bytecode, stores any
 * produced value with ctx.store into operand 0 and returns true; a type it does not match returns
 * false. Library calls go through fixed indices into EmitterTargets.TARGETS, so those indices must
 * stay in step with that array. Return values are longs whose low 32 bits carry an int result and
 * whose high 32 bits carry a kind code: 0 for success, 1 for failure, 2 for void.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter.impl;

import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroTemplate;
import dev.solrarix.minecraftfunctioncompiler.emitter.EmitterInstructions;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeLabel;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.JumpCondition;
import dev.solrarix.minecraftfunctioncompiler.emitter.types.NumberComparisonType;
import dev.solrarix.minecraftfunctioncompiler.emitter.types.ObjectComparisonType;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionType;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes;

import org.objectweb.asm.Type;

import static dev.solrarix.minecraftfunctioncompiler.emitter.impl.EmitterTargets.TARGETS;

public class EmitterBaseOptions {

    /**
     * Operand layout in every branch: when the instruction produces a value its destination is
     * operand 0 and its sources follow; jump-only instructions start their sources at 0; any jump
     * label comes last, and compare jumps keep the comparison kind in operand 0.
     */
    public static void registerInstructionEmitters() {
        EmitterInstructions.registerEmitterInstruction(ctx -> {
            CodeWriter cw = ctx.codeWriter();
            InstructionType type = ctx.instruction().type();


            // The condition is read as an int boolean, so the jump is taken only when it is
            // exactly 0 and any nonzero value falls through.
            if(type == InstructionTypes.IF_FALSE_JUMP) {
                BytecodeValue check = ctx.load(0);
                BytecodeValue zero = new BytecodeValue.IntegerValue(0);

                cw.conditionalJump(JumpCondition.EQ, check, zero, ctx.mapLabel(1));
                return true;
            }

            // Both null tests compare the reference against a null constant, with EQ here and NE
            // in the next branch.
            if(type == InstructionTypes.IF_NULL_JUMP) {
                BytecodeValue object = ctx.load(0);
                BytecodeValue nullCheck = new BytecodeValue.NullValue();

                cw.conditionalJump(JumpCondition.EQ, object, nullCheck, ctx.mapLabel(1));
                return true;
            }

            if(type == InstructionTypes.IF_NOT_NULL_JUMP) {
                BytecodeValue object = ctx.load(0);
                BytecodeValue nullCheck = new BytecodeValue.NullValue();

                cw.conditionalJump(JumpCondition.NE, object, nullCheck, ctx.mapLabel(1));
                return true;
            }


            if(type == InstructionTypes.IF_OBJECT_COMPARE_JUMP) {
                // Operand 0 holds the comparison kind, operands 1 and 2 the values and operand 3
                // the target label; a non-ObjectComparisonType in operand 0 throws
                // ClassCastException during emission.
                switch((ObjectComparisonType) ctx.instruction().get(0)) {
                    case EQUAL: {
                        BytecodeValue a = ctx.load(1);
                        BytecodeValue b = ctx.load(2);
                        // Objects.equals (index 17) tolerates null on either side and leaves a
                        // boolean int, so the jump is taken when that result is nonzero.
                        BytecodeRegister eq = cw.writeTarget(TARGETS[17], a, b);
                        BytecodeValue zero = new BytecodeValue.IntegerValue(0);

                        cw.conditionalJump(JumpCondition.NE, eq, zero, ctx.mapLabel(3));
                        break;
                    }
                    case NOT_EQUAL: {
                        BytecodeValue a = ctx.load(1);
                        BytecodeValue b = ctx.load(2);
                        // Reuses the same equals call and inverts the test, jumping when the
                        // result is 0.
                        BytecodeRegister eq = cw.writeTarget(TARGETS[17], a, b);
                        BytecodeValue zero = new BytecodeValue.IntegerValue(0);

                        cw.conditionalJump(JumpCondition.EQ, eq, zero, ctx.mapLabel(3));
                        break;
                    }
                    case IDENTITY_EQUAL: {
                        BytecodeValue a = ctx.load(1);
                        BytecodeValue b = ctx.load(2);

                        // The identity variants compare the two references directly and never call
                        // equals, so equal but distinct objects count as different.
                        cw.conditionalJump(JumpCondition.EQ, a, b, ctx.mapLabel(3));
                        break;
                    }
                    case NOT_IDENTITY_EQUAL: {
                        BytecodeValue a = ctx.load(1);
                        BytecodeValue b = ctx.load(2);

                        cw.conditionalJump(JumpCondition.NE, a, b, ctx.mapLabel(3));
                        break;
                    }
                }
                return true;
            }


            if(type == InstructionTypes.IF_NUMBER_COMPARE_JUMP) {
                // Each numeric kind maps one to one onto a JumpCondition applied to operands 1 and
                // 2, with no intermediate register.
                switch((NumberComparisonType) ctx.instruction().get(0)) {
                    case EQUAL: {
                        BytecodeValue a = ctx.load(1);
                        BytecodeValue b = ctx.load(2);
                        cw.conditionalJump(JumpCondition.EQ, a, b, ctx.mapLabel(3));
                        break;
                    }
                    case NOT_EQUAL: {
                        BytecodeValue a = ctx.load(1);
                        BytecodeValue b = ctx.load(2);
                        cw.conditionalJump(JumpCondition.NE, a, b, ctx.mapLabel(3));
                        break;
                    }
                    case LESS_THAN: {
                        BytecodeValue a = ctx.load(1);
                        BytecodeValue b = ctx.load(2);
                        cw.conditionalJump(JumpCondition.LT, a, b, ctx.mapLabel(3));
                        break;
                    }
                    case LESS_THAN_OR_EQUAL: {
                        BytecodeValue a = ctx.load(1);
                        BytecodeValue b = ctx.load(2);
                        cw.conditionalJump(JumpCondition.LE, a, b, ctx.mapLabel(3));
                        break;
                    }
                    case GREATER_THAN: {
                        BytecodeValue a = ctx.load(1);
                        BytecodeValue b = ctx.load(2);
                        cw.conditionalJump(JumpCondition.GT, a, b, ctx.mapLabel(3));
                        break;
                    }
                    case GREATER_THAN_OR_EQUAL: {
                        BytecodeValue a = ctx.load(1);
                        BytecodeValue b = ctx.load(2);
                        cw.conditionalJump(JumpCondition.GE, a, b, ctx.mapLabel(3));
                        break;
                    }
                }
                return true;
            }


            if(type == InstructionTypes.ASSIGN) {
                // ASSIGN copies operand 1 into operand 0 without any conversion here.
                BytecodeValue value = ctx.load(1);
                ctx.store(0, value);

                return true;
            }

            if(type == InstructionTypes.VALUE_ADD) {
                BytecodeValue a = ctx.load(1);
                BytecodeValue b = ctx.load(2);
                // The arithmetic branches share one shape: CodeWriter produces a result register
                // from operands 1 and 2, which is then stored into operand 0.
                BytecodeRegister result = cw.add(a, b);
                ctx.store(0, result);

                return true;
            }

            if(type == InstructionTypes.VALUE_SUB) {
                BytecodeValue a = ctx.load(1);
                BytecodeValue b = ctx.load(2);
                BytecodeRegister result = cw.sub(a, b);
                ctx.store(0, result);

                return true;
            }

            if(type == InstructionTypes.VALUE_MUL) {
                BytecodeValue a = ctx.load(1);
                BytecodeValue b = ctx.load(2);
                BytecodeRegister result = cw.mul(a, b);
                ctx.store(0, result);

                return true;
            }

            if(type == InstructionTypes.VALUE_DIV) {
                BytecodeValue a = ctx.load(1);
                BytecodeValue b = ctx.load(2);
                BytecodeRegister result = cw.div(a, b);
                ctx.store(0, result);

                return true;
            }

            if(type == InstructionTypes.VALUE_MOD) {
                BytecodeValue a = ctx.load(1);
                BytecodeValue b = ctx.load(2);
                BytecodeRegister result = cw.mod(a, b);
                ctx.store(0, result);

                return true;
            }

            if(type == InstructionTypes.INT_FLOOR_DIV) {
                BytecodeValue a = ctx.load(1);
                BytecodeValue b = ctx.load(2);
                // Math.floorDiv (index 18) rounds toward negative infinity: floorDiv(-7, 2) is -4,
                // where plain division gives -3.
                BytecodeRegister result = cw.writeTarget(TARGETS[18], a, b);
                ctx.store(0, result);

                return true;
            }

            if(type == InstructionTypes.INT_FLOOR_MOD) {
                BytecodeValue a = ctx.load(1);
                BytecodeValue b = ctx.load(2);
                // Math.floorMod (index 19) takes the divisor's sign: floorMod(-7, 2) is 1, where
                // -7 % 2 is -1.
                BytecodeRegister result = cw.writeTarget(TARGETS[19], a, b);
                ctx.store(0, result);

                return true;
            }

            if(type == InstructionTypes.INT_MIN) {
                BytecodeValue a = ctx.load(1);
                BytecodeValue b = ctx.load(2);
                // The int overloads of Math.min and Math.max (indices 20 and 21) are used, so both
                // operands must be ints.
                BytecodeRegister result = cw.writeTarget(TARGETS[20], a, b);
                ctx.store(0, result);

                return true;
            }

            if(type == InstructionTypes.INT_MAX) {
                BytecodeValue a = ctx.load(1);
                BytecodeValue b = ctx.load(2);
                BytecodeRegister result = cw.writeTarget(TARGETS[21], a, b);
                ctx.store(0, result);

                return true;
            }


            if(type == InstructionTypes.NUMBER_TO_FLOAT) {
                BytecodeValue value = ctx.load(1);
                // The three conversions rely on castType; a narrowing to int drops any fraction,
                // so 2.9 becomes 2.
                BytecodeRegister result = cw.castType(value, Type.FLOAT_TYPE);
                ctx.store(0, result);

                return true;
            }

            if(type == InstructionTypes.NUMBER_TO_DOUBLE) {
                BytecodeValue value = ctx.load(1);
                BytecodeRegister result = cw.castType(value, Type.DOUBLE_TYPE);
                ctx.store(0, result);

                return true;
            }

            if(type == InstructionTypes.NUMBER_TO_INTEGER) {
                BytecodeValue value = ctx.load(1);
                BytecodeRegister result = cw.castType(value, Type.INT_TYPE);
                ctx.store(0, result);

                return true;
            }


            if(type == InstructionTypes.LABEL) {
                // LABEL writes no bytecode in this emitter and is still reported as handled; jumps
                // find their targets through ctx.mapLabel.
                return true;
            }

            if(type == InstructionTypes.JUMP) {
                cw.jump(ctx.mapLabel(0));
                return true;
            }

            if(type == InstructionTypes.CREATE_MUTABLE_LIST) {
                // Builds an ArrayList through its no-argument constructor (index 22) and stores
                // the new list into operand 0.
                BytecodeRegister list = cw.newObjectCreate(TARGETS[22]);
                ctx.store(0, list);

                return true;
            }

            if(type == InstructionTypes.ADD_LIST_ELEMENT) {
                // Here operand 0 is the list itself, not a destination; the boolean from
                // Collection.add is left unstored.
                BytecodeValue list = ctx.load(0);
                BytecodeValue object = ctx.load(1);
                cw.writeTarget(TARGETS[23], list, object);

                return true;
            }


            if(type == InstructionTypes.GET_LIST_ELEMENT) {
                BytecodeValue list = ctx.load(1);
                BytecodeValue index = ctx.load(2);
                // List.get throws IndexOutOfBoundsException at run time when the index in operand
                // 2 is negative or not below the size.
                BytecodeRegister value = cw.writeTarget(TARGETS[24], list, index);
                ctx.store(0, value);

                return true;
            }

            if(type == InstructionTypes.GET_LIST_LENGTH) {
                BytecodeValue list = ctx.load(1);
                // List and set lengths both use Collection.size (index 25).
                BytecodeRegister size = cw.writeTarget(TARGETS[25], list);
                ctx.store(0, size);

                return true;
            }


            if(type == InstructionTypes.GET_SET_LENGTH) {
                BytecodeValue set = ctx.load(1);
                BytecodeRegister size = cw.writeTarget(TARGETS[25], set);
                ctx.store(0, size);

                return true;
            }


            if(type == InstructionTypes.JUMP_IF_LIST_CONTAINS) {
                BytecodeValue list = ctx.load(0);
                BytecodeValue object = ctx.load(1);
                // Lists and sets share Collection.contains (index 26); the target label is operand
                // 2, and the negated variants jump when the result is 0.
                BytecodeRegister contains = cw.writeTarget(TARGETS[26], list, object);
                BytecodeValue zero = new BytecodeValue.IntegerValue(0);

                cw.conditionalJump(JumpCondition.NE, contains, zero, ctx.mapLabel(2));

                return true;
            }

            if(type == InstructionTypes.JUMP_IF_LIST_NOT_CONTAINS) {
                BytecodeValue list = ctx.load(0);
                BytecodeValue object = ctx.load(1);
                BytecodeRegister contains = cw.writeTarget(TARGETS[26], list, object);
                BytecodeValue zero = new BytecodeValue.IntegerValue(0);

                cw.conditionalJump(JumpCondition.EQ, contains, zero, ctx.mapLabel(2));

                return true;
            }


            if(type == InstructionTypes.JUMP_IF_SET_CONTAINS) {
                BytecodeValue set = ctx.load(0);
                BytecodeValue object = ctx.load(1);
                BytecodeRegister contains = cw.writeTarget(TARGETS[26], set, object);
                BytecodeValue zero = new BytecodeValue.IntegerValue(0);

                cw.conditionalJump(JumpCondition.NE, contains, zero, ctx.mapLabel(2));

                return true;
            }

            if(type == InstructionTypes.JUMP_IF_SET_NOT_CONTAINS) {
                BytecodeValue set = ctx.load(0);
                BytecodeValue object = ctx.load(1);
                BytecodeRegister contains = cw.writeTarget(TARGETS[26], set, object);
                BytecodeValue zero = new BytecodeValue.IntegerValue(0);

                cw.conditionalJump(JumpCondition.EQ, contains, zero, ctx.mapLabel(2));

                return true;
            }


            if(type == InstructionTypes.ITERATOR_NEXT) {
                BytecodeValue iterator = ctx.load(1);
                // Iterator.next throws NoSuchElementException once the iterator is exhausted; the
                // has-next jumps below are what test for that.
                BytecodeRegister value = cw.writeTarget(TARGETS[27], iterator);
                ctx.store(0, value);

                return true;
            }


            if(type == InstructionTypes.JUMP_IF_ITERATOR_HAS_NEXT) {
                BytecodeValue iterator = ctx.load(0);
                // hasNext leaves a boolean int; this branch jumps on nonzero and the following one
                // on 0, both to label operand 1.
                BytecodeRegister hasNext = cw.writeTarget(TARGETS[28], iterator);
                BytecodeValue zero = new BytecodeValue.IntegerValue(0);

                cw.conditionalJump(JumpCondition.NE, hasNext, zero, ctx.mapLabel(1));

                return true;
            }

            if(type == InstructionTypes.JUMP_IF_ITERATOR_HAS_NO_NEXT) {
                BytecodeValue iterator = ctx.load(0);
                BytecodeRegister hasNext = cw.writeTarget(TARGETS[28], iterator);
                BytecodeValue zero = new BytecodeValue.IntegerValue(0);

                cw.conditionalJump(JumpCondition.EQ, hasNext, zero, ctx.mapLabel(1));

                return true;
            }


            if(type == InstructionTypes.SHUFFLE_LIST) {
                BytecodeValue list = ctx.load(0);
                // Collections.shuffle reorders the list in place with its default randomness and
                // returns nothing to store.
                cw.writeTarget(TARGETS[29], list);

                return true;
            }


            if(type == InstructionTypes.RETURN_FAIL) {
                // 0x100000000L puts 1 in the high word and 0 in the low word, the failure code.
                cw.returnValue(new BytecodeValue.LongValue(0x100000000L));

                return true;
            }

            // Widened as unsigned, so the high word is 0 for any int result, as in
            // CompiledCommandResultStore.
            if(type == InstructionTypes.RETURN_SUCCESS) {
                BytecodeValue result = ctx.load(0);
                // For example a result of -1 widens to 0xFFFFFFFFL, whose high word is still 0; a
                // signed widening would have put 0xFFFFFFFF in the high word.
                cw.returnValue(cw.writeTarget(TARGETS[31], result));

                return true;
            }


            if(type == InstructionTypes.EXTRACT_RETURN_SUCCESS) {
                BytecodeValue value = ctx.load(1);
                BytecodeValue shift = new BytecodeValue.IntegerValue(32);
                // Shifting by 32 and narrowing leaves the kind code: 0x100000000L becomes 1.
                BytecodeRegister high = cw.shiftRight(value, shift);
                BytecodeRegister result = cw.castType(high, Type.INT_TYPE);

                ctx.store(0, result);
                return true;
            }

            if(type == InstructionTypes.EXTRACT_RETURN_RESULT) {
                BytecodeValue value = ctx.load(1);
                // Narrowing to int keeps only the low 32 bits, so 0xFFFFFFFFL becomes -1.
                BytecodeRegister result = cw.castType(value, Type.INT_TYPE);

                ctx.store(0, result);
                return true;
            }


            if(type == InstructionTypes.JUMP_IF_VOID_RETURN_VALUE) {
                BytecodeValue value = ctx.load(0);
                BytecodeValue shift = new BytecodeValue.IntegerValue(32);
                BytecodeRegister high = cw.shiftRight(value, shift);
                BytecodeRegister returnType = cw.castType(high, Type.INT_TYPE);
                // The kind code is compared with 2, the void code; this branch jumps on equality
                // and the next one on inequality.
                BytecodeValue voidReturnType = new BytecodeValue.IntegerValue(2);

                cw.conditionalJump(JumpCondition.EQ, returnType, voidReturnType, ctx.mapLabel(1));
                return true;
            }

            if(type == InstructionTypes.JUMP_IF_NOT_VOID_RETURN_VALUE) {
                BytecodeValue value = ctx.load(0);
                BytecodeValue shift = new BytecodeValue.IntegerValue(32);
                BytecodeRegister high = cw.shiftRight(value, shift);
                BytecodeRegister returnType = cw.castType(high, Type.INT_TYPE);
                BytecodeValue voidReturnType = new BytecodeValue.IntegerValue(2);

                cw.conditionalJump(JumpCondition.NE, returnType, voidReturnType, ctx.mapLabel(1));
                return true;
            }


            // A value is a nonzero return: low word not 0 and high word 0. A failure (high word 1,
            // 0x100000000L) and a function that ran to its end without return (high word 2) give
            // none, so they take this jump.
            if(type == InstructionTypes.JUMP_IF_NULL_RETURN_VALUE) {
                BytecodeValue value = ctx.load(0);
                BytecodeRegister result = cw.castType(value, Type.INT_TYPE);
                BytecodeValue zero = new BytecodeValue.IntegerValue(0);

                // The two jumps share one target, so either test sends control there; a success
                // with result 5 (low word 5, high word 0) passes both and falls through.
                cw.conditionalJump(JumpCondition.EQ, result, zero, ctx.mapLabel(1));
                // Operand 0 is loaded again here for the high-word test.
                BytecodeRegister returnType = cw.castType(cw.shiftRight(ctx.load(0), new BytecodeValue.IntegerValue(32)), Type.INT_TYPE);
                cw.conditionalJump(JumpCondition.NE, returnType, zero, ctx.mapLabel(1));
                return true;
            }

            if(type == InstructionTypes.JUMP_IF_NOT_NULL_RETURN_VALUE) {
                BytecodeValue value = ctx.load(0);
                BytecodeRegister result = cw.castType(value, Type.INT_TYPE);
                BytecodeValue zero = new BytecodeValue.IntegerValue(0);

                // The local label lets a nonzero high word skip the result test, so the jump to
                // operand 1 needs both high word 0 and low word nonzero; 0x200000005L reaches
                // noValue without jumping.
                BytecodeLabel noValue = cw.createLabel();
                BytecodeRegister returnType = cw.castType(cw.shiftRight(ctx.load(0), new BytecodeValue.IntegerValue(32)), Type.INT_TYPE);
                cw.conditionalJump(JumpCondition.NE, returnType, zero, noValue);
                cw.conditionalJump(JumpCondition.NE, result, zero, ctx.mapLabel(1));
                // Placing noValue straight after the jumps makes the skip path fall through to the
                // next instruction.
                cw.label(noValue);
                return true;
            }


            if(type == InstructionTypes.LOAD_MACRO) {
                // Operand 1 is a MacroTemplate that writes its own bytecode through ctx and
                // returns the register holding the result.
                BytecodeRegister macro = ((MacroTemplate) ctx.instruction().get(1)).writeBytecode(ctx);
                ctx.store(0, macro);

                return true;
            }

            if(type == InstructionTypes.GET_WORLDS_ITERATOR) {
                BytecodeValue value = ctx.getStatic("AllWorlds");
                // Reads the static named AllWorlds through ctx and calls Iterable.iterator on it
                // (index 30), storing the iterator into operand 0.
                BytecodeRegister iterator = cw.writeTarget(TARGETS[30], value);
                ctx.store(0, iterator);

                return true;
            }


            // Returned for every instruction type not matched above, reporting it as not handled
            // here.
            return false;
        });
    }

}
