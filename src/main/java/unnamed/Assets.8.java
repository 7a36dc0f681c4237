package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mian.KeyHandler;

/**
 * Paints the tabbed magic, item and skill list and the game menu list, with per-mode overlays
 * driven by mode2.
 */
public final class Assets implements KeyHandler {

    private static byte selectedTab = 0;
    private static byte subState = 0;
    /**
     * This is static, so the mode is shared by every instance.
     */
    private static byte mode2 = 0;

    private Image[] buttonImages;
    private Image[] arrowImages;
    /**
     * These are bob offsets of 0 to 3 px and back, indexed by frameTick modulo 18, so the tab
     * arrows swing once every 18 frames.
     */
    private byte[] bobOffsets = {0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2, 1, 1, 1, 0};
    private Image backgroundImage;
    private Image barIconAlt;
    private Image[] itemImages;
    private Image[] skillImages;
    public static Image[] effectImages;
    private int columnIndex2;
    public static Image[] buttonIcons;
    private Image[] filterIcons;
    private Image listIcon;
    private Image[] barImages;
    private boolean itemUnusable;
    /**
     * cursorX and cursorY2 are passed to drawLeftEdge and drawRightEdge on every panel.
     */
    private int cursorX;
    private int cursorY2;
    private int messageTimer;

    public static Image[] elementIcons;
    private int tabIndex;
    private int cursorRow2;
    private int scrollOffset;
    private int confirmIndex;
    private int barSlot;
    private Image lockIcon;

    public static String detailTitle;
    private int anchorX;
    private int titleScrollX;
    public static String[] descriptionLines;
    private int delayTicks;
    private int descriptionScrollRange;
    private int textScrollY;

    private void paintMainPanel(Graphics g, int x, int y) {
        // Top nav: 3 tabs
        for (int i = 0; i < 3; ++i) {
            // The selected tab only changes color when mode2 is nonzero. In mode 0 all tabs look
            // alike.
            if (this.tabIndex == i) {
                if (mode2 != 0) {
                    g.setColor(15046990); // 0xE5994E
                } else {
                    g.setColor(16304228); // 0xF8C864
                }
            } else {
                g.setColor(16304228); // 0xF8C864
            }
            switch (i) {
                case 0:
                    // Tab i starts at x + 65 + 30*i, so tab 1 is at x+95. Tabs 0, 1 and 2 show
                    // filterIcons 2, 0 and 1 respectively.
                    g.fillRect(x + 35 + i * 30 + 30, y + 28, 29, 15);
                    g.drawImage(this.filterIcons[2], x + 35 + i * 30 + 2 + 30, y + 28 + 1, 20);
                    break;
                case 1:
                    g.fillRect(x + 35 + i * 30 + 30, y + 28, 29, 15);
                    g.drawImage(this.filterIcons[0], x + 35 + i * 30 + 2 + 30, y + 28 + 1, 20);
                    break;
                case 2:
                    g.fillRect(x + 35 + i * 30 + 30, y + 28, 29, 15);
                    g.drawImage(this.filterIcons[1], x + 35 + i * 30 + 2 + 30, y + 28 + 1, 20);
                    break;
            }
        }

        // Separator below tabs
        g.setColor(15046990); // 0xE5994E
        g.drawLine(x + 11, y + 43, x + 11 + 199, y + 43);
        g.drawLine(x + 11, y + 44, x + 11 + 199, y + 44);

        int j = 0;
        int k = this.scrollOffset;
        // Five rows sit 16 px apart, each filled 15 px high so a 1 px gap shows. Row j shows entry
        // scrollOffset + j.
        while (j < 5) {
            g.setColor(16304228); // 0xF8C864
            g.fillRect(x + 13, y + 47 + (j << 4), 189, 15);

            if (mode2 == 2) {
                if (this.cursorRow2 == j) {
                    MessageBox.drawCyclingRect(g, x + 13, y + 47 + 1 + (j << 4), 189, 13);
                } else {
                    g.setColor(15046990); // 0xE5994E
                    g.fillRect(x + 13 + 15, y + 47 + 1 + (j << 4), 174, 13);
                }
            } else {
                g.setColor(15046990); // 0xE5994E
                g.fillRect(x + 13 + 15, y + 47 + 1 + (j << 4), 174, 13);
            }
            switch (this.tabIndex) {
                case 0:
                    // A row is drawn only when j is below the entry count, but the entry it reads
                    // is k, the scrolled index.
                    if (GameContext.current().magicCount() != 0 && j < GameContext.current().magicCount()) {
                        g.drawImage(elementIcons[UnitTable.instance().iconIndex((byte) 2, GameContext.current().magicEntry(k)[0])], x + 13 + 2, y + 47 + 1 + (j << 4), 20);
                        g.drawImage(effectImages[GameContext.current().magicEntry(k)[0]], x + 13 + 15 + 2, y + 47 + 1 + (j << 4), 20);
                        // Anchor 24 is TOP|RIGHT, so the count is right-aligned against the
                        // x-position of the icon drawn here. Anchor 20 elsewhere is TOP|LEFT, and
                        // 3 is HCENTER|VCENTER.
                        g.drawImage(MessageBox.mNumImages[12], x + 13 + 153 + 11, y + 47 + 1 + (j << 4) + 5, 24);
                        MathUtil.drawNumber(g, MessageBox.mNumImages, GameContext.current().magicEntry(k)[1],
                                x + 13 + 153 + 11, y + 47 + 1 + (j << 4) + 2, true);
                        break;
                    }
                    break;
                case 1:
                    if (GameContext.current().itemCount() != 0 && j < GameContext.current().itemCount()) {
                        g.drawImage(elementIcons[UnitTable.instance().iconIndex((byte) 0, GameContext.current().itemEntry(k)[0])], x + 13 + 2, y + 47 + 1 + (j << 4), 20);
                        g.drawImage(itemImages[GameContext.current().itemEntry(k)[0]], x + 13 + 15 + 2, y + 47 + 1 + (j << 4), 20);
                        break;
                    }
                    break;
                case 2:
                    if (GameContext.current().skillCount() != 0 && j < GameContext.current().skillCount()) {
                        g.drawImage(elementIcons[UnitTable.instance().iconIndex((byte) 1, GameContext.current().skillEntry(k)[0])], x + 13 + 2, y + 47 + 1 + (j << 4), 20);
                        g.drawImage(skillImages[GameContext.current().skillEntry(k)[0]], x + 13 + 15 + 2, y + 47 + 1 + (j << 4), 20);
                        break;
                    }
                    break;
            }
            j++;
            k++;
        }

        // Scroll indicator bar (right side)
        switch (this.tabIndex) {
            case 0:
                // The bar height of 80 covers five 16 px rows. The position passed is the absolute
                // selected index.
                MessageBox.drawProgressBar(g, x + 13 + 190, y + 47, 80,
                        GameContext.current().magicCount(), this.scrollOffset + this.cursorRow2);
                break;
            case 1:
                MessageBox.drawProgressBar(g, x + 13 + 190, y + 47, 80,
                        GameContext.current().itemCount(), this.scrollOffset + this.cursorRow2);
                break;
            case 2:
                MessageBox.drawProgressBar(g, x + 13 + 190, y + 47, 80,
                        GameContext.current().skillCount(), this.scrollOffset + this.cursorRow2);
                break;
        }

        // Detail box top - title row
        g.setColor(16304228); // 0xF8C864
        // The title row is fontHeight+2 tall. The body starts 1 px below it and takes the rest of
        // the 83 px box.
        g.fillRect(x + 13, y + 127, 194, GameConfig.fontHeight + 2);

        if (!isCategoryEmpty(this.tabIndex) && mode2 == 2) {
            g.setColor(8539920); // 0x824F10
            g.setFont(GameConfig.smallFont);
            // Clipping to the title row hides text while it scrolls.
            g.setClip(x + 13, y + 127, 194, GameConfig.fontHeight + 2);
            g.drawString(detailTitle, x + 18 + this.titleScrollX, y + 127 + 1, 20);
            // This restores the full 176x220 clip for later drawing.
            g.setClip(0, 0, 176, 220);
        }

        // Detail box body
        g.setColor(16304228); // 0xF8C864
        g.fillRect(x + 13, y + 127 + GameConfig.fontHeight + 2 + 1, 194, 83 - (GameConfig.fontHeight + 2 + 1));
        if (mode2 == 2 && !isCategoryEmpty(this.tabIndex)) {
            g.setColor(8539920); // 0x824F10
            g.setFont(GameConfig.smallFont);
            g.setClip(x + 13, y + 127 + GameConfig.fontHeight + 2 + 1, 194, 83 - (GameConfig.fontHeight + 2 + 1));
            // Lines are spaced fontHeight+1 apart and shifted by textScrollY.
            for (int k2 = 0; k2 < this.descriptionLines.length; k2++) {
                g.drawString(this.descriptionLines[k2], x + 13 + 4,
                        y + k2 * (GameConfig.fontHeight + 1) + 127 + GameConfig.fontHeight + 2 + 1 + this.textScrollY, 20);
            }
            g.setClip(0, 0, 176, 220);
        }

        // Each mode2 value adds its own overlay: 0 plain, 1 tab arrows, 2 detail text with
        // scrolling, 3 confirm popup, 4 dialog with unit bars.
        switch (mode2) {
            case 0:
                MessageBox.drawLeftEdge(g, this.cursorX);
                MessageBox.drawRightEdge(g, this.cursorY2);
                break;
            case 1:
                g.drawImage(this.arrowImages[0],
                        x + 35 - 2 - this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length] + 30,
                        y + 28 + 8, 3);
                g.drawImage(this.arrowImages[1],
                        x + 35 + 2 + 150 + this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length] - 30,
                        y + 28 + 8, 3);
                MessageBox.drawLeftEdge(g, this.cursorX);
                MessageBox.drawRightEdge(g, this.cursorY2);
                break;
            case 2:
                // In mode 2 the left edge is drawn only for tab 0.
                switch (this.tabIndex) {
                    case 0:
                        MessageBox.drawLeftEdge(g, this.cursorX);
                        break;
                }
                MessageBox.drawRightEdge(g, this.cursorY2);

                // Scrolling animation timer
                if (this.delayTicks < 80) {
                    this.delayTicks++;
                } else if (this.titleScrollX-- < -this.anchorX) {
                    this.titleScrollX = 164;
                }
                if (this.textScrollY-- < -this.descriptionScrollRange) {
                    this.textScrollY = 67;
                }
                break;
            case 3:
                // The confirm popup is anchored to the top of the cursor row. It has two 16 px
                // options, and confirmIndex 0 or 1 picks which one is highlighted.
                int ay = y + 47 + 1 + (this.cursorRow2 << 4);
                g.setColor(16304228); // 0xF8C864
                g.fillRect(88, ay, 36, 32);
                g.setColor(15046990); // 0xE5994E
                g.fillRect(88, ay + 16 * this.confirmIndex, 36, 16);
                g.setColor(8539920); // 0x824F10
                g.drawRect(87, ay - 1, 37, 33);
                g.drawLine(88, ay + 16, 88 + 36, ay + 16);
                g.drawImage(buttonIcons[2], 88 + 18, ay + 8, 3);
                g.drawImage(buttonIcons[3], 88 + 18, ay + 16 + 8, 3);
                MessageBox.drawLeftEdge(g, this.cursorX);
                MessageBox.drawRightEdge(g, this.cursorY2);
                break;
            case 4:
                MessageBox.paintDialog(g);
                if (MessageBox.getDialogState() == 1) {
                    g.setColor(15046990); // 0xE5994E
                    // If itemUnusable is set, every active unit's row is highlighted. Otherwise
                    // only the barSlot row is. Rows start at y 58 and sit 37 px apart.
                    if (this.itemUnusable) {
                        // Highlight every active unit
                        g.fillRect(26, 58, 124, 29);
                        if (GlobalState.secondaryUnit.active) {
                            g.fillRect(26, 58 + 37, 124, 29);
                        }
                        if (GlobalState.tertiaryUnit.active) {
                            g.fillRect(26, 58 + 37 * 2, 124, 29);
                        }
                    } else {
                        g.fillRect(26, 58 + 37 * this.barSlot, 124, 29);
                    }

                    // Draw unit 1 bars
                    GameUnit unit1 = GlobalState.primaryUnit;
                    g.drawImage(this.barImages[0], 26, 58, 20);
                    g.drawImage(this.backgroundImage, 61, 58 + 4, 20);
                    g.setColor(13432932); // 0xCCF864
                    // Bar width is 84*hp/maxHp in integer math. Multiplying first keeps precision:
                    // hp 50, maxHp 200 gives 21 px. A zero maxHp throws ArithmeticException.
                    g.fillRect(62, 58 + 5, 84 * unit1.hp / unit1.maxHp(), 5);
                    MathUtil.drawNumber(g, MessageBox.mNumImages, MessageBox.mNumImages[13],
                            unit1.hp, unit1.maxHp(), 26 + 77, 58);
                    g.drawImage(this.barIconAlt, 26 + 35, 58 + 18, 20);
                    g.setColor(14771448); // 0xE164F8
                    g.fillRect(62, 58 + 19, 84 * unit1.mp / unit1.maxMp(), 5);
                    MathUtil.drawNumber(g, MessageBox.mNumImages, MessageBox.mNumImages[13],
                            unit1.mp, unit1.maxMp(), 26 + 77, 58 + 14);

                    GameUnit unit2 = GlobalState.secondaryUnit;
                    if (unit2.active) {
                        // These literals equal the unit 1 offsets plus 37, which is the second
                        // row.
                        g.drawImage(this.barImages[1], 26, 95, 20);
                        g.drawImage(this.backgroundImage, 61, 99, 20);
                        g.setColor(13432932); // 0xCCF864
                        g.fillRect(62, 100, 84 * unit2.hp / unit2.maxHp(), 5);
                        MathUtil.drawNumber(g, MessageBox.mNumImages, MessageBox.mNumImages[13],
                                unit2.hp, unit2.maxHp(), 26 + 77, 58 + 37);
                        g.drawImage(this.barIconAlt, 26 + 35, 113, 20);
                        g.setColor(14771448); // 0xE164F8
                        g.fillRect(62, 114, 84 * unit2.mp / unit2.maxMp(), 5);
                        MathUtil.drawNumber(g, MessageBox.mNumImages, MessageBox.mNumImages[13],
                                unit2.mp, unit2.maxMp(), 26 + 77, 58 + 37 + 14);
                    }
                    GameUnit unit3 = GlobalState.tertiaryUnit;
                    if (unit3.active) {
                        g.drawImage(this.barImages[2], 26, 58 + 37 * 2, 20);
                        g.drawImage(this.backgroundImage, 61, 58 + 37 * 2 + 4, 20);
                        g.setColor(13432932); // 0xCCF864
                        g.fillRect(62, 58 + 37 * 2 + 5, 84 * unit3.hp / unit3.maxHp(), 5);
                        MathUtil.drawNumber(g, MessageBox.mNumImages, MessageBox.mNumImages[13],
                                unit3.hp, unit3.maxHp(), 26 + 77, 58 + 37 * 2);
                        g.drawImage(this.barIconAlt, 26 + 35, 58 + 37 * 2 + 18, 20);
                        g.setColor(14771448); // 0xE164F8
                        g.fillRect(62, 58 + 37 * 2 + 19, 84 * unit3.mp / unit3.maxMp(), 5);
                        MathUtil.drawNumber(g, MessageBox.mNumImages, MessageBox.mNumImages[13],
                                unit3.mp, unit3.maxMp(), 26 + 77, 58 + 37 * 2 + 14);
                    }
                }
                MessageBox.drawLeftEdge(g, this.cursorX);
                MessageBox.drawRightEdge(g, this.cursorY2);
                break;
        }

        // The timer counts down only while a toast is showing, because the && short-circuits. The
        // post-decrement tests the old value, so a timer of N closes the toast on paint N+2.
        if (MessageBox.getToastState() == 1 && this.messageTimer-- < 0) {
            MessageBox.closeToast();
        }
        MessageBox.paintToast(g);
    }

    private void paintMenuPanel(Graphics g, int x, int y) {
        g.setColor(16304228); // 0xF8C864
        g.fillRect(x + 13, y + 95, 194, 109);
        switch (mode2) {
            case 0: {
                for (int i = 0; i < 4; i++) {
                    g.setColor(16304228); // 0xF8C864
                    g.fillRect(x + 13, y + 30 + (i << 4), 189, 15);
                    g.setColor(15046990); // 0xE5994E
                    g.fillRect(x + 13 + 54, y + 1 + 30 + (i << 4), 135, 13);
                    g.drawImage(this.listIcon, x + 13 + 2 + 2, y + 30 + 1 + (i << 4), 20);
                    // Rows up to and including unlockedCount get their image, loaded once and
                    // cached in MenuScreen.msImages. The lockIcon goes only on rows strictly below
                    // unlockedCount.
                    if (i <= MenuState.unlockedCount) {
                        if (MenuScreen.msImages[i] == null) {
                            MenuScreen.msImages[i] = ResourceLoader.loadImage("/gameMenu/ms_" + i + ".png");
                        }
                        g.drawImage(MenuScreen.msImages[i], x + 13 + 54, y + 1 + 30 + (i << 4), 20);
                    }
                    if (i < MenuState.unlockedCount) {
                        g.drawImage(this.lockIcon, x + 13 + 1 + 152, y + 1 + 30 + (i << 4), 20);
                    }
                }
                MessageBox.drawLeftEdge(g, this.cursorX);
                MessageBox.drawRightEdge(g, this.cursorY2);
                break;
            }
            case 1: {
                // columnIndex2 is the index of the first visible entry in the four-row list.
                int col = this.columnIndex2;
                for (int row = 0; row < 4; row++, col++) {
                    g.setColor(16304228); // 0xF8C864
                    g.fillRect(x + 13, y + 30 + (row << 4), 189, 15);
                    if (row == this.cursorRow2) {
                        MessageBox.drawCyclingRect(g, x + 13, y + 30 + 1 + (this.cursorRow2 << 4), 189, 13);
                    } else {
                        g.setColor(15046990); // 0xE5994E
                        g.fillRect(x + 13 + 54, y + 1 + 30 + (row << 4), 135, 13);
                    }
                    g.drawImage(this.listIcon, x + 13 + 2 + 2, y + 30 + 1 + (row << 4), 20);
                    // col is the absolute entry index, so the show and icon rules follow the
                    // scroll position, not the visible row.
                    if (col <= MenuState.unlockedCount) {
                        if (MenuScreen.msImages[col] == null) {
                            MenuScreen.msImages[col] = ResourceLoader.loadImage("/gameMenu/ms_" + col + ".png");
                        }
                        g.drawImage(MenuScreen.msImages[col], x + 13 + 54, y + 1 + 30 + (row << 4), 20);
                    }
                    if (col < MenuState.unlockedCount) {
                        g.drawImage(this.lockIcon, x + 13 + 1 + 152, y + 1 + 30 + (row << 4), 20);
                    }
                }
                MessageBox.drawRightEdge(g, this.cursorY2);
                if (MenuState.unlockedCount >= 0) {
                    g.setColor(8539920); // 0x824F10
                    g.setFont(GameConfig.smallFont);
                    g.setClip(x + 5 + 13, y + 7 + 95, 176, 98);
                    for (int i = 0; i < this.descriptionLines.length; i++) {
                        g.drawString(this.descriptionLines[i], x + 5 + 13 + 4,
                                y + 95 + i * (GameConfig.fontHeight + 1) + 17 + this.textScrollY, 20);
                    }
                    g.setClip(0, 0, 176, 220);
                    // Menu text wraps to 98, the height of its clip box, once it scrolls past the
                    // range.
                    if (this.textScrollY-- < -this.descriptionScrollRange) {
                        this.textScrollY = 98;
                    }
                }
                break;
            }
        }
        // The height of 64 covers four 16 px rows, and there are unlockedCount + 1 entries in all.
        MessageBox.drawProgressBar(g, x + 13 + 191, y + 30, 64,
                MenuState.unlockedCount + 1, this.columnIndex2 + this.cursorRow2);
    }
}
