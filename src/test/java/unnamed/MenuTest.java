/*
 * Runs the in-game menu (Assets) against a running game whose party setUp rebuilds for each test:
 * 天枢 as a, 灵芸 as b, member 2 out of the party, mall off. In these tests, setState with 0 first
 * opens the tab given by the second byte, 1 opens the shop and 4 a question. Each key goes through
 * handleKey and onKeyEvent, then one update and paint. toast() returns a toast's text and lets it
 * run out before the next keys. Tests cover status, skill learning, moves, equipping, consumables,
 * quests, system settings, trading and a question.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import mian.MainCanvas;
import mian.MyMid;
import mian.Phone;

/** The in-game menu (Assets) driven as its owner drives it: setState, keys, update, paint. */
public class MenuTest {
    private Assets menu;
    private Graphics g;
    private GameUnit a;
    private GameUnit b;

    @Before
    public void setUp() throws Exception {
        Phone.start();
        Scene.switchTo(1, -1); // the main menu loads the faces and digits the menu draws with
        Phone.hide();
        Phone.canvas().startBattle(); // the running game: no tutorial
        // Member 1 joins and member 2 does not, so the status tab moves only between a and b.
        Progress.joined[1] = true;
        Progress.joined[2] = false;
        Progress.mallEnabled = false;
        GlobalState.clearUnits();
        GlobalState.initUnits();
        a = GlobalState.primaryUnit;
        b = GlobalState.secondaryUnit;
        g = Image.createImage(176, 220).getGraphics();
        menu = new Assets();
        menu.init();
    }

    /** Each key pressed and released, then one frame. */
    private void keys(int... codes) {
        for (int i = 0; i < codes.length; i++) {
            menu.handleKey(codes[i]);
            // Both calls are made for each key; trade() makes them apart so a key stays held down
            // across frames.
            menu.onKeyEvent(codes[i]);
            frames(1);
        }
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            menu.update();
            menu.paint(g, 0, 0);
        }
    }

    /** Frames until the toast has closed; returns its text. */
    private String toast() throws Exception {
        // The text is read first, while the toast shows; then at most 60 frames are run for it to
        // close.
        String text = (String) get(MessageBox.class, null, "toastText");
        for (int i = 0; i < 60 && MessageBox.getToastState() != 0; i++) {
            frames(1);
        }
        return text;
    }

    private static Object get(Class c, Object o, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void statusTabSwitchesMembersSkippingThoseNotInTheParty() throws Exception {
        menu.setState((byte) 0, (byte) 0, (byte) 1);
        keys(-4);
        // Right from a goes to b, then wraps past the absent member 2 back to a; left from a comes
        // back to b.
        assertSame(b, get(Assets.class, menu, "currentMember"));
        keys(-4);
        assertSame(a, get(Assets.class, menu, "currentMember"));
        keys(-3);
        assertSame(b, get(Assets.class, menu, "currentMember"));
    }

    @Test
    public void tutorialLearnsANodeSpendingExpAndOpeningNeighbours() throws Exception {
        // With mode 0 and menuState 1, -7 keeps the tab open, and each pair of -5 presses moves
        // mode from 0 to 2, then to 4.
        Game.instance.mode = 0;
        Game.menuState = 1;
        a.addExp(100);
        int attack = a.attack();
        menu.setState((byte) 0, (byte) 1, (byte) 0);
        keys(-7);
        assertEquals("the tutorial holds the tab", 1, Game.menuState);
        keys(-5, -5);
        assertEquals(2, Game.instance.mode);
        keys(-5, -5);
        assertEquals("  学习成功  ", toast());
        assertEquals(4, Game.instance.mode);
        // Learning node [4][6] costs 10 exp (100 to 90) and adds 5 attack. The nodes two cells
        // away on each side then have states that sum to 0.
        assertEquals(90, a.getExp());
        assertEquals(attack + 5, a.attack());
        assertEquals(1, PlayerData.learnedCount[0]);
        byte[][] cells = Progress.tileStates[0][0];
        assertEquals(1, cells[4][6]);
        assertEquals(0, cells[2][6] + cells[6][6] + cells[4][4] + cells[4][8]);
    }

    @Test
    public void learningIsRefusedOnAClosedNodeAndWithoutExp() throws Exception {
        b.addExp(100);
        menu.setState((byte) 0, (byte) 1, (byte) 1);
        // -4 and -5 switch to 灵芸's map, -4 moves to node [4][8], which is still -1, and -5 -5 try
        // to learn it.
        keys(-4, -5, -4, -5, -5); // 灵芸's map, the closed node right of the start
        assertEquals("  未开放不能学习  ", toast());
        assertEquals(100, b.getExp());
        assertEquals(-1, Progress.tileStates[1][0][4][8]);
        // 100 - 95 leaves 5 exp, below the 10 a node costs, so the start node [4][6] stays 0.
        b.addExp(-95);
        keys(-3, -5, -5);
        assertEquals("  经验不足  ", toast());
        assertEquals(0, Progress.tileStates[1][0][4][6]);
        Progress.mallEnabled = true;
        // With the mall on, the same shortfall opens a detail popup. -6 sends one dialog request,
        // which changes neither the node nor the exp.
        keys(-5, -5);
        assertTrue(get(Assets.class, menu, "detailPopupOpen").equals(Boolean.TRUE));
        keys(-6);
        assertEquals(1, MyMid.mymid.canM.dialog.requests);
        assertEquals(0, Progress.tileStates[1][0][4][6]);
        assertEquals(5, b.getExp());
    }

    @Test
    public void innerSkillListShowsEachMove() {
        menu.setState((byte) 0, (byte) 2, (byte) 1);
        keys(-5);
        assertEquals(Assets.actInfo[0][0], Assets.detailTitle);
        // -2 moves to row 1; after -7 and -4 the title shown is row 5 of actInfo.
        keys(-2);
        assertEquals(Assets.actInfo[1][0], Assets.detailTitle);
        keys(-7, -4);
        assertEquals(Assets.actInfo[5][0], Assets.detailTitle);
    }

    /** From the equip tab's slot list: slot, then list row (0 takes the item off). */
    private String equip(int slot, int row) throws Exception {
        for (int i = 0; i < slot; i++) keys(-2);
        keys(-5);
        for (int i = 0; i < row; i++) keys(-2);
        keys(-5);
        return toast();
    }

    @Test
    public void equippingReplacingAndRemovingChangesStats() throws Exception {
        GameContext bag = GameContext.getInstance();
        bag.equip(2, 1, 0);
        bag.equip(0, 1, 0);
        bag.storeGear(0, 1, 0);
        int attack = a.attack();
        int hp = a.maxHp();
        menu.setState((byte) 0, (byte) 3, (byte) 1);
        // Weapon row 1 is for 玉衡 only, so equipping it is refused and a's weapon slot stays -1.
        keys(-5, -5, -2, -5);
        assertEquals("此物为玉衡专用", toast());
        assertEquals(-1, a.equipSlots[0][0]);
        keys(-7);
        assertEquals("装备成功", equip(0, 2));
        // Weapon row 2 adds 12 attack and leaves one weapon in the bag; armour row 1 then adds 20
        // max HP and empties the gear list.
        assertEquals(attack + 12, a.attack());
        assertEquals(1, bag.getWeaponCount());
        assertEquals("装备成功", equip(1, 1));
        assertEquals(hp + 20, a.maxHp());
        assertEquals(0, bag.getGearCount());
        bag.equip(0, 1, 0);
        assertEquals("替换成功", equip(0, 2));
        // Replacing puts the old weapon back in the bag, so the count stays at 2. Removing (row 0)
        // restores the attack and raises the count to 3.
        assertEquals(2, bag.getWeaponCount());
        assertEquals(0, a.equipSlots[0][0]);
        assertEquals("卸下武器", equip(0, 0));
        assertEquals(attack, a.attack());
        assertEquals(3, bag.getWeaponCount());
    }

    @Test
    public void consumablesHealOneOrAllAndRevive() throws Exception {
        GameContext bag = GameContext.getInstance();
        bag.addItem(0, 2);
        bag.addItem(5, 1);
        bag.addItem(4, 1);
        bag.addItem(12, 1);
        a.hp = 50;
        b.hp = 10;
        menu.setState((byte) 0, (byte) 4, (byte) 1);
        keys(-5, -5, -5, -5); // list, use?, target 天枢, use 金创药
        // 金创药 heals one target by 100 (50 to 150), leaving one of the two.
        assertEquals(150, a.hp);
        assertEquals(1, bag.getOwnedEffect(0)[1]);
        keys(-7, -2, -5, -5, -5); // 百草膏 on the party
        // 百草膏 heals every member by 100: 天枢 goes from 150 to 250 and 灵芸 from 10 to 110. Its row is
        // used up, leaving three rows.
        assertEquals(250, a.hp);
        assertEquals(110, b.hp);
        assertEquals(3, bag.getOwnedEffectCount());
        a.setDead(true);
        a.hp = 0;
        a.mp = 0;
        keys(-2, -5, -5, -5); // 还魂丹
        assertEquals("使用成功", toast());
        assertFalse(a.dead);
        // 还魂丹 revives 天枢 at half max HP, and its row is used up, leaving two.
        assertEquals(a.maxHp() / 2, a.hp);
        assertEquals(2, bag.getOwnedEffectCount());
        a.hp = a.maxHp();
        a.mp = a.maxMp();
        keys(-2, -5, -5, -5); // 九转丹, 天枢 chosen and whole, 灵芸 hurt
        assertEquals("使用成功", toast());
        // With 天枢 at full HP, 九转丹 still brings the hurt 灵芸 to full HP.
        assertEquals(b.maxHp(), b.hp);
    }

    @Test
    public void questTabShowsTheQuestsReached() {
        GlobalState.unlockedCount = 1;
        menu.setState((byte) 0, (byte) 5, (byte) 0);
        keys(-5);
        assertTrue(Assets.descriptionLines[0].startsWith("听说"));
        keys(-2, -2);
        assertTrue(Assets.descriptionLines[0].startsWith("这次"));
    }

    @Test
    public void systemTabSetsVolumeShowsHelpAndQuitsToTitle() throws Exception {
        Audio.volume = 60;
        menu.setState((byte) 0, (byte) 6, (byte) 1);
        // 60 + 10 - 10 - 10 = 50.
        keys(-5, -4, -3, -3);
        assertEquals(50, Audio.volume);
        // -7, -2, -5 open help; -2, -5 open topic 1, whose text begins the help lines.
        keys(-7, -2, -5, -2, -5);
        String[] help = (String[]) get(Assets.class, menu, "helpLines");
        assertTrue(help[0].startsWith(GameConfig.helpTexts[1].substring(0, 4)));
        keys(-7, -7, -2, -5);
        // Scene is set to 2 first so that the change to 1 shows the quit; quitting also drops the
        // battle screen and sets gold to 0.
        MainCanvas.currentScene = 2;
        GameContext.gold = 500;
        keys(-5);
        assertEquals(1, MainCanvas.currentScene);
        assertNull(Phone.get(Phone.canvas(), "battleScreen"));
        assertEquals(0, GameContext.gold);
    }

    /** The row into the quantity box, right held for n frames, then bought or sold. */
    private String trade(int n) throws Exception {
        keys(-5);
        frames(3); // the box opens
        // Holding right across n frames raises the quantity. trade(2) buys two 金创药 at 30 each
        // (1000 to 940); trade(15) sells both at 15 each (970).
        menu.handleKey(-4);
        frames(n);
        menu.onKeyEvent(-4);
        keys(-5);
        return toast();
    }

    @Test
    public void shopBuysAndSellsWithTheQuantityBox() throws Exception {
        GameContext bag = GameContext.getInstance();
        GameContext.gold = 1000;
        Progress.weaponStates[2] = -1;
        bag.equip(2, 1, 0);
        menu.setState((byte) 1, (byte) 0, (byte) 0);
        keys(-5);
        assertEquals("  购买成功  ", trade(2));
        assertEquals(940, GameContext.gold);
        assertArrayEquals(new int[] { 0, 2 }, bag.getOwnedEffect(0));
        keys(-7, -4, -5, -5);
        assertEquals("  贩卖成功  ", trade(15)); // held past the count held
        assertEquals(970, GameContext.gold);
        assertEquals(0, bag.getOwnedEffectCount());
        int onSale = bag.getShopItemCount();
        // Selling the row picked by -4 and -5 brings 970 + 150 = 1120 and adds one item to the
        // shop's list.
        keys(-4, -5);
        assertEquals("  贩卖成功  ", trade(15));
        assertEquals(1120, GameContext.gold);
        assertEquals(onSale + 1, bag.getShopItemCount());
    }

    @Test
    public void shopRefusesWhenGoldIsShortAndTheMallAnswersUnpaid() throws Exception {
        GameContext.gold = 30;
        menu.setState((byte) 1, (byte) 0, (byte) 0);
        keys(-5);
        // 30 gold is refused. With the mall on, the same trade opens a confirm popup, which -6
        // closes after one dialog request, with gold still 30.
        assertEquals("  金钱不足  ", trade(1));
        assertEquals(30, GameContext.gold);
        assertEquals(0, GameContext.getInstance().getOwnedEffectCount());
        Progress.mallEnabled = true;
        trade(1);
        assertTrue(get(Assets.class, menu, "confirmPopupOpen").equals(Boolean.TRUE));
        keys(-6);
        assertTrue(get(Assets.class, menu, "confirmPopupOpen").equals(Boolean.FALSE));
        assertEquals(1, MyMid.mymid.canM.dialog.requests);
        assertEquals(30, GameContext.gold);
    }

    @Test
    public void questionRecordsTheAnswer() {
        Game.resultCode = 1;
        menu.setState((byte) 4, (byte) 0, (byte) 0);
        // -2 then -5 answer the question: dialog mode becomes 1, and resultCode goes from 1 to 0.
        keys(-2, -5);
        assertEquals(1, Assets.getDialogMode());
        assertEquals(0, Game.resultCode);
    }
}
