// Stand-in for Minecraft 1.21.4's Score (host API, written from this project's callers).
package net.minecraft;

/**
 * One holder's value in one objective. A new score is locked; only an unlocked score may be
 * changed by its holder (the trigger command).
 */
public class class_9011 {

    private int value;
    private boolean locked = true;

    public int value() {
        return value;
    }

    void value(int value) {
        this.value = value;
    }

    public boolean isLocked() {
        return locked;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

}
