package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import mian.Phone;

/** The two tutorials of a new game: each starts on the field once its tab has work, and runs on the keys. */
public class TutorialTest {
    private GameFrames frames;
    private Game game;

    @Before
    public void newGame() throws Exception {
        frames = new GameFrames();
        game = frames.game;
        // The map's name, shown on entering, closes and the minimap takes keys.
        for (int i = 0; i < 200 && (MessageBox.getPopupState() != 0 || !takesKeys()); i++) {
            frames.frame();
        }
        frames.frame();
        // Mode -1000 means no tutorial is running.
        assertEquals("none yet", -1000, game.mode);
    }

    private boolean takesKeys() throws Exception {
        return ((Boolean) Phone.get(Phone.get(game, "miniMap"), "canInput")).booleanValue();
    }

    /** The hint on the screen: hint k of message.txt; then any key closes it. */
    private void hint(int k) throws Exception {
        assertTrue("hint " + k, MessageBox.popupVisible);
        String[] hints = (String[]) Phone.get(MiniMapScreen.class, "hints");
        assertEquals(hints[k], Phone.get(TextPager.instance, "text"));
        frames.keys(53);
        assertFalse(MessageBox.popupVisible);
    }

    /** Frames until the menu's toast has closed, since the equipment tab takes no key before. */
    private void toastClosed() {
        for (int i = 0; i < 100 && MessageBox.getToastState() != 0; i++) {
            frames.frame();
        }
    }

    /** Back out of the tab to the field, step by step. */
    private void leave() {
        // Each -7 backs out one level. At most five are sent, and no action may be left pending.
        for (int i = 0; i < 5 && Game.actionPending != 0; i++) {
            frames.keys(-7);
        }
        assertEquals(0, Game.actionPending);
    }

    @Test
    public void expToSpendStartsTheXinfaTutorialWhichLearnsANodeOnce() throws Exception {
        GameUnit tianShu = GlobalState.primaryUnit;
        // 80 exp is added; learning one node leaves 70.
        tianShu.addExp(80); // a won battle's
        // One frame lets the game see the exp to spend and start the 心法 tutorial, mode 0.
        frames.frame();
        assertEquals(0, game.mode);
        // While the tutorial runs, -7 opens the menu straight on the 心法 tab.
        frames.keys(-7);
        assertEquals("the 心法 tab", 1, Phone.getInt(Assets.class, "subState"));
        hint(53);
        frames.keys(-3);
        hint(53);
        frames.keys(53, 53);
        assertEquals(2, game.mode);
        frames.keys(53, 53);
        assertEquals(4, game.mode);
        assertEquals("learned with the won exp", 70, tianShu.getExp());
        assertEquals(1, PlayerData.learnedCount[0]);
        toastClosed();
        leave();
        hint(56);
        assertTrue(PlayerData.skillTutorialDone);
        // With the tutorial done, a new frame starts nothing, and -7 opens the tab list instead.
        frames.frame();
        assertEquals("once", -1000, game.mode);
        frames.keys(-7);
        assertEquals("the tab list", -1, Phone.getInt(Assets.class, "subState"));
        leave();
    }

    @Test
    public void aWeaponOfTianShuStartsTheEquipmentTutorialWhichWearsItOnce() throws Exception {
        // Stored gear alone leaves the mode at -1000.
        GameContext.getInstance().storeGear(0, 1, 0); // 布衣: the steps put on a weapon
        frames.frame();
        assertEquals(-1000, game.mode);
        GameContext.getInstance().equip(0, 1, 0); // 青锋剑, bought
        int attack = GlobalState.primaryUnit.attack();
        frames.frame();
        // Mode 100 starts the equipment tutorial; it reaches 105 once the weapon is worn.
        assertEquals(100, game.mode);
        frames.keys(-7);
        assertEquals("the equipment tab", 3, Phone.getInt(Assets.class, "subState"));
        hint(60);
        frames.keys(53, 53, 53, 53);
        assertEquals(105, game.mode);
        assertEquals("worn", 0, GlobalState.primaryUnit.equipSlots[0][0]);
        // Wearing the weapon adds 12 to attack.
        assertEquals(attack + 12, GlobalState.primaryUnit.attack());
        toastClosed();
        leave();
        hint(64);
        // Equipping again once the tutorial is done starts nothing.
        GameContext.getInstance().equip(0, 1, 0);
        frames.frame();
        assertEquals("once", -1000, game.mode);
    }
}
