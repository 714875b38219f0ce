package dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.stack;

import dev.solrarix.minecraftfunctioncompiler.emitter.InstructionTarget;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeLabel;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.objectweb.asm.Handle;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public class JavaStackCompiler {

    private final MethodVisitor mv;
    private final List<StackInstruction> instructions;

    private final IntArrayList toTraverse;
    private final IntSet traversed;
    private final Int2ObjectOpenHashMap<Stack<Type>> instructionTypeStackMap;
    private final HashMap<BytecodeLabel, Stack<Type>> labelTypeStackMap;
    private final HashMap<BytecodeLabel, Label> labelMap;

    private JavaStackCompiler(MethodVisitor mv, List<StackInstruction> instructions) {
        this.mv = mv;
        this.instructions = instructions;
        this.toTraverse = new IntArrayList();
        this.traversed = new IntOpenHashSet();
        this.instructionTypeStackMap = new Int2ObjectOpenHashMap<>();
        this.labelTypeStackMap = new HashMap<>();
        this.labelMap = new HashMap<>();
    }

    private static int getFunctionTargetOpcode(InstructionTarget.FunctionTarget target) {
        if(target.isStatic()) return Opcodes.INVOKESTATIC;
        if(target.isInterface()) return Opcodes.INVOKEINTERFACE;
        if(target.isSpecial()) return Opcodes.INVOKESPECIAL;
        return Opcodes.INVOKEVIRTUAL;
    }

    private static int getFieldTargetOpcode(InstructionTarget.FieldTarget target) {
        if(target.isStatic()) {
            if(target.isWrite()) {
                return Opcodes.PUTSTATIC;
            }else {
                return Opcodes.GETSTATIC;
            }
        }else {
            if(target.isWrite()) {
                return Opcodes.PUTFIELD;
            }else {
                return Opcodes.GETFIELD;
            }
        }
    }

    private static boolean isIntegerLike(Type t) {
        return t == Type.BOOLEAN_TYPE || t == Type.BYTE_TYPE || t == Type.CHAR_TYPE || t == Type.SHORT_TYPE || t == Type.INT_TYPE;
    }

    private void recordLabelStack(int labelLocation, Stack<Type> currentTypeStack) {
        if(instructions.get(labelLocation) instanceof StackInstruction.Label label) {
            var stackClone = new Stack<Type>();
            stackClone.addAll(currentTypeStack);
            labelTypeStackMap.put(label.label(), stackClone);
        }
    }

    private boolean traverseInstruction(int index, Stack<Type> currentTypeStack) {
        var instr = instructions.get(index);
        if(instr instanceof StackInstruction.Load load) {
            if(load.value() instanceof BytecodeValue.NullValue) {
                currentTypeStack.push(Type.getType(Object.class));
            }else if(load.value() instanceof BytecodeValue.IntegerValue) {
                currentTypeStack.push(Type.INT_TYPE);
            }else if(load.value() instanceof BytecodeValue.LongValue) {
                currentTypeStack.push(Type.LONG_TYPE);
            }else if(load.value() instanceof BytecodeValue.FloatValue) {
                currentTypeStack.push(Type.FLOAT_TYPE);
            }else if(load.value() instanceof BytecodeValue.DoubleValue) {
                currentTypeStack.push(Type.DOUBLE_TYPE);
            }else if(load.value() instanceof BytecodeValue.StringValue) {
                currentTypeStack.push(Type.getType(String.class));
            } else if(load.value() instanceof BytecodeValue.Parameter) {
                currentTypeStack.push(load.type());
            } else if(load.value() instanceof BytecodeRegister) {
                currentTypeStack.push(load.type());
            } else {
                throw new IllegalArgumentException("Unknown value: " + load.value());
            }
            return true;
        } else if(instr instanceof StackInstruction.Store) {
            currentTypeStack.pop();
            return true;
        } else if(instr instanceof StackInstruction.Call call) {
            if(call.target() instanceof InstructionTarget.FunctionTarget functionTarget) {
                int argCount = Type.getArgumentTypes(functionTarget.descriptor()).length + (functionTarget.isStatic() ? 0 : 1);
                for(int i = 0; i < argCount; i++) {
                    currentTypeStack.pop();
                }
                var returnType = Type.getReturnType(functionTarget.descriptor());
                if(returnType != Type.VOID_TYPE) {
                    currentTypeStack.push(returnType);
                }
            } else if(call.target() instanceof InstructionTarget.FieldTarget fieldTarget) {
                if(!fieldTarget.isStatic()) {
                    currentTypeStack.pop();
                }
                if(fieldTarget.isWrite()) {
                    currentTypeStack.pop();
                }else {
                    currentTypeStack.push(Type.getType(fieldTarget.descriptor()));
                }
            } else {
                throw new IllegalArgumentException("Unknown target: " + call.target());
            }
            return true;
        } else if(instr instanceof StackInstruction.New newInstr) {
            currentTypeStack.push(newInstr.type());
            return true;
        } else if(instr instanceof StackInstruction.NewArray newArray) {
            currentTypeStack.pop();
            var arrayType = Type.getType("["+newArray.type().getDescriptor());
            currentTypeStack.push(arrayType);
            return true;
        } else if(instr instanceof StackInstruction.ArrayStore) {
            currentTypeStack.pop();
            currentTypeStack.pop();
            var array = currentTypeStack.pop();
            if(array.getSort() != Type.ARRAY) {
                throw new IllegalArgumentException("Cannot store in " + array);
            }
            return true;
        }else if(instr instanceof StackInstruction.ReturnValue) {
            currentTypeStack.pop();
            if(!currentTypeStack.isEmpty()) {
                throw new IllegalArgumentException("Return type stack is not empty: "+currentTypeStack);
            }
            return false;
        }else if(instr instanceof StackInstruction.Return) {
            if(!currentTypeStack.isEmpty()) {
                throw new IllegalArgumentException("Return type stack is not empty: "+currentTypeStack);
            }
            return false;
        }else if(instr instanceof StackInstruction.Pop) {
            currentTypeStack.pop();
            return true;
        }else if(instr instanceof StackInstruction.Evaluate evaluate) {
            if(evaluate.evaluationType() == StackEvaluationType.ADD) {
                currentTypeStack.pop();
                return true;
            }else if(evaluate.evaluationType() == StackEvaluationType.SUB) {
                currentTypeStack.pop();
                return true;
            }else if(evaluate.evaluationType() == StackEvaluationType.MUL) {
                currentTypeStack.pop();
                return true;
            }else if(evaluate.evaluationType() == StackEvaluationType.DIV) {
                currentTypeStack.pop();
                return true;
            }else if(evaluate.evaluationType() == StackEvaluationType.MOD) {
                currentTypeStack.pop();
                return true;
            }else if(evaluate.evaluationType() == StackEvaluationType.SHL) {
                currentTypeStack.pop();
                return true;
            }else if(evaluate.evaluationType() == StackEvaluationType.SHR) {
                currentTypeStack.pop();
                return true;
            }
            throw new IllegalArgumentException("Unknown evaluation type: " + evaluate.evaluationType());
        }else if(instr instanceof StackInstruction.EvaluateString evaluateString) {
            for (String s : evaluateString.template()) {
                if (s == null) {
                    currentTypeStack.pop();
                }
            }
            currentTypeStack.push(Type.getType(String.class));
            return true;
        }else if(instr instanceof StackInstruction.Cast cast) {
            var op = currentTypeStack.pop();
            if(op.getSort() != Type.OBJECT && op.getSort() != Type.ARRAY && cast.type().getSort() != Type.OBJECT && cast.type().getSort() != Type.ARRAY && (isIntegerLike(op) && isIntegerLike(cast.type()) || op.getSort() == cast.type().getSort())) {
                currentTypeStack.push(op);
                return true;
            }
            if(isIntegerLike(op)) {
                if(cast.type() == Type.LONG_TYPE) {
                    currentTypeStack.push(Type.LONG_TYPE);
                    return true;
                }
                if(cast.type() == Type.FLOAT_TYPE) {
                    currentTypeStack.push(Type.FLOAT_TYPE);
                    return true;
                }
                if(cast.type() == Type.DOUBLE_TYPE) {
                    currentTypeStack.push(Type.DOUBLE_TYPE);
                    return true;
                }

            }else if(op == Type.LONG_TYPE) {
                if(cast.type() == Type.INT_TYPE) {
                    currentTypeStack.push(Type.INT_TYPE);
                    return true;
                }
                if(cast.type() == Type.FLOAT_TYPE) {
                    currentTypeStack.push(Type.FLOAT_TYPE);
                    return true;
                }
                if(cast.type() == Type.DOUBLE_TYPE) {
                    currentTypeStack.push(Type.DOUBLE_TYPE);
                    return true;
                }

            }else if(op == Type.FLOAT_TYPE) {
                if(cast.type() == Type.INT_TYPE) {
                    currentTypeStack.push(Type.INT_TYPE);
                    return true;
                }
                if(cast.type() == Type.LONG_TYPE) {
                    currentTypeStack.push(Type.LONG_TYPE);
                    return true;
                }
                if(cast.type() == Type.DOUBLE_TYPE) {
                    currentTypeStack.push(Type.DOUBLE_TYPE);
                    return true;
                }

            }else if(op == Type.DOUBLE_TYPE) {
                if(cast.type() == Type.INT_TYPE) {
                    currentTypeStack.push(Type.INT_TYPE);
                    return true;
                }
                if(cast.type() == Type.LONG_TYPE) {
                    currentTypeStack.push(Type.LONG_TYPE);
                    return true;
                }
                if(cast.type() == Type.FLOAT_TYPE) {
                    currentTypeStack.push(Type.FLOAT_TYPE);
                    return true;
                }
            }

            if(op.getSort() == Type.OBJECT || op.getSort() == Type.ARRAY) {
                currentTypeStack.push(cast.type());
                return true;
            }

            throw new IllegalArgumentException("Cannot cast " + op + " to " + cast.type());
        }else if(instr instanceof StackInstruction.Jump jump) {
            int labelLocation = 0;
            while(labelLocation < instructions.size()) {
                var i = instructions.get(labelLocation);
                if(i instanceof StackInstruction.Label label && label.label().id() == jump.label().id()) {
                    break;
                }
                labelLocation++;
            }
            for(; labelLocation >= 0; labelLocation--) {
                var jumpLabel = instructions.get(labelLocation);
                if(jumpLabel instanceof StackInstruction.Label) continue;
                labelLocation++;
                break;
            }
            // A label run at the very start leaves the scan at -1.
            labelLocation = Math.max(labelLocation, 0);

            if(jump.jumpType() == StackJumpType.GOTO) {
                recordLabelStack(labelLocation, currentTypeStack);
                toTraverse.push(labelLocation);
                return false;
            }else {
                toTraverse.push(labelLocation);

                if(jump.jumpType() == StackJumpType.IF_NULL || jump.jumpType() == StackJumpType.IF_NOT_NULL) {
                    currentTypeStack.pop();
                    recordLabelStack(labelLocation, currentTypeStack);
                    return true;
                }

                var top = currentTypeStack.pop();
                recordLabelStack(labelLocation, currentTypeStack);
                switch (jump.jumpType()) {
                    case IF_EQUAL_ZERO:
                    case IF_NOT_EQUAL_ZERO:
                    case IF_LESS_THAN_ZERO:
                    case IF_LESS_EQUAL_ZERO:
                    case IF_GREATER_THAN_ZERO:
                    case IF_GREATER_EQUAL_ZERO:
                        if(top == Type.LONG_TYPE || top == Type.FLOAT_TYPE || top == Type.DOUBLE_TYPE || isIntegerLike(top)) {
                            return true;
                        }else {
                            throw new IllegalArgumentException("Cannot compare " + top + " and 0");
                        }
                }
                var below = currentTypeStack.pop();
                recordLabelStack(labelLocation, currentTypeStack);
                return switch (jump.jumpType()) {
                    case IF_EQUAL, IF_NOT_EQUAL -> {
                        if(isIntegerLike(top) && isIntegerLike(below)) {
                            yield true;
                        }
                        if(top == Type.LONG_TYPE && below == Type.LONG_TYPE) {
                            yield true;
                        }
                        if(top == Type.FLOAT_TYPE && below == Type.FLOAT_TYPE) {
                            yield true;
                        }
                        if(top == Type.DOUBLE_TYPE && below == Type.DOUBLE_TYPE) {
                            yield true;
                        }
                        if((top.getSort() == Type.OBJECT || top.getSort() == Type.ARRAY) && (below.getSort() == Type.OBJECT || below.getSort() == Type.ARRAY)) {
                            yield true;
                        }
                        throw new IllegalArgumentException("Cannot compare " + top + " and " + below);
                    }
                    case IF_LESS_THAN, IF_LESS_EQUAL, IF_GREATER_THAN, IF_GREATER_EQUAL -> {
                        if(isIntegerLike(top) && isIntegerLike(below)) {
                            yield true;
                        }
                        if(top == Type.LONG_TYPE && below == Type.LONG_TYPE) {
                            yield true;
                        }
                        if(top == Type.FLOAT_TYPE && below == Type.FLOAT_TYPE) {
                            yield true;
                        }
                        if(top == Type.DOUBLE_TYPE && below == Type.DOUBLE_TYPE) {
                            yield true;
                        }
                        throw new IllegalArgumentException("Cannot compare " + top + " and " + below);
                    }
                    default -> throw new IllegalArgumentException("Unknown jump type: " + jump.jumpType());
                };
            }
        }else if(instr instanceof StackInstruction.JumpTyped typedJump) {
            int labelLocation = 0;
            while(labelLocation < instructions.size()) {
                var i = instructions.get(labelLocation);
                if(i instanceof StackInstruction.Label label && label.label().id() == typedJump.label().id()) {
                    break;
                }
                labelLocation++;
            }
            for(; labelLocation >= 0; labelLocation--) {
                var jumpLabel = instructions.get(labelLocation);
                if(jumpLabel instanceof StackInstruction.Label) continue;
                labelLocation++;
                break;
            }
            // A label run at the very start leaves the scan at -1.
            labelLocation = Math.max(labelLocation, 0);

            toTraverse.push(labelLocation);

            currentTypeStack.pop();
            recordLabelStack(labelLocation, currentTypeStack);
            return switch (typedJump.jumpType()) {
                case IF_INSTANCEOF, IF_NOT_INSTANCEOF -> true;
                default -> throw new IllegalArgumentException("Unknown jump type: " + typedJump.jumpType());
            };
        }else if(instr instanceof StackInstruction.Label label) {
            var stackClone = new Stack<Type>();
            stackClone.addAll(currentTypeStack);
            labelTypeStackMap.put(label.label(), stackClone);
            return true;
        } else {
            throw new IllegalArgumentException("Unknown instruction: " + instr);
        }
    }

    private static Type get(Stack<Type> currentTypeStack, int index) {
        if(index < 0) return currentTypeStack.get(currentTypeStack.size() + index);
        else return currentTypeStack.get(index);
    }

    private void writeInstruction(int index, Stack<Type> currentTypeStack) {
        var instr = instructions.get(index);
        if(instr instanceof StackInstruction.Load load) {
            if (load.value() instanceof BytecodeValue.NullValue) {
                mv.visitInsn(Opcodes.ACONST_NULL);
            } else if (load.value() instanceof BytecodeValue.IntegerValue integerValue) {
                int val = integerValue.value();
                if (val >= -1 && val <= 5) {
                    mv.visitInsn(Opcodes.ICONST_0 + val);
                } else if (val >= -128 && val <= 127) {
                    mv.visitIntInsn(Opcodes.BIPUSH, val);
                } else if (val >= -32768 && val <= 32767) {
                    mv.visitIntInsn(Opcodes.SIPUSH, val);
                } else {
                    mv.visitLdcInsn(integerValue.value());
                }
            } else if (load.value() instanceof BytecodeValue.LongValue longValue) {
                if (longValue.value() == 0 || longValue.value() == 1) {
                    mv.visitInsn(Opcodes.LCONST_0 + (int) longValue.value());
                } else {
                    mv.visitLdcInsn(longValue.value());
                }
            } else if (load.value() instanceof BytecodeValue.FloatValue floatValue) {
                if (floatValue.value() == 0 || floatValue.value() == 1 || floatValue.value() == 2) {
                    mv.visitInsn(Opcodes.FCONST_0 + (int) floatValue.value());
                } else {
                    mv.visitLdcInsn(floatValue.value());
                }
            } else if (load.value() instanceof BytecodeValue.DoubleValue doubleValue) {
                if (doubleValue.value() == 0 || doubleValue.value() == 1) {
                    mv.visitInsn(Opcodes.DCONST_0 + (int) doubleValue.value());
                } else {
                    mv.visitLdcInsn(doubleValue.value());
                }
            } else if (load.value() instanceof BytecodeValue.StringValue stringValue) {
                mv.visitLdcInsn(stringValue.value());
            } else if (load.value() instanceof BytecodeValue.Parameter parameter) {
                mv.visitVarInsn(load.type().getOpcode(Opcodes.ILOAD), parameter.index());
            } else if (load.value() instanceof BytecodeRegister register) {
                mv.visitVarInsn(load.type().getOpcode(Opcodes.ILOAD), register.reg());
            } else {
                throw new IllegalArgumentException("Unknown value: " + load.value());
            }
            return;
        } else if(instr instanceof StackInstruction.Store store) {
            var type = get(currentTypeStack, -1);
            mv.visitVarInsn(type.getOpcode(Opcodes.ISTORE), store.register().reg());
        } else if(instr instanceof StackInstruction.Call call) {
            if(call.target() instanceof InstructionTarget.FunctionTarget functionTarget) {
                mv.visitMethodInsn(getFunctionTargetOpcode(functionTarget), functionTarget.className(), functionTarget.name(), functionTarget.descriptor(), functionTarget.isInterface());
            } else if(call.target() instanceof InstructionTarget.FieldTarget fieldTarget) {
                mv.visitFieldInsn(getFieldTargetOpcode(fieldTarget), fieldTarget.className(), fieldTarget.name(), fieldTarget.descriptor());
            } else {
                throw new IllegalArgumentException("Unknown target: " + call.target());
            }
        } else if(instr instanceof StackInstruction.New newInstr) {
            mv.visitTypeInsn(Opcodes.NEW, newInstr.type().getInternalName());
        } else if(instr instanceof StackInstruction.NewArray newArray) {
            if(newArray.type() == Type.BOOLEAN_TYPE) {
                mv.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_BOOLEAN);
            }else if(newArray.type() == Type.BYTE_TYPE) {
                mv.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_BYTE);
            }else if(newArray.type() == Type.CHAR_TYPE) {
                mv.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_CHAR);
            }else if(newArray.type() == Type.INT_TYPE) {
                mv.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_INT);
            }else if(newArray.type() == Type.LONG_TYPE) {
                mv.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_LONG);
            }else if(newArray.type() == Type.DOUBLE_TYPE) {
                mv.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_DOUBLE);
            }else if(newArray.type() == Type.FLOAT_TYPE) {
                mv.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_FLOAT);
            }else if(newArray.type() == Type.SHORT_TYPE) {
                mv.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_SHORT);
            }else {
                mv.visitTypeInsn(Opcodes.ANEWARRAY, newArray.type().getInternalName());
            }
        } else if(instr instanceof StackInstruction.ArrayStore) {
            var array = get(currentTypeStack, -3);
            if(array.getSort() != Type.ARRAY) {
                throw new IllegalArgumentException("Cannot store in " + array);
            }
            mv.visitInsn(array.getElementType().getOpcode(Opcodes.IASTORE));
        }else if(instr instanceof StackInstruction.ReturnValue) {
            var type = get(currentTypeStack, -1);
            mv.visitInsn(type.getOpcode(Opcodes.IRETURN));
        }else if(instr instanceof StackInstruction.Return) {
            mv.visitInsn(Opcodes.RETURN);
        }else if(instr instanceof StackInstruction.Pop) {
            var popped = get(currentTypeStack, -1);
            if(popped == Type.LONG_TYPE || popped == Type.DOUBLE_TYPE) {
                mv.visitInsn(Opcodes.POP2);
            }else {
                mv.visitInsn(Opcodes.POP);
            }
        }else if(instr instanceof StackInstruction.Evaluate evaluate) {
            if(evaluate.evaluationType() == StackEvaluationType.ADD) {
                var operand = get(currentTypeStack, -1);
                mv.visitInsn(operand.getOpcode(Opcodes.IADD));
            }else if(evaluate.evaluationType() == StackEvaluationType.SUB) {
                var operand = get(currentTypeStack, -1);
                mv.visitInsn(operand.getOpcode(Opcodes.ISUB));
            }else if(evaluate.evaluationType() == StackEvaluationType.MUL) {
                var operand = get(currentTypeStack, -1);
                mv.visitInsn(operand.getOpcode(Opcodes.IMUL));
            }else if(evaluate.evaluationType() == StackEvaluationType.DIV) {
                var operand = get(currentTypeStack, -1);
                mv.visitInsn(operand.getOpcode(Opcodes.IDIV));
            }else if(evaluate.evaluationType() == StackEvaluationType.MOD) {
                var operand = get(currentTypeStack, -1);
                mv.visitInsn(operand.getOpcode(Opcodes.IREM));
            }else if(evaluate.evaluationType() == StackEvaluationType.SHL) {
                var operand = get(currentTypeStack, -2);
                mv.visitInsn(operand.getOpcode(Opcodes.ISHL));
            }else if(evaluate.evaluationType() == StackEvaluationType.SHR) {
                var operand = get(currentTypeStack, -2);
                mv.visitInsn(operand.getOpcode(Opcodes.ISHR));
            } else {
                throw new IllegalArgumentException("Unknown evaluation type: " + evaluate.evaluationType());
            }
        }else if(instr instanceof StackInstruction.EvaluateString evaluateString) {
            int dynamicCount = 0;
            StringBuilder recipe = new StringBuilder();
            var additionalArguments = new ArrayList<String>();
            for(String s : evaluateString.template()) {
                if(s == null) {
                    dynamicCount++;
                    recipe.append("\u0001");
                }else {
                    if(!s.contains("\u0001") && !s.contains("\u0002")) {
                        recipe.append(s);
                    }else {
                        additionalArguments.add(s);
                        recipe.append("\u0002");
                    }
                }
            }
            Object[] bootstrapArguments = new Object[1+additionalArguments.size()];
            bootstrapArguments[0] = recipe.toString();
            for(int i = 0; i < additionalArguments.size(); i++) {
                bootstrapArguments[i + 1] = additionalArguments.get(i);
            }

            Handle handle = new Handle(Opcodes.H_INVOKESTATIC,
                    "java/lang/invoke/StringConcatFactory",
                    "makeConcatWithConstants",
                    "(Ljava/lang/invoke/MethodHandles$Lookup;Ljava/lang/String;Ljava/lang/invoke/MethodType;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/invoke/CallSite;",
                    false);
            mv.visitInvokeDynamicInsn("makeConcatWithConstants", "(" + "Ljava/lang/String;".repeat(dynamicCount) + ")Ljava/lang/String;", handle, bootstrapArguments);
        }else if(instr instanceof StackInstruction.Cast cast) {
            var op = get(currentTypeStack, -1);
            if(op.getSort() != Type.OBJECT && op.getSort() != Type.ARRAY && cast.type().getSort() != Type.OBJECT && cast.type().getSort() != Type.ARRAY && (isIntegerLike(op) && isIntegerLike(cast.type()) || op.getSort() == cast.type().getSort())) {
                if(cast.type() == Type.BYTE_TYPE) {
                    mv.visitInsn(Opcodes.I2B);
                }else if(cast.type() == Type.SHORT_TYPE) {
                    mv.visitInsn(Opcodes.I2S);
                }else if(cast.type() == Type.CHAR_TYPE) {
                    mv.visitInsn(Opcodes.I2C);
                }
                return;
            }
            if(isIntegerLike(op)) {
                if(cast.type() == Type.LONG_TYPE) {
                    mv.visitInsn(Opcodes.I2L);
                    return;
                }
                if(cast.type() == Type.FLOAT_TYPE) {
                    mv.visitInsn(Opcodes.I2F);
                    return;
                }
                if(cast.type() == Type.DOUBLE_TYPE) {
                    mv.visitInsn(Opcodes.I2D);
                    return;
                }

            }else if(op == Type.LONG_TYPE) {
                if(cast.type() == Type.INT_TYPE) {
                    mv.visitInsn(Opcodes.L2I);
                    return;
                }
                if(cast.type() == Type.FLOAT_TYPE) {
                    mv.visitInsn(Opcodes.L2F);
                    return;
                }
                if(cast.type() == Type.DOUBLE_TYPE) {
                    mv.visitInsn(Opcodes.L2D);
                    return;
                }

            }else if(op == Type.FLOAT_TYPE) {
                if(cast.type() == Type.INT_TYPE) {
                    mv.visitInsn(Opcodes.F2I);
                    return;
                }
                if(cast.type() == Type.LONG_TYPE) {
                    mv.visitInsn(Opcodes.F2L);
                    return;
                }
                if(cast.type() == Type.DOUBLE_TYPE) {
                    mv.visitInsn(Opcodes.F2D);
                    return;
                }

            }else if(op == Type.DOUBLE_TYPE) {
                if(cast.type() == Type.INT_TYPE) {
                    mv.visitInsn(Opcodes.D2I);
                    return;
                }
                if(cast.type() == Type.LONG_TYPE) {
                    mv.visitInsn(Opcodes.D2L);
                    return;
                }
                if(cast.type() == Type.FLOAT_TYPE) {
                    mv.visitInsn(Opcodes.D2F);
                    return;
                }
            }

            if(op.getSort() == Type.OBJECT || op.getSort() == Type.ARRAY) {
                mv.visitTypeInsn(Opcodes.CHECKCAST, cast.type().getInternalName());
                return;
            }

            throw new IllegalArgumentException("Cannot cast " + op + " to " + cast.type());

        }else if(instr instanceof StackInstruction.Jump jump) {
            if(jump.jumpType() == StackJumpType.GOTO) {
                mv.visitJumpInsn(Opcodes.GOTO, labelMap.get(jump.label()));
                return;
            }else {
                if(jump.jumpType() == StackJumpType.IF_NULL || jump.jumpType() == StackJumpType.IF_NOT_NULL) {
                    mv.visitJumpInsn(jump.jumpType() == StackJumpType.IF_NULL ? Opcodes.IFNULL : Opcodes.IFNONNULL, labelMap.get(jump.label()));
                    return;
                }

                var top = get(currentTypeStack, -1);
                switch (jump.jumpType()) {
                    case IF_EQUAL_ZERO:
                        if(top == Type.LONG_TYPE) {
                            mv.visitInsn(Opcodes.LCONST_0);
                            mv.visitInsn(Opcodes.LCMP);
                        }else if(top == Type.FLOAT_TYPE) {
                            mv.visitInsn(Opcodes.FCONST_0);
                            mv.visitInsn(Opcodes.FCMPL);
                        }else if(top == Type.DOUBLE_TYPE) {
                            mv.visitInsn(Opcodes.DCONST_0);
                            mv.visitInsn(Opcodes.DCMPL);
                        }else if(!isIntegerLike(top)) {
                            throw new IllegalArgumentException("Cannot compare " + top + " and 0");
                        }
                        mv.visitJumpInsn(Opcodes.IFEQ, labelMap.get(jump.label()));
                        return;
                    case IF_NOT_EQUAL_ZERO:
                        if(top == Type.LONG_TYPE) {
                            mv.visitInsn(Opcodes.LCONST_0);
                            mv.visitInsn(Opcodes.LCMP);
                        }else if(top == Type.FLOAT_TYPE) {
                            mv.visitInsn(Opcodes.FCONST_0);
                            mv.visitInsn(Opcodes.FCMPL);
                        }else if(top == Type.DOUBLE_TYPE) {
                            mv.visitInsn(Opcodes.DCONST_0);
                            mv.visitInsn(Opcodes.DCMPL);
                        }else if(!isIntegerLike(top)) {
                            throw new IllegalArgumentException("Cannot compare " + top + " and 0");
                        }
                        mv.visitJumpInsn(Opcodes.IFNE, labelMap.get(jump.label()));
                        return;
                    case IF_LESS_THAN_ZERO:
                        if(top == Type.LONG_TYPE) {
                            mv.visitInsn(Opcodes.LCONST_0);
                            mv.visitInsn(Opcodes.LCMP);
                        }else if(top == Type.FLOAT_TYPE) {
                            mv.visitInsn(Opcodes.FCONST_0);
                            mv.visitInsn(Opcodes.FCMPG);
                        }else if(top == Type.DOUBLE_TYPE) {
                            mv.visitInsn(Opcodes.DCONST_0);
                            mv.visitInsn(Opcodes.DCMPG);
                        }else if(!isIntegerLike(top)) {
                            throw new IllegalArgumentException("Cannot compare " + top + " and 0");
                        }
                        mv.visitJumpInsn(Opcodes.IFLT, labelMap.get(jump.label()));
                        return;
                    case IF_LESS_EQUAL_ZERO:
                        if(top == Type.LONG_TYPE) {
                            mv.visitInsn(Opcodes.LCONST_0);
                            mv.visitInsn(Opcodes.LCMP);
                        }else if(top == Type.FLOAT_TYPE) {
                            mv.visitInsn(Opcodes.FCONST_0);
                            mv.visitInsn(Opcodes.FCMPG);
                        }else if(top == Type.DOUBLE_TYPE) {
                            mv.visitInsn(Opcodes.DCONST_0);
                            mv.visitInsn(Opcodes.DCMPG);
                        }else if(!isIntegerLike(top)) {
                            throw new IllegalArgumentException("Cannot compare " + top + " and 0");
                        }
                        mv.visitJumpInsn(Opcodes.IFLE, labelMap.get(jump.label()));
                        return;
                    case IF_GREATER_THAN_ZERO:
                        if(top == Type.LONG_TYPE) {
                            mv.visitInsn(Opcodes.LCONST_0);
                            mv.visitInsn(Opcodes.LCMP);
                        }else if(top == Type.FLOAT_TYPE) {
                            mv.visitInsn(Opcodes.FCONST_0);
                            mv.visitInsn(Opcodes.FCMPL);
                        }else if(top == Type.DOUBLE_TYPE) {
                            mv.visitInsn(Opcodes.DCONST_0);
                            mv.visitInsn(Opcodes.DCMPL);
                        }else if(!isIntegerLike(top)) {
                            throw new IllegalArgumentException("Cannot compare " + top + " and 0");
                        }
                        mv.visitJumpInsn(Opcodes.IFGT, labelMap.get(jump.label()));
                        return;
                    case IF_GREATER_EQUAL_ZERO:
                        if(top == Type.LONG_TYPE) {
                            mv.visitInsn(Opcodes.LCONST_0);
                            mv.visitInsn(Opcodes.LCMP);
                        }else if(top == Type.FLOAT_TYPE) {
                            mv.visitInsn(Opcodes.FCONST_0);
                            mv.visitInsn(Opcodes.FCMPL);
                        }else if(top == Type.DOUBLE_TYPE) {
                            mv.visitInsn(Opcodes.DCONST_0);
                            mv.visitInsn(Opcodes.DCMPL);
                        }else if(!isIntegerLike(top)) {
                            throw new IllegalArgumentException("Cannot compare " + top + " and 0");
                        }
                        mv.visitJumpInsn(Opcodes.IFGE, labelMap.get(jump.label()));
                        return;
                }
                var below = get(currentTypeStack, -2);
                switch (jump.jumpType()) {
                    case IF_EQUAL:
                        if(isIntegerLike(top) && isIntegerLike(below)) {
                            mv.visitJumpInsn(Opcodes.IF_ICMPEQ, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.LONG_TYPE && below == Type.LONG_TYPE) {
                            mv.visitInsn(Opcodes.LCMP);
                            mv.visitJumpInsn(Opcodes.IFEQ, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.FLOAT_TYPE && below == Type.FLOAT_TYPE) {
                            mv.visitInsn(Opcodes.FCMPL);
                            mv.visitJumpInsn(Opcodes.IFEQ, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.DOUBLE_TYPE && below == Type.DOUBLE_TYPE) {
                            mv.visitInsn(Opcodes.DCMPL);
                            mv.visitJumpInsn(Opcodes.IFEQ, labelMap.get(jump.label()));
                            return;
                        }
                        if((top.getSort() == Type.OBJECT || top.getSort() == Type.ARRAY) && (below.getSort() == Type.OBJECT || below.getSort() == Type.ARRAY)) {
                            mv.visitJumpInsn(Opcodes.IF_ACMPEQ, labelMap.get(jump.label()));
                            return;
                        }
                        throw new IllegalArgumentException("Cannot compare " + top + " and " + below);
                    case IF_NOT_EQUAL:
                        if(isIntegerLike(top) && isIntegerLike(below)) {
                            mv.visitJumpInsn(Opcodes.IF_ICMPNE, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.LONG_TYPE && below == Type.LONG_TYPE) {
                            mv.visitInsn(Opcodes.LCMP);
                            mv.visitJumpInsn(Opcodes.IFNE, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.FLOAT_TYPE && below == Type.FLOAT_TYPE) {
                            mv.visitInsn(Opcodes.FCMPL);
                            mv.visitJumpInsn(Opcodes.IFNE, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.DOUBLE_TYPE && below == Type.DOUBLE_TYPE) {
                            mv.visitInsn(Opcodes.DCMPL);
                            mv.visitJumpInsn(Opcodes.IFNE, labelMap.get(jump.label()));
                            return;
                        }
                        if((top.getSort() == Type.OBJECT || top.getSort() == Type.ARRAY) && (below.getSort() == Type.OBJECT || below.getSort() == Type.ARRAY)) {
                            mv.visitJumpInsn(Opcodes.IF_ACMPNE, labelMap.get(jump.label()));
                            return;
                        }
                        throw new IllegalArgumentException("Cannot compare " + top + " and " + below);
                    case IF_LESS_THAN:
                        if(isIntegerLike(top) && isIntegerLike(below)) {
                            mv.visitJumpInsn(Opcodes.IF_ICMPLT, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.LONG_TYPE && below == Type.LONG_TYPE) {
                            mv.visitInsn(Opcodes.LCMP);
                            mv.visitJumpInsn(Opcodes.IFLT, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.FLOAT_TYPE && below == Type.FLOAT_TYPE) {
                            mv.visitInsn(Opcodes.FCMPG);
                            mv.visitJumpInsn(Opcodes.IFLT, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.DOUBLE_TYPE && below == Type.DOUBLE_TYPE) {
                            mv.visitInsn(Opcodes.DCMPG);
                            mv.visitJumpInsn(Opcodes.IFLT, labelMap.get(jump.label()));
                            return;
                        }
                        throw new IllegalArgumentException("Cannot compare " + top + " and " + below);
                    case IF_LESS_EQUAL:
                        if(isIntegerLike(top) && isIntegerLike(below)) {
                            mv.visitJumpInsn(Opcodes.IF_ICMPLE, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.LONG_TYPE && below == Type.LONG_TYPE) {
                            mv.visitInsn(Opcodes.LCMP);
                            mv.visitJumpInsn(Opcodes.IFLE, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.FLOAT_TYPE && below == Type.FLOAT_TYPE) {
                            mv.visitInsn(Opcodes.FCMPG);
                            mv.visitJumpInsn(Opcodes.IFLE, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.DOUBLE_TYPE && below == Type.DOUBLE_TYPE) {
                            mv.visitInsn(Opcodes.DCMPG);
                            mv.visitJumpInsn(Opcodes.IFLE, labelMap.get(jump.label()));
                            return;
                        }
                        throw new IllegalArgumentException("Cannot compare " + top + " and " + below);
                    case IF_GREATER_THAN:
                        if(isIntegerLike(top) && isIntegerLike(below)) {
                            mv.visitJumpInsn(Opcodes.IF_ICMPGT, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.LONG_TYPE && below == Type.LONG_TYPE) {
                            mv.visitInsn(Opcodes.LCMP);
                            mv.visitJumpInsn(Opcodes.IFGT, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.FLOAT_TYPE && below == Type.FLOAT_TYPE) {
                            mv.visitInsn(Opcodes.FCMPL);
                            mv.visitJumpInsn(Opcodes.IFGT, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.DOUBLE_TYPE && below == Type.DOUBLE_TYPE) {
                            mv.visitInsn(Opcodes.DCMPL);
                            mv.visitJumpInsn(Opcodes.IFGT, labelMap.get(jump.label()));
                            return;
                        }
                        throw new IllegalArgumentException("Cannot compare " + top + " and " + below);
                    case IF_GREATER_EQUAL:
                        if(isIntegerLike(top) && isIntegerLike(below)) {
                            mv.visitJumpInsn(Opcodes.IF_ICMPGE, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.LONG_TYPE && below == Type.LONG_TYPE) {
                            mv.visitInsn(Opcodes.LCMP);
                            mv.visitJumpInsn(Opcodes.IFGE, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.FLOAT_TYPE && below == Type.FLOAT_TYPE) {
                            mv.visitInsn(Opcodes.FCMPL);
                            mv.visitJumpInsn(Opcodes.IFGE, labelMap.get(jump.label()));
                            return;
                        }
                        if(top == Type.DOUBLE_TYPE && below == Type.DOUBLE_TYPE) {
                            mv.visitInsn(Opcodes.DCMPL);
                            mv.visitJumpInsn(Opcodes.IFGE, labelMap.get(jump.label()));
                            return;
                        }
                        throw new IllegalArgumentException("Cannot compare " + top + " and " + below);
                    default:
                        throw new IllegalArgumentException("Unknown jump type: " + jump.jumpType());
                }
            }
        }else if(instr instanceof StackInstruction.JumpTyped typedJump) {
            switch (typedJump.jumpType()) {
                case IF_INSTANCEOF:
                    mv.visitTypeInsn(Opcodes.INSTANCEOF, typedJump.type().getInternalName());
                    mv.visitJumpInsn(Opcodes.IFNE, labelMap.get(typedJump.label()));
                    return;
                case IF_NOT_INSTANCEOF:
                    mv.visitTypeInsn(Opcodes.INSTANCEOF, typedJump.type().getInternalName());
                    mv.visitJumpInsn(Opcodes.IFEQ, labelMap.get(typedJump.label()));
                    return;
                default:
                    throw new IllegalArgumentException("Unknown jump type: " + typedJump.jumpType());
            }
        } else if(instr instanceof StackInstruction.Label label) {
            mv.visitLabel(labelMap.get(label.label()));
        } else {
            throw new IllegalArgumentException("Unknown instruction: " + instr);
        }
    }

    public static void compile(MethodVisitor mv, List<StackInstruction> instructions) {
        mv.visitCode();

        var state = new JavaStackCompiler(mv, instructions);
        for(var instr: instructions) {
            if(instr instanceof StackInstruction.Label instrLabel) {
                state.labelMap.put(instrLabel.label(), new Label());
            }
        }

        state.toTraverse.push(0);
        var currentStack = new Stack<Type>();

        while(!state.toTraverse.isEmpty()) {
            int traverse = state.toTraverse.popInt();
            var initialInstr = instructions.get(traverse);
            if(initialInstr instanceof StackInstruction.Label label) {
                currentStack = new Stack<>();
                var mapped = state.labelTypeStackMap.get(label.label());
                if(mapped != null)
                    currentStack.addAll(mapped);
            }
            while(true) {
                if(!state.traversed.add(traverse)) break;
                var copiedStack = new Stack<Type>();
                copiedStack.addAll(currentStack);
                state.instructionTypeStackMap.put(traverse, copiedStack);

                boolean shouldContinue = state.traverseInstruction(traverse, currentStack);
                if(!shouldContinue) break;

                traverse++;
            }
        }

        for(int i = 0; i < instructions.size(); i++) {
            if(state.traversed.contains(i))
                state.writeInstruction(i, state.instructionTypeStackMap.get(i));
        }

        mv.visitMaxs(0, 0);
    }

}
