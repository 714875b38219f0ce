// Stand-in for Minecraft 1.21.4's PlayerList (host API, written from this project's callers).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_3324 {

    private final List<class_3222> players = new ArrayList<>();

    /**
     * Joins the player to the server and to its level.
     */
    public void placeNewPlayer(class_3222 player) {
        players.add(player);
        player.level.addFreshEntity(player);
    }

    public List<class_3222> method_14571() {
        return Collections.unmodifiableList(players);
    }

    public class_3222 method_14566(String name) {
        for(class_3222 player : players) {
            if(player.method_5820().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

}
