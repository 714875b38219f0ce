// Stand-in for Minecraft 1.21.4's Scoreboard (host API, written from this project's callers).
package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Objectives by name, scores by holder name then objective, and teams with their members.
 */
public class class_269 {

    public final Map<String, class_9012> field_1431 = new LinkedHashMap<>();
    private final Map<String, class_266> objectives = new LinkedHashMap<>();
    private final Map<String, class_268> teams = new HashMap<>();
    private final Map<String, class_268> teamsByHolder = new HashMap<>();

    public class_266 addObjective(String name, class_274 criteria) {
        if(objectives.containsKey(name))
            throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        class_266 objective = new class_266(name, criteria);
        objectives.put(name, objective);
        return objective;
    }

    public class_266 method_1170(String name) {
        return objectives.get(name);
    }

    public Collection<class_266> getObjectives() {
        return objectives.values();
    }

    public class_9014 method_1180(class_9015 holder, class_266 objective) {
        class_9011 score = field_1431.computeIfAbsent(holder.method_5820(), name -> new class_9012()).getOrCreate(objective);
        return new class_9014() {
            @Override
            public int method_55409() {
                return score.value();
            }

            @Override
            public void method_55410(int value) {
                // Setting a score here only stores it; the game's scoreboard also reports each
                // change to its listeners, which a server scoreboard uses to update clients.
                score.value(value);
            }

            @Override
            public void method_55417() {
                score.setLocked(false);
            }
        };
    }

    public void method_1155(class_9015 holder, class_266 objective) {
        class_9012 scores = field_1431.get(holder.method_5820());
        if(scores != null && scores.remove(objective) && scores.isEmpty())
            field_1431.remove(holder.method_5820());
    }

    public void method_55429(class_9015 holder) {
        field_1431.remove(holder.method_5820());
    }

    public class_268 addPlayerTeam(String name) {
        if(teams.containsKey(name))
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        class_268 team = new class_268(name);
        teams.put(name, team);
        return team;
    }

    public void addPlayerToTeam(String holderName, class_268 team) {
        // The holder is only mapped to the team here; the game's scoreboard first takes it off any
        // earlier team and also adds it to the team's own member set.
        teamsByHolder.put(holderName, team);
    }

    public class_268 getPlayersTeam(String holderName) {
        return teamsByHolder.get(holderName);
    }

}
