// Stand-in for Minecraft 1.21.4's Player (host API, written from this project's callers).
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A player: name, inventory and experience, kept as a level and the points gained within it.
 */
public class class_1657 extends class_1309 {

    private final String name;
    private final class_1661 inventory = new class_1661();
    public int field_7520;
    protected int experiencePoints;

    public class_1657(class_3218 level, String name) {
        super(class_1299.PLAYER, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public int getExperiencePoints() {
        return experiencePoints;
    }

    /**
     * Points needed to go from the current level to the next.
     */
    public int method_7349() {
        return field_7520 >= 30 ? 112 + (field_7520 - 30) * 9 : field_7520 >= 15 ? 37 + (field_7520 - 15) * 5 : 7 + field_7520 * 2;
    }

    /**
     * Adds points, moving up (or, for a negative amount, down) through as many levels as they fill.
     */
    public void method_7255(int amount) {
        long points = (long) experiencePoints + amount;
        while(points < 0 && field_7520 > 0) {
            field_7520--;
            points += method_7349();
        }
        while(points >= method_7349()) {
            points -= method_7349();
            field_7520++;
        }
        experiencePoints = (int) Math.max(points, 0);
    }

    public void method_7316(int levels) {
        field_7520 = Math.max(field_7520 + levels, 0);
        experiencePoints = Math.min(experiencePoints, method_7349() - 1);
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    @Override
    public String method_5820() {
        return name;
    }

}
