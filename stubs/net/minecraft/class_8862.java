// Stand-in for Minecraft 1.21.4's CallFunction (command execution) (host API, written from this project's callers).
package net.minecraft;

/**
 * The queued call of a function. Running it queues the function's commands in a new frame one
 * deeper than the caller's (or in the caller's own frame when returnParentFrame is set), whose
 * return value goes to the result callback.
 */
public class class_8862<T extends class_8839<T>> {

    public final class_8868<T> field_46747;
    private final class_8935 field_47166;
    private final boolean field_47167;

    public class_8862(class_8868<T> function, class_8935 resultCallback, boolean returnParentFrame) {
        this.field_46747 = function;
        this.field_47166 = resultCallback;
        this.field_47167 = returnParentFrame;
    }

    public void execute(T source, class_8854<T> context, class_8937 frame) {
        context.incrementCost();
        int depth = field_47167 ? frame.comp_2022() : frame.comp_2022() + 1;
        class_8937 functionFrame = new class_8937(depth, field_47166, field_47167 ? frame.comp_2024() : context.method_54890(depth));
        T commandSource = source.method_9231(class_8935.field_47158);
        for(String line : field_46747.commands())
            context.queueNext(new class_8847<>(functionFrame, class_8854.command(field_46747.dispatcher(), line, commandSource)));
    }

}
