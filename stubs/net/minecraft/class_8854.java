// Stand-in for Minecraft 1.21.4's ExecutionContext (host API, written from this project's callers).
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Runs queued commands and function calls one at a time. What an entry queues with queueNext runs
 * right after it, before the entries already waiting, so a called function finishes before its
 * caller goes on. At most commandLimit commands and calls run; then the queue is dropped.
 */
public class class_8854<T> {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Set<String> SELF_REPORTING = Set.of("function", "return");

    private final Deque<class_8847<T>> commandQueue = new ArrayDeque<>();
    private final List<class_8847<T>> newTopCommands = new ArrayList<>();
    private final int commandLimit;
    private int commandQuota;
    public int field_47705;
    private class_8937 currentFrame;

    public class_8854(int commandLimit) {
        this.commandLimit = commandLimit;
        this.commandQuota = commandLimit;
    }

    /**
     * Queues a call of the function at depth 0, after everything already queued.
     */
    public static <T extends class_8839<T>> void method_54395(class_8854<T> context, class_8868<T> function, T source, class_8935 callback) {
        class_8862<T> call = new class_8862<>(function, class_8935.chain(source.callback(), callback), false);
        context.queueAtEnd(new class_8847<>(new class_8937(0, class_8935.field_47158, context.method_54890(0)), (ctx, frame) -> call.execute(source, ctx, frame)));
    }

    /**
     * Queues a call of the function from the entry now running (or at depth 0 when none is).
     */
    static <T extends class_8839<T>> void queueCall(class_8854<T> context, class_8868<T> function, T source, class_8935 callback) {
        if(context.currentFrame == null) {
            method_54395(context, function, source, callback);
            return;
        }
        class_8862<T> call = new class_8862<>(function, callback, false);
        context.queueNext(new class_8847<>(context.currentFrame, (ctx, frame) -> call.execute(source, ctx, frame)));
    }

    /**
     * An entry that runs one command line through the dispatcher; a failing line reports its
     * error to the source and the queue goes on. The result goes to the source's callback, but
     * "function" and "return" hand theirs on themselves, through the frames.
     */
    static <T extends class_8839<T>> class_8847.Action<T> command(CommandDispatcher<T> dispatcher, String line, T source) {
        return (context, frame) -> {
            context.incrementCost();
            try {
                int result = dispatcher.execute(line, source);
                if(!SELF_REPORTING.contains(line.split(" ", 2)[0])) source.callback().onSuccess(result);
            } catch(CommandSyntaxException e) {
                source.handleError(e);
                source.callback().onFailure();
            } catch(RuntimeException e) {
                LOGGER.warn("Command '{}' failed", line, e);
                source.handleError(new CommandSyntaxException("An unexpected error occurred trying to execute that command"));
                source.callback().onFailure();
            }
        };
    }

    void queueAtEnd(class_8847<T> entry) {
        commandQueue.addLast(entry);
    }

    void queueNext(class_8847<T> entry) {
        newTopCommands.add(entry);
    }

    class_8937 currentFrame() {
        return currentFrame;
    }

    public void incrementCost() {
        commandQuota--;
    }

    public class_8937.class_8938 method_54890(int depth) {
        return () -> {
            commandQueue.removeIf(entry -> entry.comp_2021().comp_2022() >= depth);
            newTopCommands.removeIf(entry -> entry.comp_2021().comp_2022() >= depth);
        };
    }

    public void runCommandQueue() {
        pushNewCommands();
        while(!commandQueue.isEmpty()) {
            if(commandQuota <= 0) {
                LOGGER.info("Command execution stopped due to limit (executed {} commands)", commandLimit);
                commandQueue.clear();
                break;
            }
            class_8847<T> entry = commandQueue.removeFirst();
            class_8937 frame = entry.comp_2021();
            field_47705 = frame.comp_2022();
            currentFrame = frame;
            entry.action().execute(this, frame);
            pushNewCommands();
        }
        currentFrame = null;
    }

    private void pushNewCommands() {
        for(int i = newTopCommands.size() - 1; i >= 0; i--) commandQueue.addFirst(newTopCommands.get(i));
        newTopCommands.clear();
    }

}
