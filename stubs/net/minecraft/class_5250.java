// Stand-in for Minecraft 1.21.4's MutableComponent (host API, written from this project's callers).
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class class_5250 implements class_2561 {

    /**
     * What a component shows before its siblings.
     */
    sealed interface Contents permits Literal, Keybind, Translatable {
        String text();
    }

    record Literal(String text) implements Contents {
    }

    record Keybind(String key) implements Contents {
        @Override
        public String text() {
            return key;
        }
    }

    record Translatable(String key, String fallback, Object[] args) implements Contents {
        private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

        /**
         * Fills "%s" (in order) and "%n$s" (by position) in the fallback, or in the key when there
         * is none; "%%" gives a single percent sign.
         */
        @Override
        public String text() {
            // The pattern here is the fallback or else the key itself; Minecraft first looks the
            // key up in the loaded language and uses the fallback only when the key is missing
            // there, so a known key shows its translated text in Minecraft but its raw form here.
            String pattern = fallback != null ? fallback : key;
            Matcher matcher = FORMAT.matcher(pattern);
            StringBuilder builder = new StringBuilder();
            int next = 0;
            while(matcher.find()) {
                String replacement = "%";
                if(matcher.group(2).equals("s")) {
                    int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                    Object arg = index < args.length ? args[index] : "";
                    replacement = arg instanceof class_2561 component ? component.getString() : String.valueOf(arg);
                }
                matcher.appendReplacement(builder, Matcher.quoteReplacement(replacement));
            }
            return matcher.appendTail(builder).toString();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Translatable t && key.equals(t.key) && Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, fallback, Arrays.hashCode(args));
        }
    }

    private final Contents contents;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(Contents contents) {
        this.contents = contents;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Merges the given style over the current one: its set values win, its unset ones keep ours.
     */
    public class_5250 method_27696(class_2583 style) {
        this.style = style.applyTo(this.style);
        return this;
    }

    public class_5250 method_27692(class_124 format) {
        this.style = style.method_27706(format);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(contents);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(contents.text());
        for(class_2561 sibling : siblings) builder.append(sibling.getString());
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 other && contents.equals(other.contents) && style.equals(other.style) && siblings.equals(other.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contents, style, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }

}
