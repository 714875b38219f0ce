/*
 * Describes one compiler problem as an immutable record, with factories for the parse, compile and
 * emitter stages. Severity is not stored but read from the kind. Every factory leaves location
 * null, and only parse errors fill extra, with the offending command text.
 */
package dev.solrarix.minecraftfunctioncompiler.diagnostics;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;

public record Diagnostic(DiagnosticKind kind, String diagnosticId, String message, String extra, DataLocation source, DiagnosticLocation location, Throwable cause) {

    public DiagnosticSeverity severity() {
        return kind.getSeverity();
    }

    public static Diagnostic parseError(String diagnosticId, DataLocation source, String command, String errorMessage) {
        return parseError(diagnosticId, source, command, errorMessage, null);
    }


    /**
     * The command text goes into extra and the error text into message, so a report of a parse
     * failure can show both.
     */
    public static Diagnostic parseError(String diagnosticId, DataLocation source, String command, String errorMessage, Throwable cause) {
        return new Diagnostic(DiagnosticKind.PARSE_ERROR, diagnosticId, errorMessage, command, source, null, cause);
    }

    public static Diagnostic compileError(String diagnosticId, DataLocation source, String errorMessage) {
        return compileError(diagnosticId, source, errorMessage, null);
    }

    public static Diagnostic compileError(String diagnosticId, DataLocation source, String errorMessage, Throwable cause) {
        return new Diagnostic(DiagnosticKind.COMPILE_ERROR, diagnosticId, errorMessage, null, source, null, cause);
    }

    /**
     * There is no variant that takes a cause, so the cause is always null.
     */
    public static Diagnostic emitterError(String diagnosticId, DataLocation source, String errorMessage) {
        return new Diagnostic(DiagnosticKind.EMITTER_ERROR, diagnosticId, errorMessage, null, source, null, null);
    }

}
