/*
 * Runs the game's single frame loop on its own thread and routes painting, per-frame updates and
 * key events to whichever screen the static currentScene selects: -1 title, 0 logo, 1 menu, 2
 * battle, 4 shop, 5 map. The show methods create screens lazily and the close methods drop them,
 * so a later show builds a fresh one. The platform's hideNotify pauses the loop and sets state 0;
 * showNotify wakes the loop, and the next key press returns to state 1 and resumes audio. While
 * showAgreement is 0, a notice screen replaces the current scene in paint and input, and scene
 * updates are skipped.
 */
package mian;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.GameConfig;
import unnamed.Effects;
import unnamed.LogoScreen;
import unnamed.MapScreen;
import unnamed.MenuScreen;
import unnamed.Game;
import unnamed.GameState;
import unnamed.MathUtil;
import unnamed.Scene;
import unnamed.ScreenEffects;
import unnamed.ShopScreen;
import unnamed.Audio;
import unnamed.Selection;

/**
 * 游戏主画布类
 * 负责游戏的主循环、场景管理和输入处理
 */
public final class MainCanvas extends Canvas implements Runnable {
    /**
     * 1 while running, 0 after hideNotify; in state 0, paint shows only the resume prompt and run
     * skips scene updates.
     */
    private int state = 1;
    /**
     * Set while the canvas is hidden; run blocks on this object's monitor until showNotify clears
     * it and notifies.
     */
    private boolean paused = false;
    private static int frameCounter = 0;
    public static int currentScene = 0;
    
    /**
     * 0 shows the notice screen with its agree and disagree choices; any other value lets the
     * scenes run. Here only the -6 key path in keyPressed changes it, setting it to 1.
     */
    private byte showAgreement = 1;
    private String agreementText = "您好，该版本为演示版，所有版权归示例工作室所有，该版本仅对合作伙伴演示之用，不得用作各种渠道的申报评审，不得转发第三方！";
    private String[] agreementLines = null;
    
    private Game battleScreen;
    private MenuScreen menuScreen;
    private LogoScreen logoScreen;
    private ShopScreen shopScreen;
    private Scene titleScreen;
    public MapScreen mapScreen;
    public final Billing dialog = new Billing();
    public GameState gameState;
    
    private long frameStartTime;
    private long frameDuration;
    /**
     * Target frame length in milliseconds; run sleeps only for whatever part of it the frame left
     * unused.
     */
    private int frameDelayMs = 30;

    public MainCanvas() {
        this.gameState = new GameState();
        // Save data is created only when no save exists, so saves already present are kept at
        // start-up.
        if (GameState.getSaveCount() == 0) {
            GameState.createSaveData();
        }
        this.titleScreen = new Scene();
        Scene.init();
        initLogoScreen();
        if (this.mapScreen == null) {
            this.mapScreen = new MapScreen();
        }
        setFullScreenMode(true);
        new Thread(this).start();
        frameCounter = 0;
        Selection.first = -1;
        Selection.second = -1;
        // paint draws these lines from x 10, so 156 plus that offset comes to 166 of the 176-pixel
        // screen width.
        this.agreementLines = MathUtil.wrapText(GameConfig.smallFont, this.agreementText, '&', 156);
    }

    public final void initLogoScreen() {
        this.logoScreen = new LogoScreen();
        this.logoScreen.startLogo();
    }

    /**
     * One ShopScreen is reused across calls until closeShop discards it; the scene argument goes
     * straight to show.
     */
    public final void showShop(int scene) {
        if (this.shopScreen == null) {
            this.shopScreen = new ShopScreen();
        }
        this.shopScreen.show(scene);
    }

    /**
     * Needs an open shop; with none open the release call throws a NullPointerException.
     * closeLogoScreen and closeBattle have the same precondition.
     */
    public final void closeShop() {
        this.shopScreen.release();
        this.shopScreen = null;
    }

    public final void closeLogoScreen() {
        this.logoScreen.releaseLogo();
        this.logoScreen = null;
    }

    /**
     * Both showBattle and startBattle create the Game on first use, so either one can be called
     * first.
     */
    public final void showBattle(int battleId) {
        if (this.battleScreen == null) {
            this.battleScreen = new Game();
        }
        this.battleScreen.enter(battleId);
    }

    public final void startBattle() {
        if (this.battleScreen == null) {
            this.battleScreen = new Game();
        }
        this.battleScreen.begin();
    }

    public final void closeBattle() {
        this.battleScreen.release();
        this.battleScreen = null;
    }

    public final void showMenu() {
        if (this.menuScreen == null) {
            this.menuScreen = new MenuScreen();
        }
        this.menuScreen.loadResources();
    }

    /**
     * Drops the reference only; unlike the other close methods, it calls no release on the screen.
     */
    public final void closeMenu() {
        this.menuScreen = null;
    }

    /**
     * While paused, any key resumes and is consumed by the resume; otherwise the key goes to the
     * notice handling or to the current scene.
     */
    protected final void keyPressed(int key) {
        switch (this.state) {
            case 0:
                // 暂停后按任意键恢复
                this.state = 1;
                Audio.instance.resume();
                return;
            case 1:
                if (this.showAgreement == 0) {
                    switch (key) {
                        // -7 and -6 match the labels paint draws at the bottom-right (disagree,
                        // exits the app) and bottom-left (agree) corners.
                        case -7:
                            MyMid.mymid.exit();
                            return;
                        case -6:
                            this.showAgreement = 1;
                            return;
                        default:
                            return;
                    }
                }
                switch (currentScene) {
                    case -1:
                        this.titleScreen.handleKey(key);
                        return;
                    case 0:
                        this.logoScreen.handleKey(key);
                        return;
                    case 1:
                        this.menuScreen.handleKey(key);
                        return;
                    case 2:
                        this.battleScreen.handleKey(key);
                        return;
                    case 4:
                        this.shopScreen.handleKey(key);
                        return;
                    case 5:
                        this.mapScreen.handleKey(key);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Ignored while paused or while the notice shows; the map scene (5) gets presses in keyPressed
     * but no release events here.
     */
    protected final void keyReleased(int key) {
        switch (this.state) {
            case 0:
            default:
                return;
            case 1:
                if (this.showAgreement == 0) {
                    return;
                }
                switch (currentScene) {
                    case -1:
                        this.titleScreen.handleKeyRelease(key);
                        return;
                    case 0:
                        this.logoScreen.handleKeyRelease(key);
                        return;
                    case 1:
                        this.menuScreen.handleKeyRelease(key);
                        return;
                    case 2:
                        this.battleScreen.handleKeyRelease(key);
                        return;
                    case 4:
                        this.shopScreen.handleKeyRelease(key);
                        return;
                    default:
                        return;
                }
        }
    }

    protected final void paint(Graphics g) {
        // Each paint clears the fixed 176x220 area to black before drawing the pause prompt, the
        // notice or a scene; 88,110 is its centre.
        g.setColor(0);
        g.fillRect(0, 0, 176, 220);
        if (this.state == 0) {
            // -1 gives white because its low 24 bits are all ones; anchor 17 is HCENTER|TOP.
            g.setColor(-1);
            g.drawString("按任意键继续", 88, 110, 17);
            return;
        }
        if (this.showAgreement == 0) {
            // 16711680 is 0xFF0000, red, for the heading.
            g.setColor(16711680);
            g.setFont(GameConfig.smallFont);
            g.drawString("声    明", 88, 40, 17);
            g.setColor(-1);
            g.setFont(GameConfig.smallFont);
            for (int i = 0; i < this.agreementLines.length; i++) {
                // Line i sits at y 80 + i*(fontHeight+2); with a 12-pixel font, the third line
                // (i=2) lands at 108. Anchor 20 is LEFT|TOP.
                g.drawString(this.agreementLines[i], 10, 80 + i * (GameConfig.fontHeight + 2), 20);
            }
            // Anchors 68 (LEFT|BASELINE) and 72 (RIGHT|BASELINE) pin the two labels to the bottom
            // corners at y 219.
            g.drawString("同意", 1, 219, 68);
            g.drawString("不同意", 175, 219, 72);
            return;
        }
        switch (currentScene) {
            case -1:
                Scene.paint(g);
                return;
            case 0:
                this.logoScreen.paint(g);
                return;
            case 1:
                this.menuScreen.paint(g, 0, 0);
                return;
            case 2:
                // The battle is drawn offset by the current shake amounts from ScreenEffects.
                this.battleScreen.paint(g, 0 + ScreenEffects.shakeX, 0 + ScreenEffects.shakeY);
                return;
            case 4:
                this.shopScreen.paint(g);
                return;
            case 5:
                this.mapScreen.paint(g);
                return;
            default:
                return;
        }
    }

    protected final void showNotify() {
        super.showNotify();
        // Clears paused under the same lock that run waits on, so the notify wakes the loop.
        synchronized (this) {
            notify();
            this.paused = false;
        }
    }

    protected final void hideNotify() {
        super.hideNotify();
        this.paused = true;
        // State 0 makes the next key press a resume rather than scene input; effects are stopped
        // only when a battle exists.
        this.state = 0;
        Audio.instance.pause();
        if (this.battleScreen != null) {
            Effects.stopAll();
        }
    }

    /**
     * Each pass blocks while paused, requests a repaint, advances the current scene unless paused
     * or the notice shows, bumps frameTick, then sleeps out the rest of frameDelayMs. The map
     * scene gets no update here.
     */
    public final void run() {
        while (true) {
            if (this.paused) {
                synchronized (this) {
                    try {
                        // paused is read again inside the lock that showNotify clears it in: a
                        // showNotify between the check above and the wait would notify no one.
                        if (this.paused) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            this.frameStartTime = System.currentTimeMillis();
            // repaint only queues a paint for the UI thread, so the update below may run before or
            // after that paint.
            repaint();
            if (this.showAgreement != 0 && this.state != 0) {
                switch (currentScene) {
                    case -1:
                        this.titleScreen.update();
                        break;
                    case 0:
                        this.logoScreen.update();
                        break;
                    case 1:
                        this.menuScreen.updateAnim();
                        break;
                    case 2:
                        this.battleScreen.update();
                        break;
                    case 4:
                        this.shopScreen.update();
                        break;
                }
            }
            
            // The post-increment compares the old value: when the old value is 10001 the test
            // passes and the counter returns to 0, so between frames it stays within 0..10001.
            if (GameConfig.frameTick++ > 10000) {
                GameConfig.frameTick = 0;
            }
            this.frameDuration = System.currentTimeMillis() - this.frameStartTime;
            // Example: a 12 ms frame sleeps 18 ms; a frame of 30 ms or more starts the next one at
            // once.
            if (this.frameDuration < this.frameDelayMs) {
                try {
                    Thread.sleep(this.frameDelayMs - this.frameDuration);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}
