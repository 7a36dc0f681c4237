/*
 * Holds screen effects as static state shared by every caller: random shake offsets, a timed hold
 * flag, a white flash, a tiled overlay and black-bar transitions. The start methods only arm an
 * effect; paintTransition, paintFlash and paintTiles advance theirs by one step each time they
 * paint, and updateShake advances shake and hold, so effect lengths count calls to these methods.
 * isTransitionActive lets other code, such as the minimap panel, wait for a transition to finish.
 * reset clears shake and transition state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen effects: shake, flash, tile overlay, and fullscreen transitions.
 */
public final class ScreenEffects {
    /** Hold flag, cleared when its countdown runs out */
    public static boolean holdActive;

    /**
     * Each effect keeps an active flag and a remaining-time counter.
     */
    private static boolean shakeXActive;
    private static boolean shakeYActive;
    private static boolean flashActive;
    private static boolean tileActive;
    private static boolean transitionActive;

    private static int shakeXTime;
    private static int shakeYTime;
    private static int flashTime;
    /**
     * Height of each of the two bars, top and bottom; 110 each covers the 220-pixel height.
     */
    private static int barHeight;
    /** Transition mode: 1..4 grow the black bars, -1..-4 shrink them, 0 idle, other values fill the screen */
    private static int transitionMode;
    private static int holdTime;
    public static int tileTime;

    public static int shakeX;
    public static int shakeY;

    /**
     * Loaded the first time tiles are painted and kept afterwards.
     */
    private static Image tileImage;

    /**
     * A time of -1 keeps the hold on until it is started again; otherwise startHold(true, 3) is
     * cleared by the third updateShake call.
     */
    public static void startHold(boolean active, int time) {
        holdActive = active;
        holdTime = time;
    }

    /**
     * A time of 0 or less is never counted down, so the tiles stay on.
     */
    public static void startTiles(int time) {
        tileTime = time;
        tileActive = true;
    }

    /**
     * startFlash(2) sets 6, which paints white at 6, 3 and 0 and ends on the seventh paint.
     */
    public static void startFlash(int time) {
        flashActive = true;
        flashTime = time * 3;
    }

    /**
     * A shake already running is not restarted or lengthened.
     */
    public static void startShakeX(int time) {
        if (!shakeXActive) {
            shakeXActive = true;
            shakeXTime = time;
        }
    }

    public static void startShakeY(int time) {
        if (!shakeYActive) {
            shakeYActive = true;
            shakeYTime = time;
        }
    }

    /**
     * Starts a bar transition, setting the initial bar height for the given mode.
     */
    public static void startTransition(int mode) {
        // The mode is stored before the switch, so a mode with no case here is drawn as full black
        // by paintTransition; such modes leave barHeight and the active flag unchanged.
        transitionMode = mode;
        switch (mode) {
            case -1:
                barHeight = 55;
                transitionActive = true;
                break;
            case -2:
                barHeight = 130;
                transitionActive = true;
                break;
            case -3:
                barHeight = 110;
                transitionActive = true;
                break;
            case -4:
                barHeight = 110;
                transitionActive = true;
                break;
            case 0:
                // idle, do nothing
                break;
            case 1:
                barHeight = 0;
                transitionActive = true;
                break;
            case 2:
                barHeight = 0;
                transitionActive = true;
                break;
            case 3:
                barHeight = 55;
                transitionActive = true;
                break;
            case 4:
                barHeight = 27;
                transitionActive = true;
                break;
            case 10:
                barHeight = 110;
                transitionActive = true;
                break;
            default:
                // other modes: do nothing
                break;
        }
    }

    /**
     * While true the minimap panel is not drawn and its keys are ignored.
     */
    public static boolean isTransitionActive() {
        return transitionActive;
    }

    /**
     * Paint full-screen transition overlay.
     * Each case draws black top/bottom bar(s).
     */
    public static void paintTransition(Graphics g) {
        // Bars are drawn before the step, so the final height appears on the next paint. Mode 1
        // draws 0, 10, … 50, then 60 is clamped to 55 and the transition ends; later frames keep
        // drawing 55-pixel bars.
        switch (transitionMode) {
            case 0:
                transitionActive = false;
                break;
            case 1:
                g.setColor(0);
                g.fillRect(0, 0, 176, barHeight);
                g.fillRect(0, 220 - barHeight, 176, barHeight);
                if (transitionActive) {
                    barHeight += 10;
                    if (barHeight > 55) {
                        barHeight = 55;
                        transitionActive = false;
                    }
                }
                break;
            case 2:
                g.setColor(0);
                g.fillRect(0, 0, 176, barHeight);
                g.fillRect(0, 220 - barHeight, 176, barHeight);
                if (transitionActive) {
                    barHeight += 10;
                    if (barHeight > 130) {
                        barHeight = 130;
                        transitionActive = false;
                        // Bars of 130 overlap past the 220-pixel height; mode 10 then turns the
                        // screen solid black.
                        transitionMode = 10;
                    }
                }
                break;
            // Starting at 55, the bars reach 110, covering the screen, then switch to solid black
            // as mode 2 does; mode 4 does the same from 27.
            case 3:
                g.setColor(0);
                g.fillRect(0, 0, 176, barHeight);
                g.fillRect(0, 220 - barHeight, 176, barHeight);
                if (transitionActive) {
                    barHeight += 10;
                    if (barHeight > 110) {
                        barHeight = 110;
                        transitionActive = false;
                        transitionMode = 10;
                    }
                }
                break;
            case 4:
                g.setColor(0);
                g.fillRect(0, 0, 176, barHeight);
                g.fillRect(0, 220 - barHeight, 176, barHeight);
                if (transitionActive) {
                    barHeight += 10;
                    if (barHeight > 110) {
                        barHeight = 110;
                        transitionActive = false;
                        transitionMode = 10;
                    }
                }
                break;
            // Modes -1 and -2 open the bars to 0, then mode 0 clears the active flag on its next
            // paint without drawing.
            case -1:
                g.setColor(0);
                g.fillRect(0, 0, 176, barHeight);
                g.fillRect(0, 220 - barHeight, 176, barHeight);
                if (transitionActive) {
                    barHeight -= 10;
                    if (barHeight < 0) {
                        barHeight = 0;
                        transitionActive = false;
                        transitionMode = 0;
                    }
                }
                break;
            case -2:
                g.setColor(0);
                g.fillRect(0, 0, 176, barHeight);
                g.fillRect(0, 220 - barHeight, 176, barHeight);
                if (transitionActive) {
                    barHeight -= 10;
                    if (barHeight < 0) {
                        barHeight = 0;
                        transitionActive = false;
                        transitionMode = 0;
                    }
                }
                break;
            case -3:
                g.setColor(0);
                g.fillRect(0, 0, 176, barHeight);
                g.fillRect(0, 220 - barHeight, 176, barHeight);
                if (transitionActive) {
                    barHeight -= 10;
                    // Modes -3 and -4 stop at 55 and 27 and stay in their mode, drawing bars of
                    // that height every frame.
                    if (barHeight < 55) {
                        barHeight = 55;
                        transitionActive = false;
                    }
                }
                break;
            case -4:
                g.setColor(0);
                g.fillRect(0, 0, 176, barHeight);
                g.fillRect(0, 220 - barHeight, 176, barHeight);
                if (transitionActive) {
                    barHeight -= 10;
                    if (barHeight < 27) {
                        barHeight = 27;
                        transitionActive = false;
                    }
                }
                break;
            default:
                // mode 10 and any other mode: full screen black
                g.setColor(0);
                g.fillRect(0, 0, 176, 220);
                // The flag clears on the first paint, but the screen stays black as long as the
                // mode is unchanged.
                transitionActive = false;
                break;
        }
    }

    public static void paintFlash(Graphics g) {
        if (!flashActive) {
            return;
        }

        // White fills the screen only when the counter is a multiple of 3, so the screen blinks.
        if (flashTime % 3 == 0) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, 176, 220);
        }

        if (--flashTime < 0) {
            flashTime = 0;
            flashActive = false;
        }
    }

    public static void paintTiles(Graphics g) {
        if (!tileActive) {
            return;
        }

        if (tileImage == null) {
            tileImage = ResourceLoader.loadImage("/eff/eff_tm.png");
        }

        // Four columns and five rows at a 50-pixel step, drawn from the top-left corner.
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 5; row++) {
                g.drawImage(tileImage, col * 50, row * 50, Graphics.LEFT | Graphics.TOP);
            }
        }

        // startTiles(3) paints three frames: 3 to 2, 2 to 1, then 1 to 0 turns the tiles off.
        if (tileTime > 0 && --tileTime == 0) {
            tileActive = false;
        }
    }

    /**
     * Flash, tiles, hold and transitionMode keep their values.
     */
    public static void reset() {
        shakeXActive = false;
        shakeYActive = false;
        shakeXTime = 0;
        shakeYTime = 0;
        shakeX = 0;
        shakeY = 0;
        barHeight = 0;
        transitionActive = false;
    }

    public static void updateShake() {
        if (shakeXActive) {
            if (shakeXTime > 0) {
                shakeXTime--;
            } else {
                shakeXActive = false;
            }
            // The frame that ends a shake still gets a random offset: startShakeX(2) gives three
            // random frames, then 0.
            shakeX = MathUtil.randomRange(-5, 5);
        } else {
            shakeX = 0;
        }

        if (shakeYActive) {
            if (shakeYTime > 0) {
                shakeYTime--;
            } else {
                shakeYActive = false;
            }
            shakeY = MathUtil.randomRange(-5, 5);
        } else {
            shakeY = 0;
        }

        // A hold time of -1 is never counted down.
        if (holdActive && holdTime != -1) {
            if (--holdTime == 0) {
                holdActive = false;
            }
        }
    }
}
