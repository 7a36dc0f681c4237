package unnamed;

import javax.microedition.lcdui.Graphics;

import mian.MyMid;

/**
 * Scene 2: the game itself, the field and all that opens over it. It draws the field map
 * (MapScreen), the dialogues (DialogueRunner), the minimap with the popups (MiniMapScreen,
 * MessageBox), and the in-game menu (Assets) over the field while MiniMapScreen's senders have
 * opened it.
 */
public final class Game {
    public static Game instance;
    /** The running game as MiniMapScreen and the in-game menu reach it: the same as instance. */
    public static Game attackCount;
    /** 1 while the in-game menu is open over the field; MiniMapScreen's senders set it. */
    public static int actionPending;
    /** 1 until the menu's tabs are left, which sets 0. */
    public static int menuState;
    /** 1 until the shop or the choice closes, which sets 0. */
    public static int resultCode;
    /** The tutorial step that the menu runs (0.., 100..); -1000 when none runs. */
    public int mode = -1000;
    /** The in-game menu: MiniMapScreen's senders call its setState. */
    public Assets actionSender;
    /** The field map with its exit nodes. */
    public MapScreen mapData;
    private MiniMapScreen miniMap;
    private DialogueRunner dialogue;
    private boolean talking;

    public Game() {
        instance = this;
        attackCount = this;
    }

    /**
     * Enters the field on GameState.mapId, also after an exit to another map. A hint of 0 or more
     * is played (the opening passes 0); otherwise the map's message shows.
     */
    public void enter(int hint) {
        mapData = MyMid.mymid.canM.mapScreen;
        mapData.load();
        if (actionSender == null) {
            actionSender = new Assets();
            actionSender.init();
            miniMap = new MiniMapScreen();
            dialogue = new DialogueRunner();
            dialogue.init();
        }
        miniMap.load();
        miniMap.buildMiniMap(mapData.grid);
        miniMap.reset();
        miniMap.openPanel();
        if (hint >= 0) {
            MiniMapScreen.playHint(hint);
        } else if (mapData.message >= 0) {
            MiniMapScreen.playMessage(mapData.message);
        }
    }

    public void begin() {
    }

    public void release() {
        actionPending = 0;
    }

    /** DialogueRunner's calls: the player stands still while a dialogue runs. */
    public static void beginDialogue() {
        instance.talking = true;
    }

    public static void endDialogue() {
        instance.talking = false;
    }

    /** Keys go to the first open layer: the menu, the hint, the dialogue, then the field. */
    public void handleKey(int key) {
        if (ScreenEffects.isTransitionActive()) {
            return;
        }
        boolean fire = key == -5 || key == 53;
        if (actionPending != 0) {
            actionSender.handleKey(key);
        } else if (MessageBox.popupVisible) {
            MessageBox.handleMessageKey(key);
        } else if (talking) {
            dialogue.onKey(key);
        } else {
            // Set before a sender can open the menu: each way out of it sets one of them to 0.
            menuState = 1;
            resultCode = 1;
            GameState.saveFlag = 1;
            boolean closesPopup = fire && MessageBox.getPopupState() != 0;
            // The text popup takes 5/fire, and the right soft key opens the menu.
            miniMap.handleKey(key);
            if (actionPending == 0 && !closesPopup) {
                if (fire) {
                    dialogue.confirm();
                }
                if (!talking) {
                    mapData.handleKey(key);
                }
            }
        }
    }

    public void handleKeyRelease(int key) {
        mapData.handleKeyRelease(key);
        if (actionPending != 0) {
            actionSender.onKeyEvent(key);
        }
    }

    public void update() {
        miniMap.tickCountdown();
        if (actionPending != 0) {
            actionSender.update();
            // Each way out of the menu sets one of these to 0.
            if (menuState == 0 || resultCode == 0 || GameState.saveFlag == 0) {
                actionPending = 0;
            }
            return;
        }
        dialogue.setCursor(Util.position.col / 24, Util.position.row / 24);
        dialogue.update();
        if (!talking && !MessageBox.popupVisible && !ScreenEffects.isTransitionActive()) {
            mapData.update();
        }
    }

    public void paint(Graphics g, int x, int y) {
        mapData.paint(g);
        dialogue.paint(g);
        if (actionPending != 0) {
            actionSender.paint(g, x, y);
            MiniMapScreen.paintOverlay(g, x, y);
        } else {
            miniMap.paint(g, x, y);
        }
        Scene.paintTransition(g);
    }
}
