package unnamed;

import javax.microedition.lcdui.Graphics;

import mian.MyMid;

/**
 * Scene 2: the game itself, the field and all that opens over it. It draws the field map
 * (MapScreen), the dialogues (DialogueRunner), the minimap with the popups (MiniMapScreen,
 * MessageBox), and the in-game menu (Assets) over the field while MiniMapScreen's senders have
 * opened it; and the battle of a ghost fire (begin) in place of the field.
 */
public final class Game {
    public static Game instance;
    /** 1 while the in-game menu is open over the field; MiniMapScreen's senders set it. */
    public static int actionPending;
    /** 1 until the menu's tabs are left, which sets 0. */
    public static int menuState;
    /** 1 until the shop or the choice closes, which sets 0. */
    public static int resultCode;
    /** The tutorial step that the menu runs (0.., 100..); -1000 when none runs. */
    public int mode = -1000;
    /** The in-game menu: MiniMapScreen's senders call its setState. */
    public Assets menu;
    /** The field map with its exit nodes. */
    public MapScreen mapData;
    private MiniMapScreen miniMap;
    private DialogueRunner dialogue;
    private boolean talking;

    /** The chest's puzzle, open over the field from openPuzzle to closeScreen. */
    private PuzzleScreen puzzle;
    private boolean puzzleOpen;
    /** The chest opened by the puzzle: 金创药 (row 0 of the consumables). */
    private static final int CHEST_ITEM = 0;
    /** The fireworks over an opened chest, at its screen centre, for one burst; null when none. */
    private ParticleSystem fw;
    private int fwTicks;
    private int chestX;
    private int chestY;
    /** The chest's question (开启/不开启) is open in the menu. */
    private boolean asking;

    public Game() {
        instance = this;
    }

    /**
     * Enters the field on GameState.mapId, also after an exit to another map. A hint of 0 or more
     * is played (the opening passes 0); otherwise the map's message shows. A battle is left.
     */
    public void enter(int hint) {
        // Cleared first, so that update, paint and keys go to the field again.
        fighting = false;
        // The map comes from the canvas on every enter. The menu, minimap and dialogue runner are
        // made only once and then kept across maps.
        mapData = MyMid.mymid.canM.mapScreen;
        mapData.load();
        if (menu == null) {
            menu = new Assets();
            menu.init();
            miniMap = new MiniMapScreen();
            dialogue = new DialogueRunner();
            dialogue.init();
        }
        miniMap.load();
        // Needs the grid that mapData.load() has just read.
        miniMap.buildMiniMap(mapData.grid);
        miniMap.reset();
        miniMap.openPanel();
        if (hint >= 0) {
            MiniMapScreen.playHint(hint);
        } else if (mapData.message >= 0) {
            MiniMapScreen.playMessage(mapData.message);
        }
    }

    public void release() {
        actionPending = 0;
    }

    /** DialogueRunner's calls: the player stands still while a dialogue runs. */
    public static void beginDialogue() {
        instance.talking = true;
    }

    /**
     * The dialogue of record d (ScriptData.getDialogue) ends, and with it what the record says:
     * member d[3] joins the party, the quest advances to target map d[4], and the cut-scene d[5]
     * plays (each 0 for none). A member already in the party changes nothing.
     */
    public static void endDialogue(int[] d) {
        if (d[3] == 0 || !Progress.joined[d[3]]) {
            if (d[3] > 0) {
                Progress.joined[d[3]] = true;
                GlobalState.unit(d[3]).active = true;
            }
            if (d[4] > 0) {
                GlobalState.unlockedCount++;
                GameState.targetMapId = d[4];
            }
            if (d[5] > 0) {
                Scene.playCutScene(d[5]);
            }
        }
        // The dialogue ends even when the record changes nothing.
        instance.talking = false;
    }

    /**
     * The player uses the closed chest of the map, whose centre is at (x, y) on the screen: the
     * menu's question asks 开启/不开启 (labels 6), and 开启 opens the puzzle as it closes.
     */
    public void askChest(int x, int y) {
        chestX = x;
        chestY = y;
        asking = true;
        MiniMapScreen.askQuestion((byte) 6);
    }

    /**
     * The chest's puzzle opens over the field, its fireworks to burst at (x, y) (MessageBox's
     * images, which it paints, are loaded by enter).
     */
    public void openPuzzle(int x, int y) {
        if (puzzle == null) {
            puzzle = new PuzzleScreen();
        }
        puzzle.init();
        puzzleOpen = true;
        chestX = x;
        chestY = y;
    }

    /** The puzzle closes; a solved one opens the chest, which gives its item once. */
    public void closeScreen() {
        puzzleOpen = false;
        // A second solved puzzle on an opened chest gives nothing.
        if (PuzzleScreen.solved && !MapScreen.chestOpened[GameState.mapId]) {
            MapScreen.chestOpened[GameState.mapId] = true;
            GameContext.getInstance().addItem(CHEST_ITEM, 1);
        }
    }

    /** Keys go to the first open layer: the puzzle, the hint, the menu, the dialogue, the field. */
    public void handleKey(int key) {
        // Keys are dropped during a transition, in battle too.
        if (ScreenEffects.isTransitionActive()) {
            return;
        }
        if (fighting) {
            battleKey(key);
            return;
        }
        // The fire key and the 5 key.
        boolean fire = key == -5 || key == 53;
        if (puzzleOpen) {
            puzzle.keyPressed(key);
        } else if (MessageBox.popupVisible) {
            MessageBox.handleMessageKey(key);
        } else if (actionPending != 0) {
            menu.handleKey(key);
        } else if (talking) {
            dialogue.onKey(key);
        } else {
            // Set before a sender can open the menu: each way out of it sets one of them to 0.
            menuState = 1;
            resultCode = 1;
            GameState.saveFlag = 1;
            // Read before miniMap takes the key, because it may close the popup. The same press
            // must then neither confirm a dialogue nor move on the map.
            boolean closesPopup = fire && MessageBox.getPopupState() != 0;
            // The text popup takes 5/fire, and the right soft key opens the menu.
            miniMap.handleKey(key);
            // Checked after miniMap.handleKey, which may just have opened the menu.
            if (actionPending == 0 && !closesPopup) {
                if (fire) {
                    dialogue.confirm();
                }
                // confirm may have started a dialogue; if so, the map gets no key.
                if (!talking) {
                    mapData.handleKey(key);
                }
            }
        }
    }

    public void handleKeyRelease(int key) {
        mapData.handleKeyRelease(key);
        // The map always sees releases; the menu sees them only while it is open.
        if (actionPending != 0) {
            menu.onKeyEvent(key);
        }
    }

    public void update() {
        if (fighting) {
            updateBattle();
            return;
        }
        miniMap.tickCountdown();
        if (fw != null) {
            fw.tick();
            // A burst spawns on tick 6 and its longest life (39 steps of 6 ticks) ends on tick
            // 240, where the next one would spawn.
            if (++fwTicks == 239) {
                fw = null;
            }
        }
        if (puzzleOpen) {
            puzzle.update();
            // A fresh burst starts each time the last one ends, for as long as the solved puzzle
            // stays open.
            if (PuzzleScreen.solved && fw == null) {
                // Spans the full 176×220 screen, the same size the battle panel is laid out for.
                fw = new ParticleSystem(0, 0, 176, 220);
                fw.setTarget(chestX, chestY);
                fwTicks = 0;
            }
            // Nothing under the puzzle updates; only the minimap's countdown has ticked.
            return;
        }
        if (actionPending != 0) {
            menu.update();
            // Each way out of the menu sets one of these to 0.
            if (menuState == 0 || resultCode == 0 || GameState.saveFlag == 0) {
                actionPending = 0;
                // The chest's question answered with its first label, 开启.
                if (asking && Assets.getDialogMode() == 0) {
                    openPuzzle(chestX, chestY);
                }
                // Cleared on every way out of the menu, answered or not.
                asking = false;
            }
            return;
        }
        // A tutorial starts on the field once its tab has work for 天枢, on whom the tab opens:
        // the 心法 tutorial when there is exp to spend, the equipment tutorial when the bag's
        // first weapon, which its steps put on, is his. Each runs once in a game: PlayerData
        // keeps their ends.
        GameContext bag = GameContext.getInstance();
        // Both branches need mode at -1000, so a tutorial that is running is never restarted. The
        // 心法 tutorial wins when both have work.
        if (mode == -1000 && !PlayerData.skillTutorialDone && GlobalState.primaryUnit.getExp() > 0) {
            mode = 0;
        } else if (mode == -1000 && !PlayerData.equipTutorialDone && bag.getWeaponCount() > 0
                && UnitTable.getItemData(bag.getEquipAt(0)[0])[2] == 0) {
            mode = 100;
        }
        // Divides the position by 24: an x of 100 gives column 4.
        dialogue.setCursor(Util.position.x / 24, Util.position.y / 24);
        dialogue.update();
        // The map stands still while a dialogue, a popup or a transition runs.
        if (!talking && !MessageBox.popupVisible && !ScreenEffects.isTransitionActive()) {
            mapData.update();
        }
    }

    public void paint(Graphics g, int x, int y) {
        if (fighting) {
            paintBattle(g, x, y);
            Scene.paintTransition(g);
            return;
        }
        mapData.paint(g);
        dialogue.paint(g);
        if (puzzleOpen) {
            // The puzzle paints the text popup itself.
            puzzle.paint(g, 0, 0);
        } else if (actionPending != 0) {
            menu.paint(g, x, y);
            MiniMapScreen.paintOverlay(g, x, y);
        } else {
            miniMap.paint(g, x, y);
        }
        // Read once: update, on the game's thread, drops it.
        ParticleSystem fireworks = fw;
        if (fireworks != null) {
            fireworks.paint(g);
        }
        // Painted last so that it covers everything beneath it.
        Scene.paintTransition(g);
    }

    // The battle (GameConfig.helpTexts[2], [3], [4] and [7]): begin opens it in place of the
    // field when the player steps on a ghost fire, and a bar transition leaves it, to the field
    // (enter) or to the main menu. The party is GlobalState's units in the party, the enemies are
    // the rows of UnitTable.enemies.

    /** The 真气 beads each living member gains as a round begins, up to GameUnit.starCount(). */
    static final int ROUND_BEADS = 3;
    static final String[] ACTIONS = { "攻击", "内功", "道具", "待机", "逃跑" };
    /** The beads each action costs; 内功 costs its move's instead (moves [10], and [9] 内力). */
    static final int[] ACTION_BEADS = { 1, 0, 1, 0, 1 };
    /** The beads an automatic defence costs. */
    static final int DEFEND_BEADS = 1;
    private static final int FOE_Y = 36;
    private static final int PARTY_Y = 100;
    private boolean fighting;
    /** Per enemy row, the HP it has left. */
    private int[] foeHp;
    /** Per party slot (0 the primary, 1 the secondary, 2 the tertiary unit), its beads. */
    private int[] beads;
    /** The party slot whose turn it is; 3 when none. */
    private int actor;
    /** The open list: 0 the actions, 1 the moves, 2 the items, 3 the targets. */
    private int choosing;
    private int action;
    /** The 内功 slot or the owned item chosen. */
    private int chosen;
    /** The entries of the open list 1..3: 内功 slots, owned items, foes or party slots. */
    private int[] options;
    /** Whether the targets are foes, else party slots. */
    private boolean atFoes;
    private int cursor;
    /** Why the chosen action was refused; null when it was not. */
    private String refusal;

    /** A ghost fire's battle begins: all the enemies, and the first round. */
    public void begin() {
        UnitTable.init();
        MessageBox.loadNumberImages();
        Effects.skills.clearEffects();
        foeHp = new int[UnitTable.enemies.length];
        for (int i = 0; i < foeHp.length; i++) {
            foeHp[i] = UnitTable.enemies[i][0];
        }
        // Beads start at 0; newRound then gives each living member its 3, capped by starCount().
        beads = new int[3];
        newRound();
        // Set last, once foeHp and beads exist, so paintBattle never reads them unset.
        fighting = true;
    }

    /** GlobalState's unit in party slot i while it is in the party; null otherwise. */
    private static GameUnit member(int i) {
        GameUnit u = GlobalState.unit(i);
        return u.active ? u : null;
    }

    private static boolean living(int i) {
        return member(i) != null && !member(i).dead;
    }

    /** Damage plainly from the stats: the attack less the defense, at least 1. */
    private static int damage(int attack, int defense) {
        // An attack of 10 on a defense of 12 still does 1.
        return Math.max(1, attack - defense);
    }

    /** The living foes, or the party slots: the living ones, or all of them when alive is false. */
    private int[] targets(boolean foes, boolean alive) {
        int[] list = new int[foes ? foeHp.length : 3];
        int n = 0;
        for (int i = 0; i < list.length; i++) {
            // Foes count only while their HP is above 0, whatever alive says. Party slots with
            // alive false include the dead, so an item can reach them.
            if (foes ? foeHp[i] > 0 : alive ? living(i) : member(i) != null) {
                list[n++] = i;
            }
        }
        return first(list, n);
    }

    private static int[] first(int[] list, int n) {
        int[] entries = new int[n];
        System.arraycopy(list, 0, entries, 0, n);
        return entries;
    }

    /** A round begins: each living member gains its beads, and the first of them acts. */
    private void newRound() {
        for (int i = 0; i < 3; i++) {
            if (living(i)) {
                // Beads carry over between rounds: 2 left with starCount() 4 gives min(5, 4) = 4.
                // The dead gain none.
                beads[i] = Math.min(beads[i] + ROUND_BEADS, member(i).starCount());
            }
        }
        // -1 makes the first step of nextActor land on slot 0.
        actor = -1;
        nextActor();
    }

    /** The turn passes to the next living member; false after the last. */
    private boolean nextActor() {
        open(0, null);
        do {
            actor++;
        } while (actor < 3 && !living(actor));
        return actor < 3;
    }

    private void open(int list, int[] entries) {
        options = entries;
        cursor = 0;
        choosing = list;
    }

    private void battleKey(int key) {
        switch (key) {
            case -1:
            case 50:
                if (cursor > 0) {
                    cursor--;
                }
                break;
            case -2:
            case 56:
                // The actions list always has 5 entries; the other lists have as many as options.
                if (cursor < (choosing == 0 ? ACTIONS.length : options.length) - 1) {
                    cursor++;
                }
                break;
            case -5:
            case -6:
            case 53:
                refusal = null;
                choose();
                break;
            case -7:
                refusal = null;
                open(0, null);
                // Backing out costs nothing and puts the cursor back on the last action.
                cursor = action;
                break;
        }
    }

    /** The entry under the cursor is chosen: an action, a move, an item or a target. */
    private void choose() {
        GameUnit u = member(actor);
        if (choosing == 0) {
            action = cursor;
            // 内功 costs 0 here; its beads are checked for each move.
            if (beads[actor] < ACTION_BEADS[action]) {
                refusal = "真气不足";
            } else if (action == 0) {
                atFoes = true;
                open(3, targets(true, true));
            } else if (action == 1) {
                int[] slots = new int[5];
                int n = 0;
                // Only slots with an item id hold a move. options keeps slot numbers, and
                // itemTypes[slot] gives the move row.
                for (int k = 0; k < 5; k++) {
                    if (u.itemIds[k] >= 0) {
                        slots[n++] = k;
                    }
                }
                open(1, first(slots, n));
            } else if (action == 2 && GameContext.getInstance().getOwnedEffectCount() == 0) {
                refusal = "没有道具";
            } else if (action == 2) {
                int[] items = new int[GameContext.getInstance().getOwnedEffectCount()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = i;
                }
                open(2, items);
            } else if (action == 3) {
                // Only 待机 passes the turn. Every other action leaves the same member choosing
                // again, paying beads each time, so the enemies act only after the last member's
                // 待机.
                if (!nextActor()) {
                    enemiesAttack();
                }
            } else {
                beads[actor] -= ACTION_BEADS[4];
                // The same scene change that win() makes.
                Scene.changeScene(3, 2);
            }
        } else if (choosing == 1) {
            int[] move = UnitTable.getMoveData(u.itemTypes[options[cursor]]);
            if (beads[actor] < move[10]) {
                refusal = "真气不足";
            } else if (u.mp < move[9]) {
                refusal = "内力不足";
            } else {
                chosen = options[cursor];
                // A move's sign picks its side: below 0 on foes, above 0 on the party. ±2 takes
                // the whole side, with no target list.
                atFoes = move[0] < 0;
                if (move[0] == -2 || move[0] == 2) {
                    act(-1);
                } else {
                    open(3, targets(atFoes, true));
                }
            }
        } else if (choosing == 2) {
            chosen = options[cursor];
            atFoes = false;
            // All members, the dead included, so that a revive can be aimed.
            open(3, targets(false, false));
        } else {
            act(options[cursor]);
        }
    }

    /** The chosen action on target, a foe or a party slot (-1: all of the move's side). */
    private void act(int target) {
        GameUnit u = member(actor);
        if (action == 0) {
            beads[actor] -= ACTION_BEADS[0];
            strike(target, u.attack(), 6);
        } else if (action == 1) {
            int[] move = UnitTable.getMoveData(u.itemTypes[chosen]);
            beads[actor] -= move[10];
            u.setMp(-move[9]);
            // -1 means every living entry of the move's side.
            int[] hit = target < 0 ? targets(atFoes, true) : new int[] { target };
            for (int i = 0; i < hit.length; i++) {
                if (atFoes) {
                    strike(hit[i], u.attack(), 8);
                } else {
                    // The move table gives no amount: a move on friends restores the member's
                    // attack in HP.
                    member(hit[i]).setHp(u.attack());
                    Effects.skills.addEffect(5, slotX(hit[i]), PARTY_Y);
                }
            }
        } else if (!useItem(target)) {
            // A refused item spends no turn and leaves the target list open.
            return;
        }
        open(0, null);
        cursor = action;
        // A win is checked after every action; only enemiesAttack decides a loss.
        if (targets(true, true).length == 0) {
            win();
        }
    }

    /** A member's blow on foe: the effect, the damage popping up over it, and the screen shakes. */
    private void strike(int foe, int attack, int effect) {
        int d = damage(attack, UnitTable.enemies[foe][2]);
        // Floored at 0, so HP above 0 is what marks a living foe.
        foeHp[foe] = Math.max(0, foeHp[foe] - d);
        Effects.skills.addEffect(effect, slotX(foe), FOE_Y);
        MessageBox.addNumberPopup(1, -d, slotX(foe), FOE_Y);
        ScreenEffects.startShakeX(5);
    }

    /**
     * 道具: the owned consumable chosen, used on party slot target, or on every living member when
     * its row is not for one (UnitTable's consumable columns). A revive is for the dead and the rest
     * for the living; otherwise it has no effect ("无效") and nothing is spent.
     */
    private boolean useItem(int target) {
        int[] row = UnitTable.getEffectData(GameContext.getInstance().getOwnedEffect(chosen)[0]);
        if ((row[4] == 22) != member(target).dead) {
            MessageBox.addEffectPopup(0, slotX(target), PARTY_Y);
            return false;
        }
        beads[actor] -= ACTION_BEADS[2];
        GameContext.getInstance().removeItem(chosen, 1);
        for (int i = 0; i < 3; i++) {
            GameUnit m = member(i);
            if (i == target || row[1] != 1 && living(i)) {
                if (row[4] == 22) {
                    m.setDead(false);
                    // setHp and setMp add a change, as the -d in takeHit shows, and a member dies
                    // at 0 HP. So the revive's change becomes the new HP: maxHp 200 with row[5] 50
                    // gives 100.
                    m.setHp(m.maxHp() * row[5] / 100);
                    m.setMp(m.maxMp() * row[5] / 100);
                } else if (row[4] == 20) {
                    m.setHp(m.maxHp());
                    m.setMp(m.maxMp());
                } else {
                    m.setHp(row[2]);
                    m.setMp(row[3]);
                }
                Effects.skills.addEffect(5, slotX(i), PARTY_Y);
            }
        }
        return true;
    }

    /**
     * After the last member's 待机, each living enemy attacks a living member; then the next round
     * begins, or the game is lost.
     */
    private void enemiesAttack() {
        for (int i = 0; i < foeHp.length; i++) {
            // Rebuilt for each enemy, since an earlier one may have killed a member. Once none is
            // left alive, the remaining enemies do nothing.
            int[] alive = targets(false, true);
            if (foeHp[i] > 0 && alive.length > 0) {
                // 12 * i starts each enemy's popup higher: enemy 2's starts 24 above the member,
                // so the popups do not stack.
                takeHit(alive[MathUtil.random(alive.length)], UnitTable.enemies[i][1], 12 * i);
            }
        }
        if (targets(false, true).length == 0) {
            // Every member is dead.
            Scene.changeScene(3, 1);
        } else {
            newRound();
        }
    }

    /**
     * An enemy's attack on party slot t: the member evades it ("miss"), or defends with a bead left
     * ("无效"), or takes its damage; the popup rises from above the member.
     */
    private void takeHit(int t, int attack, int above) {
        GameUnit u = member(t);
        int x = slotX(t);
        Effects.skills.addEffect(11, x, PARTY_Y);
        if (MathUtil.random(100) < u.evade()) {
            // A popup of 0 shows the evasion.
            MessageBox.addNumberPopup(1, 0, x, PARTY_Y - above);
        } else if (beads[t] >= DEFEND_BEADS) {
            beads[t] -= DEFEND_BEADS;
            MessageBox.addEffectPopup(0, x, PARTY_Y - above);
        } else {
            int d = damage(attack, u.defense());
            u.setHp(-d);
            u.setDead(u.hp == 0);
            MessageBox.addNumberPopup(1, -d, x, PARTY_Y - above);
            ScreenEffects.startShakeY(5);
        }
    }

    /** Every enemy is beaten: its exp to each living member, its gold to the party; the fire is gone. */
    private void win() {
        int exp = 0;
        int gold = 0;
        for (int i = 0; i < foeHp.length; i++) {
            exp += UnitTable.enemies[i][3];
            gold += UnitTable.enemies[i][4];
        }
        for (int i = 0; i < 3; i++) {
            if (living(i)) {
                member(i).addExp(exp);
            }
        }
        GameContext.getInstance().addGold(gold);
        // Per map, so this map's fire does not come back.
        MapScreen.fireGone[GameState.mapId] = true;
        Scene.changeScene(3, 2);
    }

    private void updateBattle() {
        ScreenEffects.updateShake();
        Effects.skills.releaseIfIdle();
    }

    /** The x of foe i and of party slot i: the two rows share their columns. */
    private static int slotX(int i) {
        // Slots 0, 1 and 2 sit at x 30, 88 and 146.
        return 30 + i * 58;
    }

    /** Whether entry i of that side is the target under the cursor. */
    private boolean targeted(boolean foes, int i) {
        // options holds targets only in list 3; the choosing test comes first.
        return choosing == 3 && atFoes == foes && options[cursor] == i;
    }

    /**
     * The enemies, the party (HP and MP bars, HP and MP, the beads) and the open list, then the
     * effects and the popups, all moved by the shake (x, y).
     */
    private void paintBattle(Graphics g, int x, int y) {
        // The shake offset moves everything drawn until the matching translate at the end.
        g.translate(x, y);
        g.setFont(GameConfig.smallFont);
        for (int i = 0; i < foeHp.length; i++) {
            if (foeHp[i] > 0) {
                g.setColor(targeted(true, i) ? 0xF8C864 : 0x604878);
                g.fillRect(slotX(i) - 18, FOE_Y - 18, 36, 36);
                g.setColor(-1);
                g.drawString(UnitTable.enemyNames[i], slotX(i), FOE_Y + 20, Graphics.TOP | Graphics.HCENTER);
            }
        }
        for (int i = 0; i < 3; i++) {
            GameUnit u = member(i);
            if (u != null) {
                int mx = slotX(i);
                g.setColor(targeted(false, i) ? 0xF8C864 : u.dead ? 0x505050 : 0x3C6C9C);
                g.fillRect(mx - 12, PARTY_Y - 12, 24, 24);
                if (i == actor) {
                    g.setColor(-1);
                    g.drawRect(mx - 14, PARTY_Y - 14, 27, 27);
                }
                MessageBox.drawProgressBar(g, mx + 16, PARTY_Y - 12, 24, u.maxHp(), u.maxHp() - u.hp);
                MessageBox.drawProgressBar(g, mx + 22, PARTY_Y - 12, 24, u.maxMp(), u.maxMp() - u.mp);
                for (int k = 0; k < u.starCount(); k++) {
                    g.setColor(k < beads[i] ? 0xF8C864 : 0x404040);
                    g.fillArc(mx - 20 + k * 8, PARTY_Y + 16, 6, 6, 0, 360);
                }
                g.setColor(-1);
                g.drawString(u.hp + "/" + u.maxHp(), mx, PARTY_Y + 24, Graphics.TOP | Graphics.HCENTER);
                g.drawString(u.mp + "/" + u.maxMp(), mx, PARTY_Y + 36, Graphics.TOP | Graphics.HCENTER);
            }
        }
        g.setColor(0xFDE8BD);
        g.fillRect(0, 152, 176, 68);
        // The target list shows one line, the action's name, and no highlight.
        String[] lines = choosing == 0 ? ACTIONS : new String[choosing == 3 ? 1 : options.length];
        for (int i = 0; choosing != 0 && i < lines.length; i++) {
            if (choosing == 3) {
                lines[i] = ACTIONS[action];
            } else if (choosing == 1) {
                int[] move = UnitTable.getMoveData(member(actor).itemTypes[options[i]]);
                lines[i] = "内功" + (options[i] + 1) + " 真气" + move[10] + " 内力" + move[9];
            } else {
                int[] item = GameContext.getInstance().getOwnedEffect(options[i]);
                lines[i] = UnitTable.effectNames[item[0]] + " x" + item[1];
            }
        }
        // Five 13-pixel rows fit the 68-pixel panel, and the cursor stays on the last visible row.
        // For example, cursor 6 gives top 2, showing rows 2 to 6.
        int top = Math.max(0, cursor - 4);
        for (int i = top; i < lines.length && i < top + 5; i++) {
            if (i == cursor && choosing != 3) {
                g.setColor(0xF8C864);
                g.fillRect(4, 154 + (i - top) * 13, 168, 13);
            }
            g.setColor(0x402010);
            g.drawString(lines[i], 8, 154 + (i - top) * 13, Graphics.TOP | Graphics.LEFT);
        }
        if (refusal != null) {
            g.setColor(0xC03020);
            g.drawString(refusal, 88, FOE_Y + 38, Graphics.TOP | Graphics.HCENTER);
        }
        Effects.skills.render(g);
        MessageBox.paintNumberPopups(g, 0, 0);
        MessageBox.paintEffectPopups(g, 0, 0);
        g.translate(-x, -y);
    }
}
