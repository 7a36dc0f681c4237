package unnamed;

import javax.microedition.lcdui.Image;

import mian.Phone;

/**
 * Test helper: a new game on the start map as Scene.switchTo(2, ..) makes it, whose frames the
 * test runs itself.
 */
final class GameFrames {
    final Game game;
    final Image screen;

    GameFrames() throws Exception {
        // The 176 by 220 image below is the size of the screen the game paints to.
        Phone.start();
        // The main menu, passed on the way to a game, loads the faces and digits the menu draws with.
        Phone.canvas().showMenu();
        GameState.beginLoad();
        // Leaves Game.instance set up on the start map with no frame run, so the test decides
        // every update.
        Phone.canvas().showBattle(-1);
        game = Game.instance;
        screen = Image.createImage(176, 220);
    }

    void frame() {
        // Update before paint, in the order the running game uses.
        game.update();
        game.paint(screen.getGraphics(), 0, 0);
    }

    /** Each key handed to the game, then one frame. */
    void keys(int... ks) {
        for (int k : ks) {
            game.handleKey(k);
            frame();
        }
    }
}
