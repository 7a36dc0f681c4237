package mian;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Audio;

public class StartTest {
    @Test
    public void logosThenSoundChoiceOpensMenu() throws Exception {
        Phone.start();
        assertEquals(0, MainCanvas.currentScene);
        Phone.frames(140);
        Phone.press(-6);
        assertEquals(60, Audio.volume);
        assertEquals(1, MainCanvas.currentScene);
    }
}
