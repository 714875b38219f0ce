/*
 * Exercises the static PREDICATE registry through a full cycle of reset, set, freeze and lookup.
 * After freezing, get returns null for an unknown key, getOrThrow throws NoSuchElementException,
 * and set throws IllegalStateException. A reset empties the table and accepts sets again.
 */
package dev.solrarix.minecraftfunctioncompiler.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.PredicateData;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DataRegistriesTest {

    private static final DataLocation KNOWN = new DataLocation("test", "known");
    private static final DataLocation OTHER = new DataLocation("test", "other");

    @AfterEach
    void clear() {
        // The registry is static and shared, so it is emptied after each test.
        DataRegistries.PREDICATE.reset();
    }

    @Test
    void filledTableAnswersAndRefusesChangesOnceFrozen() {
        // Resets first, because an earlier test could have left the table filled or frozen.
        DataRegistries.PREDICATE.reset();
        DataRegistries.PREDICATE.set(KNOWN, new PredicateData(KNOWN));
        DataRegistries.PREDICATE.freeze();

        // Entries are compared with equals against a freshly built PredicateData.
        assertEquals(new PredicateData(KNOWN), DataRegistries.PREDICATE.get(KNOWN));
        assertEquals(new PredicateData(KNOWN), DataRegistries.PREDICATE.getOrThrow(KNOWN));
        assertNull(DataRegistries.PREDICATE.get(OTHER));
        assertThrows(NoSuchElementException.class, () -> DataRegistries.PREDICATE.getOrThrow(OTHER));
        assertThrows(IllegalStateException.class, () -> DataRegistries.PREDICATE.set(OTHER, new PredicateData(OTHER)));

        // A reset empties the table and lets the next compilation fill it again.
        DataRegistries.PREDICATE.reset();
        assertNull(DataRegistries.PREDICATE.get(KNOWN));
        DataRegistries.PREDICATE.set(OTHER, new PredicateData(OTHER));
        assertEquals(new PredicateData(OTHER), DataRegistries.PREDICATE.get(OTHER));
    }

}
