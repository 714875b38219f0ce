/*
 * Ties each diagnostic kind to one fixed severity: parse and compile errors are ERROR, while
 * emitter, load and execution errors are FATAL.
 */
package dev.solrarix.minecraftfunctioncompiler.diagnostics;

public enum DiagnosticKind {

    DEBUG(DiagnosticSeverity.DEBUG),
    HINT(DiagnosticSeverity.HINT),

    PARSE_ERROR(DiagnosticSeverity.ERROR),
    COMPILE_ERROR(DiagnosticSeverity.ERROR),
    EMITTER_ERROR(DiagnosticSeverity.FATAL),

    LOAD_ERROR(DiagnosticSeverity.FATAL),
    EXECUTION_ERROR(DiagnosticSeverity.FATAL);

    /**
     * No kind maps to INFO or WARNING, so Diagnostic.severity never returns either of them.
     */
    private final DiagnosticSeverity severity;

    DiagnosticKind(DiagnosticSeverity severity) {
        this.severity = severity;
    }

    public DiagnosticSeverity getSeverity() {
        return severity;
    }

}
