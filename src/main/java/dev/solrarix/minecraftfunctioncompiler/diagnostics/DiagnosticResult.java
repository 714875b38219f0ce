/*
 * Holds either a value or a Diagnostic. getResult returns null for an error, and getError returns
 * null for a result. A Result holding null can therefore only be told apart from an Error through
 * isError.
 */
package dev.solrarix.minecraftfunctioncompiler.diagnostics;

public interface DiagnosticResult<T> {

    static <T> DiagnosticResult<T> result(T result) {
        return new Result<>(result);
    }

    static <T> DiagnosticResult<T> error(Diagnostic diagnostic) {
        return new Error<>(diagnostic);
    }

    record Result<T>(T result) implements DiagnosticResult<T> {

    }

    record Error<T>(Diagnostic diagnostic) implements DiagnosticResult<T> {

    }

    default boolean isError() {
        return this instanceof Error;
    }

    default T getResult() {
        if(this instanceof Result<T> r) return r.result;
        return null;
    }

    default Diagnostic getError() {
        if(this instanceof Error<T> e) return e.diagnostic;
        return null;
    }

}
