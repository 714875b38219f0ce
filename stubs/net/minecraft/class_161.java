// Stand-in for Minecraft 1.21.4's Advancement (host API, written from this project's callers).
package net.minecraft;

import java.util.Map;
import java.util.Optional;

/**
 * An advancement's parent id and its criteria (name to trigger id); it is done when every
 * criterion is.
 */
public record class_161(Optional<class_2960> comp_1912, Map<String, class_2960> comp_1915) {
}
