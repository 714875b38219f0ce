// Stand-in for Minecraft 1.21.4's StringTag (host API, written from this project's callers).
package net.minecraft;

public record class_2519(String value) implements class_2520 {

    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    public String method_10714() {
        return value;
    }

    /**
     * Quotes with double quotes, or with single quotes when the text holds a double quote and no
     * single one, escaping backslashes and the chosen quote.
     */
    public static String method_10706(String text) {
        char quote = text.indexOf('"') >= 0 && text.indexOf('\'') < 0 ? '\'' : '"';
        StringBuilder builder = new StringBuilder().append(quote);
        for(char c : text.toCharArray()) {
            if(c == '\\' || c == quote) builder.append('\\');
            builder.append(c);
        }
        return builder.append(quote).toString();
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return method_10706(value);
    }

}
