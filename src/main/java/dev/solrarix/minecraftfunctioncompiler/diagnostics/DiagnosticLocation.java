/*
 * A line and column pair, which the Diagnostic factories leave null.
 */
package dev.solrarix.minecraftfunctioncompiler.diagnostics;

public record DiagnosticLocation(int line, int column) {

}
