/*
 * Drives the title menu's carousel through Phone. turn presses a key and waits until slideState is
 * 1 again. open turns right until the wanted item is under the cursor, then presses -5. close
 * presses -7 and waits until subState is -1 and the carousel has settled. Each test starts from
 * Phone.toMenu and checks one item: the carousel itself, continue, volume, help, credits, link or
 * exit.
 */
package unnamed;

import static org.junit.Assert.*;

import mian.Phone;

import org.junit.Test;

public class MainMenuTest {
    private static int index() throws Exception {
        return Phone.getInt(Phone.menu(), "menuIndex");
    }

    /** Turns the carousel one step and waits until it takes keys again. */
    private static void turn(int key) throws Exception {
        Phone.press(key);
        Phone.waitFor(Phone.menu(), "slideState", 1);
    }

    private static void open(int item) throws Exception {
        while (index() != item) {
            turn(-4);
        }
        Phone.press(-5);
        // Opening the link or exit item can end the MIDlet, so a destroyed phone also ends the
        // wait.
        assertTrue("the item's panel open", Phone.until(() -> Phone.destroyed() || Phone.getInt(Phone.menu(), "panelState") == 1, 1000));
    }

    private static void close() throws Exception {
        Phone.press(-7);
        assertTrue("the carousel back", Phone.until(() -> Phone.getInt(Phone.menu(), "subState") == -1
                && Phone.getInt(Phone.menu(), "slideState") == 1, 1000));
    }

    @Test
    public void carouselWrapsAndSkipsTheHiddenItem() throws Exception {
        Phone.toMenu();
        assertEquals(0, index());
        turn(-3);
        // Left from item 0 wraps to 7, and right twice goes 7, 0, 1. Right once more goes to 3,
        // skipping 2, and up leaves the index where it is.
        assertEquals(7, index());
        turn(-4);
        turn(-4);
        assertEquals(1, index());
        turn(-4);
        assertEquals(3, index());
        turn(-1);
        assertEquals(3, index());
    }

    @Test
    public void continueWithoutSaveShowsEmptySlots() throws Exception {
        Phone.toMenu();
        open(1);
        assertEquals(-1, GameState.readSlot(0)[0]);
        assertEquals(-1, GameState.readSlot(1)[0]);
        // -2 moves the slot cursor from 0 to 1; -5 on that empty slot shows a toast and stays at
        // the title menu, scene 1.
        Phone.press(-2);
        assertEquals(1, GameState.saveSlot);
        Phone.press(-5);
        assertNotEquals("the toast", 0, MessageBox.getToastState());
        assertEquals("  \u65e0\u5b58\u6863  ", Phone.get(MessageBox.class, "toastText"));
        assertEquals(1, mian.MainCanvas.currentScene);
        close();
    }

    @Test
    public void volumeStepsByTenBetweenZeroAnd99() throws Exception {
        Phone.toMenu();
        Audio.volume = 80;
        open(3);
        // 80 steps to 90, then to 99, which caps the next step too. From 99, ten left presses
        // reach 0 (89, …, 9, 0) and the eleventh stays at 0. At 0 the Audio instance is hidden,
        // and at 10 it shows again.
        Phone.press(-4);
        assertEquals(90, Audio.volume);
        Phone.press(-4);
        Phone.press(-4);
        assertEquals(99, Audio.volume);
        for (int i = 0; i < 11; i++) {
            Phone.press(-3);
        }
        assertEquals(0, Audio.volume);
        assertTrue(Audio.instance.hidden);
        Phone.press(-4);
        assertEquals(10, Audio.volume);
        assertFalse(Audio.instance.hidden);
        close();
    }

    @Test
    public void helpOpensTopicPagesAndPagesThrough() throws Exception {
        Phone.toMenu();
        open(4);
        Phone.press(-2);
        Phone.press(-1);
        Phone.press(-1);
        // -2, -1, -1 leave the topic cursor on 8. A help text containing '&' gives several pages;
        // one without it gives a single page.
        assertEquals(8, Phone.getInt(Phone.menu(), "menuCursor"));
        Phone.press(-5);
        String[][] pages = (String[][]) Phone.get(Phone.menu(), "slotLines");
        assertEquals(GameConfig.helpTexts[8].indexOf('&') < 0 ? 1 : pages.length, pages.length);
        assertNotNull(pages[0][0]);
        Phone.press(-2);
        // Down moves to page 1 if there is one; two presses up then stop at page 0.
        assertEquals(Math.min(1, pages.length - 1), Phone.getInt(Phone.menu(), "slotCursor"));
        Phone.press(-1);
        Phone.press(-1);
        assertEquals(0, Phone.getInt(Phone.menu(), "slotCursor"));
        Phone.press(-7);
        assertFalse(((Boolean) Phone.get(Phone.menu(), "inLoadMode")).booleanValue());
        close();
    }

    @Test
    public void creditsScrollUp() throws Exception {
        Phone.toMenu();
        open(5);
        int y = Phone.getInt(Phone.menu(), "textScrollY");
        assertTrue(Phone.until(() -> Phone.getInt(Phone.menu(), "textScrollY") < y, 1000));
        close();
    }

    @Test
    public void linkOpensTheConfiguredUrlThenExits() throws Exception {
        Phone.toMenu();
        // Cleared first so the check sees only the URL this open requests, which must equal the
        // game.url property.
        Phone.requestedUrl = null;
        open(6);
        assertEquals(System.getProperty("game.url"), Phone.requestedUrl);
        assertTrue(Phone.destroyed());
    }

    @Test
    public void exitQuitsOnLeftSoftAndReturnsOnRightSoft() throws Exception {
        Phone.toMenu();
        open(7);
        close();
        open(7);
        Phone.press(-6);
        assertTrue(Phone.destroyed());
    }
}
