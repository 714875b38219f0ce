/*
 * Looks up one score by player name and then by objective in the scoreboard's nested map, giving
 * null when either key is absent.
 */
package dev.solrarix.minecraftfunctioncompiler;

import java.util.Map;

import net.minecraft.class_266;
import net.minecraft.class_267;
import net.minecraft.class_2995;

public class ExtensionFunctions {

	public static class_267 getScore(class_2995 scoreboard, String player, class_266 objective) {
		Map<class_266, class_267> objectives = scoreboard.field_1431.get(player);
		// A player with no entry has no inner map, so this returns null instead of calling get on
		// null.
		if(objectives == null) return null;
		return objectives.get(objective);
	}

}
