// Stand-in for Minecraft 1.21.4's ResourceLocation (host API, written from this project's callers).
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * A namespaced id such as "minecraft:tick"; the namespace defaults to "minecraft".
 */
public final class class_2960 {

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        if(!namespace.chars().allMatch(c -> isAllowed((char) c, false)) || namespace.isEmpty())
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        if(!path.chars().allMatch(c -> isAllowed((char) c, true)))
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        // An id with an empty namespace, such as ":tick", throws here because the constructor
        // rejects an empty namespace, whereas Minecraft reads it as minecraft:tick.
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    /**
     * Reads an id at the reader's cursor, up to the first character an id cannot hold.
     */
    public static class_2960 read(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while(reader.canRead() && (isAllowed(reader.peek(), true) || reader.peek() == ':')) reader.skip();
        try {
            return method_60654(reader.getString().substring(start, reader.getCursor()));
        } catch(IllegalArgumentException e) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid ID");
        }
    }

    private static boolean isAllowed(char c, boolean inPath) {
        return c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || inPath && c == '/';
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

}
