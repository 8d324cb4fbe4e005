/*
 * Plain JUnit tests, with no Robolectric, of TextCreation's result strings and of the two random
 * generators' 100-entry lists. The generator tests repeat 200 and 500 times so that a rule broken
 * only now and then still shows.
 */
package com.caldemex.gameOfKiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.caldemex.gameOfKiss.IdGenerator.RandomListGeneratorBodyPartsId;
import com.caldemex.gameOfKiss.IdGenerator.RandomListGeneratorPersonId;
import com.caldemex.gameOfKiss.IdGenerator.StaticFields;
import com.caldemex.gameOfKiss.entities.TextCreation;

import org.junit.Test;

import java.util.List;

/** The rules that a turn rests on: whose turn it is, where the kiss goes, and the text. */
public class RulesTest {

    @Test
    public void resultTextHasThreeForms() {
        TextCreation text = new TextCreation();
        assertEquals("Ann\n will kiss \nBob", text.getResultText("Ann", "Bob", "neck", false));
        assertEquals("Ann\n will kiss on\nBob's\nneck", text.getResultText("Ann", "Bob", "neck", true));
        // "you wants" and "other wants" are not body parts. They choose the "anywhere" form,
        // naming the kisser or the other player.
        assertEquals("Ann\n will kiss on anywhere \nAnn wants", text.getResultText("Ann", "Bob", "you wants", true));
        assertEquals("Ann\n will kiss on anywhere \nBob wants", text.getResultText("Ann", "Bob", "other wants", true));
    }

    @Test
    public void turnsAlternateWithoutLongRunsAtTheStart() {
        for (int n = 0; n < 200; n++) {
            List<Integer> turns = new RandomListGeneratorPersonId().generateTupleForOneUser();
            assertEquals(100, turns.size());
            assertTrue(turns.stream().allMatch(id -> id == 1 || id == 2));
            // The runs of three that the generator breaks: turns 2-4, 4-6, 6-8 and 7-9.
            for (int start : new int[] {1, 3, 5, 6}) {
                // Indices are zero-based, so start 1 covers entries 1 to 3, turns 2 to 4. A
                // distinct count of 1 would mean one player three times in a row.
                assertNotEquals(turns.toString(), 1, turns.subList(start, start + 3).stream().distinct().count());
            }
        }
    }

    @Test
    public void bodyPartsAreKnownAndLipsWaitSixTurns() {
        // The map is filled before its keys are read as the set of known parts.
        StaticFields.initMap();
        for (int n = 0; n < 500; n++) {
            List<Integer> parts = new RandomListGeneratorBodyPartsId().generateTupleForOneUser();
            assertEquals(100, parts.size());
            assertTrue(StaticFields.bodyPartMap.keySet().containsAll(parts));
            // The first lips (8) of the first six turns becomes "you wants" (9); a second may stay.
            List<Integer> firstSix = parts.subList(0, 6);
            int lips = firstSix.indexOf(8);
            // For example, [3, 9, 8, ...] passes because a 9 comes before the first 8. [8, ...]
            // fails because nothing comes before it.
            assertTrue(firstSix.toString(), lips == -1 || firstSix.subList(0, lips).contains(9));
        }
    }
}
