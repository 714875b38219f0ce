/*
 * Two anchor points on an entity: its eyes or its feet.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public enum LocationAnchor {
    EYES, FEET
}
