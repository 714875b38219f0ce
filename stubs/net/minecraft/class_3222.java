// Stand-in for Minecraft 1.21.4's ServerPlayer (host API, written from this project's callers).
package net.minecraft;

/**
 * A connected player: game mode, advancements, and the connection that keeps what it was sent.
 * Killing a player leaves it in the level, dead.
 */
public class class_3222 extends class_1657 {

    public final class_3225 field_13974 = new class_3225();
    public final class_3244 field_13987 = new class_3244();
    private final class_2985 advancements = new class_2985();
    private boolean dead;

    public class_3222(class_3218 level, String name) {
        super(level, name);
    }

    public boolean method_7336(class_1934 gameMode) {
        return field_13974.changeGameModeForPlayer(gameMode);
    }

    public class_2985 method_14236() {
        return advancements;
    }

    public void method_14228(int points) {
        experiencePoints = points;
    }

    public void method_14252(int level) {
        method_7316(level - field_7520);
    }

    public void method_43502(class_2561 message, boolean overlay) {
        field_13987.method_14364(new SystemChatPacket(message, overlay));
    }

    @Override
    public void method_5768(class_3218 level) {
        dead = true;
    }

    @Override
    public boolean method_5805() {
        return !dead;
    }

}
