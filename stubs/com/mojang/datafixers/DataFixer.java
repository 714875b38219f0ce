// Stand-in for Mojang DataFixerUpper's DataFixer (host API, written from this project's callers).
package com.mojang.datafixers;

/**
 * Only a parameter type of the server constructor here.
 */
public interface DataFixer {
}
