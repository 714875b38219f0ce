// Stand-in for Minecraft 1.21.4's ServerLevel (host API, written from this project's callers).
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * A dimension of the server: its entities (also filed by section) and its weather.
 */
public class class_3218 extends class_1937 {

    public static final class_6017 field_41749 = class_6017.uniform(12000, 180000);
    public static final class_6017 field_41750 = class_6017.uniform(12000, 24000);
    public static final class_6017 field_41751 = class_6017.uniform(3600, 15600);

    public final class_5579<class_1297> field_26935 = new class_5579<>();
    private final MinecraftServer server;
    private final Map<UUID, class_1297> entitiesByUuid = new HashMap<>();
    private int clearWeatherTime;
    private int weatherTime;
    private boolean raining;
    private boolean thundering;

    public class_3218(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Adds the entity unless one with its UUID is already here.
     */
    public boolean addFreshEntity(class_1297 entity) {
        if(entitiesByUuid.putIfAbsent(entity.getUUID(), entity) != null) return false;
        field_26935.addEntity(entity, sectionOf(entity));
        return true;
    }

    void removeEntity(class_1297 entity) {
        entitiesByUuid.remove(entity.getUUID(), entity);
        field_26935.removeEntity(entity);
    }

    void entityMoved(class_1297 entity) {
        field_26935.moveEntity(entity, sectionOf(entity));
    }

    private static long sectionOf(class_1297 entity) {
        class_243 pos = entity.method_19538();
        return class_4076.ofBlock(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    /**
     * A snapshot, so entities may be removed while it is walked.
     */
    public Iterable<class_1297> method_27909() {
        return List.copyOf(field_26935.getEntities());
    }

    public class_1297 method_14190(UUID uuid) {
        return entitiesByUuid.get(uuid);
    }

    public void method_27910(int clearWeatherTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearWeatherTime;
        this.weatherTime = weatherTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    /**
     * The stored flag is answered at once in this stub, whereas Minecraft's level answers from a
     * rain level that moves toward the flag a little each tick, counting rain only above 0.2 and
     * thunder only above 0.9.
     */
    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    public int getClearWeatherTime() {
        return clearWeatherTime;
    }

    public int getWeatherTime() {
        return weatherTime;
    }

}
