// Stand-in for Minecraft 1.21.4's CriterionProgress (host API, written from this project's callers).
package net.minecraft;

import java.time.Instant;

public class class_178 {

    private Instant obtained;

    public boolean method_784() {
        return obtained != null;
    }

    void grant() {
        obtained = Instant.now();
    }

    void revoke() {
        obtained = null;
    }

}
