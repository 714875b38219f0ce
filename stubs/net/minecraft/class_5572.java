// Stand-in for Minecraft 1.21.4's EntitySection (host API, written from this project's callers).
package net.minecraft;

public class class_5572<T> {

    public final class_3509<T> field_27248 = new class_3509<>();
    private final class_5584 status;

    public class_5572(class_5584 status) {
        this.status = status;
    }

    public boolean method_31761() {
        return field_27248.isEmpty();
    }

    public class_5584 method_31768() {
        return status;
    }

}
