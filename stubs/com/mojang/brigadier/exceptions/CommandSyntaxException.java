// Stand-in for Brigadier's command syntax exception (host API, written from this project's callers).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message) {
        super(message);
    }

}
