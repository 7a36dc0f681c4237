package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/** Field helpers: the key click. */
public final class Util {
    /** Plays the key click at Audio.volume; silent at 0, while paused or hidden. */
    public static void play() {
        Audio audio = Audio.instance;
        if (Audio.volume <= 0 || audio.paused || audio.hidden) {
            return;
        }
        try {
            Manager.playTone(audio.note, 80, Audio.volume);
        } catch (MediaException e) {
        } catch (RuntimeException e) {
        }
    }
}
