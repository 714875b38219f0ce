// Stand-in for Minecraft 1.21.4's ServerFunctionLibrary (host API, written from this project's callers).
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;

/**
 * The functions and function tags of the loaded datapacks, made by one reload.
 */
public class class_5349 {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String PREFIX = "function/";
    private static final String SUFFIX = ".mcfunction";

    public final Map<class_2960, class_2158<class_2168>> field_25329 = new HashMap<>();
    private final Map<class_2960, List<class_2158<class_2168>>> tags = new HashMap<>();
    private final int functionCompilationLevel;
    private final CommandDispatcher<class_2168> dispatcher;

    public class_5349(int functionCompilationLevel, CommandDispatcher<class_2168> dispatcher) {
        this.functionCompilationLevel = functionCompilationLevel;
        this.dispatcher = dispatcher;
    }

    /**
     * Loads function files (keyed like "ns:function/path.mcfunction", giving the function
     * "ns:path") and function tags (tag id to function ids). A file that can't be read, or a tag
     * member that isn't a loaded function, is logged and left out.
     */
    public void load(Map<class_2960, class_3298> functionFiles, Map<class_2960, List<class_2960>> functionTags) {
        class_2168 source = new class_2168(null, new class_243(0, 0, 0), new class_241(0, 0), null, functionCompilationLevel, null, null);
        for(Map.Entry<class_2960, class_3298> entry : functionFiles.entrySet()) {
            String path = entry.getKey().method_12832();
            if(!path.startsWith(PREFIX) || !path.endsWith(SUFFIX)) continue;
            class_2960 id = class_2960.method_60655(entry.getKey().method_12836(), path.substring(PREFIX.length(), path.length() - SUFFIX.length()));
            try {
                field_25329.put(id, method_29451(entry, id, source));
            } catch(RuntimeException e) {
                LOGGER.error("Failed to load function {}", id, e);
            }
        }
        functionTags.forEach((tag, members) -> {
            List<class_2158<class_2168>> functions = new ArrayList<>();
            for(class_2960 member : members) {
                class_2158<class_2168> function = field_25329.get(member);
                // A tag that names a function that didn't load still keeps its other members in
                // this stub. In the game, a tag with a missing required reference is logged and
                // left out as a whole.
                if(function == null) LOGGER.error("Couldn't load tag {}: missing function {}", tag, member);
                else functions.add(function);
            }
            tags.put(tag, List.copyOf(functions));
        });
    }

    public class_2158<class_2168> method_29451(Map.Entry<class_2960, class_3298> entry, class_2960 id, class_2168 source) {
        try(BufferedReader reader = entry.getValue().openAsReader()) {
            List<String> lines = reader.lines().toList();
            return class_2158.fromLines(id, dispatcher, source, lines);
        } catch(IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Optional<class_2158<class_2168>> getFunction(class_2960 id) {
        return Optional.ofNullable(field_25329.get(id));
    }

    public List<class_2158<class_2168>> getTag(class_2960 id) {
        return tags.getOrDefault(id, List.of());
    }

    public Iterable<class_2960> getAvailableTags() {
        return tags.keySet();
    }

}
