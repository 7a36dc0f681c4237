package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mian.KeyHandler;

public final class Assets implements KeyHandler {
    /**
     * These static fields, together with unitIndex and mode2, are shared by every instance of this
     * class.
     */
    private static byte mode = 0;
    private static byte selectedTab = 0;
    private static byte subState = 0;
    private byte menuState = 0;
    private int selectedIndex = 0;
    private Image[] buttonImages;
    private Image[] arrowImages;
    /**
     * There are 18 steps rising from 0 to 3 and back, indexed by frameTick modulo the length.
     */
    private byte[] bobOffsets = {0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2, 1, 1, 1, 0};
    public static Image[] attrImages;
    private Image[] itemImages;
    private Image[] skillImages;
    public static Image[] effectImages;
    private int listOffset = 0;
    public static Image[] buttonIcons;
    private int animCounter = 0;
    private int cursorX = 0;
    private int cursorY2 = 0;
    private int menuWidth = 0;
    private int cursorRow = 0;
    private int cursorCol = 0;
    private int mapLevel = 0;
    private int messageTimer = 0;
    public static Image[] elementIcons;
    private int tabIndex = 0;
    private int cursorRow2 = 0;
    private int scrollOffset = 0;
    private int quantity = 1;
    public static String detailTitle;
    private int anchorX;
    private int titleScrollX;
    public static String[] descriptionLines;
    private int delayTicks = 0;
    private int descriptionScrollRange;
    private int textScrollY;
    private boolean hasChoice = false;
    private boolean hasTarget = false;
    private int repeatCount = 0;
    private int[][][] mapData;

    // Price and quantity panel; a held key changes the quantity once, then repeats after a short delay.
    private void drawCountPanel(Graphics g, int x, int y, int color, int w) {
        int value = 0;
        g.setColor(16304228);
        g.fillRect(33, 82, 110, 15);
        g.setColor(15046990);
        g.fillRect(48, 83, 94, 13);
        switch (tabIndex) {
            case 0:
                switch (subState) {
                    case 0:
                        // The shop list (subState 0) reads columns 7, 24 and 17, and the owned
                        // list (subState 1) reads columns 8, 25 and 18 of the same tables.
                        value = UnitTable.getEffectData(GameContext.getInstance().getShopEffect(scrollOffset + cursorRow2)[0])[7];
                        // The type codes for getElementIndex are 2 for effects, 0 for items and 1
                        // for skills, which is not the same order as tabIndex (0 effects, 1 items,
                        // 2 skills).
                        g.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte) 2, GameContext.getInstance().getShopEffect(scrollOffset + cursorRow2)[0])], 34, 83, 20);
                        g.drawImage(effectImages[GameContext.getInstance().getShopEffect(scrollOffset + cursorRow2)[0]], 50, 83, 20);
                        break;
                    case 1:
                        value = UnitTable.getEffectData(GameContext.getInstance().getOwnedEffect(scrollOffset + cursorRow2)[0])[8];
                        g.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte) 2, GameContext.getInstance().getOwnedEffect(scrollOffset + cursorRow2)[0])], 34, 83, 20);
                        g.drawImage(effectImages[GameContext.getInstance().getOwnedEffect(scrollOffset + cursorRow2)[0]], 50, 83, 20);
                        break;
                }
                MenuScreen.drawScore(g, value, 44, 100);
                break;
            case 1:
                switch (subState) {
                    case 0:
                        value = UnitTable.getItemData(GameContext.getInstance().getShopItem(scrollOffset + cursorRow2)[0])[24];
                        g.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte) 0, GameContext.getInstance().getShopItem(scrollOffset + cursorRow2)[0])], 34, 83, 20);
                        g.drawImage(itemImages[GameContext.getInstance().getShopItem(scrollOffset + cursorRow2)[0]], 50, 83, 20);
                        break;
                    case 1:
                        value = UnitTable.getItemData(GameContext.getInstance().getOwnedItem(scrollOffset + cursorRow2)[0])[25];
                        g.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte) 0, GameContext.getInstance().getOwnedItem(scrollOffset + cursorRow2)[0])], 34, 83, 20);
                        g.drawImage(itemImages[GameContext.getInstance().getOwnedItem(scrollOffset + cursorRow2)[0]], 50, 83, 20);
                        break;
                }
                MenuScreen.drawScore(g, value, 44, 100);
                break;
            case 2:
                switch (subState) {
                    case 0:
                        value = UnitTable.getSkillData(GameContext.getInstance().getShopSkill(scrollOffset + cursorRow2)[0])[17];
                        g.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte) 1, GameContext.getInstance().getShopSkill(scrollOffset + cursorRow2)[0])], 34, 83, 20);
                        g.drawImage(skillImages[GameContext.getInstance().getShopSkill(scrollOffset + cursorRow2)[0]], 50, 83, 20);
                        break;
                    case 1:
                        value = UnitTable.getSkillData(GameContext.getInstance().getOwnedSkill(scrollOffset + cursorRow2)[0])[18];
                        g.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte) 1, GameContext.getInstance().getOwnedSkill(scrollOffset + cursorRow2)[0])], 34, 83, 20);
                        g.drawImage(skillImages[GameContext.getInstance().getOwnedSkill(scrollOffset + cursorRow2)[0]], 50, 83, 20);
                        break;
                }
                MenuScreen.drawScore(g, value, 44, 100);
                break;
            case 3:
                // Tab 3 has no entry, so the panel shows 0 and the total stays 0 whatever the
                // quantity.
                MenuScreen.drawScore(g, 0, 44, 100);
                break;
        }
        g.setColor(16304228);
        g.fillRect(33, 114, 110, 15);
        g.setColor(15046990);
        g.fillRect(62, 115, 80, 13);
        g.drawImage(buttonIcons[4], 35, 115, 20);
        if (hasChoice) {
            // A held key changes the quantity on the second frame only, when repeatCount is 1. It
            // then waits until repeatCount reaches 10 and changes it on every frame after that.
            // Quantity always ends up in 1..99.
            if (repeatCount < 10) {
                if (repeatCount == 1) {
                    quantity--;
                    if (quantity < 1) {
                        quantity = 1;
                    }
                }
                repeatCount++;
            } else {
                quantity--;
                if (quantity < 1) {
                    quantity = 1;
                }
            }
        } else if (hasTarget) {
            if (repeatCount < 10) {
                if (repeatCount == 1) {
                    quantity++;
                    if (quantity > 99) {
                        quantity = 99;
                    }
                }
                repeatCount++;
            } else {
                quantity++;
                if (quantity > 99) {
                    quantity = 99;
                }
            }
            switch (subState) {
                case 0:
                    // In the shop list the line total must stay at or below 999999, so the step
                    // that crossed it is undone. For example, a value of 12000 gives 996000 at
                    // quantity 83 and would give 1008000 at 84, so quantity stays at 83.
                    if (value * quantity > 999999) {
                        quantity--;
                    }
                    break;
                case 1:
                    // In the owned list, effects are capped at the count held in element [1],
                    // while items and skills are capped at 1. These caps are checked only when
                    // increasing.
                    switch (tabIndex) {
                        case 0:
                            if (quantity > GameContext.getInstance().getOwnedEffect(scrollOffset + cursorRow2)[1]) {
                                quantity--;
                            }
                            break;
                        case 1:
                            if (quantity > 1) {
                                quantity--;
                            }
                            break;
                        case 2:
                            if (quantity > 1) {
                                quantity--;
                            }
                            break;
                    }
                    break;
            }
        }
        MathUtil.drawNumber(g, MessageBox.mNumImages, null, quantity, 99, 117);
        // Both arrows use the same offset with opposite signs, so they move apart and together, by
        // 0 to 3 pixels over an 18-frame cycle.
        g.drawImage(arrowImages[0], 69 - bobOffsets[GameConfig.frameTick % bobOffsets.length], 122, 3);
        g.drawImage(arrowImages[1], 129 + bobOffsets[GameConfig.frameTick % bobOffsets.length], 122, 3);
        MenuScreen.drawScore(g, value * quantity, 55, 132);
        return;
    }

    private void drawItemList(Graphics g) {
        g.setColor(16640189);
        // "+" binds tighter than "<<", so this is (fontHeight + 4) * 2, a box two rows tall. For
        // example, with fontHeight 12 it is 32 pixels starting at y 94.
        g.fillRect(10, 110 - (GameConfig.fontHeight + 4), 156, GameConfig.fontHeight + 4 << 1);
        int i = 0;
        while (i < choiceTexts[subState].length) {
            if (mode2 == i) {
                g.setColor(15046990);
                g.fillRect(10, 110 - (GameConfig.fontHeight + 4) + (GameConfig.fontHeight + 4) * i, 156, GameConfig.fontHeight + 4);
            }
            i++;
        }
        g.setColor(7691279);
        g.setFont(GameConfig.smallFont);
        i = 0;
        while (i < choiceTexts[subState].length) {
            g.drawString(choiceTexts[subState][i], 88, 110 - (GameConfig.fontHeight + 2) + (GameConfig.fontHeight + 4) * i, 17);
            i++;
        }
        g.setColor(4667256);
        g.drawRect(10, 110 - (GameConfig.fontHeight + 4), 156, GameConfig.fontHeight + 4 << 1);
        MessageBox.drawLeftEdge(g, cursorX);
        return;
    }

    private void drawFrame(Graphics g, int x, int y) {
        int _y = 220;
        int _x = 194;
        int y2 = 110;
        int x2 = 88;
        g.setColor(8539920);
        g.drawRect(0 + -9, 0, _x - 1, _y - 1);
        g.setColor(16640189);
        g.fillRect(0 + -8, 0 + 1, _x - 2, _y - 2);
        g.setColor(16304228);
        g.drawRect(0 + -6, 0 + 5, _x - 6, 210);
        g.drawRect(0 + -5, 0 + 6, _x - 8, 208);
        drawMenuCard(g, GameConfig2.getSaveSlot(0), 0, 45, _x);
        drawMenuCard(g, GameConfig2.getSaveSlot(1), 0, y2, _x);
        g.setColor(130, 79, 16);
        // The cards sit 65 pixels apart (y 45 and 110), so mode2 0 or 1 moves the triple outline
        // onto slot 0 or 1.
        g.drawRect(0 + -6, 45 + 65 * mode2, 188, 60);
        g.drawRect(0 + -5, 45 + 65 * mode2 + 1, 186, 58);
        g.drawRect(0 + -7, 45 + 65 * mode2 - 1, 190, 62);
        // This box is drawn after the cards, so in mode 1 it covers them.
        switch (unitIndex) {
            case 1:
                g.setColor(8539920);
                g.drawRect(8, 90, 159, 39);
                g.setColor(16640189);
                g.fillRect(9, 91, 158, 38);
                g.setColor(16304228);
                g.drawRect(0 + 11, 0 + 95, 154, 30);
                g.drawRect(0 + 12, 0 + 96, 152, 28);
                g.setColor(8539920);
                g.setFont(GameConfig.smallFont);
                g.drawString("\u662f\u5426\u5b58\u6863", x2, y2 - GameConfig.fontHeight / 2, 17);
                break;
        }
        MessageBox.drawLeftEdge(g, cursorX);
        MessageBox.drawRightEdge(g, cursorY2);
        if (MessageBox.getToastState() == 1) {
            // The post-decrement means a timer of N closes the toast on frame N+2. For example, 0
            // passes the test once (it becomes -1), then closes on the next frame.
            if (messageTimer-- < 0) {
                MessageBox.closeToast();
            }
        }
        MessageBox.paintToast(g);
        return;
    }

    private static void drawMenuCard(Graphics g, int[] m, int x, int y1, int y2) {
        g.setColor(16304228);
        g.fillRect(x, y1, 188, 60);
        // A first element of -1 marks an empty slot. Returning here keeps -1 from being used as an
        // index into saveImages.
        if (m[0] == -1) {
            g.setColor(8539920);
            g.setFont(GameConfig.smallFont);
            g.drawString("\u7a7a", 88, y1 + 16, 17);
            return;
        }
        g.drawImage(MenuScreen.saveImages[m[0]], x + 3, y1 + 2, 20);
        MathUtil.drawNumbers(g, MessageBox.mNumImages, x + 3, y1 + 16 + 2, m[1], m[2], m[3], -1);
        // Each picture is loaded from /gameMenu/ms_<m[4]>.png on first use and kept in
        // MenuScreen.msImages, so later frames reuse it.
        if (MenuScreen.msImages[m[4]] == null) {
            MenuScreen.msImages[m[4]] = ResourceLoader.loadImage(new StringBuffer().append("/gameMenu/ms_").append(m[4]).append(".png").toString());
        }
        g.drawImage(MenuScreen.msImages[m[4]], x + 3, y1 + 32, 20);
        MenuScreen.drawScore(g, m[5], x + 3, y1 + 48);
        return;
    }

    private void loadDetail(int which) {
        delayTicks = 0;
        detailTitle = skillDescriptions[which][0];
        anchorX = GameConfig.smallFont.stringWidth(detailTitle);
        titleScrollX = 0;
        descriptionLines = MathUtil.splitLines(GameConfig.smallFont, skillDescriptions[which][1], '&', 166);
        // The scroll range is the line count times (fontHeight + 1). For example, 4 lines at
        // fontHeight 12 give 52.
        descriptionScrollRange = descriptionLines.length * (GameConfig.fontHeight + 1);
        textScrollY = 90;
        return;
    }

    private void resetDetail() {
        titleScrollX = 0;
        textScrollY = 0;
        listOffset = 0;
        delayTicks = 0;
        return;
    }

    private void setDetailByIndex(int type, int index) {
        delayTicks = 0;
        // A negative index clears the title. An empty owned list returns early and keeps whatever
        // title was there.
        if (index < 0) {
            detailTitle = "";
            titleScrollX = 0;
            return;
        }
        switch (type) {
            case 0:
                if (GameContext.getInstance().getOwnedItemCount() == 0) {
                    return;
                }
                detailTitle = equipAttributes[index];
                anchorX = GameConfig.smallFont.stringWidth(detailTitle);
                titleScrollX = 0;
                break;
            case 1:
                if (GameContext.getInstance().getOwnedSkillCount() == 0) {
                    return;
                }
                detailTitle = stateEffects[index];
                anchorX = GameConfig.smallFont.stringWidth(detailTitle);
                titleScrollX = 0;
                break;
        }
        return;
    }

    private void loadDetailForTab(int tab, int index) {
        delayTicks = 0;
        switch (tab) {
            case 0:
                if (GameContext.getInstance().getOwnedEffectCount() == 0) {
                    // With an empty list only the scroll positions are set. The title and lines
                    // from the previous entry stay in place.
                    titleScrollX = 192;
                    textScrollY = 80;
                    return;
                }
                int id = GameContext.getInstance().getOwnedEffect(index)[0];
                detailTitle = UnitTable.effectNames[id];
                anchorX = GameConfig.smallFont.stringWidth(detailTitle);
                titleScrollX = 0;
                descriptionLines = MathUtil.splitLines(GameConfig.smallFont, UnitTable.effectDetails[id], '&', 168);
                descriptionScrollRange = descriptionLines.length * (GameConfig.fontHeight + 1);
                textScrollY = 80;
                break;
            case 1:
                if (GameContext.getInstance().getOwnedItemCount() == 0) {
                    titleScrollX = 192;
                    textScrollY = 80;
                    return;
                }
                int id1 = GameContext.getInstance().getOwnedItem(index)[0];
                detailTitle = UnitTable.itemNames[id1];
                anchorX = GameConfig.smallFont.stringWidth(detailTitle);
                titleScrollX = 0;
                descriptionLines = MathUtil.splitLines(GameConfig.smallFont, UnitTable.itemDetails[id1], '&', 168);
                descriptionScrollRange = descriptionLines.length * (GameConfig.fontHeight + 1);
                textScrollY = 80;
                break;
            case 2:
                if (GameContext.getInstance().getOwnedSkillCount() == 0) {
                    titleScrollX = 192;
                    textScrollY = 80;
                    return;
                }
                int id2 = GameContext.getInstance().getOwnedSkill(index)[0];
                detailTitle = UnitTable.skillNames[id2];
                anchorX = GameConfig.smallFont.stringWidth(detailTitle);
                titleScrollX = 0;
                descriptionLines = MathUtil.splitLines(GameConfig.smallFont, UnitTable.skillDetails[id2], '&', 168);
                descriptionScrollRange = descriptionLines.length * (GameConfig.fontHeight + 1);
                textScrollY = 80;
        }
        return;
    }

    private void loadStoreDetail(int tab, int index) {
        delayTicks = 0;
        switch (tab) {
            case 0:
                // As in loadDetailForTab, an empty shop list leaves the previous title and lines
                // untouched. Here text is wrapped at 184 instead of 168.
                if (GameContext.getInstance().getShopEffectCount() == 0) {
                    titleScrollX = 192;
                    textScrollY = 80;
                    return;
                }
                int id = GameContext.getInstance().getShopEffect(index)[0];
                detailTitle = UnitTable.effectNames[id];
                anchorX = GameConfig.smallFont.stringWidth(detailTitle);
                titleScrollX = 0;
                descriptionLines = MathUtil.splitLines(GameConfig.smallFont, UnitTable.effectDetails[id], '&', 184);
                descriptionScrollRange = descriptionLines.length * (GameConfig.fontHeight + 1);
                textScrollY = 80;
                break;
            case 1:
                if (GameContext.getInstance().getShopItemCount() == 0) {
                    titleScrollX = 192;
                    textScrollY = 80;
                    return;
                }
                int id1 = GameContext.getInstance().getShopItem(index)[0];
                detailTitle = UnitTable.itemNames[id1];
                anchorX = GameConfig.smallFont.stringWidth(detailTitle);
                titleScrollX = 0;
                descriptionLines = MathUtil.splitLines(GameConfig.smallFont, UnitTable.itemDetails[id1], '&', 184);
                descriptionScrollRange = descriptionLines.length * (GameConfig.fontHeight + 1);
                textScrollY = 80;
                break;
            case 2:
                if (GameContext.getInstance().getShopSkillCount() == 0) {
                    titleScrollX = 192;
                    textScrollY = 80;
                    return;
                }
                int id2 = GameContext.getInstance().getShopSkill(index)[0];
                detailTitle = UnitTable.skillNames[id2];
                anchorX = GameConfig.smallFont.stringWidth(detailTitle);
                titleScrollX = 0;
                descriptionLines = MathUtil.splitLines(GameConfig.smallFont, UnitTable.skillDetails[id2], '&', 184);
                descriptionScrollRange = descriptionLines.length * (GameConfig.fontHeight + 1);
                textScrollY = 80;
        }
        return;
    }

    private void loadRequirements(int which) {
        descriptionLines = MathUtil.splitLines(GameConfig.smallFont, storyTexts[which], '&', 168);
        descriptionScrollRange = descriptionLines.length * (GameConfig.fontHeight + 1);
        textScrollY = 98;
        return;
    }

    private void loadStageMap(int group, int stage) {
        // For example, group 2 and stage 3 read "/skill/sp_2Lv_3.map". The cursor then starts at
        // that stage's entry in stageStarts.
        mapData = MathUtil.mapReader.readMap(new StringBuffer().append("/skill/sp_").append(group).append("Lv_").append(stage).append(".map")
                .toString());
        cursorRow = GameConfig2.stageStarts[group][stage][0];
        cursorCol = GameConfig2.stageStarts[group][stage][1];
        return;
    }

    // In each direction, a link cell (9 vertical, 8 horizontal) next to the given cell opens
    // the first node (0..7) found beyond it.
    private void markReachable(int row, int col) {
        // The grid is read from layer 0 only, with rows 0..9 and columns 0..12. Past the first
        // link cell, any cell that is not a node (0..7) is stepped over.
        int b = row - 1;
        int n = -1;
        while (b >= 0) {
            if (n == -1) {
                if (mapData[0][b][col] != 9) {
                    break;
                }
                n = 1;
            } else if (mapData[0][b][col] >= 0 && mapData[0][b][col] < 8) {
                // Only a state of -1 is raised to 0, and states already set are kept, so calling
                // this again for the same cell changes nothing.
                if (GameConfig2.tileStates[selectedIndex][mapLevel][b][col] == -1) {
                    GameConfig2.tileStates[selectedIndex][mapLevel][b][col] = 0;
                    break;
                } else {
                    break;
                }
            }
            b--;
        }
        b = row + 1;
        n = -1;
        while (b < 10) {
            if (n == -1) {
                if (mapData[0][b][col] != 9) {
                    break;
                }
                n = 1;
            } else if (mapData[0][b][col] >= 0 && mapData[0][b][col] < 8) {
                if (GameConfig2.tileStates[selectedIndex][mapLevel][b][col] == -1) {
                    GameConfig2.tileStates[selectedIndex][mapLevel][b][col] = 0;
                    break;
                } else {
                    break;
                }
            }
            b++;
        }
        b = col - 1;
        n = -1;
        while (b >= 0) {
            if (n == -1) {
                if (mapData[0][row][b] != 8) {
                    break;
                }
                n = 1;
            } else if (mapData[0][row][b] >= 0 && mapData[0][row][b] < 8) {
                if (GameConfig2.tileStates[selectedIndex][mapLevel][row][b] == -1) {
                    GameConfig2.tileStates[selectedIndex][mapLevel][row][b] = 0;
                }
                break;
            }
            b--;
        }
        b = col + 1;
        n = -1;
        while (b < 13) {
            if (n == -1) {
                if (mapData[0][row][b] != 8) {
                    break;
                }
                n = 1;
            } else if (mapData[0][row][b] >= 0 && mapData[0][row][b] < 8) {
                if (GameConfig2.tileStates[selectedIndex][mapLevel][row][b] == -1) {
                    GameConfig2.tileStates[selectedIndex][mapLevel][row][b] = 0;
                }
                break;
            }
            b++;
        }
        return;
    }

    /**
     * A category other than 0..2 is never reported as empty.
     */
    private static boolean isCategoryEmpty(int category) {
        switch (category) {
            case 0:
                if (GameContext.getInstance().getOwnedEffectCount() == 0) {
                    return true;
                }
                break;
            case 1:
                if (GameContext.getInstance().getOwnedItemCount() == 0) {
                    return true;
                }
                break;
            case 2:
                if (GameContext.getInstance().getOwnedSkillCount() == 0) {
                    return true;
                }
                break;
        }
        return false;
    }

    public static int getDialogMode() {
        return unitIndex;
    }

    private static byte unitIndex = 0;
    private static byte mode2 = 0;

    public final void update() {
        switch (animCounter) {
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                // This slides out with acceleration: the step grows 0, 1, 2, ... up to 10 per
                // frame. cursorX runs 0, -1, -3, -6, -10, -15, -21, -28, then -36, which is
                // clamped to -35 on the ninth frame and comes to rest in state 0. cursorY2 always
                // mirrors it with the opposite sign.
                cursorX -= menuWidth;
                cursorY2 += menuWidth;
                menuWidth++;
                if (menuWidth > 10) {
                    menuWidth = 10;
                }
                if (cursorX < -35) {
                    cursorX = -35;
                    cursorY2 = 35;
                    animCounter = 0;
                    return;
                }
                break;
            }
            case 3: {
                // This slides in with deceleration: the step shrinks from 10 and never drops below
                // 1, so the motion cannot stall. From -35, cursorX goes -25, -16, -8, -1, then 5,
                // which is clamped to 0 on the fifth frame and comes to rest in state 1.
                cursorX += menuWidth;
                cursorY2 -= menuWidth;
                menuWidth--;
                if (menuWidth < 1) {
                    menuWidth = 1;
                }
                if (cursorX > 0) {
                    cursorX = 0;
                    cursorY2 = 0;
                    animCounter = 1;
                }
                break;
            }
        }
        return;
    }

    /**
     * Each state puts the edges at its starting position. State 2 starts from shown (0) with step
     * 0, and state 3 starts from hidden (-35/35) with step 10. These match the values that
     * update() expects.
     */
    private void setSlideState(int state) {
        animCounter = state;
        switch (animCounter) {
            case 0: {
                cursorX = -35;
                cursorY2 = 35;
                return;
            }
            case 1: {
                cursorX = 0;
                cursorY2 = 0;
                return;
            }
            case 2: {
                cursorX = 0;
                cursorY2 = 0;
                menuWidth = 0;
                return;
            }
            case 3: {
                cursorX = -35;
                cursorY2 = 35;
                menuWidth = 10;
                break;
            }
        }
        return;
    }

    private static void checkUnlocked(int type, int id) {
        switch (type) {
            case 0: {
                // Only entries whose unlock flag is -1 are considered. The table column decides
                // what happens: 0 adds the entry to the shop but leaves the flag at -1, so every
                // call reaches addShopEffect again; 1 does nothing; 2 sets the flag to 0 and adds
                // the entry, so later calls skip it.
                if (GameConfig2.effectUnlocks[id] == -1) {
                    // This is called only for its side effect; the returned instance is not used.
                    UnitTable.getInstance();
                    switch (UnitTable.effectTable[id][6]) {
                        case 0: {
                            GameContext.getInstance().addShopEffect(id);
                            return;
                        }
                        case 1: {
                            return;
                        }
                        case 2: {
                            GameConfig2.effectUnlocks[id] = 0;
                            GameContext.getInstance().addShopEffect(id);
                            break;
                        }
                    }
                    return;
                }
                break;
            }
            case 1: {
                // This follows the same rule as effects, using column 23 of itemTable and
                // itemUnlocks.
                if (GameConfig2.itemUnlocks[id] == -1) {
                    UnitTable.getInstance();
                    switch (UnitTable.itemTable[id][23]) {
                        case 0: {
                            GameContext.getInstance().addShopItem(id);
                            return;
                        }
                        case 1: {
                            return;
                        }
                        case 2: {
                            GameConfig2.itemUnlocks[id] = 0;
                            GameContext.getInstance().addShopItem(id);
                            break;
                        }
                    }
                    return;
                }
                break;
            }
            case 2: {
                // This follows the same rule as effects, using column 16 of skillTable and
                // skillUnlocks.
                if (GameConfig2.skillUnlocks[id] == -1) {
                    UnitTable.getInstance();
                    switch (UnitTable.skillTable[id][16]) {
                        case 0: {
                            GameContext.getInstance().addShopSkill(id);
                            return;
                        }
                        case 1: {
                            return;
                        }
                        case 2: {
                            GameConfig2.skillUnlocks[id] = 0;
                            GameContext.getInstance().addShopSkill(id);
                            break;
                        }
                    }
                    return;
                }
                break;
            }
        }
        return;
    }
}
