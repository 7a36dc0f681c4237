/*
 * Plays the start-up logo sequence, then a splash screen that waits for a sound choice before
 * calling Scene.switchTo(1, -1). In stage 0, paint both draws and advances: each logo shows for 62
 * paints on its own background colour, and a key press can cut the first one short. Stage 1 draws
 * three splash images and waits for a soft key that sets Audio.volume. startLogo must run before
 * paint, because it loads the first logo and the splash images.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mian.KeyHandler;

/**
 * Logo画面类
 * 游戏启动时显示的Logo画面
 */
public final class LogoScreen implements KeyHandler {
    /**
     * 0 while logos play, 1 for the splash with the sound choice.
     */
    private int logoStage = 0;
    private Image logoImage;
    // 每张Logo的背景色
    private final int[] stageColors = { 0xff9000, 0x423331, 0x423331 };

    /**
     * Counts paints of the current logo; a byte is enough because it resets once it passes 60.
     */
    private byte stageTimer = 0;
    private byte logoIndex = 0;
    private Image backgroundImage;
    private Image cloudImage;
    private Image frameImage;
    /**
     * When false, the splash stage is bypassed and the scene switches straight away.
     */
    private boolean skipAllowed = true;

    public final void releaseLogo() {
        this.logoImage = null;
    }

    public final void startLogo() {
        this.logoStage = 0;
        loadLogo(this.logoIndex);
        // The splash images are loaded only once, so a later startLogo reuses them.
        if (this.backgroundImage == null) {
            this.backgroundImage = ResourceLoader.loadImage("/logo/sbg_0.png");
            this.cloudImage = ResourceLoader.loadImage("/logo/sbg_1.png");
            this.frameImage = ResourceLoader.loadImage("/logo/sbg_2.png");
        }
    }

    public final void handleKey(int key) {
        switch (this.logoStage) {
            case 0:
                switch (key) {
                    case -5:
                    case '5':
                        // Index 2 is reached only after the last logo, so a key press here ends
                        // the logo stage.
                        if (this.logoIndex == 2) {
                            if (this.skipAllowed) {
                                this.logoStage = 1;
                            } else {
                                Scene.switchTo(1, -1);
                            }
                            return;
                        }
                        // Only the first logo (index 0) can be skipped by key; on index 1 the
                        // press does nothing and the timer keeps running.
                        if (this.logoIndex < 1) {
                            this.logoIndex = (byte) (this.logoIndex + 1);
                            this.stageTimer = 0;
                            loadLogo(this.logoIndex);
                        }
                        break;
                    default:
                        return;
                }
                return;
            case 1:
                switch (key) {
                    case -7:
                        // -7 turns sound off (volume 0) and -6 sets volume 60; both then leave the
                        // logo screen through Scene.switchTo.
                        Audio.volume = 0;
                        Scene.switchTo(1, -1);
                        return;
                    case -6:
                        Audio.volume = 60;
                        Scene.switchTo(1, -1);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    public final void handleKeyRelease(int key) {
    }

    public final void paint(Graphics g) {
        switch (this.logoStage) {
            case 0:
                g.setColor(this.stageColors[this.logoIndex]);
                g.fillRect(0, 0, 176, 220);
                g.drawImage(logoImage, 88, 110, 3);
                // The post-increment passes the test first when the old value is 61, on the 62nd
                // paint of a logo. Example: at index 0 the index becomes 1 and logo1 loads; at
                // index 1 the index becomes 2 and the stage ends without a load.
                if (this.stageTimer++ > 60) {
                    if (this.logoIndex < 2) {
                        this.logoIndex = (byte) (this.logoIndex + 1);
                        this.stageTimer = 0;
                        // 最后一张Logo播完后进入下一阶段
                        if (this.logoIndex > 1) {
                            if (this.skipAllowed) {
                                this.logoStage = 1;
                            } else {
                                Scene.switchTo(1, -1);
                            }
                            return;
                        }
                    }
                    loadLogo(this.logoIndex);
                }
                break;
            case 1:
                g.setColor(0);
                g.fillRect(0, 0, 176, 220);
                g.setColor(0xffffff);
                // The background is centred (anchor 3, HCENTER|VCENTER); anchors 36 (LEFT|BOTTOM)
                // and 40 (RIGHT|BOTTOM) pin the other two images to the bottom-left and
                // bottom-right corners.
                g.drawImage(backgroundImage, 88, 110, 3);
                g.drawImage(cloudImage, 0, 220, 36);
                g.drawImage(frameImage, 176, 220, 40);
                break;
            default:
                return;
        }
    }

    public final void update() {
    }

    /**
     * Drops the previous image before loading, so only one logo image is referenced at a time;
     * index 2 uses the same file as index 1, and any other index leaves logoImage null.
     */
    private Image loadLogo(int index) {
        if (this.logoImage != null) {
            this.logoImage = null;
        }
        switch (index) {
            case 0:
                this.logoImage = ResourceLoader.loadImage("/logo/logo0.png");
                break;
            case 1:
                this.logoImage = ResourceLoader.loadImage("/logo/logo1.png");
                break;
            case 2:
                this.logoImage = ResourceLoader.loadImage("/logo/logo1.png");
                break;
        }
        return this.logoImage;
    }
}
