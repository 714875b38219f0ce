/*
 * Static helpers over game objects: score lookup, running a function with arguments inside a
 * profiler section, sorting and collecting entities, turning local offsets into world positions,
 * and rendering tags and entity names as text. The methods share no mutable state. The only shared
 * fields are the logger, the key pattern and the decimal format used by stringifyTag. stringifyTag
 * handles bare numbers and strings itself and hands every other tag to appendWithUnitsTag. That
 * method recurses through lists and compounds and uses appendOptionalStringEscape for compound
 * keys.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_20_4;

import com.mojang.logging.LogUtils;

import it.unimi.dsi.fastutil.longs.LongBidirectionalIterator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import net.minecraft.class_1297;
import net.minecraft.class_156;
import net.minecraft.class_2158;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2479;
import net.minecraft.class_2481;
import net.minecraft.class_2487;
import net.minecraft.class_2489;
import net.minecraft.class_2494;
import net.minecraft.class_2495;
import net.minecraft.class_2497;
import net.minecraft.class_2499;
import net.minecraft.class_2501;
import net.minecraft.class_2503;
import net.minecraft.class_2516;
import net.minecraft.class_2519;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_2991;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_3695;
import net.minecraft.class_4076;
import net.minecraft.class_5250;
import net.minecraft.class_5572;
import net.minecraft.class_5573;
import net.minecraft.class_5626;
import net.minecraft.class_8643;
import net.minecraft.class_8854;
import net.minecraft.class_8868;
import net.minecraft.class_8935;
import net.minecraft.class_9012;
import net.minecraft.class_9014;
import net.minecraft.class_9015;

import org.slf4j.Logger;

public class ExtensionFunctions {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Returns null when the player's method_5820 key has no entry in field_1431, or when that
     * entry's method_55389 gives null for objective. Only when both lookups hit does it call
     * method_1180, so a miss never reaches that call.
     */
    public static class_9014 getScore(class_2995 scoreboard, class_9015 player, class_266 objective) {
        class_9012 map = scoreboard.field_1431.get(player.method_5820());
        if(map == null) return null;
        return map.method_55389(objective) == null ? null : scoreboard.method_1180(player, objective);
    }

    /**
     * Pushes a profiler section named "function " plus the function's id, instantiates the
     * function with arguments, then runs it through method_54313 with the source stack. A
     * class_8643 thrown here is dropped without logging, and any other exception is logged as a
     * warning with the id.
     */
    public static void executeFunction(class_2991 functionManager, class_2158<class_2168> commandFunction, class_2168 commandSourceStack, class_2487 arguments) {
        class_3695 profilerFiller = functionManager.field_13419.method_16044();
        profilerFiller.method_15400(() -> "function " + commandFunction.comp_1994());
        try {
            class_8868<class_2168> instantiatedFunction = commandFunction.method_52595(arguments, functionManager.method_12900(), commandSourceStack);
            class_2170.method_54313(commandSourceStack, executionContext -> class_8854.method_54395(executionContext, instantiatedFunction, commandSourceStack, class_8935.field_47158));
        } catch (class_8643 ignored) {
            // instantiation failures are silently ignored
        } catch (Exception e) {
            LOGGER.warn("Failed to execute function {}", commandFunction.comp_1994(), e);
        } finally {
            // Runs even when instantiation or execution throws, so every push is matched by a pop
            // on all paths.
            profilerFiller.method_15407();
        }
    }

    public static void sortEntitiesClosest(class_243 origin, List<class_1297> list) {
        // Sorts list in place, ascending by method_5707(origin). List.sort is stable, so entities
        // with equal values keep their prior order.
        list.sort(Comparator.comparingDouble(entity -> entity.method_5707(origin)));
    }

    public static void sortEntitiesFurthest(class_243 origin, List<class_1297> list) {
        // Negating the key reverses the order, so the largest method_5707 value comes first, and
        // ties still keep their prior order.
        list.sort(Comparator.comparingDouble(entity -> -entity.method_5707(origin)));
    }

    /**
     * The angles are in degrees and are converted to radians first. (fx1, -sinPitch, fx3) scales
     * forwards, (fu1, cosPitch, fu3) scales up, and (cx, -cy, -cz) scales left, and the sum is
     * added to x, y, z. Example: with pitch and yaw both 0, the sine variables are 0 and the
     * cosines 1. That gives fx1 = 0, fx3 = 1, cx = 1 and cy = cz = 0, so the result is (x + left,
     * y + up, z + forwards).
     */
    public static class_243 calculateLocalCoordinates(float pitch, float yaw, double x, double y, double z, double left, double up, double forwards) {
        yaw *= ((float)Math.PI / 180F);
        pitch *= ((float)Math.PI / 180F);
        float nsinYaw = -class_3532.method_15374(yaw);
        float cosYaw = class_3532.method_15362(yaw);
        float cosPitch = class_3532.method_15362(pitch);
        float sinPitch = class_3532.method_15374(pitch);
        float fx1 = nsinYaw * cosPitch;
        float fx3 = cosYaw * cosPitch;
        float fu1 = nsinYaw * sinPitch;
        float fu3 = cosYaw * sinPitch;
        float cx = sinPitch * fu3 + fx3 * cosPitch;
        float cy = fx3 * fu1 - fx1 * fu3;
        float cz = fx1 * cosPitch + sinPitch * fu1;
        double rx = fx1 * forwards + fu1 * up + cx * left;
        double ry = -sinPitch * forwards + cosPitch * up - cy * left;
        double rz = fx3 * forwards + fu3 * up - cz * left;
        return new class_243(x + rx, y + ry, z + rz);
    }

    /**
     * Numbers come out as bare digits with no type suffix, and strings as their raw contents
     * without quotes or escapes, so a byte 5 gives 5. Float and double go through
     * TAG_DECIMAL_FORMAT, so 2.0 gives 2 and 1.25 gives 1.25. Every other tag type is delegated to
     * appendWithUnitsTag.
     */
    public static String stringifyTag(class_2520 tag) {
        if (tag instanceof class_2481 byteTag) {
            return Byte.toString(byteTag.method_10698());
        } else if (tag instanceof class_2516 shortTag) {
            return Short.toString(shortTag.method_10696());
        } else if (tag instanceof class_2497 intTag) {
            return Integer.toString(intTag.method_10701());
        } else if (tag instanceof class_2503 longTag) {
            return Long.toString(longTag.method_10699());
        } else if (tag instanceof class_2494 floatTag) {
            return TAG_DECIMAL_FORMAT.format(floatTag.method_10700());
        } else if (tag instanceof class_2489 doubleTag) {
            return TAG_DECIMAL_FORMAT.format(doubleTag.method_10697());
        } else if (tag instanceof class_2519 stringTag) {
            return stringTag.method_10714();
        }

        StringBuilder builder = new StringBuilder();
        appendWithUnitsTag(builder, tag);
        return builder.toString();
    }

    /**
     * Writes the suffixed form: b, s, L, f and d after byte, short, long, float and double values,
     * nothing after int, and strings quoted by method_10706. Arrays open with [B;, [I; or [L; and
     * separate elements with commas, suffixing byte elements with B and long elements with L.
     * Lists and compounds recurse into this method, so output nesting follows the tag's nesting.
     */
    private static void appendWithUnitsTag(StringBuilder builder, class_2520 tag) {
        if (tag instanceof class_2481 byteTag) {
            builder.append(byteTag.method_10698());
            builder.append('b');
        } else if (tag instanceof class_2516 shortTag) {
            builder.append(shortTag.method_10696());
            builder.append('s');
        } else if (tag instanceof class_2497 intTag) {
            builder.append(intTag.method_10701());
        } else if (tag instanceof class_2503 longTag) {
            builder.append(longTag.method_10699());
            builder.append('L');
        } else if (tag instanceof class_2494 floatTag) {
            // Uses Java's own float text rather than TAG_DECIMAL_FORMAT, so 2.0 appears as 2.0f
            // here but as 2 from stringifyTag.
            builder.append(floatTag.method_10700());
            builder.append('f');
        } else if (tag instanceof class_2489 doubleTag) {
            builder.append(doubleTag.method_10697());
            builder.append('d');
        } else if (tag instanceof class_2519 stringTag) {
            builder.append(class_2519.method_10706(stringTag.method_10714()));
        } else if (tag instanceof class_2479 byteArrayTag) {
            builder.append("[B;");
            byte[] arr = byteArrayTag.method_10521();
            for(int i=0;i<arr.length;i++) {
                if(i != 0) builder.append(',');
                builder.append(arr[i]).append('B');
            }
            builder.append(']');
        } else if (tag instanceof class_2495 intArrayTag) {
            builder.append("[I;");
            int[] arr = intArrayTag.method_10588();
            for(int i=0;i<arr.length;i++) {
                if(i != 0) builder.append(',');
                builder.append(arr[i]);
            }
            builder.append(']');
        } else if (tag instanceof class_2501 longArrayTag) {
            builder.append("[L;");
            long[] arr = longArrayTag.method_10615();
            for(int i=0;i<arr.length;i++) {
                if(i != 0) builder.append(',');
                builder.append(arr[i]).append('L');
            }
            builder.append(']');
        } else if (tag instanceof class_2499 listTag) {
            builder.append("[");
            for(int i=0;i<listTag.size();i++) {
                if(i != 0) builder.append(',');
                appendWithUnitsTag(builder, listTag.method_10534(i));
            }
            builder.append(']');
        } else if (tag instanceof class_2487 compoundTag) {
            builder.append('{');
            // Keys are copied into a list and sorted, so the output order does not depend on the
            // compound's iteration order; keys b and a print as {a:…,b:…}.
            ArrayList<String> list = new ArrayList<>(compoundTag.method_10541());
            Collections.sort(list);
            for(int i=0;i<list.size();i++) {
                if(i != 0) builder.append(',');
                appendOptionalStringEscape(builder, list.get(i));
                builder.append(':');
                appendWithUnitsTag(builder, compoundTag.method_10580(list.get(i)));
            }
            builder.append('}');
        } else {
            // Any remaining tag type falls back to the text produced by a new class_5626.
            builder.append(new class_5626().method_32288(tag));
        }
    }

    private static void appendOptionalStringEscape(StringBuilder builder, String string) {
        // Keys made only of letters, digits, '.', '_', '+' and '-' are written bare. Anything else
        // goes through method_10706, including an empty key, because the pattern needs at least
        // one character. So foo.bar-1 stays bare, while my key is escaped.
        if(STRING_SIMPLE_VALUE.matcher(string).matches()) {
            builder.append(string);
        } else {
            builder.append(class_2519.method_10706(string));
        }
    }

    private static final Pattern STRING_SIMPLE_VALUE = Pattern.compile("[A-Za-z0-9._+-]+");
    /**
     * The "#" pattern with up to 15 fraction digits prints whole values without a decimal point
     * and drops trailing zeros. The US symbols fix the separator to '.' whatever the default
     * locale is.
     */
    private static final DecimalFormat TAG_DECIMAL_FORMAT = class_156.method_654(new DecimalFormat("#"), format -> {
        format.setMaximumFractionDigits(15);
        format.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
    });

    /**
     * Collects entities whose method_5829 box passes method_1003 against the given bounds,
     * scanning only stored sections inside a chunk window. At most limit entities are returned, in
     * scan order. Because the size check follows the add, a limit of zero or less still returns
     * the first match.
     */
    public static List<class_1297> getEntitiesInside(class_3218 level, double minX, double minY, double minZ, double maxX, double maxY, double maxZ, int limit) {
        ArrayList<class_1297> result = new ArrayList<>();
        class_5573<class_1297> sectionStorage = level.field_26935.field_27265;

        // The bounds are widened by 2 on x and z and by 4 downward on y, with no upward margin on
        // y. Each is then passed through method_15357 and shifted right by 4. The arithmetic shift
        // rounds toward negative infinity, so -1 maps to -1 and 15 maps to 0.
        int chunkMinX = class_3532.method_15357(minX - 2.0) >> 4;
        int chunkMinY = class_3532.method_15357(minY - 4.0) >> 4;
        int chunkMinZ = class_3532.method_15357(minZ - 2.0) >> 4;
        int chunkMaxX = class_3532.method_15357(maxX + 2.0) >> 4;
        int chunkMaxY = class_3532.method_15357(maxY) >> 4;
        int chunkMaxZ = class_3532.method_15357(maxZ + 2.0) >> 4;

        for (int chunkX = chunkMinX; chunkX <= chunkMaxX; chunkX++) {
            long chunksStart = class_4076.method_18685(chunkX, 0, 0);
            long chunksEnd = class_4076.method_18685(chunkX, -1, -1);
            // subSet's upper bound is exclusive, hence the +1 so that the key for (chunkX, -1, -1)
            // is included. The range spans the keys between (chunkX, 0, 0) and (chunkX, -1, -1) as
            // packed by method_18685, and y and z are checked per id below.
            LongBidirectionalIterator sectIter = sectionStorage.field_27253.subSet(chunksStart, chunksEnd + 1L).iterator();

            while (sectIter.hasNext()) {
                long sectionId = sectIter.nextLong();
                int chunkY = class_4076.method_18689(sectionId);
                int chunkZ = class_4076.method_18690(sectionId);
                if (chunkY < chunkMinY || chunkY > chunkMaxY || chunkZ < chunkMinZ || chunkZ > chunkMaxZ) continue;

                class_5572<class_1297> section = sectionStorage.method_31785(sectionId);
                // Skips sections that are absent, for which method_31761 is true, or whose
                // method_31768 status fails method_31885.
                if (section == null || section.method_31761() || !section.method_31768().method_31885()) continue;

                Collection<class_1297> entities = section.field_27248.method_15216(class_1297.class);
                if(entities.isEmpty()) continue;

                for(class_1297 entity : entities) {
                    if(entity.method_5829().method_1003(minX, minY, minZ, maxX, maxY, maxZ)) {
                        result.add(entity);
                        // Ends the whole scan as soon as the limit is reached, without visiting
                        // the remaining sections.
                        if(result.size() >= limit) return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * An empty list gives a new empty text from method_43473. A single entity gives method_27661
     * of its method_5476, with no separator. Otherwise the names are appended to a new empty text
     * with separator only between neighbours, so entities A, B, C give A sep B sep C.
     */
    public static class_5250 formatEntityTextList(List<? extends class_1297> entities, class_2561 separator) {
        if(entities.isEmpty()) return class_2561.method_43473();
        if(entities.size() == 1) return entities.get(0).method_5476().method_27661();

        class_5250 result = class_2561.method_43473();
        boolean first = true;
        for(class_1297 entity : entities) {
            if(!first) result.method_10852(separator);
            result.method_10852(entity.method_5476());
            first = false;
        }

        return result;
    }
}
