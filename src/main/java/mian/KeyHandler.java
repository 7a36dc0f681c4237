package mian;

/**
 * Marks a screen that takes the canvas's key presses. Each screen names its own key methods
 * (handleKey, keyPressed, onKeyEvent ...) and MainCanvas calls each through its own class, so the
 * type declares none.
 */
public interface KeyHandler {
}
