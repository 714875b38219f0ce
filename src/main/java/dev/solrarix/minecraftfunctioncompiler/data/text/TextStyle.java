/*
 * Holds a text component's style, where null in a field means that setting is not given. toString
 * lists only the fields that are set. isEmpty compares against a shared instance with every field
 * null. The two checks look only at a SHOW_TEXT hover event and ask its Text for support and
 * constancy, so every other style passes.
 */
package dev.solrarix.minecraftfunctioncompiler.data.text;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;

public record TextStyle(Integer color,
                        Integer shadowColor,
                        Boolean bold,
                        Boolean italic,
                        Boolean underlined,
                        Boolean strikethrough,
                        Boolean obfuscated,
                        TextClickEvent clickEvent,
                        TextHoverEvent<?> hoverEvent,
                        String insertion,
                        DataLocation font) {

    // empty style
    private static final TextStyle EMPTY =
            new TextStyle(null, null, null, null, null, null, null, null, null, null, null);
    /**
     * Returns the same shared all-null instance on every call.
     */
    public static TextStyle empty() {
        return EMPTY;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder().append("TextStyle{");
        if(color != null) builder.append("color=").append(color).append(", ");
        if(shadowColor != null) builder.append("shadowColor=").append(shadowColor).append(", ");
        if(bold != null) builder.append("bold=").append(bold).append(", ");
        if(italic != null) builder.append("italic=").append(italic).append(", ");
        if(underlined != null) builder.append("underlined=").append(underlined).append(", ");
        if(strikethrough != null) builder.append("strikethrough=").append(strikethrough).append(", ");
        if(obfuscated != null) builder.append("obfuscated=").append(obfuscated).append(", ");
        if(clickEvent != null) builder.append("clickEvent=").append(clickEvent).append(", ");
        if(hoverEvent != null) builder.append("hoverEvent=").append(hoverEvent).append(", ");
        if(insertion != null) builder.append("insertion=").append(insertion).append(", ");
        if(font != null) builder.append("font=").append(font).append(", ");
        // Each written field ends with ", ", so a trailing space means at least one field was
        // written, and its last two characters are cut. Example: only bold=true gives
        // "TextStyle{bold=true}"; no fields gives "TextStyle{}".
        if(builder.charAt(builder.length() - 1) == ' ')
            builder.delete(builder.length() - 2, builder.length());
        return builder.append("}").toString();
    }

    /**
     * Record equality compares all eleven components, so this is true only when every field is
     * null.
     */
    public boolean isEmpty() {
        return EMPTY.equals(this);
    }

    /**
     * The hover value is cast to Text, which throws ClassCastException if it holds another type.
     * The hover text must be both supported and constant.
     */
    public boolean isCompilationSupported() {
        if(hoverEvent != null && hoverEvent.action() == TextHoverEvent.Action.SHOW_TEXT) {
            Text text = (Text) hoverEvent.value();
            return text.isCompilationSupported() && text.isConstant();
        }
        return true;
    }

    /**
     * Any style without SHOW_TEXT hover text counts as constant.
     */
    public boolean isConstant() {
        if(hoverEvent != null && hoverEvent.action() == TextHoverEvent.Action.SHOW_TEXT)
            return ((Text) hoverEvent.value()).isConstant();
        return true;
    }

}
