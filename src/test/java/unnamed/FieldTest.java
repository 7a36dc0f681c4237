/*
 * Plays the game end to end through Phone: it presses keys, waits on a condition with Phone.until,
 * and reads game state by field name through Phone.get and Phone.getInt. The static helpers
 * newGame, walk, col, row, fieldReady and talking are shared with the battle and chest tests.
 * newGame must come first, and walk relies on each step ending before the next press. The tests
 * cover the start position, the in-game menu, walls, exits, a one-time walk-in, a two-node
 * dialogue, the shops and save point, and the mall option.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import mian.MainCanvas;
import mian.Phone;

/** The game on the field, reached as a player reaches it: 开始游戏, the opening, then the map. */
public class FieldTest {
    /** A new game from the main menu, through the bars and the opening, with the hint closed. */
    static void newGame() throws Exception {
        // -5 on the title menu's first item starts a new game. The opening is scene -1, and the
        // field (scene 2) first shows the movement hint, which the second -5 closes.
        Phone.toMenu();
        Phone.press(-5);
        assertTrue("the opening", Phone.until(() -> MainCanvas.currentScene == -1, 1000));
        assertTrue("the movement hint", Phone.until(() -> MainCanvas.currentScene == 2 && MessageBox.popupVisible, 3000));
        Phone.press(-5);
        assertFalse(MessageBox.popupVisible);
        // The helper only returns once the bars are gone, no popup shows and the minimap takes
        // input.
        assertTrue("the field takes keys", Phone.until(FieldTest::fieldReady, 1000));
    }

    /** The field takes the player's keys: no bars, no popup, the minimap's input open. */
    static boolean fieldReady() throws Exception {
        return !ScreenEffects.isTransitionActive() && !MessageBox.popupVisible
                && ((Boolean) Phone.get(Phone.get(Game.instance, "miniMap"), "canInput")).booleanValue();
    }

    /**
     * Presses a key and waits until the step it starts has ended, or a dialogue has stopped it;
     * a step that a dialogue stopped ends first.
     */
    static void walk(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            // Waiting before the press keeps it from landing while an earlier step is still
            // moving. Waiting after it lets the step finish before the caller reads col or row. An
            // open dialogue also ends either wait.
            stepEnded();
            Phone.press(key);
            stepEnded();
        }
    }

    static void stepEnded() throws Exception {
        // steps, read from the canvas's map screen, is 0 when no step is in progress.
        assertTrue("the step", Phone.until(() -> talking() || Phone.getInt(Phone.canvas().mapScreen, "steps") == 0, 1000));
    }

    static int col() {
        // A cell is 24 map pixels, so x = 200 gives column 8; row() does the same with y.
        return Util.position.x / 24;
    }

    static int row() {
        return Util.position.y / 24;
    }

    static boolean talking() throws Exception {
        return ((Boolean) Phone.get(Game.instance, "talking")).booleanValue();
    }

    @Test
    public void newGameStartsOnTheStartMapWithAParty() throws Exception {
        newGame();
        // 31 is the start map; the player begins at cell (2,5), and Game.instance.mode reads
        // -1000.
        assertEquals(31, GameState.mapId);
        assertEquals(2, col());
        assertEquals(5, row());
        assertNotNull(GlobalState.primaryUnit);
        assertEquals(-1000, Game.instance.mode);
    }

    @Test
    public void rightSoftKeyOpensTheMenuAndItsTabs() throws Exception {
        newGame();
        Phone.press(-7);
        assertEquals(1, Game.actionPending);
        // For each of the seven tabs, -5 opens it, -7 returns to the tab row and -2 moves to the
        // next tab, with a wait for the slide after each. The menu stays open (actionPending 1)
        // throughout.
        for (int tab = 0; tab < 7; tab++) {
            Phone.press(-5);
            menuShown();
            Phone.press(-7);
            menuShown();
            Phone.press(-2);
        }
        assertEquals(1, Game.actionPending);
        Phone.press(-7);
        // The second -7 closes the menu; a step right, from column 2 to 3, shows the field takes
        // keys again.
        assertTrue(Phone.until(() -> Game.actionPending == 0, 1000));
        walk(-4, 1);
        assertEquals(3, col());
    }

    /** The marker of the minimap, in map pixels. */
    static int[] marker() throws Exception {
        Object mini = Phone.get(Game.instance, "miniMap");
        return new int[] { Phone.getInt(mini, "markerX"), Phone.getInt(mini, "markerY") };
    }

    /** Waits until the in-game menu's soft-key edges have slid in: the tab is shown. */
    static void menuShown() throws Exception {
        assertTrue("the menu shown", Phone.until(() -> Phone.getInt(Game.instance.menu, "slideState") == 1, 1000));
    }

    /** Waits until the dialogue's panel shows a whole page, or the dialogue is over. */
    static void pageShown() throws Exception {
        assertTrue("the page", Phone.until(() -> {
            Object panel = Phone.get(Phone.get(Game.instance, "dialogue"), "renderer");
            // Panel state 0 together with pageEnded means the whole page is shown; a dialogue that
            // has ended also ends the wait.
            return !talking() || Phone.getInt(panel, "state") == 0 && ((Boolean) Phone.get(panel, "pageEnded")).booleanValue();
        }, 1000));
    }

    /** Presses 5 on each page until the dialogue is over. */
    static void readToTheEnd() throws Exception {
        // Allows at most 20 pages, so a dialogue that never ends fails the assertion instead of
        // looping.
        for (int i = 0; i < 20 && talking(); i++) {
            pageShown();
            if (talking()) {
                Phone.press(-5);
            }
        }
        assertFalse(talking());
    }

    /** Waits until the map has been entered (its exit's cameFrom used up) and the bars opened. */
    static void waitForScene(int mapId) throws Exception {
        // All three conditions must hold before the next keys: the new map id, no bars, and
        // cameFrom back at -1.
        assertTrue(Phone.until(() -> GameState.mapId == mapId && !ScreenEffects.isTransitionActive()
                && Phone.getInt(Phone.canvas().mapScreen, "cameFrom") == -1, 1000));
    }

    @Test
    public void wallsStopTheWalkInFiresOnceAndExitsLeadBothWays() throws Exception {
        newGame();
        // Two presses left from column 2 move only one cell; the second is stopped by the wall.
        walk(-3, 2);
        assertEquals("the wall", 1, col());
        // The marker sits at the centre of exit cell (15,5): 15 * 24 + 12 = 372 and 5 * 24 + 12 =
        // 132.
        assertArrayEquals("toward map 32's exit", new int[] { 15 * 24 + 12, 5 * 24 + 12 }, marker());
        walk(-4, 4);
        assertEquals(5, col());
        // Four steps right reach column 5, where the walk-in dialogue starts.
        assertTrue("the walk-in", talking());
        readToTheEnd();
        Object dialogue = Phone.get(Game.instance, "dialogue");
        // The dialogue's state must be 0 again before the step back onto column 5; otherwise the
        // check that it fires only once would not be tested.
        assertTrue("triggers checked again", Phone.until(() -> Phone.getInt(dialogue, "state") == 0, 1000));
        walk(-3, 1);
        walk(-4, 1);
        // Two more updates give a trigger time to fire after that step.
        Phone.updates(2);
        assertFalse("only once", talking());
        // Ten presses right go through the exit at (15,5) onto map 32 at (0,3). The name shown
        // there is MiniMapScreen.messages at the map's message index.
        walk(-4, 10);
        waitForScene(32);
        assertEquals(0, col());
        assertEquals(3, row());
        String[] shown = (String[]) Phone.get(MessageBox.class, "textLines");
        assertEquals("the map's name", ((String[]) Phone.get(MiniMapScreen.class, "messages"))[Game.instance.mapData.message], shown[0]);
        assertArrayEquals("toward map 33's exit", new int[] { 11 * 24 + 12, 10 * 24 + 12 }, marker());
        assertNotNull("the legend", ((MiniMapScreen) Phone.get(Game.instance, "miniMap")).sxImages);
        // Stepping right and back left onto (0,3) takes map 32's exit back to (15,5) on map 31.
        walk(-4, 1);
        walk(-3, 1);
        waitForScene(31);
        assertEquals(15, col());
        assertEquals(5, row());
    }

    @Test
    public void thePersonTalksInTwoNodesOverPages() throws Exception {
        newGame();
        // Up two rows and right one column puts the player at (3,3); -5 there starts the talk.
        walk(-1, 2);
        walk(-4, 1);
        Phone.press(-5);
        assertTrue(talking());
        Object panel = Phone.get(Phone.get(Game.instance, "dialogue"), "renderer");
        assertTrue("a colour code", ((String) Phone.get(panel, "text")).indexOf("$a") > 0);
        pageShown();
        Phone.press(-5);
        pageShown();
        assertTrue("the second node", ((String) Phone.get(panel, "text")).indexOf("$d") > 0);
        Phone.press(-5);
        // A consumed count above 0 shows the second node runs onto a second page.
        assertTrue("its second page", Phone.getInt(panel, "consumed") > 0);
        readToTheEnd();
    }

    /** Presses the right soft key until the shop has closed. */
    static void leaveTheShop() throws Exception {
        // Waits for any toast to close before each -7, for at most five presses, and counts scene
        // 4 (the armour keeper's own scene) as still in a shop.
        for (int i = 0; i < 5 && (Game.actionPending != 0 || MainCanvas.currentScene == 4); i++) {
            toastClosed();
            Phone.press(-7);
        }
        assertTrue(Phone.until(() -> Game.actionPending == 0 && MainCanvas.currentScene == 2, 1000));
    }

    /** In a shop at its buy side: the list, the quantity box of its first row, and one bought. */
    static void buyTheFirstRow() throws Exception {
        // The first -5 opens the list, the second opens the first row's quantity box, and the
        // third buys.
        Phone.press(-5);
        Phone.press(-5);
        Phone.press(-5);
    }

    static String toast() throws Exception {
        return (String) Phone.get(MessageBox.class, "toastText");
    }

    @Test
    public void theKeepersBuyAndSellTheirKindsAndTheSavePointOpensTheSaveScreen() throws Exception {
        newGame();
        GameContext bag = GameContext.getInstance();
        // Two steps down and two right reach (4,7); -5 there opens the first keeper's shop.
        walk(-2, 2);
        walk(-4, 2);
        Phone.press(-5);
        assertEquals("the shop", 1, Game.actionPending);
        buyTheFirstRow();
        // Gold trace: 200 - 30 = 170 for 金创药; selling it on the sell side (-4) gives back 15,
        // making 185. 青锋剑 at 200 is refused, then gold is set to 500 and the buy leaves 300. 布衣
        // costs 80, leaving 220, and sells for 40, giving 260.
        assertEquals("bought 金创药", 170, GameContext.gold);
        toastClosed();
        Phone.press(-7);
        Phone.press(-4);
        Phone.press(-5);
        Phone.press(-5);
        Phone.press(-5);
        Phone.press(-5);
        assertEquals("sold it", 185, GameContext.gold);
        leaveTheShop();
        walk(-1, 1);
        walk(-4, 2);
        Phone.press(-5); // the weapons keeper below
        buyTheFirstRow();
        assertEquals("青锋剑 costs 200", "  金钱不足  ", toast());
        assertEquals(0, bag.getWeaponCount());
        GameContext.gold = 500;
        toastClosed();
        // After the refusal, two presses of -5 (not three) complete the buy.
        Phone.press(-5);
        Phone.press(-5);
        assertEquals("bought 青锋剑", 300, GameContext.gold);
        // The bought weapon is bag row 0, held as {0, 1, 0}.
        assertArrayEquals(new int[] { 0, 1, 0 }, bag.getEquipAt(0));
        leaveTheShop();
        walk(-4, 1);
        Phone.press(-5); // the armour keeper below, whose shop is its own scene
        assertEquals(4, MainCanvas.currentScene);
        buyTheFirstRow();
        assertEquals("bought 布衣", 220, GameContext.gold);
        assertEquals(0, bag.getGearAt(0)[0]);
        toastClosed();
        Phone.press(-7);
        Phone.press(-4);
        Phone.press(-5);
        Phone.press(-3); // the armour
        Phone.press(-5);
        Phone.press(-5);
        Phone.press(-5);
        assertEquals("sold it", 260, GameContext.gold);
        assertEquals(0, bag.getGearCount());
        leaveTheShop();
        assertTrue("the field as it was", Phone.until(FieldTest::fieldReady, 1000));
        assertEquals(31, GameState.mapId);
        assertEquals(7, col());
        assertEquals(6, row());
        // From (7,6): up to row 3, right to column 13, down to row 6. -5 there opens the menu in
        // mode 3, the save screen.
        walk(-1, 3);
        walk(-4, 6);
        walk(-2, 3);
        assertEquals(13, col());
        Phone.press(-5);
        assertEquals("the save screen", 3, Phone.getInt(Game.instance.menu, "mode"));
        Phone.press(-7);
        assertTrue(Phone.until(() -> Game.actionPending == 0, 1000));
    }

    @Test
    public void startedWithTheMallSettingAShortBuyOffersTheMallWhichRefuses() throws Exception {
        // The property is set only around newGame and cleared in finally, so later tests start
        // without it even if newGame fails.
        System.setProperty("game.mall", "true");
        try {
            newGame();
        } finally {
            System.clearProperty("game.mall");
        }
        // One step down and four right reach (6,6), above the weapons keeper.
        walk(-2, 1);
        walk(-4, 4);
        Phone.press(-5); // the weapons keeper below
        buyTheFirstRow();
        // With 200 gold, the first row's buy opens the mall's confirm popup. -6 sends one request
        // to the canvas dialog, and afterwards gold and the bag are as they were.
        assertEquals("青锋剑 costs 200: the mall", Boolean.TRUE, Phone.get(Game.instance.menu, "confirmPopupOpen"));
        Phone.press(-6);
        assertEquals("asked", 1, Phone.canvas().dialog.requests);
        assertEquals(Boolean.FALSE, Phone.get(Game.instance.menu, "confirmPopupOpen"));
        assertEquals(200, GameContext.gold);
        assertEquals("nothing bought", 0, GameContext.getInstance().getWeaponCount());
    }

    static void toastClosed() throws Exception {
        assertTrue("the toast closed", Phone.until(() -> MessageBox.getToastState() == 0, 1000));
    }
}
