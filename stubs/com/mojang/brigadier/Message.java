// Stand-in for Brigadier's message (host API, written from this project's callers).
package com.mojang.brigadier;

public interface Message {

    String getString();

}
