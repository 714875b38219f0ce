/*
 * Resource location with a flag telling whether it names a tag.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public record TaggableLocation(DataLocation location, boolean isTag) {}
