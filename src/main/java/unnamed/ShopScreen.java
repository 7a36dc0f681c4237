package unnamed;

import javax.microedition.lcdui.Graphics;

/** Scene 4: the shop as its own scene. */
public final class ShopScreen {
    public void show(int scene) {
    }

    public void release() {
    }

    public void handleKey(int key) {
    }

    public void handleKeyRelease(int key) {
    }

    public void update() {
    }

    public void paint(Graphics g) {
    }
}
