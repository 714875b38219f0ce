/*
 * Declares an NbtTag that is also a List of NbtTag, so lists nest.
 */
package dev.solrarix.minecraftfunctioncompiler.data.locations;

import java.util.List;

public interface NbtList extends NbtTag, List<NbtTag> {}
