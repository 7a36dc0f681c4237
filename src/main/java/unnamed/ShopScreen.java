package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scene 4: the shop as its own scene, the in-game menu (Assets) in its shop mode, opened by the
 * armour keeper of the field. Closing the shop goes back to the field.
 */
public final class ShopScreen {
    private Assets shop;

    /** Opens the shop at its buy side on kind (0 consumables, 1 weapons, 2 armour). */
    public void show(int kind) {
        // A new Assets on each open, so no state carries over from the last visit.
        shop = new Assets();
        shop.init();
        shop.setState((byte) 1, (byte) 0, (byte) kind);
        // Both are 1 while the shop is open; handleKey leaves once either is 0.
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
            // Back to the field, scene 2, which releases this shop.
            Scene.switchTo(2, -1);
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
        // The transition bars are drawn over the shop.
        Scene.paintTransition(g);
    }
}
