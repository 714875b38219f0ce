// Stand-in for Minecraft 1.21.4's Objective (host API, written from this project's callers).
package net.minecraft;

public class class_266 {

    private final String name;
    private final class_274 criteria;

    class_266(String name, class_274 criteria) {
        this.name = name;
        this.criteria = criteria;
    }

    public String getName() {
        return name;
    }

    public class_274 method_1116() {
        return criteria;
    }

}
