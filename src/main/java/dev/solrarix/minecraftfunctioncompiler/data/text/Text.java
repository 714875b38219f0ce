package dev.solrarix.minecraftfunctioncompiler.data.text;

import java.util.List;
import java.util.function.Consumer;

public record Text(List<Text> siblings, TextStyle style, TextContent content) {

    /**
     * Iterates over this text and all the text contained in it.
     * @param consumer The consumer used to iterate over all texts
     */
    public void forEachComponent(Consumer<Text> consumer) {
        // Post-order walk: siblings first, then Text arguments of a translatable, then this
        // component last. Non-Text arguments are skipped.
        for(Text sibling : siblings) sibling.forEachComponent(consumer);
        if(content instanceof TextContent.TranslatableText translatable) {
            for(Object arg : translatable.args()) if(arg instanceof Text text) text.forEachComponent(consumer);
        }
        consumer.accept(this);
    }

    /**
     * Checks whether the text, its siblings, style and content can all be compiled.
     * @return true if the component can be compiled
     */
    public boolean isCompilationSupported() {
        // One unsupported sibling fails the whole tree; siblings, style and content must be
        // non-null or this throws.
        for(Text sibling : siblings) if(!sibling.isCompilationSupported()) return false;
        if(!style.isCompilationSupported()) return false;
        return content.isCompilationSupported();
    }

    /**
     * Checks whether the text requires any runtime generation, and can be hardcoded into a function as
     * is
     * @return true if the text is constant
     */
    public boolean isConstant() {
        // Any non-constant sibling, style or content makes the whole text non-constant.
        for(Text sibling : siblings) if(!sibling.isConstant()) return false;
        if(!style.isConstant()) return false;
        return content.isConstant();
    }

}
