// Stand-in for Minecraft 1.21.4's CommandSourceStack (host API, written from this project's callers).
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Who runs a command, where and how: position, rotation, level, permission level, entity, anchor
 * and result callback; the with-methods give changed copies. Feedback goes to the output; a
 * source without one is silent.
 */
public class class_2168 implements class_8839<class_2168> {

    private final Consumer<class_2561> output;
    private final class_243 position;
    private final class_241 rotation;
    private final class_3218 level;
    private final int permissionLevel;
    private final MinecraftServer server;
    private final class_1297 entity;
    private final class_8935 callback;
    private final class_2183.class_2184 anchor;

    public class_2168(Consumer<class_2561> output, class_243 position, class_241 rotation, class_3218 level, int permissionLevel, MinecraftServer server, class_1297 entity) {
        this(output, position, rotation, level, permissionLevel, server, entity, class_8935.field_47158, class_2183.class_2184.field_9853);
    }

    private class_2168(Consumer<class_2561> output, class_243 position, class_241 rotation, class_3218 level, int permissionLevel, MinecraftServer server, class_1297 entity, class_8935 callback, class_2183.class_2184 anchor) {
        this.output = output;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.server = server;
        this.entity = entity;
        this.callback = callback;
        this.anchor = anchor;
    }

    /**
     * Changes only the entity; Minecraft's withEntity also takes the entity's name and display
     * name as the source's names.
     */
    public class_2168 method_9232(class_1297 entity) {
        return new class_2168(output, position, rotation, level, permissionLevel, server, entity, callback, anchor);
    }

    public class_2168 method_9208(class_243 position) {
        return new class_2168(output, position, rotation, level, permissionLevel, server, entity, callback, anchor);
    }

    public class_2168 method_9216(class_241 rotation) {
        return new class_2168(output, position, rotation, level, permissionLevel, server, entity, callback, anchor);
    }

    /**
     * Keeps the position unchanged, where Minecraft's withLevel scales x and z by the ratio of the
     * two dimensions' coordinate scales.
     */
    public class_2168 method_9227(class_3218 level) {
        return new class_2168(output, position, rotation, level, permissionLevel, server, entity, callback, anchor);
    }

    public class_2168 method_9218(class_2183.class_2184 anchor) {
        return new class_2168(output, position, rotation, level, permissionLevel, server, entity, callback, anchor);
    }

    @Override
    public class_2168 method_9231(class_8935 callback) {
        return new class_2168(output, position, rotation, level, permissionLevel, server, entity, callback, anchor);
    }

    @Override
    public class_8935 callback() {
        return callback;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_1297 method_9228() {
        return entity;
    }

    public class_243 method_9222() {
        return position;
    }

    public class_241 method_9210() {
        return rotation;
    }

    public class_3218 method_9225() {
        return level;
    }

    public class_2183.class_2184 method_9219() {
        return anchor;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    /**
     * Success feedback; broadcastToOps is not acted on here (the host has no operators).
     */
    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        if(output != null) output.accept(message.get());
    }

    public void method_9213(class_2561 message) {
        if(output != null) output.accept(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
    }

    @Override
    public void handleError(CommandSyntaxException error) {
        method_9213(class_2561.method_43470(error.getMessage()));
    }

}
