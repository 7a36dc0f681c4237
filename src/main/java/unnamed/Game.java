package unnamed;

import javax.microedition.lcdui.Graphics;

/** Scene 2: the game itself, the field and all that opens over it. */
public final class Game {
    public static Game instance;

    public Game() {
        instance = this;
    }

    public void enter(int id) {
    }

    public void begin() {
    }

    public void release() {
    }

    public void handleKey(int key) {
    }

    public void handleKeyRelease(int key) {
    }

    public void update() {
    }

    public void paint(Graphics g, int x, int y) {
        Scene.paintTransition(g);
    }
}
