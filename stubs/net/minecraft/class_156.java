// Stand-in for Minecraft 1.21.4's Util (host API, written from this project's callers).
package net.minecraft;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;

public class class_156 {

    private static final DateTimeFormatter FILENAME_DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss");

    public static <T> T method_654(T object, Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }

    public static String method_44893() {
        return LocalDateTime.now().format(FILENAME_DATE_TIME_FORMATTER);
    }

}
