// Stand-in for Minecraft 1.21.4's tag-to-SNBT printer (host API, written from this project's callers).
package net.minecraft;

public class class_5626 {

    public class_5626() {
    }

    public String method_32288(class_2520 tag) {
        return tag.toString();
    }

}
