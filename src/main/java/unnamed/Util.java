package unnamed;

import javax.microedition.media.Manager;

/** Field helpers: the key click, the player's position and the view centre. */
public final class Util {
    /** The player on the field, in map pixels. */
    public static final Util position = new Util();
    public int x;
    public int y;
    /** The view centre in map pixels, set by MapScreen as it draws. */
    static int viewX;
    static int viewY;

    /**
     * The view centre, not the player (position.x).
     */
    public static int getX() {
        return viewX;
    }

    public static int getY() {
        return viewY;
    }

    /** Plays the key click at Audio.volume; silent at 0, while paused or hidden. */
    public static void play() {
        Audio audio = Audio.instance;
        if (Audio.volume <= 0 || audio.paused || audio.hidden) {
            return;
        }
        try {
            // An 80 ms tone; playTone takes a volume of 0..100.
            Manager.playTone(audio.note, 80, Audio.volume);
        } catch (Exception e) {
            // A phone without a tone device stays silent.
        }
    }
}
