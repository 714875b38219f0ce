/*
 * Static helpers that the rest of the code can call directly. They look up a score, run a function
 * with arguments inside a profiler section, and sort entity lists by distance. They also turn
 * pitch, yaw and left/up/forwards offsets into a world position, render tag values as text, gather
 * entities inside a box from section storage with a result limit, and join entity names with a
 * separator. The methods share no mutable state, only the logger and the two final constants near
 * the end, which the tag-rendering methods read.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_4;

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

import net.minecraft.class_10209;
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
     * Returns null unless the player's method_5820 key has an entry in field_1431 and that entry's
     * method_55389 gives a non-null value for the objective. Only then does it delegate to
     * method_1180, so an absent score reads as null.
     */
    public static class_9014 getScore(class_2995 scoreboard, class_9015 player, class_266 objective) {
        class_9012 map = scoreboard.field_1431.get(player.method_5820());
        if(map == null) return null;
        return (map.method_55389(objective) == null) ? null : scoreboard.method_1180(player, objective);
    }

    /**
     * Opens a profiler section named "function <id>", instantiates the function with the given
     * arguments, and runs it through class_2170.method_54313. A class_8643 thrown while
     * instantiating or running is dropped silently. Any other exception is logged with the
     * function id and not rethrown.
     */
    public static void executeFunction(class_2991 manager, class_2158<class_2168> commandFunction, class_2168 commandSourceStack, class_2487 arguments) {
        class_3695 profilerFiller = class_10209.method_64146();
        profilerFiller.method_15400(() -> "function " + commandFunction.comp_1994());

        try {
            class_8868<class_2168> instantiatedFunction = commandFunction.method_52595(arguments, manager.method_12900());
            class_2170.method_54313(commandSourceStack, (executionContext) -> class_8854.method_54395(executionContext, instantiatedFunction, commandSourceStack, class_8935.field_47158));
        } catch (class_8643 ignored) {

        } catch (Exception e) {
            LOGGER.warn("Failed to execute function {}", commandFunction.comp_1994(), e);
        } finally {
            // Popping in finally keeps the profiler's push/pop balanced even when instantiation or
            // execution throws.
            profilerFiller.method_15407();
        }
    }

    public static void sortEntitiesClosest(class_243 origin, List<class_1297> list) {
        // Sorts in place in ascending order of method_5707(origin). List.sort is stable, so
        // entities at equal values keep their incoming order.
        list.sort(Comparator.comparingDouble(entity -> entity.method_5707(origin)));
    }

    public static void sortEntitiesFurthest(class_243 origin, List<class_1297> list) {
        // Negating the key turns the ascending sort into a descending one while keeping the same
        // stable ordering.
        list.sort(Comparator.comparingDouble(entity -> -entity.method_5707(origin)));
    }

    /**
     * Degrees are converted to radians. The offset is then forwards*(fx1, -sinPitch, fx3) +
     * up*(fu1, cosPitch, fu3) + left*(cx, -cy, -cz), added to (x, y, z). For example, pitch 0 and
     * yaw 0 give forward (0,0,1), up (0,1,0) and left (1,0,0), so forwards=1 from the origin
     * yields (0,0,1). The axis terms are computed in float, so precision is float even though the
     * offsets are doubles.
     */
    public static class_243 calculateLocalCoordinates(float pitch, float yaw, double x, double y, double z, double left, double up, double forwards) {
        float yawRadians = yaw * ((float)Math.PI / 180F);
        float pitchRadians = pitch * ((float)Math.PI / 180F);
        float nsinYaw = -class_3532.method_15374(yawRadians);
        float cosYaw = class_3532.method_15362(yawRadians);
        float cosPitch = class_3532.method_15362(pitchRadians);
        float sinPitch = class_3532.method_15374(pitchRadians);
        float fx1 = nsinYaw * cosPitch;
        float fx3 = cosYaw * cosPitch;
        float fu1 = nsinYaw * sinPitch;
        float fu3 = cosYaw * sinPitch;
        // These three values are cross-product terms of the forward and up vectors. Algebraically
        // cx reduces to cosYaw, cy to 0 and cz to -sinYaw, so the left axis stays horizontal
        // whatever the pitch.
        float cx = sinPitch * fu3 + fx3 * cosPitch;
        float cy = fx3 * fu1 - fx1 * fu3;
        float cz = fx1 * cosPitch + sinPitch * fu1;
        double rx = fx1*forwards+fu1*up+cx*left;
        double ry = -sinPitch*forwards+cosPitch*up-cy*left;
        double rz = fx3*forwards+fu3*up-cz*left;
        return new class_243(x+rx, y+ry, z+rz);
    }

    /**
     * Numbers are written without type suffixes and string tags are returned raw, with no quoting.
     * Floats and doubles go through TAG_DECIMAL_FORMAT, so 3.0 becomes "3" and 2.5 becomes "2.5",
     * never in exponent form. Every other tag type gets the suffixed rendering below. A null tag
     * throws NullPointerException, because the switch has no null case.
     */
    public static String stringifyTag(class_2520 tag) {
        return switch(tag) {
            case class_2481 cTag -> Byte.toString(cTag.method_10698());
            case class_2516 cTag -> Short.toString(cTag.method_10696());
            case class_2497 cTag -> Integer.toString(cTag.method_10701());
            case class_2503 cTag -> Long.toString(cTag.method_10699());
            case class_2494 cTag -> TAG_DECIMAL_FORMAT.format(cTag.method_10700());
            case class_2489 cTag -> TAG_DECIMAL_FORMAT.format(cTag.method_10697());
            case class_2519 cTag -> cTag.method_10714();
            default -> {
                StringBuilder builder = new StringBuilder();
                appendWithUnitsTag(builder, tag);
                yield builder.toString();
            }
        };
    }

    /**
     * Recursive renderer that appends type suffixes: byte 'b', short 's', long 'L', float 'f',
     * double 'd', and none for int. Arrays are written as [B;...], [I;...] or [L;...]. Floats and
     * doubles here use StringBuilder's default conversion, unlike stringifyTag, so small values
     * can appear in exponent form. Types not matched fall back to class_5626.method_32288.
     */
    private static void appendWithUnitsTag(StringBuilder builder, class_2520 tag) {
        switch(tag) {
            case class_2481 cTag -> {
                builder.append(cTag.method_10698());
                builder.append('b');
            }
            case class_2516 cTag -> {
                builder.append(cTag.method_10696());
                builder.append('s');
            }
            case class_2497 cTag -> {
                builder.append(cTag.method_10701());
            }
            case class_2503 cTag -> {
                builder.append(cTag.method_10699());
                builder.append('L');
            }
            case class_2494 cTag -> {
                builder.append(cTag.method_10700());
                builder.append('f');
            }
            case class_2489 cTag -> {
                builder.append(cTag.method_10697());
                builder.append('d');
            }
            case class_2519 cTag -> {
                builder.append(class_2519.method_10706(cTag.method_10714()));
            }
            case class_2479 cTag -> {
                builder.append("[B;");
                byte[] arr = cTag.method_10521();
                for(int i = 0; i < arr.length; i++) {
                    if(i != 0) builder.append(',');
                    // Byte-array elements use an uppercase 'B' suffix, while a standalone byte tag
                    // uses lowercase 'b'.
                    builder.append(arr[i]).append('B');
                }
                builder.append(']');
            }
            case class_2495 cTag -> {
                builder.append("[I;");
                int[] arr = cTag.method_10588();
                for(int i = 0; i < arr.length; i++) {
                    if(i != 0) builder.append(',');
                    builder.append(arr[i]);
                }
                builder.append(']');
            }
            case class_2501 cTag -> {
                builder.append("[L;");
                long[] arr = cTag.method_10615();
                for(int i = 0; i < arr.length; i++) {
                    if(i != 0) builder.append(',');
                    builder.append(arr[i]).append('L');
                }
                builder.append(']');
            }
            case class_2499 cTag -> {
                builder.append("[");
                for(int i = 0; i < cTag.size(); i++) {
                    if(i != 0) builder.append(',');
                    // Elements recurse through this same method, so nested lists and compounds are
                    // rendered with suffixes at every depth.
                    appendWithUnitsTag(builder, cTag.method_10534(i));
                }
                builder.append(']');
            }
            case class_2487 cTag -> {
                builder.append('{');
                // The keys are copied before sorting, so the tag's own key collection is left
                // untouched. Natural String order makes the output independent of map iteration
                // order and case-sensitive: keys "b", "A", "a" come out as A, a, b.
                ArrayList<String> list = new ArrayList<>(cTag.method_10541());
                Collections.sort(list);
                for(int i = 0; i < list.size(); i++) {
                    if(i != 0) builder.append(',');
                    appendOptionalStringEscape(builder, list.get(i));
                    builder.append(':');
                    appendWithUnitsTag(builder, cTag.method_10580(list.get(i)));
                }
                builder.append('}');
            }
            default -> builder.append(new class_5626().method_32288(tag));
        };
    }

    /**
     * A key made only of letters, digits, '.', '_', '+' or '-' is written bare, so "foo.bar" stays
     * as is. Any other key, such as "my key", goes through class_2519.method_10706.
     */
    private static void appendOptionalStringEscape(StringBuilder builder, String string) {
        if (STRING_SIMPLE_VALUE.matcher(string).matches()) {
            builder.append(string);
        } else {
            builder.append(class_2519.method_10706(string));
        }
    }

    private static final Pattern STRING_SIMPLE_VALUE = Pattern.compile("[A-Za-z0-9._+-]+");
    /**
     * The "#" pattern has no grouping separator. Up to 15 fraction digits are kept, and the US
     * symbols fix '.' as the decimal point whatever the default locale is.
     */
    private static final DecimalFormat TAG_DECIMAL_FORMAT = class_156.method_654(new DecimalFormat("#"), format -> {
        format.setMaximumFractionDigits(15);
        format.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
    });

    /**
     * Walks section storage one X column at a time and filters sections by their Y and Z. Entities
     * whose method_5829 passes method_1003 against the box are collected. It returns as soon as
     * the result reaches limit, so a limit of 1 stops at the first match, and a limit of 0 or less
     * still returns one entity once any matches. Order follows X column, then set iteration, then
     * each section's collection order.
     */
    public static List<class_1297> getEntitiesInside(class_3218 level, double minX, double minY, double minZ, double maxX, double maxY, double maxZ, int limit) {
        ArrayList<class_1297> result = new ArrayList<>();
        class_5573<class_1297> sectionStorage = level.field_26935.field_27265;
        // Section range widened by a margin so entities overlapping from neighbouring sections are found
        int chunkMinX = class_3532.method_15357(minX - 2.0) >> 4;
        // The shift floors for negative values too: minX = -1 gives floor(-3) = -3 and -3 >> 4 =
        // -1, while maxX = 40 gives 42 >> 4 = 2. The top Y bound takes no margin, only the bottom
        // one (4).
        int chunkMinY = class_3532.method_15357(minY - 4.0) >> 4;
        int chunkMinZ = class_3532.method_15357(minZ - 2.0) >> 4;
        int chunkMaxX = class_3532.method_15357(maxX + 2.0) >> 4;
        int chunkMaxY = class_3532.method_15357(maxY) >> 4;
        int chunkMaxZ = class_3532.method_15357(maxZ + 2.0) >> 4;

        for (int chunkX = chunkMinX; chunkX <= chunkMaxX; chunkX++) {
            long chunksStart = class_4076.method_18685(chunkX, 0, 0);
            long chunksEnd = class_4076.method_18685(chunkX, -1, -1);
            // The subSet spans the ids from method_18685(chunkX,0,0) to method_18685(chunkX,-1,-1)
            // inclusive, hence the +1 on the exclusive upper bound. Y and Z are then checked
            // explicitly in the loop.
            LongBidirectionalIterator sectIter = sectionStorage.field_27253.subSet(chunksStart, chunksEnd + 1L).iterator();

            while(sectIter.hasNext()) {
                long sectionId = sectIter.nextLong();
                int chunkY = class_4076.method_18689(sectionId);
                int chunkZ = class_4076.method_18690(sectionId);
                if (chunkY >= chunkMinY && chunkY <= chunkMaxY && chunkZ >= chunkMinZ && chunkZ <= chunkMaxZ) {
                    class_5572<class_1297> section = sectionStorage.method_31785(sectionId);
                    // Sections that are missing, whose method_31761 is true, or whose method_31768
                    // status fails method_31885 are skipped without looking at their entities.
                    if (section != null && !section.method_31761() && section.method_31768().method_31885()) {
                        Collection<class_1297> entities = section.field_27248.method_15216(class_1297.class);
                        if (!entities.isEmpty()) {

                            for (class_1297 entity : entities) {
                                if (entity.method_5829().method_1003(minX, minY, minZ, maxX, maxY, maxZ)) {
                                    result.add(entity);
                                    if (result.size() >= limit) {
                                        return result;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * With no entities it returns a fresh method_43473 component. With one entity it returns that
     * entity's method_5476 passed through method_27661, with no separator. With more it appends
     * the separator before every name except the first, so A, B, C with ", " become "A, B, C".
     */
    public static class_5250 formatEntityTextList(List<? extends class_1297> entities, class_2561 separator) {
        if (entities.isEmpty()) {
            return class_2561.method_43473();
        }
        if(entities.size() == 1) {
            return entities.get(0).method_5476().method_27661();
        }
        class_5250 result = class_2561.method_43473();
        boolean first = true;
        for (class_1297 entity : entities) {
            if (!first) {
                result.method_10852(separator);
            }

            result.method_10852(entity.method_5476());
            first = false;
        }

        return result;
    }

}
