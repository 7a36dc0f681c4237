/*
 * Saves and loads game state through the record store that the save screen and the main menu's
 * continue list use. Each test starts from a fresh store and from a snapshot of the save body
 * taken in setUp, which tearDown loads back so later tests see the state as it was. restart drops
 * the cached slot headers so that later reads go to the store. The round-trip test compares
 * state() strings before saving and after continuing, with change(2) in between, so any piece left
 * unrestored shows as a difference.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import mian.MainCanvas;
import mian.Phone;

/** The save screen's slots and 继续游戏, on one phone whose record stores outlive a MIDlet. */
public class SaveTest {
    /** The state before the test, in the save's own body, put back after it for the other tests. */
    private byte[] before;

    @Before
    public void setUp() throws Exception {
        Phone.toMenu();
        GlobalState.initUnits();
        PlayerData.flushSave();
        // flushSave writes the current state into the private bytes stream, read here by
        // reflection; those bytes are the snapshot that tearDown restores.
        before = ((ByteArrayOutputStream) field(PlayerData.class, "bytes").get(null)).toByteArray();
        emptyStore();
    }

    @After
    public void tearDown() throws Exception {
        PlayerData.load(new DataInputStream(new ByteArrayInputStream(before)));
        emptyStore();
    }

    private static void emptyStore() throws Exception {
        // Deleting and recreating the store gives each test empty slots, so counts and slot
        // headers depend only on that test's own saves.
        RecordStore.deleteRecordStore(GameState.STORE);
        GameState.createSaveData();
    }

    private static Field field(Class c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** A new start of the game on the same phone: a new MIDlet, no headers in memory. */
    private static void restart() throws Exception {
        Phone.toMenu();
        // Clearing the private headers cache by reflection makes GameState read slot headers from
        // the record store again rather than from memory.
        field(GameState.class, "headers").set(null, null);
    }

    /** The save screen's calls, as it makes them. */
    private static void save(int slot) {
        PlayerData.recalc();
        PlayerData.saveSlot(slot);
        PlayerData.flushSave();
        PlayerData.saveAll(slot);
    }

    /** 继续游戏's load steps, as the main menu runs them. */
    private static void load(int slot) {
        GameState.beginLoad();
        GameState.loadSlot(slot);
        GameState.applyLoaded();
        GameState.finishLoad();
    }

    /** The main menu's 继续游戏 list, on slot 0. */
    private static void openContinue() throws Exception {
        Phone.press(-4);
        // Each press is followed by a wait for the menu's slideState or panelState to reach 1, so
        // the next key reaches the screen that is then open.
        Phone.waitFor(Phone.menu(), "slideState", 1);
        Phone.press(-5);
        Phone.waitFor(Phone.menu(), "panelState", 1);
        Phone.press(-1);
    }

    /** Changes a piece of each kind of saved state to values of k. */
    private static void change(int k) {
        // Every value differs between k = 1 and k = 2, so state() after change(2) differs in each
        // piece from state() after change(1).
        GameState.targetMapId = 30 + k;
        GameContext.gold = 100 * k;
        GameContext.getInstance().addItem(k, k);
        GameContext.getInstance().equip(0, k, 0);
        GameContext.getInstance().storeGear(0, 0, k);
        Progress.weaponStates[1] = (byte) k;
        Progress.joined[1] = k == 1;
        GameUnit u = GlobalState.secondaryUnit;
        u.active = k == 1;
        u.hp = k;
        u.mp = 2 * k;
        u.dead = k == 2;
        u.addExp(10 * k);
        u.level = k + 2;
        u.equipSlots[0] = new int[] { k == 1 ? 0 : -1, k, 0 };
        u.itemIds[3] = k == 1 ? 8 : -1;
        u.seal = k;
        Progress.tileStates[1][0][4][6] = (byte) (k - 1);
        PlayerData.skillCursor[1] = new int[] { 0, k, 6 };
        PlayerData.learnedCount[1] = k;
        PlayerData.hpBonus[1] = 5 * k;
        PlayerData.passiveSkills[1][2] = (byte) (k - 1);
        PlayerData.skillTutorialDone = k == 1;
        PlayerData.equipTutorialDone = k == 2;
        MapScreen.chestOpened[32] = k == 1;
        MapScreen.fireGone[33] = k == 2;
        GlobalState.unlockedCount = k;
        GlobalState.setFlag((byte) 4, k == 1);
        DialogueRunner.flags[7] = (byte) (k == 1 ? -1 : 0);
    }

    /**
     * Joins map, position, target map, gold, goods, unit stats and the progress, skill, map and
     * dialogue flags that change touches into one string, so one equality compares them all. It
     * begins with map id and position, as in "31 324,156".
     */
    private static String state() {
        GameContext goods = GameContext.getInstance();
        GameUnit u = GlobalState.secondaryUnit;
        return GameState.mapId + " " + Util.position.x + "," + Util.position.y + " " + GameState.targetMapId + " "
                + GameContext.gold + Arrays.toString(goods.getOwnedEffect(0))
                + Arrays.toString(goods.getEquipAt(0)) + Arrays.toString(goods.getGearAt(0)) + Progress.weaponStates[1]
                + Progress.joined[1] + " " + u.active + u.hp + "/" + u.mp + u.dead + u.getExp() + " " + u.level
                + Arrays.deepToString(u.equipSlots) + Arrays.toString(u.itemIds) + u.seal + " "
                + Progress.tileStates[1][0][4][6] + Arrays.toString(PlayerData.skillCursor[1]) + PlayerData.learnedCount[1]
                + PlayerData.hpBonus[1] + PlayerData.passiveSkills[1][2] + PlayerData.skillTutorialDone
                + PlayerData.equipTutorialDone + MapScreen.chestOpened[32] + MapScreen.fireGone[33] + " " + GlobalState.unlockedCount + GlobalState.getFlag((byte) 4) + DialogueRunner.flags[7];
    }

    @Test
    public void aGameSavedAtTheSavePointContinuesTheSame() throws Exception {
        FieldTest.newGame();
        FieldTest.walk(-1, 2);
        FieldTest.walk(-4, 11);
        FieldTest.walk(-2, 3);
        change(1);
        String saved = state();
        Phone.press(-5); // the save point below
        FieldTest.menuShown();
        Phone.press(-5);
        Phone.press(-5);
        assertEquals("  \u5b58\u50a8\u6210\u529f  ", field(MessageBox.class, "toastText").get(null));
        // Slot 0's header as read back: the gold set by change(1), 100, is its sixth value, the
        // same index that savingOverASlotReplacesIt checks.
        assertArrayEquals(new int[] { 0, 1, 3, 1, 1, 100 }, GameState.readSlot(0));
        // Scrambling the state and then restarting means only a load from the store can bring back
        // the saved string.
        change(2);
        restart();
        openContinue();
        Phone.press(-5);
        // Continuing is done once the field scene, 2, is current and no transition is running,
        // within the limit of 3000 given to Phone.until.
        assertTrue(Phone.until(() -> MainCanvas.currentScene == 2 && !ScreenEffects.isTransitionActive(), 3000));
        assertEquals(saved, state());
        assertEquals("31 324,156", saved.substring(0, 10));
    }

    @Test
    public void anEmptySlotStaysEmptyAndContinueSaysSo() throws Exception {
        save(0);
        restart();
        // Only slot 0 was saved, so slot 1's header starts with -1, which the test reads as empty.
        assertEquals(-1, GameState.readSlot(1)[0]);
        openContinue();
        Phone.press(-2);
        Phone.press(-5);
        assertEquals("  \u65e0\u5b58\u6863  ", field(MessageBox.class, "toastText").get(null));
        // The scene stays 1, so choosing the empty slot starts nothing.
        assertEquals(1, MainCanvas.currentScene);
        Phone.press(-7);
    }

    @Test
    public void savingOverASlotReplacesIt() throws Exception {
        GameContext.gold = 100;
        save(1);
        GameContext.gold = 300;
        save(1);
        assertEquals(300, GameState.readSlot(1)[5]);
        load(1);
        assertEquals(300, GameContext.gold);
        // The count is 2 here, as after the single save in the next test, so saving slot 1 a
        // second time adds nothing to it.
        assertEquals(2, GameState.getSaveCount());
    }

    @Test
    public void theStoreOutlivesANewStartOfTheGame() throws Exception {
        GameContext.gold = 300;
        save(0);
        restart();
        // Count and gold survive restart because they are read from the record store, which
        // restart leaves in place.
        assertEquals(2, GameState.getSaveCount());
        assertEquals(300, GameState.readSlot(0)[5]);
    }
}
