/*
 * Represents a command argument as an ordered list of parts, each a literal value or a named macro
 * reference, tagged with a MacroType. Templates without macro parts give their value through
 * getStaticValue; the rest are compiled by writeBytecode into a register, taking each macro's
 * value from the EmitterContext and joining it with the literals through the CodeWriter.
 * mergeParts normalises a part list so neighbouring string literals become one, and extractMacros
 * lists the references in order so callers can reach their validators.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.macros;

import dev.solrarix.minecraftfunctioncompiler.diagnostics.Diagnostic;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import dev.solrarix.minecraftfunctioncompiler.emitter.EmitterContext;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;

import java.util.ArrayList;
import java.util.List;

import static dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticIds.EMITTER_MACRO_MULTIPLE_NON_STRING_ARGUMENTS;
import static dev.solrarix.minecraftfunctioncompiler.emitter.impl.EmitterTargets.TARGETS;

/**
 * A command argument that is either constant or filled in from the function's macro arguments. It is a
 * record because it sits inside argument records that are compared with equals.
 */
public record MacroTemplate<T>(List<MacroPart> parts, MacroType<T> type) {

    /**
     * The code treats every part that is not a MacroKind as a LiteralKind and casts it.
     */
    public interface MacroPart {
    }

    /**
     * A "$(source)" reference; every validator must pass on the substituted value.
     */
    public record MacroKind(String source, List<MacroValidator> validators) implements MacroPart {
    }

    /**
     * The factories here store a String or an Integer as the value.
     */
    public record LiteralKind<V>(V value) implements MacroPart {
    }

    public static MacroTemplate<String> fromStringLiteral(String value) {
        return new MacroTemplate<>(List.of(new LiteralKind<>(value)), MacroType.STRING_MACRO_TYPE);
    }

    public static MacroTemplate<Integer> fromInteger(int value) {
        return new MacroTemplate<>(List.of(new LiteralKind<>(value)), MacroType.INT_MACRO_TYPE);
    }

    /**
     * Joins neighbouring string literals into one literal part; macro parts stay as they are.
     */
    public static List<MacroPart> mergeParts(List<MacroPart> parts) {
        // For [literal "a", literal "b", macro x, literal "c"] the result is [literal "ab", macro
        // x, literal "c"]; an empty list gives an empty list.
        ArrayList<MacroPart> merged = new ArrayList<>();
        StringBuilder literal = null;
        for(MacroPart part : parts) {
            // Only String literals are joined; an Integer literal ends the current run and is kept
            // as its own part.
            if(part instanceof LiteralKind<?> kind && kind.value() instanceof String string) {
                if(literal == null) literal = new StringBuilder();
                literal.append(string);
                continue;
            }
            if(literal != null) {
                merged.add(new LiteralKind<>(literal.toString()));
                literal = null;
            }
            merged.add(part);
        }
        // Flushes a run that reaches the end of the list, which the loop alone would drop.
        if(literal != null) merged.add(new LiteralKind<>(literal.toString()));
        return merged;
    }

    public boolean isStatic() {
        // A template with no parts counts as static.
        return parts.stream().noneMatch(part -> part instanceof MacroKind);
    }

    /**
     * The single literal of a non-string template, or all literals joined ("" without parts).
     */
    @SuppressWarnings("unchecked")
    public T getStaticValue() {
        // Callers must check isStatic first: the casts assume every part is a LiteralKind.
        if(type != MacroType.STRING_MACRO_TYPE && parts.size() == 1)
            return ((LiteralKind<T>) parts.get(0)).value();
        StringBuilder builder = new StringBuilder();
        for(MacroPart part : parts) builder.append(((LiteralKind<?>) part).value());
        return (T) builder.toString();
    }

    public List<MacroKind> extractMacros() {
        // References keep their order, and one macro named twice appears twice.
        ArrayList<MacroKind> macros = new ArrayList<>();
        for(MacroPart part : parts) {
            if(part instanceof MacroKind macro) macros.add(macro);
        }
        return macros;
    }

    /**
     * Emits the template's value: literal parts as constants, macro parts from their String
     * registers (ctx.getMacro), joined when there are several; an INT template's text goes
     * through Integer.parseInt.
     */
    public BytecodeRegister writeBytecode(EmitterContext ctx) {
        CodeWriter cw = ctx.codeWriter();
        // A non-string template must be a single part, because its value cannot be produced by
        // joining text.
        if(type != MacroType.STRING_MACRO_TYPE && parts.size() > 1)
            throw new DiagnosticException(Diagnostic.emitterError(EMITTER_MACRO_MULTIPLE_NON_STRING_ARGUMENTS, ctx.location(), "Macro of type " + type + " has more than one part: " + parts));
        BytecodeValue value;
        // A lone Integer literal becomes an IntegerValue; any other lone literal becomes a
        // StringValue of its text.
        if(parts.size() == 1 && parts.get(0) instanceof LiteralKind<?> literal) {
            value = literal.value() instanceof Integer integer ? new BytecodeValue.IntegerValue(integer) : new BytecodeValue.StringValue(String.valueOf(literal.value()));
        }else if(parts.size() == 1) {
            value = ctx.getMacro(((MacroKind) parts.get(0)).source());
        }else {
            // Literal text goes into the template list and null marks each macro slot, filled in
            // order from macros: [literal "x=", macro a] gives template ["x=", null] and macros
            // [a].
            ArrayList<String> template = new ArrayList<>();
            ArrayList<BytecodeValue> macros = new ArrayList<>();
            for(MacroPart part : parts) {
                if(part instanceof MacroKind macro) {
                    template.add(null);
                    macros.add(ctx.getMacro(macro.source()));
                }else {
                    template.add(String.valueOf(((LiteralKind<?>) part).value()));
                }
            }
            value = cw.concat(template, macros.toArray(new BytecodeValue[0]));
        }
        // Only a value that is not already an IntegerValue is converted, so an Integer literal
        // skips the conversion.
        if(type == MacroType.INT_MACRO_TYPE && !(value instanceof BytecodeValue.IntegerValue))
            value = cw.writeTarget(TARGETS[8], value);
        // Constants are copied into a new register, so callers always receive a register whatever
        // the branch above.
        if(value instanceof BytecodeRegister register) return register;
        BytecodeRegister register = cw.createRegister();
        cw.setValue(register, value);
        return register;
    }

}
