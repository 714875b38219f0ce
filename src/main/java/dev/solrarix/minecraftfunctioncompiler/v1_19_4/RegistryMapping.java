/*
 * Rebuilds eight lookup tables in DataRegistries from a running server: attributes, scoreboard
 * criteria, mob effects, entity types, function tags, entity tags, advancements and predicates.
 * The single static method reads the server's registries and managers and turns each identifier
 * into a DataLocation built from its two name parts. Under that location it stores either a data
 * record or an unmodifiable list of DataLocations, and each table gets the same reset, fill and
 * freeze sequence.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_19_4;

import dev.solrarix.minecraftfunctioncompiler.data.AdvancementData;
import dev.solrarix.minecraftfunctioncompiler.data.AttributeData;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.EntityData;
import dev.solrarix.minecraftfunctioncompiler.data.MobEffectData;
import dev.solrarix.minecraftfunctioncompiler.data.PredicateData;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreboardCriterionData;
import dev.solrarix.minecraftfunctioncompiler.registry.DataRegistries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1329;
import net.minecraft.class_2158;
import net.minecraft.class_274;
import net.minecraft.class_2960;
import net.minecraft.class_2991;
import net.minecraft.class_3445;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class RegistryMapping {

	private RegistryMapping() { }

	/**
	 * Each section resets its table, fills it and freezes it before the next section starts, so
	 * any new entry for a table belongs between that table's reset and freeze calls.
	 */
	public static void updateRegistryMaps(MinecraftServer server, class_2991 serverFunctionManager) throws IllegalAccessException {
		// Attributes
		DataRegistries.ATTRIBUTE.reset();
		class_7923.field_41190.method_29722().forEach(e -> {
			var loc = new DataLocation(e.getKey().method_29177().method_12836(), e.getKey().method_29177().method_12832());
			var value = e.getValue();
			// Only values of type class_1329 supply their own last two AttributeData arguments,
			// through method_35061 and method_35062. Any other value gets -Double.MAX_VALUE and
			// Double.MAX_VALUE, the widest finite range; Double.MIN_VALUE would not do for the low
			// end, since it is the smallest positive double.
			if(value instanceof class_1329 ranged) {
				DataRegistries.ATTRIBUTE.set(loc, new AttributeData(loc, (e.getValue()).method_6169(), ranged.method_35061(), ranged.method_35062()));
			} else {
				DataRegistries.ATTRIBUTE.set(loc, new AttributeData(loc, (e.getValue()).method_6169(), -Double.MAX_VALUE, Double.MAX_VALUE));
			}
		});
		DataRegistries.ATTRIBUTE.freeze();

		// Scoreboard Criteria
		DataRegistries.SCOREBOARD_CRITERIA.reset();
		// Scoreboard criteria are keyed by plain strings, not DataLocations; each name listed by
		// method_37271 keeps the flag its looked-up entry reports.
		class_274.method_37271().forEach(it -> DataRegistries.SCOREBOARD_CRITERIA.set(it, new ScoreboardCriterionData(it, class_274.method_1224(it).get().method_1226())));
		// For each entry of field_41193, every element from its method_14959 is joined with that
		// entry by class_3445.method_14950 into one name, stored with a false flag in the same
		// table as the names above.
		class_7923.field_41193.forEach(it -> it.method_14959().forEach(it2 -> {
			final String string = class_3445.method_14950(it, it2);
			DataRegistries.SCOREBOARD_CRITERIA.set(string, new ScoreboardCriterionData(string, false));
		}));
		DataRegistries.SCOREBOARD_CRITERIA.freeze();

		// Mob Effect
		DataRegistries.MOB_EFFECT.reset();
		// Key and record each get their own DataLocation from the same two name parts, so they are
		// equal but separate objects.
		class_7923.field_41174.method_29722().forEach(e ->
			DataRegistries.MOB_EFFECT.set(new DataLocation(e.getKey().method_29177().method_12836(), e.getKey().method_29177().method_12832()), new MobEffectData(new DataLocation(e.getKey().method_29177().method_12836(), e.getKey().method_29177().method_12832()), e.getValue().method_5561()))
		);
		DataRegistries.MOB_EFFECT.freeze();

		// Entity Type
		DataRegistries.ENTITY_TYPE.reset();
		class_7923.field_41177.method_29722().forEach(e -> {
			var loc = new DataLocation(e.getKey().method_29177().method_12836(), e.getKey().method_29177().method_12832());
			DataRegistries.ENTITY_TYPE.set(loc, new EntityData(loc, e.getValue().method_5896()));
		});
		DataRegistries.ENTITY_TYPE.freeze();

		// Function Tags
		DataRegistries.FUNCTION_TAGS.reset();
		// Each tag maps to its functions' locations in the order the collection yields them,
		// stored as an unmodifiable copy; a tag with no functions maps to an empty list.
		for(class_2960 tagName : serverFunctionManager.method_29464()) {
			Collection<class_2158> functions = serverFunctionManager.method_29462(tagName);
			var mappedFunctions = new ArrayList<DataLocation>(functions.size());
			for(class_2158 function : functions) {
				mappedFunctions.add(new DataLocation(function.method_9194().method_12836(), function.method_9194().method_12832()));
			}
			DataRegistries.FUNCTION_TAGS.set(new DataLocation(tagName.method_12836(), tagName.method_12832()), List.copyOf(mappedFunctions));
		}
		DataRegistries.FUNCTION_TAGS.freeze();

		// Entity Tags
		DataRegistries.ENTITY_TAGS.reset();
		// Each entry is a pair: the first part names the tag, and each member of the second part
		// is turned back into its class_2960 key by class_1299.method_5890.
		class_7923.field_41177.method_40272().forEach(e -> {
			var loc = new DataLocation(e.getFirst().comp_327().method_12836(), e.getFirst().comp_327().method_12832());
			var mapped = new ArrayList<DataLocation>();
			for(var item : e.getSecond()) {
				class_2960 key = class_1299.method_5890(item.comp_349());
				mapped.add(new DataLocation(key.method_12836(), key.method_12832()));
			}
			DataRegistries.ENTITY_TAGS.set(loc, List.copyOf(mapped));
		});
		DataRegistries.ENTITY_TAGS.freeze();

		// Advancements
		DataRegistries.ADVANCEMENT.reset();
		server.method_3851().method_12893().forEach(e -> {
			var loc = new DataLocation(e.method_688().method_12836(), e.method_688().method_12832());
			var criteria = List.copyOf(e.method_682().keySet());
			// A null parent is stored as a null location; the criteria are the key names of
			// method_682 copied into an unmodifiable list.
			var parent = e.method_687();
			DataRegistries.ADVANCEMENT.set(loc, new AdvancementData(loc, parent != null ? new DataLocation(parent.method_688().method_12836(), parent.method_688().method_12832()) : null, criteria));
		});
		DataRegistries.ADVANCEMENT.freeze();

		// Predicates
		DataRegistries.PREDICATE.reset();
		server.method_22828().method_22559().forEach(e -> {
			var loc = new DataLocation(e.method_12836(), e.method_12832());
			DataRegistries.PREDICATE.set(loc, new PredicateData(loc));
		});
		DataRegistries.PREDICATE.freeze();
	}
}
