package unnamed;

/**
 * The one volume, 0..99, that the logo's sound choice, the main menu and the system tab set, and
 * the player that sounds it. No sound file is named anywhere, so the sound is the key click that
 * Util.play() makes with MMAPI's Manager.playTone at this volume. The menus call the player
 * "panel": refresh sounds the new level, hide silences it at 0, show brings it back.
 */
public final class Audio {
    public static int volume = 60;
    public static final Audio instance = new Audio();
    /**
     * The same object as instance, so the menus' panel calls and every other caller share one
     * state.
     */
    public static final Audio panel = instance;
    /** The note (MIDI 0..127) of the key click. */
    public final int panelSprite = 72;
    /**
     * Starts at the key click's note; setImage changes it.
     */
    int note = panelSprite;
    boolean paused;
    boolean hidden;

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    public void hide() {
        this.hidden = true;
    }

    public void show() {
        this.hidden = false;
    }

    public void setImage(int note) {
        this.note = note;
    }

    public void refresh() {
        Util.play();
    }
}
