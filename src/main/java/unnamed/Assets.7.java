package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mian.KeyHandler;

public final class Assets implements KeyHandler {
    private int selectedIndex = 0;
    private Image[] arrowImages;
    /**
     * One bob cycle rising 0 to 3 and back over 18 frames; indexed by frameCount modulo its
     * length.
     */
    private byte[] bobOffsets = new byte[]{0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2, 1, 1, 1, 0};
    public static Image[] attrImages;
    private Image backgroundImage;
    private Image barIconAlt;
    public static Image logoImage;
    public static Sprite mainCanvas;
    public static Image[] columnIcons;
    private Image[] itemImages;
    private Image[] skillImages;
    public static Image[] buttonIcons;
    private Image[] filterIcons;
    private int cursorX = 0;
    private int cursorY2 = 0;
    private int messageTimer = 0;
    private int colWidth = 0;
    private int equipPage = 0;
    public static Image[] elementIcons;
    private int scrollOffset = 0;
    public static String detailTitle;
    private int anchorX;
    private int titleScrollX;
    private int delayTicks = 0;
    private CombatUnit currentPanel;
    /**
     * Static, so every instance shares the same mode and tab.
     */
    private static byte mode2 = 0;
    private static byte selectedTab = 0;

    private void drawPanel(Graphics graphics, int panelX, int panelY) {
        // Draws the status panel for currentPanel at (panelX, panelY): attribute rows, HP/MP bars,
        // gold, rank, the first five equipment slots, then overlays that depend on mode2. It also
        // advances per-frame state (mainCanvas animation, title scroll, message timer), so it must
        // run exactly once per frame.
        graphics.drawImage(GameImages.cursor[this.selectedIndex], panelX + 18 + 17, panelY + 31 + 33, 3);
        // the attribute rows are drawn 8 pixels further left than the rest of the panel
        graphics.setColor(16304228);
        // Rows sit 16 pixels apart (n << 4) and are 15 high, leaving a 1-pixel gap between them.
        graphics.fillRect(panelX - 8 + 61, panelY + 31 + (0 << 4), 141, 15);
        // Anchor 24 is RIGHT|TOP, so each icon ends at x+39, just left of the value field that
        // starts at x+42.
        graphics.drawImage(attrImages[0], panelX - 8 + 61 + 39, panelY + 31 + (0 << 4) + 1, 24);
        graphics.setColor(15046990);
        graphics.fillRect(panelX - 8 + 61 + 42, panelY + 31 + 1 + (0 << 4), 90, 13);
        graphics.setColor(16304228);
        graphics.fillRect(panelX - 8 + 61, panelY + 31 + (1 << 4), 141, 15);
        graphics.drawImage(attrImages[1], panelX - 8 + 61 + 39, panelY + 31 + (1 << 4) + 1, 24);
        graphics.setColor(15046990);
        graphics.fillRect(panelX - 8 + 61 + 42, panelY + 31 + 1 + (1 << 4), 90, 13);
        graphics.setColor(16304228);
        graphics.fillRect(panelX - 8 + 61, panelY + 31 + (2 << 4), 141, 15);
        graphics.drawImage(attrImages[2], panelX - 8 + 61 + 39, panelY + 31 + (2 << 4) + 1, 24);
        graphics.setColor(15046990);
        graphics.fillRect(panelX - 8 + 61 + 42, panelY + 31 + 1 + (2 << 4), 90, 13);
        graphics.setColor(16304228);
        graphics.fillRect(panelX - 8 + 61, panelY + 31 + (3 << 4), 141, 15);
        graphics.drawImage(attrImages[3], panelX - 8 + 61 + 39, panelY + 31 + (3 << 4) + 1, 24);
        graphics.setColor(15046990);
        graphics.fillRect(panelX - 8 + 61 + 42, panelY + 31 + 1 + (3 << 4), 90, 13);
        graphics.setColor(16304228);
        graphics.fillRect(panelX - 8 + 61, panelY + 31 + (4 << 4), 141, 15);
        graphics.drawImage(attrImages[4], panelX - 8 + 61 + 39, panelY + 31 + (4 << 4) + 1, 24);
        graphics.setColor(15046990);
        graphics.fillRect(panelX - 8 + 61 + 42, panelY + 31 + 1 + (4 << 4), 90, 13);
        // Anchor 36 is BOTTOM|LEFT; the fill below starts 6 pixels above that bottom edge and is 5
        // high, so it stays inside the bar image.
        graphics.drawImage(backgroundImage, panelX - 8 + 61 + 42 + 2, panelY + 31 + 12 + 1, 36);
        graphics.setColor(13432932);
        // Fill width scales to 84 pixels, multiplied before dividing so integer division keeps
        // precision. With hp 30 and maxHp 120 it is 84*30/120 = 21 pixels. A max of 0 throws
        // ArithmeticException, and hp above max overruns the bar.
        graphics.fillRect(panelX - 8 + 61 + 42 + 2 + 1, panelY + 31 + 12 + 1 - 6, 84 * this.currentPanel.hp / this.currentPanel.getMaxHp(), 5);
        GameUtil.drawFraction(graphics, Game2.digitImages, Game2.digitImages[13], this.currentPanel.hp, this.currentPanel.getMaxHp(), panelX - 8 + 61 + 87, panelY + 31);
        graphics.drawImage(barIconAlt, panelX - 8 + 61 + 42 + 2, panelY + 31 + 12 + 1 + 16, 36);
        graphics.setColor(14771448);
        // Same 84-pixel scaling as the HP bar, with the same zero-max rule.
        graphics.fillRect(panelX - 8 + 61 + 42 + 2 + 1, panelY + 31 + 12 + 1 + 16 - 6, 84 * this.currentPanel.mp / this.currentPanel.getMaxMp(), 5);
        GameUtil.drawFraction(graphics, Game2.digitImages, Game2.digitImages[13], this.currentPanel.mp, this.currentPanel.getMaxMp(), panelX - 8 + 61 + 87, panelY + 31 + 16);
        GameUtil.drawNumber(graphics, Game2.digitImages, null, this.currentPanel.getAttack(), panelX - 8 + 61 + 87, panelY + 31 + 32 + 3);
        GameUtil.drawNumber(graphics, Game2.digitImages, null, this.currentPanel.getDefense(), panelX - 8 + 61 + 87, panelY + 31 + 48 + 3);
        GameUtil.drawNumber(graphics, Game2.digitImages, null, this.currentPanel.getAgility(), panelX - 8 + 61 + 87, panelY + 31 + 64 + 3);
        graphics.setColor(16304228);
        graphics.fillRect(panelX + 18, panelY + 112, 89, 15);
        graphics.drawImage(attrImages[5], panelX + 18 + 2, panelY + 112 + 1, 20);
        graphics.fillRect(panelX + 18 + 95, panelY + 112, 89, 15);
        graphics.drawImage(attrImages[6], panelX + 18 + 95 + 2, panelY + 112 + 1, 20);
        graphics.setColor(15046990);
        graphics.fillRect(panelX + 18 + 30, panelY + 112 + 1, 50, 13);
        graphics.fillRect(panelX + 18 + 125, panelY + 112 + 1, 50, 13);
        GameUtil.drawNumberAligned(graphics, Game2.digitImages, Game2.digitImages[14], this.currentPanel.getGold(), panelX + 18 + 58, panelY + 112 + 3, 0, false);
        int _counter = 0;
        // One icon per rank point, 8 pixels apart, capped at five; ranks above 5 still show five.
        for (; _counter < 5; ++_counter) {
            if (_counter >= this.currentPanel.getRank()) continue;
            graphics.drawImage(logoImage, panelX + 18 + 125 + 8 + (_counter << 3), panelY + 112 + 1 + 7, 3);
            mainCanvas.draw(graphics, panelX + 18 + 125 + 8 + (_counter << 3), panelY + 112 + 1 + 7);
        }
        // Advanced once per frame after all draws, even when rank is 0 and nothing was drawn.
        mainCanvas.update();
        _counter = 0;
        // Slots beyond the fifth are counted but never drawn.
        while (_counter < this.currentPanel.equipCount) {
            if (_counter <= 4) {
                graphics.setColor(16304228);
                graphics.fillRect(panelX + 18, panelY + 130 + _counter * 16, 125, 15);
                graphics.setColor(15046990);
                graphics.fillRect(panelX + 18 + 29, panelY + 130 + 1 + _counter * 16, 94, 13);
                // In mode 2, colWidth is the index of the highlighted slot; in mode 3 it instead
                // picks items (0) or skills (anything else).
                if (mode2 == 2 && this.colWidth == _counter) {
                    Game2.drawHighlight(graphics, panelX + 18, panelY + 130 + _counter * 16, 125, 15);
                }
                if (_counter == 0) {
                    graphics.drawImage(this.filterIcons[0], panelX + 18 + 2, panelY + 130 + _counter * 16 + 1, 20);
                } else {
                    graphics.drawImage(this.filterIcons[1], panelX + 18 + 2, panelY + 130 + _counter * 16 + 1, 20);
                }
                int equipId;
                int statValue = 0;
                equipId = 0;
                // -1 marks an empty slot, which leaves the field blank.
                equipId = this.currentPanel.equipment[_counter][0];
                // the first slot holds an item, the others hold skills
                if (_counter == 0) {
                    if (equipId != -1) {
                        graphics.drawImage(this.itemImages[equipId], panelX + 18 + 29, panelY + 130 + 1 + _counter * 16, 20);
                    }
                } else if (equipId != -1) {
                    graphics.drawImage(skillImages[equipId], panelX + 18 + 29, panelY + 130 + 1 + _counter * 16, 20);
                }
            }
            ++_counter;
        }
        switch (mode2) {
            case 0: {
                Game2.drawLeftIndicator(graphics, this.cursorX);
                Game2.drawRightIndicator(graphics, this.cursorY2);
                break;
            }
            case 1: {
                // The left arrow moves left and the right arrow moves right by the same offset, so
                // the pair spreads and closes in step.
                graphics.drawImage(this.arrowImages[0], panelX + 18 - this.bobOffsets[FontConfig.frameCount % this.bobOffsets.length], panelY + 31 + 33, 3);
                graphics.drawImage(this.arrowImages[1], panelX + 18 + 35 + this.bobOffsets[FontConfig.frameCount % this.bobOffsets.length], panelY + 31 + 33, 3);
                Game2.drawLeftIndicator(graphics, this.cursorX);
                Game2.drawRightIndicator(graphics, this.cursorY2);
                break;
            }
            case 2: {
                Game2.drawLeftIndicator(graphics, this.cursorX);
                Game2.drawRightIndicator(graphics, this.cursorY2);
                break;
            }
            case 3: {
                int row = 0;
                int entryIndex = 0;
                // Row 0 is a fixed header, so row r shows list entry scrollOffset + r - 1. With
                // scrollOffset 3, row 2 shows entry 4.
                entryIndex = this.scrollOffset;
                row = 0;
                for (; row < 5; ++row) {
                    graphics.setColor(15046990);
                    graphics.fillRect(panelX + 18, panelY + 130 + 1 + row * 16, 125, 13);
                    if (row == this.equipPage) {
                        Game2.drawHighlight(graphics, panelX + 18 + 29, panelY + 130 + 1 + row * 16, 94, 13);
                    }
                    if (row == 0) {
                        if (this.colWidth == 0) {
                            graphics.drawImage(this.filterIcons[0], panelX + 18 + 2, panelY + 130 + row * 16 + 1, 20);
                        } else {
                            graphics.drawImage(this.filterIcons[1], panelX + 18 + 2, panelY + 130 + row * 16 + 1, 20);
                        }
                        graphics.drawImage(buttonIcons[9], panelX + 18 + 29 + 2, panelY + 130 + row * 16 + 1, 20);
                    } else {
                        switch (this.colWidth) {
                            case 0: {
                                if (Army.getInstance().getItemCount() != 0 && row - 1 < Army.getInstance().getItemCount()) {
                                    graphics.drawImage(elementIcons[ItemLookup.getInstance().getElement((byte)0, Army.getInstance().getItem(entryIndex - 1)[0])], panelX + 18 + 13 + 2, panelY + 130 + row * 16 + 1, 20);
                                    graphics.drawImage(this.itemImages[Army.getInstance().getItem(entryIndex - 1)[0]], panelX + 18 + 29 + 2, panelY + 130 + row * 16 + 1, 20);
                                }
                                break;
                            }
                            default: {
                                if (Army.getInstance().getSkillCount() != 0 && row - 1 < Army.getInstance().getSkillCount()) {
                                    graphics.drawImage(elementIcons[ItemLookup.getInstance().getElement((byte)1, Army.getInstance().getSkill(entryIndex - 1)[0])], panelX + 18 + 13 + 2, panelY + 130 + row * 16 + 1, 20);
                                    graphics.drawImage(skillImages[Army.getInstance().getSkill(entryIndex - 1)[0]], panelX + 18 + 29 + 2, panelY + 130 + row * 16 + 1, 20);
                                }
                            }
                        }
                    }
                    ++entryIndex;
                }
                int[] entry = null;
                int statValue = 0;
                int rateValue = 0;
                switch (this.colWidth) {
                    case 0: {
                        // Same index rule as the rows above; equipPage 0 with scrollOffset 0 gives
                        // -1, the header row, and the stat values are then skipped by the check
                        // below.
                        entry = Army.getInstance().getItem(this.scrollOffset + this.equipPage - 1);
                        break;
                    }
                    default: {
                        entry = Army.getInstance().getSkill(this.scrollOffset + this.equipPage - 1);
                    }
                }
                row = 0;
                while (row < 5) {
                    graphics.setColor(16304228);
                    graphics.fillRect(panelX + 145, panelY + 130 + row * 16, 58, 15);
                    graphics.drawImage(columnIcons[row], panelX + 145 + 1, panelY + 130 + row * 16 + 1, 20);
                    // A negative index means the header row is selected, so only the column icons
                    // are drawn.
                    if (this.scrollOffset + this.equipPage - 1 >= 0) {
                        switch (row) {
                            case 0: {
                                switch (this.colWidth) {
                                    case 0: {
                                        ItemLookup.getInstance();
                                        statValue = ItemLookup.getItemStats(entry[0])[5];
                                        ItemLookup.getInstance();
                                        rateValue = ItemLookup.getItemAttackRate(entry[0]);
                                        break;
                                    }
                                    default: {
                                        ItemLookup.getInstance();
                                        statValue = ItemLookup.getSkillStats(entry[0])[4];
                                        ItemLookup.getInstance();
                                        rateValue = ItemLookup.getSkillAttackRate(entry[0]);
                                    }
                                }
                                break;
                            }
                            case 1: {
                                switch (this.colWidth) {
                                    case 0: {
                                        ItemLookup.getInstance();
                                        statValue = ItemLookup.getItemStats(entry[0])[6];
                                        ItemLookup.getInstance();
                                        rateValue = ItemLookup.getItemDefenseRate(entry[0]);
                                        break;
                                    }
                                    default: {
                                        ItemLookup.getInstance();
                                        statValue = ItemLookup.getSkillStats(entry[0])[5];
                                        ItemLookup.getInstance();
                                        rateValue = ItemLookup.getSkillDefenseRate(entry[0]);
                                    }
                                }
                                break;
                            }
                            case 2: {
                                switch (this.colWidth) {
                                    case 0: {
                                        ItemLookup.getInstance();
                                        statValue = ItemLookup.getItemStats(entry[0])[3];
                                        ItemLookup.getInstance();
                                        rateValue = ItemLookup.getItemHpRate(entry[0]);
                                        break;
                                    }
                                    default: {
                                        ItemLookup.getInstance();
                                        statValue = ItemLookup.getSkillStats(entry[0])[2];
                                        ItemLookup.getInstance();
                                        rateValue = ItemLookup.getSkillHpRate(entry[0]);
                                    }
                                }
                                break;
                            }
                            case 3: {
                                switch (this.colWidth) {
                                    case 0: {
                                        ItemLookup.getInstance();
                                        statValue = ItemLookup.getItemStats(entry[0])[4];
                                        ItemLookup.getInstance();
                                        rateValue = ItemLookup.getItemMpRate(entry[0]);
                                        break;
                                    }
                                    default: {
                                        ItemLookup.getInstance();
                                        statValue = ItemLookup.getSkillStats(entry[0])[3];
                                        ItemLookup.getInstance();
                                        rateValue = ItemLookup.getSkillMpRate(entry[0]);
                                    }
                                }
                                break;
                            }
                            case 4: {
                                switch (this.colWidth) {
                                    case 0: {
                                        ItemLookup.getInstance();
                                        statValue = ItemLookup.getItemSpeedBonus(entry[0]);
                                        break;
                                    }
                                    default: {
                                        ItemLookup.getInstance();
                                        statValue = ItemLookup.getSkillSpeedBonus(entry[0]);
                                    }
                                }
                            }
                        }
                        // A nonzero stat wins over the rate, and when both are zero the cell stays
                        // empty. The stat is drawn as a magnitude with digitImages[10] or [11]
                        // chosen by its sign, while the rate is passed signed.
                        if (statValue == 0) {
                            if (rateValue != 0) {
                                if (rateValue > 0) {
                                    GameUtil.drawNumberAligned(graphics, Game2.digitImages, Game2.digitImages[14], rateValue, panelX + 145 + 1 + 16 + 21, panelY + 130 + row * 16 + 3, 0, true);
                                } else if (rateValue < 0) {
                                    GameUtil.drawNumberAligned(graphics, Game2.digitImages, Game2.digitImages[14], rateValue, panelX + 145 + 1 + 16 + 21, panelY + 130 + row * 16 + 3, 0, true);
                                }
                            }
                        } else if (statValue > 0) {
                            GameUtil.drawNumber(graphics, Game2.digitImages, Game2.digitImages[10], statValue, panelX + 145 + 1 + 16 + 21, panelY + 130 + row * 16 + 3);
                        } else if (statValue < 0) {
                            GameUtil.drawNumber(graphics, Game2.digitImages, Game2.digitImages[11], -statValue, panelX + 145 + 1 + 16 + 21, panelY + 130 + row * 16 + 3);
                        }
                    }
                    ++row;
                }
                // The clip cuts the scrolling title to its box, which is fontHeight + 4 high with
                // its bottom at y 220; with fontHeight 12 that box spans y 204 to 220.
                graphics.setClip(39, 220 - (FontConfig.fontHeight + 4), 99, FontConfig.fontHeight + 4);
                graphics.setColor(253, 232, 189);
                graphics.fillRect(39, 220 - (FontConfig.fontHeight + 4), 98, FontConfig.fontHeight + 4);
                graphics.setColor(248, 200, 100);
                graphics.drawRect(39, 220 - (FontConfig.fontHeight + 4), 98, FontConfig.fontHeight + 4);
                graphics.setColor(130, 79, 16);
                graphics.setFont(FontConfig.font);
                graphics.drawString(detailTitle, 40 + this.titleScrollX, 220 - (FontConfig.fontHeight + 4) + 2, 20);
                // Restores the full 176x220 screen clip so later drawing is not cut to the title
                // box.
                graphics.setClip(0, 0, 176, 220);
                // hold the text still for a while before it starts scrolling
                if (this.delayTicks < 80) {
                    ++this.delayTicks;
                    Game2.drawLeftIndicator(graphics, this.cursorX);
                    Game2.drawRightIndicator(graphics, this.cursorY2);
                    // Leaves the mode switch, so the title does not move during the hold.
                    break;
                }
                // Moves one pixel per frame. The post-decrement compares the old value, and once
                // the text has passed -anchorX it restarts at 98, the box width, re-entering from
                // the right edge.
                if (this.titleScrollX-- < -this.anchorX) {
                    this.titleScrollX = 98;
                }
                Game2.drawLeftIndicator(graphics, this.cursorX);
                Game2.drawRightIndicator(graphics, this.cursorY2);
            }
        }
        // Short-circuit means the timer only counts down while the message state is 1. Because of
        // the post-decrement, a timer of N hides the message on the (N+2)th such frame; with N = 0
        // it shows for one more frame and is hidden on the next.
        if ((Game2.getMessageState() == 1) && (this.messageTimer-- < 0)) {
            Game2.hideMessage();
        }
        // Called even after hideMessage, so the message layer is drawn last on every frame.
        Game2.drawMessage(graphics);
    }

}
