/*
 * Drives the ghost-fire battle in two ways: by walking onto the fire with Phone key presses, and
 * through GameFrames, which follows each key sent to Game with one update and one paint. Battle
 * state (fighting, beads, foeHp, refusal) is read by field name through Phone.get. The tests also
 * write into the returned arrays to set up a case. Each frame-driven test calls battle() first.
 * The dodge bonus that battle() sets is static and shared, so evadeAgain clears it after every
 * test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import mian.MainCanvas;
import mian.Phone;

/**
 * The battle of the ghost fire at cell (8,8) of the start map: 游魂 (60 HP, attack 150, defense
 * 10) and 厉鬼 (105 HP, attack 160, defense 15) against 天枢 (300 HP, 100 MP, attack 30, defense
 * 20). Action menu: 0 攻击, 1 内功, 2 道具, 3 待机, 4 逃跑.
 */
public class BattleTest {
    /**
     * Set by battle(); the first test reads Game.instance instead, because it reaches the battle
     * by walking.
     */
    private Game game;
    private GameFrames frames;

    @Before
    public void freshPhone() {
        // A phone that starts the game anew starts with every ghost fire there.
        Arrays.fill(MapScreen.fireGone, false);
    }

    /**
     * Clears the -5 or 95 a test put into the static dodge bonus so it does not carry into the
     * next test.
     */
    @After
    public void evadeAgain() {
        PlayerData.dodgeBonus[0] = 0;
    }

    /** A new game on the start map, and the battle begun with the call MapScreen makes. */
    private void battle() throws Exception {
        // Each call starts a fresh phone and a fresh game on the start map.
        frames = new GameFrames();
        game = frames.game;
        // 天枢 does not evade (a new game resets the bonuses), so every enemy's attack lands or
        // is defended.
        PlayerData.dodgeBonus[0] = -5;
        // Opens the battle on the game just built; from here the tests drive it only through
        // frames.keys.
        Phone.canvas().startBattle();
    }

    /** In the action menu, whose cursor stays on the last action: up to the top, down to a, 5. */
    private void action(int a) {
        // Four presses of 50 reach the top from any of the five actions, since the cursor keeps
        // its last place; action(3) then sends 56 three times, then 53.
        frames.keys(50, 50, 50, 50);
        for (int i = 0; i < a; i++) {
            frames.keys(56);
        }
        frames.keys(53);
    }

    private boolean fighting() throws Exception {
        return ((Boolean) Phone.get(game, "fighting")).booleanValue();
    }

    private int[] beads() throws Exception {
        return (int[]) Phone.get(game, "beads");
    }

    private int[] foeHp() throws Exception {
        return (int[]) Phone.get(game, "foeHp");
    }

    private Object refusal() throws Exception {
        return Phone.get(game, "refusal");
    }

    private static GameUnit tianShu() {
        return GlobalState.primaryUnit;
    }

    /** Runs frames until the bar transition has taken the game out of the battle. */
    private void leave() throws Exception {
        // Stops after at most 60 frames, or as soon as the main menu (scene 1) is up, or once the
        // battle has ended and the bar transition has finished.
        for (int i = 0; i < 60 && MainCanvas.currentScene != 1 && (fighting() || ScreenEffects.isTransitionActive()); i++) {
            frames.frame();
        }
    }

    @Test
    public void stepOnTheGhostFireOpensTheBattleAndFleeingLeavesTheFireThere() throws Exception {
        FieldTest.newGame();
        // From the start cell (2,5), three steps down reach row 8 and six steps right reach column
        // 8, the fire's cell.
        FieldTest.walk(-2, 3);
        FieldTest.walk(-4, 6);
        game = Game.instance;
        assertTrue(fighting());
        assertArrayEquals(new int[] { 60, 105 }, foeHp());
        assertEquals(3, beads()[0]);
        // Four presses of -2 move the action cursor to 逃跑 (action 4), and -5 chooses it.
        for (int i = 0; i < 4; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
        assertEquals("逃跑 costs a bead", 2, beads()[0]);
        assertTrue("back on the field", Phone.until(() -> !fighting() && FieldTest.fieldReady(), 1000));
        assertEquals(8, FieldTest.col());
        assertEquals(8, FieldTest.row());
        // Stepping off to the left and back on starts the battle again, which shows fleeing did
        // not mark the fire gone.
        FieldTest.walk(-3, 1);
        FieldTest.walk(-4, 1);
        assertTrue("the fire is still there", fighting());
    }

    @Test
    public void attackHitsForAttackLessDefenseWithTheNumberTheEffectAndTheShake() throws Exception {
        battle();
        // The first 53 picks 攻击 and the second picks the first foe: 60 - (30 - 10) = 40 HP left,
        // and one of the three beads spent.
        frames.keys(53);
        game.handleKey(53);
        assertEquals(60 - (30 - 10), foeHp()[0]);
        assertEquals(2, beads()[0]);
        int[][] numbers = (int[][]) Phone.get(MessageBox.class, "numberPopups");
        boolean shown = false;
        for (int i = 0; i < numbers.length; i++) {
            // A popup slot is in use when its first entry is not -1; its third entry holds the
            // shown change, -20 here.
            shown |= numbers[i][0] != -1 && numbers[i][2] == -20;
        }
        assertTrue("the number", shown);
        assertEquals("the effect", 6, ((int[][]) Phone.get(Effects.skills, "effects"))[0][0]);
        assertTrue("the shake", ((Boolean) Phone.get(ScreenEffects.class, "shakeXActive")).booleanValue());
    }

    @Test
    public void neiGongCostsItsBeadsAndNeiliAndIsRefusedWithoutEither() throws Exception {
        battle();
        // 内功1 (move 0): one foe, 1 bead, 10 内力.
        action(1);
        // The first 53 picks move 0 and the second picks its target: 20 damage as for 攻击, one bead
        // spent, and 10 内力 spent, so 100 becomes 90.
        frames.keys(53, 53);
        assertEquals(40, foeHp()[0]);
        assertEquals(2, beads()[0]);
        assertEquals(90, tianShu().mp);
        // 9 内力 is one short of the move's 10, so the same choice is refused, and -7 backs out.
        tianShu().mp = 9;
        action(1);
        frames.keys(53);
        assertEquals("内力不足", refusal());
        frames.keys(-7);
        tianShu().mp = 90;
        // With 内力 restored but no beads left, the refusal is 真气不足 and the foe keeps its 40 HP.
        beads()[0] = 0;
        action(1);
        frames.keys(53);
        assertEquals("真气不足", refusal());
        assertEquals(40, foeHp()[0]);
    }

    @Test
    public void anItemHealsItsTargetForABeadAndAReviveOnTheLivingIsRefused() throws Exception {
        battle();
        GameContext bag = GameContext.getInstance();
        // Empties the bag so that items 0 and 4 are its only rows, in that order; action(2)
        // followed by 53 twice then uses row 0 on 天枢.
        while (bag.getOwnedEffectCount() > 0) {
            bag.removeItem(0, bag.getOwnedEffect(0)[1]);
        }
        bag.addItem(0, 1);
        bag.addItem(4, 1);
        tianShu().hp = 150;
        // 金创药: 100 HP to one member.
        action(2);
        frames.keys(53, 53);
        // 150 + 100 = 250; the only 金创药 is used up, so one row (还魂丹) remains.
        assertEquals(250, tianShu().hp);
        assertEquals(2, beads()[0]);
        assertEquals(1, bag.getOwnedEffectCount());
        // 还魂丹 is for the dead.
        action(2);
        frames.keys(53, 53);
        assertEquals(2, beads()[0]);
        assertEquals(1, bag.getOwnedEffectCount());
    }

    @Test
    public void withBeadsLeftEachAttackIsDefendedForABeadAndRoundsRefillThreeUpToTheCap() throws Exception {
        battle();
        // Each foe's attack is defended for a bead, so HP stay at 300. Beads go 3 - 2 + 3 = 4,
        // then 4 - 2 + 3 = 5, then 5 - 2 + 3 = 6, which is held to 5.
        action(3);
        assertEquals(300, tianShu().hp);
        assertEquals("3 - 2 defences + 3", 4, beads()[0]);
        action(3);
        assertEquals(5, beads()[0]);
        action(3);
        assertEquals("3 + 3, held to five", 5, beads()[0]);
        assertEquals(300, tianShu().hp);
    }

    @Test
    public void withoutBeadsOnlyWaitRunsAndTheEnemiesHitForAttackLessDefenseOrMiss() throws Exception {
        battle();
        beads()[0] = 0;
        // At 0 beads every action except 待机 (3) is refused; 内功 needs one more 53 to pick a move
        // before the refusal appears.
        for (int a = 0; a < 5; a++) {
            if (a != 3) {
                action(a);
                if (a == 1) {
                    frames.keys(53);
                }
                assertEquals(Game.ACTIONS[a], "真气不足", refusal());
                frames.keys(-7);
            }
        }
        assertTrue(fighting());
        action(3);
        // With no bead to defend, both foes hit: 150 - 20 = 130 and 160 - 20 = 140, so 300 - 270 =
        // 30. The round then refills 3 beads.
        assertEquals(300 - (150 - 20) - (160 - 20), tianShu().hp);
        assertEquals(3, beads()[0]);
        // With a dodge bonus of 95, both attacks miss here, leaving 天枢 at 30.
        PlayerData.dodgeBonus[0] = 95;
        beads()[0] = 0;
        action(3);
        assertEquals("evaded", 30, tianShu().hp);
    }

    @Test
    public void aWinGivesExpAndGoldAndTheFireIsGone() throws Exception {
        battle();
        int gold = GameContext.gold;
        int exp = tianShu().getExp();
        // The first foe is already dead and the second has 1 HP, so one 攻击 of 20 ends the battle
        // and pays both foes' exp (30 + 50) and gold (50 + 80).
        foeHp()[0] = 0;
        foeHp()[1] = 1;
        frames.keys(53, 53);
        assertEquals(exp + 30 + 50, tianShu().getExp());
        assertEquals(gold + 50 + 80, GameContext.gold);
        // Index 31 is the start map's id, the GameState.mapId that FieldTest checks after a new
        // game.
        assertTrue(MapScreen.fireGone[31]);
        leave();
        assertFalse(fighting());
        // Scene 2 is the field.
        assertEquals(2, MainCanvas.currentScene);
    }

    @Test
    public void aLossEndsTheGameAtTheMainMenu() throws Exception {
        battle();
        beads()[0] = 0;
        // 100 HP is below either foe's damage (130 or 140), so the first unblocked hit kills 天枢
        // and the game goes back to the main menu, scene 1.
        tianShu().hp = 100;
        action(3);
        assertTrue(tianShu().dead);
        leave();
        assertEquals(1, MainCanvas.currentScene);
    }
}
