/*
 * Severity levels in declaration order, from DEBUG through FATAL; compareTo follows that order.
 */
package dev.solrarix.minecraftfunctioncompiler.diagnostics;

public enum DiagnosticSeverity {

    DEBUG,
    HINT,
    INFO,
    WARNING,
    ERROR,
    FATAL

}
