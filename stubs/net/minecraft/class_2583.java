// Stand-in for Minecraft 1.21.4's Style (host API, written from this project's callers).
package net.minecraft;

/**
 * Text formatting; a null part is unset and taken from the parent style.
 */
public record class_2583(class_5251 color, Integer shadowColor, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated, class_2558 clickEvent, class_2568 hoverEvent, String insertion, class_2960 font) {

    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null, null, null, null, null);

    public class_2583 method_27706(class_124 format) {
        return new class_2583(class_5251.method_27717(format.getColor()), shadowColor, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, shadowColor, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    /**
     * This style with each unset part taken from the given one.
     */
    class_2583 applyTo(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, shadowColor != null ? shadowColor : parent.shadowColor,
                bold != null ? bold : parent.bold, italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough, obfuscated != null ? obfuscated : parent.obfuscated,
                clickEvent != null ? clickEvent : parent.clickEvent, hoverEvent != null ? hoverEvent : parent.hoverEvent,
                insertion != null ? insertion : parent.insertion, font != null ? font : parent.font);
    }

}
