/*
 * Models an entity selector: a fixed UUID, a player name, the executing entity, or a filtered
 * search over type, names, tags, teams, scores, game mode, distance, level, rotation, area,
 * advancements, predicates and NBT. All three static factories go through a private constructor.
 * It sets every filter to null, false or an empty collection, so each new selector starts with no
 * filters applied. limit returns a copy with only the limit replaced. excludesPlayers inspects
 * only the entity type filter. createLocalAABB turns the dx, dy, dz extents into a box measured
 * from the origin.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroTemplate;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtValue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Boxed fields such as limit, hasTags, distance or x use null to mean unset, and the private
 * constructor sets them that way. The names, tags, teams, gamemodes, predicates and nbts lists and
 * the scores map start empty instead.
 */
public record SelectorArgument(
        UUID entityUuid,
        String playerName,

        boolean self,

        Integer limit,

        NegatableData<List<DataLocation>> entityTypes,
        boolean requireAlive,
        boolean requirePlayer,

        List<NegatableData<String>> names,
        Boolean hasTags,
        List<NegatableData<MacroTemplate<String>>> tags,
        Boolean hasTeam,
        List<NegatableData<String>> teams,

        Map<String, IntRangeArgument> scores,
        List<NegatableData<Gamemode>> gamemodes,
        DoubleRangeArgument distance,

        IntRangeArgument level,

        SelectorSort sort,
        FloatRangeArgument yaw,
        FloatRangeArgument pitch,
        boolean worldLimited,

        Double x,
        Double y,
        Double z,

        Double dx,
        Double dy,
        Double dz,

        Map<DataLocation, SelectorAdvancementCheck> advancements,
        List<NegatableData<DataLocation>> predicates,
        List<NegatableData<NbtValue.Compound>> nbts
) {

    /**
     * Fills only the identity fields. The lists and the scores map start as immutable empties from
     * List.of and Map.of, while advancements and the entity type filter start null.
     */
    private SelectorArgument(UUID entityUuid, String playerName, boolean self) {
        this(
                entityUuid, playerName, self,
                null, null, false, false,
                List.of(), null, List.of(), null, List.of(),
                Map.of(), List.of(),
                null,
                null,
                null, null,
                null,
                false,
                null, null, null,
                null, null, null,
                null, List.of(),
                List.of()
        );
    }

    /**
     * Selects the single entity with this UUID and applies no filters.
     */
    public static SelectorArgument ofUuid(UUID uuid) {
        return new SelectorArgument(uuid, null, false);
    }

    public static SelectorArgument ofPlayer(String playerName) {
        return new SelectorArgument(null, playerName, false);
    }

    public static SelectorArgument ofSelf() {
        return new SelectorArgument(null, null, true);
    }

    /**
     * Copies every component and replaces only limit; the int argument is boxed, so limit is never
     * null after this call.
     */
    public SelectorArgument limit(int limit) {
        return new SelectorArgument(entityUuid, playerName, self, limit, entityTypes, requireAlive, requirePlayer, names, hasTags, tags, hasTeam, teams, scores, gamemodes, distance, level, sort, yaw, pitch, worldLimited, x, y, z, dx, dy, dz, advancements, predicates, nbts);
    }

    /**
     * Returns true only when the type filter rules out minecraft:player. That happens when a
     * negated list contains it, or when a non-negated, non-empty list lacks it. A null filter, a
     * negated list without player, or an empty non-negated list gives false.
     */
    public boolean excludesPlayers() {
        if(entityTypes != null) {
            if(entityTypes.negated()) {
                for(var type : entityTypes.data()) {
                    if(type.equals(new DataLocation("minecraft", "player"))) {
                        return true;
                    }
                }
            } else {
                // An empty non-negated list is treated as not excluding players.
                if(entityTypes.data().isEmpty())
                    return false;
                for(var type : entityTypes.data()) {
                    if(type.equals(new DataLocation("minecraft", "player"))) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a box that starts at the origin, spans dx, dy and dz, and adds one unit on the
     * positive side; a missing extent counts as 0. For example, dx = -3 gives x from -3 to 1, dx =
     * 2 gives 0 to 3, and no dx gives 0 to 1.
     */
    public AABB createLocalAABB() {
        double
                vdx = dx == null ? 0 : dx,
                vdy = dy == null ? 0 : dy,
                vdz = dz == null ? 0 : dz;
        double
                lx = Math.min(vdx, 0),
                ly = Math.min(vdy, 0),
                lz = Math.min(vdz, 0);
        double
                hx = Math.max(vdx, 0) + 1,
                hy = Math.max(vdy, 0) + 1,
                hz = Math.max(vdz, 0) + 1;
        // lx is never above 0 and hx is never below 1, so this min/max step always keeps lx as the
        // minimum and hx as the maximum.
        double
                minX = Math.min(lx, hx),
                minY = Math.min(ly, hy),
                minZ = Math.min(lz, hz);
        double
                maxX = Math.max(lx, hx),
                maxY = Math.max(ly, hy),
                maxZ = Math.max(lz, hz);
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

}
