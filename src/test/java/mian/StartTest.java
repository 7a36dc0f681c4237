/*
 * Tests start-up on the emulated phone: skipping logos, the sound choice that opens the menu, and
 * a hidden canvas resuming on a key.
 */
package mian;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Audio;

public class StartTest {
    @Test
    public void fireSkipsOnlyTheFirstLogo() throws Exception {
        Phone.start();
        Object logo = Phone.get(Phone.canvas(), "logoScreen");
        Phone.press(-5);
        assertEquals(1, Phone.getInt(logo, "logoIndex"));
        // After fire has moved past the first logo, the 5 key changes neither the logo index nor
        // its stage.
        Phone.press('5');
        assertEquals(1, Phone.getInt(logo, "logoIndex"));
        assertEquals(0, Phone.getInt(logo, "logoStage"));
    }

    @Test
    public void soundChoiceSetsTheVolumeAndOpensTheMenu() throws Exception {
        Phone.start();
        Phone.waitFor(Phone.get(Phone.canvas(), "logoScreen"), "logoStage", 1);
        // Key -7 at the sound choice opens the menu with volume 0, while toMenu's path through -6
        // sets volume 60.
        Phone.press(-7);
        assertEquals(0, Audio.volume);
        assertEquals(1, MainCanvas.currentScene);
        assertNotNull(Phone.menu());
        assertNull(Phone.get(Phone.canvas(), "logoScreen"));
        Phone.toMenu();
        assertEquals(60, Audio.volume);
        assertEquals(1, MainCanvas.currentScene);
    }

    @Test
    public void hiddenGameWaitsForAnyKey() throws Exception {
        Phone.start();
        Phone.canvas().hideNotify();
        assertEquals(0, Phone.getInt(Phone.canvas(), "state"));
        Phone.canvas().showNotify();
        // Any key after showNotify sets the canvas state from 0 to 1 without leaving scene 0.
        Phone.press('7');
        assertEquals(1, Phone.getInt(Phone.canvas(), "state"));
        assertEquals(0, MainCanvas.currentScene);
    }
}
