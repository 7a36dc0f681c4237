package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scene 4: the shop as its own scene, the in-game menu (Assets) in its shop mode. Closing the
 * shop goes back to the scene that opened it.
 */
public final class ShopScreen {
    private Assets shop;
    private int back;

    /** Opens the shop at its buy side, consumables; scene is where closing it goes. */
    public void show(int scene) {
        back = scene;
        shop = new Assets();
        shop.init();
        shop.setState((byte) 1, (byte) 0, (byte) 0);
        Game.menuState = 1;
        Game.resultCode = 1;
    }

    public void release() {
        shop = null;
    }

    public void handleKey(int key) {
        shop.handleKey(key);
        // Closing the shop sets one of these to 0.
        if (Game.menuState == 0 || Game.resultCode == 0) {
            Scene.switchTo(back, -1);
        }
    }

    public void handleKeyRelease(int key) {
        shop.onKeyEvent(key);
    }

    public void update() {
        shop.update();
    }

    public void paint(Graphics g) {
        shop.paint(g, 0, 0);
        Scene.paintTransition(g);
    }
}
