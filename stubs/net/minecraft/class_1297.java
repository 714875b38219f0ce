// Stand-in for Minecraft 1.21.4's Entity (host API, written from this project's callers).
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * An entity in a level: type, id, position, rotation, tags and vehicle. Its box stands on its
 * position, as wide and tall as its type.
 */
public class class_1297 implements class_1275, class_5568, class_9015 {

    private final class_1299<?> type;
    protected final class_3218 level;
    protected UUID uuid = UUID.randomUUID();
    private class_243 position = new class_243(0, 0, 0);
    private float xRot;
    private float yRot;
    private final Set<String> tags = new HashSet<>();
    private class_1297 vehicle;
    private boolean removed;

    public class_1297(class_1299<?> type, class_3218 level) {
        this.type = type;
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setPos(double x, double y, double z) {
        position = new class_243(x, y, z);
        level.entityMoved(this);
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /**
     * Only sets the vehicle, with no checks and no passenger entry on the vehicle. Minecraft's
     * startRiding checks whether riding may start and returns the outcome.
     */
    public void startRiding(class_1297 vehicle) {
        this.vehicle = vehicle;
    }

    public boolean method_5780(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    public boolean method_5738(String tag) {
        return tags.remove(tag);
    }

    public Set<String> method_5752() {
        return tags;
    }

    /**
     * Removes the entity from its level.
     */
    public void method_5768(class_3218 level) {
        removed = true;
        this.level.removeEntity(this);
    }

    public boolean method_5805() {
        return !removed;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_243 method_19538() {
        return position;
    }

    public class_241 method_5802() {
        return new class_241(xRot, yRot);
    }

    public class_1937 method_37908() {
        return level;
    }

    /**
     * The vehicle; a removed vehicle has put its passengers down.
     */
    public class_1297 method_5854() {
        return vehicle != null && vehicle.method_5805() ? vehicle : null;
    }

    public float method_5751() {
        return type.getEyeHeight();
    }

    public double method_5707(class_243 pos) {
        double dx = position.field_1352 - pos.field_1352, dy = position.field_1351 - pos.field_1351, dz = position.field_1350 - pos.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public class_238 method_5829() {
        double half = type.getWidth() / 2.0;
        return new class_238(position.field_1352 - half, position.field_1351, position.field_1350 - half, position.field_1352 + half, position.field_1351 + type.getHeight(), position.field_1350 + half);
    }

    public class_268 method_5781() {
        return level.getServer().method_3845().getPlayersTeam(method_5820());
    }

    @Override
    public class_2561 method_5477() {
        // The type's plain name as literal text, where Minecraft gives the custom name if one is
        // set, else the type's translatable name.
        return class_2561.method_43470(type.getName());
    }

    public class_2561 method_5476() {
        return method_5477().method_27661();
    }

    @Override
    public String method_5820() {
        return uuid.toString();
    }

    /**
     * Writes the entity's saved data (position, rotation, id, tags) into the tag and returns it.
     */
    public class_2487 method_5647(class_2487 tag) {
        // Writes only position, rotation, id and tags, where Minecraft also saves motion, fall
        // distance, fire, air and other state.
        class_2499 pos = new class_2499();
        for(double d : new double[] {position.field_1352, position.field_1351, position.field_1350}) pos.add(class_2489.method_23241(d));
        class_2499 rotation = new class_2499();
        rotation.add(class_2494.method_23244(yRot));
        rotation.add(class_2494.method_23244(xRot));
        tag.method_10566("Pos", pos);
        tag.method_10566("Rotation", rotation);
        long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
        tag.method_10566("UUID", new class_2495(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
        if(!tags.isEmpty()) {
            class_2499 tagList = new class_2499();
            for(String name : tags) tagList.add(class_2519.method_23256(name));
            tag.method_10566("Tags", tagList);
        }
        return tag;
    }

}
