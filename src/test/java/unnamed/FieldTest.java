package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import mian.MainCanvas;
import mian.Phone;

/** The game on the field, reached as a player reaches it: 开始游戏, the opening, then the map. */
public class FieldTest {
    /** A new game from the main menu, through the bars and the opening, with the hint closed. */
    static void newGame() throws Exception {
        Phone.toMenu();
        Phone.press(-5);
        Phone.frames(10);
        assertEquals(-1, MainCanvas.currentScene);
        for (int i = 0; i < 300 && MainCanvas.currentScene != 2; i++) {
            Phone.frames(1);
        }
        assertEquals(2, MainCanvas.currentScene);
        Phone.frames(2);
        assertTrue("the movement hint", MessageBox.popupVisible);
        Phone.press(-5);
        assertFalse(MessageBox.popupVisible);
        Phone.frames(10);
    }

    /** Presses a key and waits for the step it starts. */
    static void walk(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Phone.press(key);
            Phone.frames(5);
        }
    }

    static int col() {
        return Util.position.col / 24;
    }

    static int row() {
        return Util.position.row / 24;
    }

    static boolean talking() throws Exception {
        return ((Boolean) Phone.get(Game.instance, "talking")).booleanValue();
    }

    @Test
    public void newGameStartsOnTheStartMapWithAParty() throws Exception {
        newGame();
        assertEquals(31, GameState.mapId);
        assertEquals(2, col());
        assertEquals(5, row());
        assertNotNull(GlobalState.primaryUnit);
        assertSame(Game.instance, Game.attackCount);
        assertEquals(-1000, Game.attackCount.mode);
    }

    @Test
    public void rightSoftKeyOpensTheMenuAndItsTabs() throws Exception {
        newGame();
        Phone.press(-7);
        assertEquals(1, Game.actionPending);
        for (int tab = 0; tab < 7; tab++) {
            Phone.press(-5);
            Phone.frames(10);
            Phone.press(-7);
            Phone.frames(10);
            Phone.press(-2);
        }
        assertEquals(1, Game.actionPending);
        Phone.press(-7);
        Phone.frames(2);
        assertEquals(0, Game.actionPending);
        walk(-4, 1);
        assertEquals(3, col());
    }

    /** The marker of the minimap, in map pixels. */
    static int[] marker() throws Exception {
        Object mini = Phone.get(Game.instance, "miniMap");
        return new int[] { Phone.getInt(mini, "playerX"), Phone.getInt(mini, "playerY") };
    }

    /** Presses 5 until the dialogue is over. */
    static void readToTheEnd() throws Exception {
        for (int i = 0; i < 10 && talking(); i++) {
            Phone.press(-5);
            Phone.frames(20);
        }
        assertFalse(talking());
    }

    /** Waits until the map has been entered (its exit's cameFrom used up) and the bars opened. */
    static void waitForScene(int mapId) throws Exception {
        assertTrue(Phone.until(() -> GameState.mapId == mapId && !ScreenEffects.isTransitionActive()
                && Phone.getInt(Phone.canvas().mapScreen, "cameFrom") == -1, 100));
    }

    @Test
    public void wallsStopTheWalkInFiresOnceAndExitsLeadBothWays() throws Exception {
        newGame();
        walk(-3, 2);
        assertEquals("the wall", 1, col());
        assertArrayEquals("toward map 32's exit", new int[] { 15 * 24 + 12, 5 * 24 + 12 }, marker());
        walk(-4, 4);
        assertEquals(5, col());
        assertTrue("the walk-in", talking());
        readToTheEnd();
        walk(-3, 1);
        walk(-4, 1);
        assertFalse("only once", talking());
        walk(-4, 10);
        waitForScene(32);
        assertEquals(0, col());
        assertEquals(3, row());
        String[] shown = (String[]) Phone.get(MessageBox.class, "textLines");
        assertEquals("the map's name", ((String[]) Phone.get(MiniMapScreen.class, "messages"))[Game.instance.mapData.message], shown[0]);
        assertArrayEquals("toward map 33's exit", new int[] { 11 * 24 + 12, 10 * 24 + 12 }, marker());
        assertNotNull("the legend", ((MiniMapScreen) Phone.get(Game.instance, "miniMap")).sxImages);
        walk(-4, 1);
        walk(-3, 1);
        waitForScene(31);
        assertEquals(15, col());
        assertEquals(5, row());
    }

    @Test
    public void thePersonTalksInTwoNodesOverPages() throws Exception {
        newGame();
        walk(-1, 2);
        walk(-4, 1);
        Phone.press(-5);
        assertTrue(talking());
        Object panel = Phone.get(Phone.get(Game.instance, "dialogue"), "renderer");
        assertTrue("a colour code", ((String) Phone.get(panel, "text")).indexOf("$a") > 0);
        Phone.frames(20);
        Phone.press(-5);
        Phone.frames(40);
        assertTrue("the second node", ((String) Phone.get(panel, "text")).indexOf("$d") > 0);
        Phone.press(-5);
        assertTrue("its second page", Phone.getInt(panel, "consumed") > 0);
        readToTheEnd();
    }

    @Test
    public void theShopBuysAndSellsAndTheSavePointOpensTheSaveScreen() throws Exception {
        newGame();
        walk(-2, 2);
        walk(-4, 2);
        Phone.press(-5);
        assertEquals("the shop", 1, Game.actionPending);
        Phone.press(-5);
        Phone.press(-5);
        Phone.press(-5);
        assertEquals("bought 金创药", 170, GameContext.gold);
        Phone.frames(40);
        Phone.press(-7);
        Phone.press(-4);
        Phone.press(-5);
        Phone.press(-5);
        Phone.press(-5);
        Phone.press(-5);
        assertEquals("sold it", 185, GameContext.gold);
        for (int i = 0; i < 5 && Game.actionPending != 0; i++) {
            Phone.frames(40);
            Phone.press(-7);
        }
        assertEquals(0, Game.actionPending);
        Scene.switchTo(4, 2);
        Phone.press(-7);
        assertEquals("ShopScreen closes back to the game", 2, MainCanvas.currentScene);
        Phone.frames(10);
        walk(-1, 4);
        walk(-4, 9);
        walk(-2, 3);
        assertEquals(13, col());
        Phone.press(-5);
        assertEquals("the save screen", 3, Phone.getInt(Game.instance.actionSender, "mode"));
        Phone.press(-7);
        Phone.frames(2);
        assertEquals(0, Game.actionPending);
    }
}
