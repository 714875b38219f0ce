/*
 * Carries a Diagnostic through an unchecked throw, taking its message and cause from that
 * diagnostic.
 */
package dev.solrarix.minecraftfunctioncompiler.diagnostics;

public class DiagnosticException extends RuntimeException {

    private final Diagnostic diagnostic;

    public DiagnosticException(Diagnostic diagnostic) {
        super(diagnostic.message(), diagnostic.cause());
        this.diagnostic = diagnostic;
    }

    @Override
    public String getMessage() {
        return diagnostic.message();
    }

    /**
     * Swaps the cause for this exception, which keeps the throw site's stack; the first cause
     * stays reachable through getCause.
     */
    public Diagnostic toDiagnostic() {
        return new Diagnostic(diagnostic.kind(), diagnostic.diagnosticId(), diagnostic.message(), diagnostic.extra(), diagnostic.source(), diagnostic.location(), this);
    }

}
