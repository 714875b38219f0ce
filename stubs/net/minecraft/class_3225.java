// Stand-in for Minecraft 1.21.4's ServerPlayerGameMode (host API, written from this project's callers).
package net.minecraft;

public class class_3225 {

    private class_1934 gameMode = class_1934.field_9215;

    public class_1934 method_14257() {
        return gameMode;
    }

    /**
     * Answers whether the mode changed.
     */
    boolean changeGameModeForPlayer(class_1934 gameMode) {
        if(this.gameMode == gameMode) return false;
        this.gameMode = gameMode;
        return true;
    }

}
