package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import mian.Phone;

/** The chest at cell (6,2) of the start map, met as a player meets it: 5 next to it. */
public class ChestTest {
    @Before
    public void freshPhone() {
        // A phone that starts the game anew starts with every chest closed.
        Arrays.fill(MapScreen.chestOpened, false);
    }

    /** A new game, up to (2,3), right to (6,3) under the chest, and 5: the chest's question. */
    static void toTheChest() throws Exception {
        FieldTest.newGame();
        // From (2,5): up 2 to row 3, then right 4 to column 6, just below the chest at (6,2).
        FieldTest.walk(-1, 2);
        FieldTest.walk(-4, 4);
        assertEquals(6, FieldTest.col());
        assertEquals(3, FieldTest.row());
        Phone.press(53);
        assertEquals("the question", 1, Game.actionPending);
        assertEquals("开启/不开启", 6, Phone.getInt(Assets.class, "subState"));
    }

    /** At the chest, 5 on 开启: the puzzle opens as the question closes. */
    static void useTheChest() throws Exception {
        toTheChest();
        // 开启 is the question's first choice and already selected.
        Phone.press(53);
        assertTrue("the puzzle", Phone.until(ChestTest::puzzleOpen, 1000));
    }

    static boolean puzzleOpen() throws Exception {
        return ((Boolean) Phone.get(Game.instance, "puzzleOpen")).booleanValue();
    }

    /** How many 金创药 (consumable 0) the bag holds. */
    static int potions() {
        GameContext bag = GameContext.getInstance();
        for (int i = 0; i < bag.getOwnedEffectCount(); i++) {
            if (bag.getOwnedEffect(i)[0] == 0) {
                return bag.getOwnedEffect(i)[1];
            }
        }
        return 0;
    }

    @Test
    public void solvingOpensTheChestOnceWithFireworksAndTheItem() throws Exception {
        useTheChest();
        int before = potions();
        // All tiles in place but the first two, which the cursor (at the top-left) swaps.
        int[][][] tiles = (int[][][]) Phone.get(Phone.get(Game.instance, "puzzle"), "tileData");
        for (int k = 0; k < 9; k++) {
            // Worked: k = 0 gives 1, k = 1 gives 0, every other k gives k. Only the first two
            // tiles of the top row are swapped.
            tiles[k / 3][k % 3][2] = k < 2 ? 1 - k : k;
        }
        // 5 takes the tile under the cursor, 6 moves one right, and 5 swaps the two.
        Phone.press(53);
        Phone.press(54);
        Phone.press(53);
        assertTrue(PuzzleScreen.solved);
        assertEquals("已打开玄机宝箱", ((String[]) Phone.get(MessageBox.class, "textLines"))[0]);
        Object fireworks = Phone.get(Game.instance, "fw");
        assertNotNull("the fireworks", fireworks);
        assertTrue("closed", Phone.until(() -> !puzzleOpen(), 1000));
        // Indexed by the map id, 31 for the start map.
        assertTrue(MapScreen.chestOpened[31]);
        assertEquals(before + 1, potions());
        assertNotNull("the fireworks go on over the field", Phone.get(Game.instance, "fw"));
        // A second 5 at an opened chest neither reopens it nor gives a second item.
        Phone.press(53);
        assertFalse("it stays open", puzzleOpen());
        assertEquals("and asks nothing", 0, Game.actionPending);
        assertEquals(before + 1, potions());
        assertTrue("the fireworks over", Phone.until(() -> Phone.get(Game.instance, "fw") == null, 3000));
        // Read from the fireworks object saved before the field cleared it.
        assertEquals("one burst", 1, Phone.getInt(fireworks, "burstCount"));
    }

    @Test
    public void rightSoftKeyLeavesTheChestClosed() throws Exception {
        useTheChest();
        int before = potions();
        Phone.press(-7);
        assertFalse(puzzleOpen());
        assertEquals("not the menu", 0, Game.actionPending);
        assertFalse(MapScreen.chestOpened[31]);
        assertEquals(before, potions());
        // The first 5 asks the question again, the second answers 开启.
        Phone.press(53);
        Phone.press(53);
        assertTrue("it opens again", Phone.until(ChestTest::puzzleOpen, 1000));
    }

    @Test
    public void notOpeningLeavesTheChestClosedAndThePlayerOnTheField() throws Exception {
        toTheChest();
        // Moves the choice down to 不开启.
        Phone.press(-2);
        Phone.press(53);
        assertTrue(Phone.until(() -> Game.actionPending == 0, 1000));
        assertFalse(puzzleOpen());
        assertFalse(MapScreen.chestOpened[31]);
        FieldTest.walk(-3, 1);
        // One step left from column 6 shows the field takes keys again.
        assertEquals(5, FieldTest.col());
    }
}
