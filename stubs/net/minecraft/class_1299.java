// Stand-in for Minecraft 1.21.4's EntityType (host API, written from this project's callers).
package net.minecraft;

/**
 * A kind of entity: its name, whether commands may summon it, and its size.
 */
public class class_1299<T extends class_1297> {

    /**
     * Only these few types exist here, each with a plain display name, where Minecraft registers
     * every entity type with a translatable description.
     */
    public static final class_1299<class_3222> PLAYER = new class_1299<>("Player", false, 0.6F, 1.8F, 1.62F);
    public static final class_1299<class_1309> PIG = new class_1299<>("Pig", true, 0.9F, 0.9F, 0.765F);
    public static final class_1299<class_1309> COW = new class_1299<>("Cow", true, 0.9F, 1.4F, 1.19F);
    public static final class_1299<class_1309> ZOMBIE = new class_1299<>("Zombie", true, 0.6F, 1.95F, 1.74F);
    public static final class_1299<class_1309> SKELETON = new class_1299<>("Skeleton", true, 0.6F, 1.99F, 1.74F);
    public static final class_1299<class_1309> ARMOR_STAND = new class_1299<>("Armor Stand", true, 0.5F, 1.975F, 1.7775F);
    public static final class_1299<class_1297> MARKER = new class_1299<>("Marker", true, 0.0F, 0.0F, 0.0F);

    private final String name;
    private final boolean canSummon;
    private final float width;
    private final float height;
    private final float eyeHeight;

    public class_1299(String name, boolean canSummon, float width, float height, float eyeHeight) {
        this.name = name;
        this.canSummon = canSummon;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public static class_2960 method_5890(class_1299<?> type) {
        return class_7923.field_41177.getKey(type);
    }

    public boolean method_5896() {
        return canSummon;
    }

    String getName() {
        return name;
    }

    float getWidth() {
        return width;
    }

    float getHeight() {
        return height;
    }

    float getEyeHeight() {
        return eyeHeight;
    }

}
