package unnamed;

import javax.microedition.lcdui.Graphics;

/** The field map of GameState.mapId. */
public final class MapScreen {
    public void handleKey(int key) {
    }

    public void paint(Graphics g) {
    }
}
