/*
 * Namespaced identifier that prints as namespace:path.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public record DataLocation(String namespace, String path) {

    /**
     * Splits at the first colon, so "a:b:c" gives namespace a and path b:c. With no colon the
     * namespace is minecraft, so "stone" gives minecraft:stone.
     */
    public DataLocation(String id) {
        this(id.indexOf(':') == -1 ? "minecraft" : id.substring(0, id.indexOf(':')), id.indexOf(':') == -1 ? id : id.substring(id.indexOf(':')+1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
