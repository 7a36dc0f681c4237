/*
 * Plays story events on the maps through key presses. A new game is walked to map 32, where
 * talking to a character makes her join and shows her card once. It then goes on to map 33, where
 * arriving unlocks the first quest once. cutScene and backOnTheField poll the scene number and map
 * fields with time limits, so each step waits for the game rather than for a fixed number of
 * frames.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import mian.MainCanvas;
import mian.Phone;

/** The story on the maps: 灵芸 on 龙城西街 joins, and reaching 龙城校场 advances the quest. */
public class StoryTest {
    /** A new game, walked east along row 5, past the walk-in, to 龙城西街, where it enters at (0,3). */
    private static void toTheWestStreet() throws Exception {
        FieldTest.newGame();
        FieldTest.walk(-4, 3);
        FieldTest.readToTheEnd();
        FieldTest.walk(-4, 10);
        FieldTest.waitForScene(32);
    }

    /** Waits until cut-scene scene plays in scene -1. */
    private static void cutScene(int scene) throws Exception {
        assertTrue("the cut-scene", Phone.until(() -> MainCanvas.currentScene == -1
                && Phone.getInt(Phone.get(Scene.class, "story"), "sceneId") == scene, 1000));
    }

    /** Waits until the game goes on where it was, on map mapId at (col, row). */
    private static void backOnTheField(int mapId, int col, int row) throws Exception {
        assertTrue("back on the field", Phone.until(() -> MainCanvas.currentScene == 2 && FieldTest.fieldReady(), 3000));
        assertEquals(mapId, GameState.mapId);
        assertEquals(col, FieldTest.col());
        assertEquals(row, FieldTest.row());
    }

    @Test
    public void talkingToLingYunMakesHerJoinWithHerCardOnce() throws Exception {
        toTheWestStreet();
        FieldTest.walk(-4, 4);
        // She is not in the party before the talk, so the later checks show that the talk itself
        // made her join.
        assertFalse(GlobalState.secondaryUnit.active);
        Phone.press(-5); // 灵芸, above
        FieldTest.readToTheEnd();
        assertTrue("joined", Progress.joined[1]);
        assertTrue("in the party", GlobalState.secondaryUnit.active);
        cutScene(14);
        assertTrue("her card shown", Phone.until(() -> Phone.getInt(Phone.get(Scene.class, "story"), "cardState") == 1, 1000));
        Phone.press(-7);
        backOnTheField(32, 4, 3);
        Phone.press(-5);
        FieldTest.readToTheEnd();
        // A second talk after the card leaves no transition running and the scene at 2, so the
        // card and cut-scene play only on joining.
        assertFalse("no card again", ScreenEffects.isTransitionActive());
        assertEquals(2, MainCanvas.currentScene);
    }

    @Test
    public void reachingTheDrillGroundAdvancesTheQuestOnceWithACaption() throws Exception {
        toTheWestStreet();
        FieldTest.walk(-4, 1);
        FieldTest.walk(-2, 7);
        FieldTest.walk(-4, 10);
        FieldTest.waitForScene(33);
        assertTrue("the walk-in on arriving", Phone.until(FieldTest::talking, 1000));
        FieldTest.readToTheEnd();
        assertEquals("the first quest done", 1, GlobalState.unlockedCount);
        assertEquals(31, GameState.targetMapId);
        cutScene(1);
        backOnTheField(33, 0, 3);
        // The marker points at cell (0,3) of map 33: 12 and 3*24+12 are that cell's centre with
        // 24-pixel cells, as the expression is written.
        assertArrayEquals("toward map 31 through 33's exit", new int[] { 12, 3 * 24 + 12 }, FieldTest.marker());
        FieldTest.walk(-4, 1);
        FieldTest.walk(-3, 1);
        FieldTest.waitForScene(32);
        FieldTest.walk(-3, 1);
        FieldTest.walk(-4, 1);
        FieldTest.waitForScene(33);
        // Two updates give the arrival event a chance to run again; neither a talk nor a second
        // unlock follows.
        Phone.updates(2);
        assertFalse("once", FieldTest.talking());
        assertEquals(1, GlobalState.unlockedCount);
    }
}
