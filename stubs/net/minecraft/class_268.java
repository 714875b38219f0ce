// Stand-in for Minecraft 1.21.4's PlayerTeam (host API, written from this project's callers).
package net.minecraft;

public class class_268 extends class_270 {

    private final String name;

    class_268(String name) {
        this.name = name;
    }

    @Override
    public String method_1197() {
        return name;
    }

}
