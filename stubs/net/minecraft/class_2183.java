// Stand-in for Minecraft 1.21.4's EntityAnchorArgument (host API, written from this project's callers).
package net.minecraft;

public class class_2183 {

    /**
     * Where "^ ^ ^" and facing are measured from: an entity's feet or its eyes.
     */
    public enum class_2184 {
        field_9853,
        field_9851
    }

}
