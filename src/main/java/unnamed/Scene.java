package unnamed;

import javax.microedition.lcdui.Graphics;

import mian.MainCanvas;
import mian.MyMid;

/**
 * Scene -1, which plays the StoryScreen cut-scenes (the opening, then the game), and the scene
 * switcher. switchTo leaves the current screen and opens another through
 * the canvas, keeping the rule that a screen object is non-null while currentScene holds its id.
 * changeScene runs a ScreenEffects bar transition, switches once the bars have closed, then
 * opens them on the new scene.
 */
public final class Scene {
    /** The scene that changeScene switches to once the bars have closed; -2 when none waits. */
    private static int nextScene = -2;
    /** The cut-scene that scene -1 plays. */
    private static StoryScreen story;
    /** Its StoryScreen scene: 0, the opening of a new game, or one that Game.endDialogue plays. */
    private static int cutScene;

    /**
     * No change waits, and the bars are reset.
     */
    public static void init() {
        nextScene = -2;
        ScreenEffects.reset();
    }

    /** Leaves the current screen and opens id; param goes to the screen (-1 for none). */
    public static void switchTo(int id, int param) {
        MainCanvas canvas = MyMid.mymid.canM;
        int left = MainCanvas.currentScene;
        switch (id) {
            case -1:
                // A new StoryScreen on each visit, on the scene that playCutScene chose.
                story = new StoryScreen();
                story.setScene(cutScene);
                break;
            case 1:
                canvas.showMenu();
                break;
            case 2:
                canvas.showBattle(param);
                break;
            case 4:
                canvas.showShop(param);
                break;
        }
        // Set after the new screen exists and before the old one is released.
        MainCanvas.currentScene = id;
        // Opening the scene already current must not close the screen just opened.
        if (left == id) {
            return;
        }
        switch (left) {
            case -1:
                story = null;
                break;
            case 0:
                canvas.closeLogoScreen();
                break;
            case 1:
                canvas.closeMenu();
                break;
            case 2:
                canvas.closeBattle();
                break;
            case 4:
                canvas.closeShop();
                break;
        }
    }

    /** Plays StoryScreen scene id in scene -1, after the bars have closed over the game. */
    public static void playCutScene(int id) {
        cutScene = id;
        // Bar mode 3, then scene -1.
        changeScene(3, -1);
    }

    /** Closes the bars of transition mode over the current scene, then switches to id. */
    public static void changeScene(int mode, int id) {
        nextScene = id;
        ScreenEffects.startTransition(mode);
    }

    /**
     * Paints the bars over a scene and, once they have closed over a waiting change, switches
     * and starts opening them.
     */
    public static void paintTransition(Graphics g) {
        ScreenEffects.paintTransition(g);
        // Switches only once the closing bars have finished. nextScene is cleared first so the
        // change happens once.
        if (nextScene != -2 && !ScreenEffects.isTransitionActive()) {
            int id = nextScene;
            nextScene = -2;
            switchTo(id, -1);
            // -2 opens the bars over the new scene.
            ScreenEffects.startTransition(-2);
        }
    }

    public void handleKey(int key) {
        // story is set whenever scene -1 is current.
        story.handleKey(key);
    }

    public void handleKeyRelease(int key) {
    }

    /**
     * After the opening, the game begins on the start map with the movement hint (0); after
     * another cut-scene it goes on where it was.
     */
    public void update() {
        story.tick();
        if (!story.isActive()) {
            switchTo(2, cutScene == 0 ? 0 : -1);
            // Back to 0, so a later scene -1 reached without playCutScene plays the opening.
            cutScene = 0;
        }
    }

    public static void paint(Graphics g) {
        // Read once, so the check and the call see the same screen even if a switch clears story.
        StoryScreen playing = story;
        if (playing != null) {
            playing.paint(g);
        }
        paintTransition(g);
    }
}
