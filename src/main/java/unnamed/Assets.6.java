package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mian.KeyHandler;

/**
 * This key handler paints a tabbed status screen, its map views and two prompts. The mode fields
 * are static, so every instance shares the current screen and tab state.
 */
public final class Assets implements KeyHandler {

   /**
    * mode picks the top-level screen: 0 is the tabbed panel, while 1, 3 and 4 are other screens.
    */
   private static byte mode = 0;

   private static byte selectedTab = 0;
   /**
    * subState picks the tab within mode 0; -1 shows the list of tab names.
    */
   private static byte subState = 0;
   /**
    * mode2 picks the sub-view within a tab and also decides which cursor animations advance.
    */
   private static byte mode2 = 0;

   private byte menuState = 0;
   /**
    * There are seven entries, indexed by selectedTab. The tab list centres them on index 3.
    */
   private String[] tabNames = {"角色状态", "角色心法", "角色内功", "角色装备",
   "背包道具", "任    务", "系    统"};

   private int selectedIndex = 0;

   private Image[] buttonImages;
   private Image[] arrowImages;

   // horizontal bob offsets for the side arrows
   private byte[] bobOffsets = {0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2, 1, 1, 1, 0};
   public static Image[] attrImages;
   private Image[] activeTabIcons;

   private Image backgroundImage;
   private Image barIconAlt;
   private Image[] equipTextImages;

   private Animation cursor1;
   private boolean cursorMoving = false;
   public static Image logoImage;
   public static Animation mainCanvas;
   private Image[] itemImages;

   private Image[] skillImages;
   private Image portraitImage;

   private Image[] frames;

   private int listOffset = 0;
   public static Image[] buttonIcons;

   private Image[] filterIcons;

   private Image listIcon;

   private int animCounter = 0;

   private int cursorX = 0;
   private int cursorY2 = 0;

   private Image[] tileImages;

   private Image[] arrowImages2;
   private Image closeImage;

   private Animation dialog;

   private int cursorRow = 0;
   private int cursorCol = 0;

   private int mapLevel = 0;

   private int messageTimer = 0;

   public static Image[] elementIcons;

   private String defaultText = "无";

   public static Image[] actImages;
   public static Image[] itemIcons;

   private Image[][] iconGrid;
   public static Image coinImage;

   public static String detailTitle;

   private int anchorX;
   private int titleScrollX;

   public static String[] descriptionLines;

   private int delayTicks = 0;
   private int descriptionScrollRange;
   private int textScrollY;

   private CombatUnit currentPanel;

   private boolean detailPopupOpen = false;
   private boolean confirmPopupOpen = false;
   private int selectedSkill = -1;
   private int[][][] mapData;

   /**
    * This paints one frame at origin (x, y). Several cases advance animations and scroll counters,
    * so each call also counts as one animation tick.
    */
   @Override
   public final void paint(Graphics graphics, int x, int y) {
        int panelX;
        int panelY;
        int buffX;
        // The two prompts are full-screen and exclusive. Each clears the whole 176x220 screen and
        // returns early, so neither the mode panels nor drawOverlay are painted while one is open.
        // If both flags are set, detailPopupOpen wins.
        if (this.detailPopupOpen) {
          graphics.setColor(0);
          graphics.fillRect(0, 0, 176, 220);
          graphics.setColor(-1);
          graphics.setFont(FontConfig.smallFont);
          panelX = 88;
          panelY = 110;
          // Anchor 33 is bottom plus horizontal centre, so both lines centre on x 88, with the
          // second one line height lower.
          graphics.drawString("经验不足", panelX, panelY, 33);
          graphics.drawString("是否进入商场购买", panelX, panelY + (FontConfig.fontHeight + 2), 33);
          // The two answer labels sit in the bottom-left and bottom-right corners; anchors 36 and
          // 40 are bottom-left and bottom-right.
          graphics.drawString("是", 0, 218, 36);
          graphics.drawString("否", 176, 218, 40);
          return;
        }
        if (this.confirmPopupOpen) {
          graphics.setColor(0);
          graphics.fillRect(0, 0, 176, 220);
          graphics.setColor(-1);
          graphics.setFont(FontConfig.smallFont);
          panelX = 88;
          panelY = 110;
          graphics.drawString("金钱不足", panelX, panelY, 33);
          graphics.drawString("是否进入商场购买", panelX, panelY + (FontConfig.fontHeight + 2), 33);
          graphics.drawString("是", 0, 218, 36);
          graphics.drawString("否", 176, 218, 40);
          return;
        }
        label0:
        switch(Assets.mode) {
          case 0: {
            // The fill starts at frameY + 16, which is y itself, leaving a band inside the top of
            // the outline.
            int frameY = y - 16;
            graphics.setColor(5910288);
            graphics.drawRect(x - 1, frameY - 1, 222, 232);
            graphics.setColor(16640189);
            graphics.fillRect(x, frameY + 16, 220, 213);
            int left = x - 18;
            int top = y - 28;
            switch(Assets.subState) {
              case -1:
                graphics.setFont(FontConfig.smallFont);

                for(int i = 0; i < this.tabNames.length; ++i) {
                  if (i == Assets.selectedTab) {
                    graphics.setColor(230, 135, 78);
                  } else {
                    graphics.setColor(250, 200, 100);
                  }

                  // Rows are spaced fontHeight + 2 apart, and tab 3 sits on y = 110 with a
                  // bottom-centre anchor, so the seven names centre vertically. With fontHeight
                  // 12, tab 0 lands at 68 and tab 6 at 152.
                  graphics.drawString(this.tabNames[i], 88, 110 - 3 * (FontConfig.fontHeight + 2) + i * (FontConfig.fontHeight + 2), 33);
                }
                break;
              case 0:
                panelX = left + 61 - 8;
                panelY = top + 31;
                graphics.drawImage(GameImages.portraitImages[this.selectedIndex], left + 18 + 17, top + 31 + 33, 3);

                for(int i = 0; i < 5; ++i) {

                  graphics.setColor(16304228);
                  graphics.fillRect(panelX, panelY + (i << 4), 141, 15);

                  graphics.drawImage(attrImages[i], panelX + 39, panelY + (i << 4) + 1, 24);

                  graphics.setColor(15046990);
                  graphics.fillRect(panelX + 42, panelY + 1 + (i << 4), 90, 13);

                }

                graphics.drawImage(this.backgroundImage, panelX + 42 + 2, panelY + 12 + 1, 36);
                graphics.setColor(13432932);
                // The width scales to the 84 px bar, and multiplying before dividing keeps
                // precision. For example, hp 50 of maxHp 200 gives 84*50/200 = 21 px. maxHp() must
                // be non-zero.
                graphics.fillRect(panelX + 42 + 2 + 1, panelY + 12 + 1 - 6, 84 * this.currentPanel.hp / this.currentPanel.maxHp(), 5);
                GameUtil.drawValue(graphics, Game2.numberImages, Game2.numberImages[13], this.currentPanel.hp, this.currentPanel.maxHp(), panelX + 87, panelY);

                //MP
                graphics.drawImage(this.barIconAlt, panelX + 42 + 2, panelY + 12 + 1 + 16, 36);
                graphics.setColor(14771448);
                // This uses the same 84 px scaling as the HP bar, with mp over maxMp(). maxMp()
                // must be non-zero.
                graphics.fillRect(panelX + 42 + 2 + 1, panelY + 12 + 1 + 16 - 6, 84 * this.currentPanel.mp / this.currentPanel.maxMp(), 5);
                GameUtil.drawValue(graphics, Game2.numberImages, Game2.numberImages[13], this.currentPanel.mp, this.currentPanel.maxMp(), panelX + 8 + 87, panelY + 16);

                //ATTACK
                GameUtil.drawValue(graphics, Game2.numberImages, null, this.currentPanel.attack(), panelX + 87, panelY + 32 + 3);
                //DEFEND
                GameUtil.drawValue(graphics, Game2.numberImages, null, this.currentPanel.defense(), panelX + 87, panelY + 48 + 3);
                //SPEED
                GameUtil.drawValue(graphics, Game2.numberImages, null, this.currentPanel.speed(), panelX + 87, panelY + 64 + 3);

                buffX = left + 18;
                panelY = top + 112;
                graphics.setColor(16304228);
                graphics.fillRect(buffX, panelY, 89, 15);
                graphics.drawImage(attrImages[5], buffX + 2, panelY + 1, 20);

                graphics.fillRect(buffX + 95, panelY, 89, 15);
                graphics.drawImage(attrImages[6], buffX + 95 + 2, panelY + 1, 20);

                graphics.setColor(15046990);
                graphics.fillRect(buffX + 30, panelY + 1, 50, 13);
                graphics.fillRect(buffX + 125, panelY + 1, 50, 13);

                GameUtil.drawValue(graphics, Game2.numberImages, Game2.numberImages[14], this.currentPanel.evade(), buffX + 58, panelY + 3, 0, false);

                for(int i = 0; i < 5; ++i) {
                  // There are five star positions, 8 px apart. Only the first starCount positions
                  // get the logo plus the animated overlay.
                  if (i < this.currentPanel.starCount()) {
                    graphics.drawImage(logoImage, buffX + 125 + 8 + (i << 3), panelY + 1 + 7, 3);
                    mainCanvas.draw(graphics, buffX + 125 + 8 + (i << 3), panelY + 1 + 7);
                  }
                }
                // The animation is advanced once per paint, after the loop, so every star shows
                // the same frame.
                mainCanvas.nextFrame();

                // skill slots, at most five rows
                for(int i = 0; i < this.currentPanel.skillCount; ++i) {
                  // skillCount may exceed five, but only the first five rows fit and are drawn.
                  if (i <= 4) {
                    graphics.setColor(16304228);
                    graphics.fillRect(left + 18, top + 112 + 18 + i * 16, 118, 15);
                    graphics.setColor(15046990);
                    graphics.fillRect(left + 18 + 18, top + 112 + 18 + i * 16, 95, 13);
                    int skillValue = this.currentPanel.skillSlots[i][0];
                    // Row 0 resolves its element icon through lookup table 0 and its picture from
                    // itemImages. Later rows use table 1 and skillImages. A value of -1 leaves the
                    // row empty.
                    if (i == 0) {
                      if (skillValue != -1) {
                        graphics.drawImage(Assets.elementIcons[ItemLookup.get().lookup((byte)0, skillValue)], left + 18 + 2, top + 112 + 18 + i * 16 + 1, 20);
                        graphics.drawImage(this.itemImages[skillValue], left + 18 + 18, top + 112 + 18 + i * 16, 20);
                      }
                    } else if (skillValue != -1) {
                      graphics.drawImage(Assets.elementIcons[ItemLookup.get().lookup((byte)1, skillValue)], left + 18 + 2, top + 112 + 18 + i * 16 + 1, 20);
                      graphics.drawImage(this.skillImages[skillValue], left + 18 + 18, top + 112 + 18 + i * 16, 20);
                    }
                  }
                }

                // item slots
                for(int i = 0; i < 5; ++i) {
                  graphics.setColor(16304228);
                  graphics.fillRect(left + 18 + 119, top + 112 + 18 + (i * 16), 65, 15);
                  // A negative id marks an empty slot, which is drawn with the coin image.
                  // Otherwise the icon is chosen by the slot's type, not its id.
                  if (this.currentPanel.itemIds[i] < 0) {
                    graphics.drawImage(Assets.coinImage, left + 18 + 119 + 32, top + 112 + 18 + i * 16 + 1, 17);
                  } else {
                    graphics.drawImage(Assets.itemIcons[this.currentPanel.itemTypes[i]], left + 18 + 119 + 32, top + 112 + 18 + i * 16 + 1, 17);
                  }
                }

                switch(Assets.mode2) {
                  case 0:
                    Game2.drawBorderLeft(graphics, this.cursorX);
                    Game2.drawBorderRight(graphics, this.cursorY2);
                    break;
                  case 1:
                    // The left arrow subtracts the offset and the right arrow adds it, so both bob
                    // outward from the portrait together. Indexing by frameTick modulo the table
                    // length cycles through all 18 steps.
                    graphics.drawImage(this.arrowImages[0], (left + 18) - this.bobOffsets[FontConfig.frameTick % this.bobOffsets.length], top + 31 + 33, 3);
                    graphics.drawImage(this.arrowImages[1], (left + 18 + 35) + this.bobOffsets[FontConfig.frameTick % this.bobOffsets.length], top + 31 + 33, 3);
                    Game2.drawBorderRight(graphics, this.cursorY2);
                    break;
                  default:
                    break;
                }
                GameImages.drawArmyBadge(graphics, Army.side, x + 120, y + 215);

                break;
              case 1:
                switch(Assets.mode2) {
                  case 0:

                    panelX = left + 61 - 8;
                    panelY = top + 31;

                    graphics.setColor(16304228);
                    graphics.fillRect(panelX, panelY, 141, 75);
                    for(int i = 0; i < 4; ++i) {
                      if (i < 3) {
                        graphics.drawImage(this.equipTextImages[i], panelX + 1, panelY + 7 + (i << 4), 20);
                      } else {
                        graphics.drawImage(Assets.attrImages[4], panelX + 1, panelY + 7 + 48, 20);
                      }
                      graphics.setColor(15046990);
                      graphics.fillRect(panelX + 51 + 1, panelY + 7 + (i << 4), 88, 13);
                    }

                    graphics.setColor(16304228);
                    graphics.drawRect(left + 18, top + 111, 174, 90);
                    graphics.drawRect(left + 1 + 18, top + 112, 172, 88);

                    graphics.drawImage(GameImages.portraitImages[this.selectedIndex], left + 18 + 17, top + 31 + 33, 3);

                    this.selectedSkill = -1;
                    // level is taken to be at least 1; a level of 0 would give index -1 into
                    // iconGrid below.
                    this.selectedSkill = this.currentPanel.level - 1;
                    if (Game2.numberImages == null) {
                      System.out.println("App.im_Num_0==null");
                      // This exits the whole mode switch, so the borders and the cursor animation
                      // step below are skipped for this frame. drawOverlay still runs.
                      break label0;
                    }

                    GameUtil.drawValue(graphics, Game2.numberImages, Game2.numberImages[13], this.selectedSkill + 1, 9, panelX + 1 + 51 + 44, panelY + 8);
                    graphics.drawImage(this.iconGrid[this.selectedIndex][this.selectedSkill], panelX + 1 + 51 + 44, panelY + 7 + 16, 17);

                    GameUtil.drawValue(graphics, Game2.numberImages, Game2.numberImages[13], GameState.itemCounts[this.selectedIndex], GameState.itemLevels[this.selectedIndex][this.selectedSkill], panelX + 1 + 51 + 44, panelY + 8 + 32);
                    GameUtil.drawValue(graphics, Game2.numberImages, null, this.currentPanel.speed(), panelX + 1 + 51 + 44, panelY + 8 + 48);

                    Game2.drawBorderLeft(graphics, this.cursorX);
                    Game2.drawBorderRight(graphics, this.cursorY2);
                    break;
                  case 1:

                    panelX = left + 61 - 8;
                    panelY = top + 31;

                    graphics.setColor(16304228);
                    graphics.fillRect(panelX, panelY, 141, 75);

                    for(int i = 0; i < 4; ++i) {
                      if (i < 3) {
                        graphics.drawImage(this.equipTextImages[i], panelX + 1, panelY + 7 + (i << 4), 20);
                      } else {
                        graphics.drawImage(Assets.attrImages[4], panelX + 1, panelY + 7 + 48, 20);
                      }
                      graphics.setColor(15046990);
                      graphics.fillRect(panelX + 51 + 1, panelY + 7 + (i << 4), 88, 13);
                    }

                    graphics.setColor(16304228);

                    graphics.drawRect(left + 18, top + 111, 184, 90);
                    graphics.drawRect(left + 1 + 18, top + 112, 182, 88);

                    graphics.drawImage(this.arrowImages[0], (left + 18) - this.bobOffsets[FontConfig.frameTick % this.bobOffsets.length], top + 31 + 33, 3);
                    graphics.drawImage(this.arrowImages[1], (left + 18 + 35) + this.bobOffsets[FontConfig.frameTick % this.bobOffsets.length], top + 31 + 33, 3);

                    graphics.drawImage(GameImages.portraitImages[this.selectedIndex], left + 18 + 17, top + 31 + 33, 3);

                    this.selectedSkill = -1;
                    this.selectedSkill = this.currentPanel.level - 1;

                    GameUtil.drawValue(graphics, Game2.numberImages, Game2.numberImages[13], this.selectedSkill + 1, 9, panelX + 1 + 51 + 44, panelY + 8);
                    graphics.drawImage(this.iconGrid[this.selectedIndex][this.selectedSkill], panelX + 1 + 51 + 44, panelY + 7 + 16, 17);

                    GameUtil.drawValue(graphics, Game2.numberImages, Game2.numberImages[13], GameState.itemCounts[this.selectedIndex], GameState.itemLevels[this.selectedIndex][this.selectedSkill], panelX + 1 + 51 + 44, panelY + 8 + 32);
                    GameUtil.drawValue(graphics, Game2.numberImages, null, this.currentPanel.speed(), panelX + 1 + 51 + 44, panelY + 8 + 48);
                    graphics.setColor(8539920);
                    graphics.setFont(FontConfig.smallFont);
                    graphics.setClip(left + 18, top + 112, 174, 88);
                    for(int i = 0; i < descriptionLines.length; ++i) {
                      graphics.drawString(descriptionLines[i], left + 18 + 4, top + i * (FontConfig.fontHeight + 1) + 112 + this.textScrollY, 20);
                    }

                    // This restores the full-screen clip so later drawing is not cut to the text
                    // box.
                    graphics.setClip(0, 0, 176, 220);
                    // The old value is compared before the decrement. Text therefore scrolls up
                    // one pixel per frame until it is more than descriptionScrollRange pixels
                    // above the clip top. It then restarts at 88, the clip height, entering from
                    // the bottom edge.
                    if (this.textScrollY-- < -this.descriptionScrollRange) {
                      this.textScrollY = 88;
                    }

                    Game2.drawBorderLeft(graphics, this.cursorX);
                    Game2.drawBorderRight(graphics, this.cursorY2);
                    break;
                  case 2:
                    if(Game2.getInputState()==1){
                      // Because of the post-decrement, the reset fires one frame after the timer
                      // reaches zero. Starting from 3, it checks 3, 2, 1, 0, -1 and resets input
                      // on the fifth painted frame. The timer only counts down while the input
                      // state is 1.
                      if(messageTimer--<0) Game2.resetInput();
                    }
                    // This shifts the view up 16 px. top is local to this paint call, so other
                    // cases are unaffected.
                    top -= 16;
                    buffX = left + 13;
                    panelY = top + 46;

                    graphics.setColor(15046990);
                    graphics.fillRect(buffX + 8, panelY, 65, 15);
                    graphics.drawImage(this.iconGrid[this.selectedIndex][this.mapLevel], buffX + 32 + 8, panelY + 1, 17);
                    graphics.setColor(15046990);

                    graphics.fillRect(left + 140 - 12 - 8, panelY, 79, 15);
                    graphics.setColor(16304228);
                    graphics.fillRect(left + 140 + 27 - 12 - 8, panelY + 1, 50, 13);
                    graphics.drawImage(attrImages[4], left + 140 + 1 - 12 - 8, panelY + 1, 20);
                    GameUtil.drawValue(graphics, Game2.numberImages, null, this.currentPanel.speed(), left + 140 + 27 + 19 - 6 - 8, panelY + 3);

                    graphics.setColor(16304228);
                    graphics.fillRect(left + 1 + 18, top + 67, 182, 140);

                    // map grid
                    for(int i = 0; i < 10; ++i) {
                      for(int j = 0; j < 13; ++j) {
                        // mapData[0] holds the tile kind for each cell, and -1 draws nothing.
                        // mapData[1] and mapData[2] hold the two values shown in the info bar. The
                        // grid is 10 rows by 13 columns of 13 px cells.
                        switch (this.mapData[0][i][j]) {
                          case -1:
                            break;
                          default:
                            // Tile state -1 draws the closed image, and states 0 and 1 draw the
                            // kind's image. The exception is kinds 8 and 9, which always use
                            // arrowImages2 whatever the state.
                            switch (GameState.tileTypes[this.selectedIndex][this.mapLevel][i][j]) {
                              case -1:
                                if (this.mapData[0][i][j] != 8 && this.mapData[0][i][j] != 9) {
                                  graphics.drawImage(this.closeImage, left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                } else {
                                  graphics.drawImage(this.arrowImages2[this.mapData[0][i][j]], left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                }
                                break;
                              case 0:
                                graphics.drawImage(this.arrowImages2[this.mapData[0][i][j]], left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                break;
                              case 1:
                                if (this.mapData[0][i][j] != 8 && this.mapData[0][i][j] != 9) {
                                  graphics.drawImage(this.tileImages[this.mapData[0][i][j]], left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                } else {
                                  graphics.drawImage(this.arrowImages2[this.mapData[0][i][j]], left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                }
                                break;
                              default:
                                break;
                            }
                        }
                      }
                    }

                    // The +7 offset puts the cursor animations at the centre of the 13 px cell.
                    this.dialog.draw(graphics, left + 18 + 1 + this.cursorCol * 13 + 7, top + 67 + this.cursorRow * 13 + 7);
                    if (this.cursorMoving) {
                      this.cursor1.draw(graphics, left + 18 + 1 + this.cursorCol * 13 + 7, top + 67 + this.cursorRow * 13 + 7);
                    }

                    // The info bar is drawn only for cells whose tile state is not -1.
                    if (GameState.tileTypes[this.selectedIndex][this.mapLevel][this.cursorRow][this.cursorCol] != -1) {
                      switch (this.mapData[0][this.cursorRow][this.cursorCol]) {
                        case 0:
                          graphics.drawImage(attrImages[0], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(Game2.numberImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          GameUtil.drawValue(graphics, Game2.numberImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        case 1:
                          graphics.drawImage(attrImages[2], left + 5 + 16, top + 210, 20);
                          // Kinds 1 and 4 use a wider label, so their glyph and value start 15 px
                          // further right than for the other kinds.
                          graphics.drawImage(Game2.numberImages[10], left + 5 + 45 + 16, top + 210 + 4, 20);
                          GameUtil.drawValue(graphics, Game2.numberImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 45 + 16, top + 210 + 3, true);
                          break;
                        case 2:
                          if((buffX=this.mapData[2][this.cursorRow][this.cursorCol])>=50){
                            // A value of 50 or more indexes the shared item icons, offset by five
                            // per character plus one. For example, selectedIndex 2 with value 52
                            // gives 2*5+1+(52-50) = 13. A value below 50 indexes this character's
                            // own icon row instead.
                            buffX += this.selectedIndex * 5 + 1 - 50;
                            graphics.drawImage(Assets.itemIcons[buffX], left + 5 + 16, top + 210, 20);
                          }else
                            graphics.drawImage(this.iconGrid[this.selectedIndex][buffX], left + 5 + 16, top + 210, 20);

                          break;
                        case 3:
                          graphics.drawImage(attrImages[1], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(Game2.numberImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          GameUtil.drawValue(graphics, Game2.numberImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        case 4:
                          graphics.drawImage(attrImages[3], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(Game2.numberImages[10], left + 5 + 45 + 16, top + 210 + 4, 20);
                          GameUtil.drawValue(graphics, Game2.numberImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 45 + 16, top + 210 + 3, true);
                          break;
                        case 5:
                          graphics.drawImage(attrImages[5], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(Game2.numberImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          GameUtil.drawValue(graphics, Game2.numberImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        case 6:
                          graphics.drawImage(this.filterIcons[1], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(Game2.numberImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          GameUtil.drawValue(graphics, Game2.numberImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        case 7:
                          graphics.drawImage(attrImages[6], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(Game2.numberImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          GameUtil.drawValue(graphics, Game2.numberImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        default:
                          break;
                      }

                      // The second value, mapData[1], sits beside attrImages[4], which is
                      // right-aligned here because anchor 24 is top-right.
                      graphics.drawImage(attrImages[4], left + 180 - 16, top + 210, 24);
                      GameUtil.drawValue(graphics, Game2.numberImages, this.mapData[1][this.cursorRow][this.cursorCol], left + 180 + 2 - 16, top + 210 + 3, true);
                    }

                    graphics.setColor(130, 79, 16);
                    graphics.fillRect(13, 200, 150, 20);
                    graphics.setColor(253, 232, 189);
                    graphics.fillRect(13+1, 200+1, 150-2, 20-2);
                    graphics.drawImage(buttonIcons[7], 88, 210, 3);

                    Game2.drawFooter(graphics);
                    Game2.drawBorderLeft(graphics, this.cursorX);
                    Game2.drawBorderRight(graphics, this.cursorY2);
                    break;
                  // This is the same map view as mode2 2, without the input timer and the bottom
                  // button box.
                  case 3:

                    top -= 16;
                    buffX = left + 13;
                    panelY = top + 46;

                    graphics.setColor(15046990);
                    graphics.fillRect(buffX + 8, panelY, 65, 15);
                    graphics.drawImage(this.iconGrid[this.selectedIndex][this.mapLevel], buffX + 32 + 8, panelY + 1, 17);
                    graphics.setColor(15046990);

                    graphics.fillRect(left + 140 - 12 - 8, panelY, 79, 15);
                    graphics.setColor(16304228);
                    graphics.fillRect(left + 140 + 27 - 12 - 8, panelY + 1, 50, 13);
                    graphics.drawImage(attrImages[4], left + 140 + 1 - 12 - 8, panelY + 1, 20);
                    GameUtil.drawValue(graphics, Game2.numberImages, null, this.currentPanel.speed(), left + 140 + 27 + 19 - 6 - 8, panelY + 3);

                    graphics.setColor(16304228);
                    graphics.fillRect(left + 1 + 18, top + 67, 182, 140);

                    // map grid
                    for(int i = 0; i < 10; ++i) {
                      for(int j = 0; j < 13; ++j) {
                        switch (this.mapData[0][i][j]) {
                          case -1:
                            break;
                          default:
                            switch (GameState.tileTypes[this.selectedIndex][this.mapLevel][i][j]) {
                              case -1:
                                if (this.mapData[0][i][j] != 8 && this.mapData[0][i][j] != 9) {
                                  graphics.drawImage(this.closeImage, left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                } else {
                                  graphics.drawImage(this.arrowImages2[this.mapData[0][i][j]], left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                }
                                break;
                              case 0:
                                graphics.drawImage(this.arrowImages2[this.mapData[0][i][j]], left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                break;
                              case 1:
                                if (this.mapData[0][i][j] != 8 && this.mapData[0][i][j] != 9) {
                                  graphics.drawImage(this.tileImages[this.mapData[0][i][j]], left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                } else {
                                  graphics.drawImage(this.arrowImages2[this.mapData[0][i][j]], left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                }
                                break;
                              default:
                                break;
                            }
                        }
                      }
                    }

                    this.dialog.draw(graphics, left + 18 + 1 + this.cursorCol * 13 + 7, top + 67 + this.cursorRow * 13 + 7);
                    if (this.cursorMoving) {
                      this.cursor1.draw(graphics, left + 18 + 1 + this.cursorCol * 13 + 7, top + 67 + this.cursorRow * 13 + 7);
                    }

                    if (GameState.tileTypes[this.selectedIndex][this.mapLevel][this.cursorRow][this.cursorCol] != -1) {
                      switch (this.mapData[0][this.cursorRow][this.cursorCol]) {
                        case 0:
                          graphics.drawImage(attrImages[0], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(Game2.numberImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          GameUtil.drawValue(graphics, Game2.numberImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        case 1:
                          graphics.drawImage(attrImages[2], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(Game2.numberImages[10], left + 5 + 45 + 16, top + 210 + 4, 20);
                          GameUtil.drawValue(graphics, Game2.numberImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 45 + 16, top + 210 + 3, true);
                          break;
                        case 2:
                          if((buffX=this.mapData[2][this.cursorRow][this.cursorCol])>=50){
                            // This uses the same mapping as the other map view: a value of 50 or
                            // more becomes selectedIndex*5 + 1 + (value - 50) into itemIcons.
                            buffX += this.selectedIndex * 5 + 1 - 50;
                            graphics.drawImage(Assets.itemIcons[buffX], left + 5 + 16, top + 210, 20);
                          }else
                            graphics.drawImage(this.iconGrid[this.selectedIndex][buffX], left + 5 + 16, top + 210, 20);

                          break;
                        case 3:
                          graphics.drawImage(attrImages[1], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(Game2.numberImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          GameUtil.drawValue(graphics, Game2.numberImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        case 4:
                          graphics.drawImage(attrImages[3], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(Game2.numberImages[10], left + 5 + 45 + 16, top + 210 + 4, 20);
                          GameUtil.drawValue(graphics, Game2.numberImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 45 + 16, top + 210 + 3, true);
                          break;
                        case 5:
                          graphics.drawImage(attrImages[5], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(Game2.numberImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          GameUtil.drawValue(graphics, Game2.numberImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        case 6:
                          graphics.drawImage(this.filterIcons[1], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(Game2.numberImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          GameUtil.drawValue(graphics, Game2.numberImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        case 7:
                          graphics.drawImage(attrImages[6], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(Game2.numberImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          GameUtil.drawValue(graphics, Game2.numberImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        default:
                          break;
                      }

                      graphics.drawImage(attrImages[4], left + 180 - 16, top + 210, 24);
                      GameUtil.drawValue(graphics, Game2.numberImages, this.mapData[1][this.cursorRow][this.cursorCol], left + 180 + 2 - 16, top + 210 + 3, true);
                    }

                    Game2.drawFooter(graphics);
                    Game2.drawBorderLeft(graphics, this.cursorX);
                    Game2.drawBorderRight(graphics, this.cursorY2);
                    break;
                  default:
                    break;
                }
                // advance the cursor animations
                switch(Assets.mode2) {
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                    // The highlight animation advances only on every other frame.
                    if (FontConfig.frameTick % 2 == 0) {
                      this.dialog.nextFrame();
                    }
                    if (this.cursorMoving) {
                      // The one-shot cursor clears its flag on its last frame, so it stops being
                      // drawn from the next paint onward.
                      if (this.cursor1.currentFrame() == this.cursor1.frameCount() - 1) {
                        this.cursorMoving = false;
                      }
                      this.cursor1.nextFrame();
                    }
                    break;
                  default:
                    break;
                }
                break;
              case 2:

                for(int i = 0; i < 5; ++i) {
                  graphics.setColor(16304228);
                  graphics.fillRect(left + 60 - 8, top + 31 + i * 16, 65, 15);
                }

                for(int i = 0; i < 3; ++i) {
                  graphics.setColor(16304228);
                  graphics.fillRect(left + 126 - 8, top + 31 + i * 16, 82, 15);
                  if (i != 0) {
                    graphics.setColor(15046990);
                    graphics.fillRect(left + 126 + 29 - 8, top + 31 + 1 + i * 16, 51, 13);
                  }
                }
                graphics.drawImage(Assets.attrImages[6], left + 126 + 2 - 8, top + 31 + 1 + 16, 20);
                graphics.drawImage(Assets.attrImages[1], left + 126 + 2 - 8, top + 31 + 1 + 32, 20);

                buffX = left + 126 + 29 + 8 - 8;
                panelY = top + 31 + 8;
                // selected slot holds an item
                if(this.currentPanel.itemIds[this.listOffset]>=0){

                  // Entry 0 of the move data picks the action image: -2, -1, 1 and 2 map to
                  // actImages 1, 0, 2 and 3. Any other value draws no image.
                  switch (MoveTable.getMoveData(this.currentPanel.itemTypes[this.listOffset])[0]) {
                    case -2:
                      graphics.drawImage(actImages[1], left + 126 + 2 - 8 + 37, top + 31 + 1, 17);
                      break;
                    case -1:
                      graphics.drawImage(actImages[0], left + 126 + 2 - 8 + 37, top + 31 + 1, 17);
                      break;
                    case 1:
                      graphics.drawImage(actImages[2], left + 126 + 2 - 8 + 37, top + 31 + 1, 17);
                      break;
                    case 2:
                      graphics.drawImage(actImages[3], left + 126 + 2 - 8 + 37, top + 31 + 1, 17);
                      break;
                    default:
                      break;
                  }
                  for (int i = 0; i < 5; ++i) {
                    graphics.drawImage(logoImage, buffX + (i << 3), panelY + 16, 3);

                    // Entry 10 of the move data is the number of lit stars, out of five.
                    if (i < MoveTable.getMoveData(this.currentPanel.itemTypes[this.listOffset])[10]) mainCanvas.draw(graphics, buffX + (i << 3), panelY + 16);
                  }
                  mainCanvas.nextFrame();
                  // Entry 9 of the move data is the value shown in the third row.
                  GameUtil.drawValue(graphics, Game2.numberImages, Game2.numberImages[11], MoveTable.getMoveData(this.currentPanel.itemTypes[this.listOffset])[9], left + 126 + 29 + 25 - 8, top + 31 + 3 + 32);
                }

                graphics.setColor(16304228);
                graphics.fillRect(left + 18, top + 112, 176, FontConfig.fontHeight + 2);

                graphics.setColor(16304228);
                graphics.fillRect(left + 18, top + 140, 176, 70);
                switch(Assets.mode2) {
                  case 0:
                    Game2.drawBorderLeft(graphics, this.cursorX);
                    Game2.drawBorderRight(graphics, this.cursorY2);
                    break;
                  case 1:
                    graphics.drawImage(this.arrowImages[0], (left + 18) - this.bobOffsets[FontConfig.frameTick % this.bobOffsets.length], top + 31 + 33, 3);
                    graphics.drawImage(this.arrowImages[1], (left + 18 + 35) + this.bobOffsets[FontConfig.frameTick % this.bobOffsets.length], top + 31 + 33, 3);
                    Game2.drawBorderLeft(graphics, this.cursorX);
                    Game2.drawBorderRight(graphics, this.cursorY2);
                    break;
                  case 2:
                    if(this.currentPanel.itemIds[this.listOffset]>=0){
                      graphics.setColor(8539920);
                      graphics.setFont(FontConfig.smallFont);
                      graphics.setClip(left + 18, top + 112, 176, 20);
                      graphics.drawString(Assets.detailTitle, left + 18 + this.titleScrollX, top + 112, 20);
                    } else{
                      graphics.setColor(8539920);
                      graphics.setFont(FontConfig.smallFont);
                      graphics.setClip(left + 18, top + 112, 176, 20);
                      graphics.drawString(this.defaultText, left + 18 + 4, top + 112, 20);
                    }
                    // The clip is reset between the title and description boxes, because each box
                    // uses its own clip.
                    graphics.setClip(0, 0, 176, 220);
                    if(this.currentPanel.itemIds[this.listOffset]>=0){
                      graphics.setColor(8539920);
                      graphics.setFont(FontConfig.smallFont);
                      graphics.setClip(left + 18, top + 140, 176, 70);
                      for (int i = 0; i < descriptionLines.length; ++i) {
                        graphics.drawString(descriptionLines[i], left + 18 + 4, top + i * (FontConfig.fontHeight + 1) + 140 + this.textScrollY, 20);
                      }
                    } else{
                      graphics.setColor(8539920);
                      graphics.setFont(FontConfig.smallFont);
                      graphics.setClip(left + 18, top + 140, 176, 70);
                      graphics.drawString(this.defaultText, left + 18 + 4, top + 140, 20);
                    }
                    graphics.setClip(0, 0, 176, 220);
                    // The highlight box follows listOffset at the 16 px row pitch of the slot
                    // list.
                    Game2.drawBox(graphics, left + 60 - 8, top + 31 + 16*this.listOffset, 65, 15);
                    Game2.drawBorderRight(graphics, this.cursorY2);

                    // the title starts scrolling after a short delay
                    if(this.delayTicks<80) ++this.delayTicks;
                    else if(this.titleScrollX--<-this.anchorX) this.titleScrollX=176;
                    // This follows the same wrap rule as the title, but restarts at 70, the
                    // description clip height.
                    if(this.textScrollY--<-this.descriptionScrollRange) this.textScrollY=70;
                    break;
                  default:
                    break;
                }

                graphics.drawImage(GameImages.portraitImages[this.selectedIndex], left + 18 + 17, top + 31 + 33, 3);

                for(int i = 0; i < 5; ++i) {
                  if (this.currentPanel.itemIds[i] < 0) {
                    graphics.drawImage(Assets.coinImage, left + 60 + 32 - 8, top + 31 + i * 16 + 1, 17);
                  } else {
                    graphics.drawImage(Assets.itemIcons[this.currentPanel.itemTypes[i]], left + 60 + 32 - 8, top + 31 + i * 16 + 1, 17);
                  }
                }

                break;
              case 3:
                // The remaining tabs are drawn by their own methods, using the same origin as
                // above (x - 18, y - 28).
                drawPanel(graphics, x - 18, y - 28);
                break;
              case 4:
                paintMainPanel(graphics, x - 18, y - 28);
                break;
              case 5:
                paintMenuPanel(graphics, x - 18, y - 28);
                break;
              case 6:
                drawListPanel(graphics, x - 18, y - 28);
                break;
              default:
                break;
            }
            break;
          }
          case 1:
            // Mode 2 and any unlisted mode fall through to default and draw only the overlay.
            paintMainScreen(graphics, x - 12, y);
            GameImages.drawArmyBadge(graphics, Army.side, x, y + 18);
            break;
          case 3:
            drawFrame(graphics, -9, 0);
            break;
          case 4:
            drawItemList(graphics);
            break;
          default:
            break;
        }

        // The overlay is drawn last, so it sits on top of every mode except the two full-screen
        // prompts.
        Game2.drawOverlay(graphics);
  }

}
