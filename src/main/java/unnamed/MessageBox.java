/*
 * Draws the game's overlay boxes on a 176x220 screen: a wrapped-text popup, a general framed
 * dialog used for paged messages, a one-line toast, and short-lived number and effect popups that
 * drift upward. The popup, dialog and toast each run a small state machine: 3 grows a filled
 * rectangle out from the screen centre (88,110), 1 draws the full box with tiled border images, 2
 * shrinks it back, and 0 draws nothing. Only the paint methods advance these states, so they must
 * be called once per frame for any animation or timeout to progress. loadImages must run before
 * any box is painted, and loadNumberImages before popups are added. All state is static and shared
 * by every caller.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageBox {
    private static Image[] sysImages = null;
    public static Image panelImage;
    private static Image anyKeyImage = null;
    /**
     * Horizontal offsets that swing between -3 and +3 px over 12 ticks; paintOverlay indexes them
     * by GameConfig.frameTick so the any-key hint sways.
     */
    private static int[] shakeOffsets = {-3, -2, -1, 0, 1, 2, 3, 2, 1, 0, -1, -2};
    /**
     * Set by showMessage and cleared only by handleMessageKey on the last page; it gates both
     * paintOverlay and handleMessageKey.
     */
    public static boolean popupVisible = false;

    /**
     * By the anchors used when painting: 0 to 3 are the top-left, top-right, bottom-left and
     * bottom-right corners, 4 and 5 the top and bottom edges tiled every 6 px, and 6 and 7 the
     * left and right edges tiled every 8 px.
     */
    public static Image[] frameImages;
    private static String[] textLines;
    /**
     * 0 hidden, 3 opening, 1 open, 2 closing.
     */
    private static int popupState = 0;
    private static int popupTimer = 0;
    private static int textX = -100;
    private static int textY = -100;
    /**
     * Top-left corner of a rectangle kept symmetric about (88,110): its width is 2*(88-frameX) and
     * its height 2*(110-frameY), so at (88,110) it is empty.
     */
    private static int frameX = -100;
    private static int frameY = -100;
    public static Image[] mNumImages;
    private static Image[] smallNumImages;
    private static Image[] largeNumImages;
    private static Image[] scoreNumImages;
    private static Image missImage;
    private static Image noEffectImage;
    public static Image[] arrowImages;
    private static Image handImage;
    /**
     * Same 0/3/1/2 cycle as popupState. The offsets hold the box's top-left relative to its
     * centre: zero when empty, minus half the size when fully open.
     */
    private static int dialogState = 0;
    private static int dialogX = 0;
    private static int dialogY = 0;
    private static int dialogWidth = 0;
    private static int dialogHeight = 0;
    private static int dialogOffsetX = 0;
    private static int dialogOffsetY = 0;
    private static int toastState = 0;
    private static int toastX = 0;
    private static int toastY = 0;
    private static int toastWidth = 0;
    private static int toastHeight = 0;
    private static int toastOffsetX = 0;
    private static int toastOffsetY = 0;
    private static String toastText;
    // Each entry: active flag, type, value, remaining frames, x, y
    private static int[][] numberPopups;
    // Each entry: active flag, type, remaining frames, x, y
    private static int[][] effectPopups;
    /**
     * Shared by every drawCyclingRect call, so each call moves the colour one step for all
     * callers.
     */
    private static int colorIndex = 0;
    /**
     * 26 values that descend and then climb back symmetrically, so the cycle ends where it began.
     */
    private static int[] bandColors = {
        15046990,
        14192714,
        13404230,
        12616002,
        11827518,
        10973242,
        10118965,
        9330481,
        8607790,
        7885098,
        7096614,
        6308130,
        6308130,
        6308130,
        7096614,
        7885098,
        8607790,
        9330481,
        10118965,
        10973242,
        11827518,
        12616002,
        13404230,
        14192714,
        15046990,
        15046990
    };

    /**
     * Every image group is loaded only while still null, so repeated calls cost nothing. The state
     * resets at the end run on every call, though, and hide any popup, dialog or toast that is
     * showing.
     */
    public static void loadImages() {
        if(frameImages == null) {
            frameImages = new Image[8];
            for(int i = 0; i < 8; ++i) {
                frameImages[i] = ResourceLoader.loadImage(new StringBuffer().append("/ui/kk_").append(i).append(".png").toString());
            }
        }

        if(panelImage == null) {
            panelImage = ResourceLoader.loadImage("/ui/yh.png");
        }

        if(anyKeyImage == null) {
            anyKeyImage = ResourceLoader.loadImage("/ui/anyKeyOK.png");
        }

        if(arrowImages == null) {
            arrowImages = new Image[4];
            for(int i = 0; i < arrowImages.length; ++i) {
                arrowImages[i] = ResourceLoader.loadImage(new StringBuffer().append("/ui/jt_").append(i).append(".png").toString());
            }
        }

        if(handImage == null) {
            handImage = ResourceLoader.loadImage("/ui/shou_0.png");
        }

        loadSysImages();
        loadMNumImages();
        // Parking the frame at the centre leaves the closed popup rectangle empty, which is where
        // the opening animation starts.
        popupState = 0;
        frameX = 88;
        frameY = 110;
        dialogState = 0;
        dialogOffsetX = 0;
        dialogOffsetY = 0;
        toastState = 0;
        toastOffsetX = 0;
        toastOffsetY = 0;
    }

    /**
     * The two images drawn by drawLeftEdge and drawRightEdge.
     */
    private static void loadSysImages() {
        if(sysImages == null) {
            sysImages = new Image[2];
            for(int i = 0; i < sysImages.length; ++i) {
                sysImages[i] = ResourceLoader.loadImage(new StringBuffer().append("/ui/sys_").append(i).append(".png").toString());
            }
        }
    }

    /**
     * Allocates the popup slot pools and fills every field with -1, so every slot starts free.
     * There are 15 number slots and 10 effect slots; addNumberPopup and addEffectPopup index these
     * arrays without a null check.
     */
    public static void loadNumberImages() {
        if(numberPopups == null) {
            numberPopups = new int[15][6];
            for(int i = 0; i < numberPopups.length; ++i) {
                for(int j = 0; j < numberPopups[i].length; ++j) {
                    numberPopups[i][j] = -1;
                }
            }
        }

        if(effectPopups == null) {
            effectPopups = new int[10][5];
            for(int i = 0; i < effectPopups.length; ++i) {
                for(int j = 0; j < effectPopups[i].length; ++j) {
                    effectPopups[i][j] = -1;
                }
            }
        }

        // In paintNumberPopups, index 10 of these sets goes to MathUtil.drawNumber for positive
        // values and index 11 for negative ones.
        if(smallNumImages == null) {
            smallNumImages = new Image[12];
            largeNumImages = new Image[12];
            for(int i = 0; i < 12; ++i) {
                smallNumImages[i] = ResourceLoader.loadImage(new StringBuffer().append("/num/numS_").append(i).append(".png").toString());
                largeNumImages[i] = ResourceLoader.loadImage(new StringBuffer().append("/num/numL_").append(i).append(".png").toString());
            }

            // Loaded only when smallNumImages was still null.
            missImage = ResourceLoader.loadImage("/num/miss.png");
            noEffectImage = ResourceLoader.loadImage("/num/wuxiao.png");
        }

        if(scoreNumImages == null) {
            scoreNumImages = new Image[14];
            for(int i = 0; i < 14; ++i) {
                scoreNumImages[i] = ResourceLoader.loadImage(new StringBuffer().append("/num/num_s").append(i).append(".png").toString());
            }
        }
    }

    private static void loadMNumImages() {
        if(mNumImages == null) {
            mNumImages = new Image[15];
            for(int i = 0; i < mNumImages.length; ++i) {
                mNumImages[i] = ResourceLoader.loadImage(new StringBuffer().append("/num/mNum_").append(i).append(".png").toString());
            }
        }
    }

    /**
     * Starts the opening animation and fixes how long the box stays open. The timer is 30 ticks
     * when instant is true; otherwise it is length*33/11+10, which is length*3+10. A 20-character
     * text gives 660/11+10 = 70 ticks. paintTextPopup counts the timer down in state 1.
     */
    public static void showTextPopup(String text, boolean instant) {
        popupState = 3;
        if(instant) {
            popupTimer = 30;
        } else {
            popupTimer = text.length() * 33 / 11 + 10;
        }

        // popupState was just set to 3, so this switch always runs case 3.
        switch(popupState) {
            case 0:
            case 1:
            case 2:
            default:
                break;
            case 3:
                textLines = MathUtil.wrapText(GameConfig.smallFont, text, '&', 140);
                textX = 88;
                // Centres the text block vertically. For 3 lines with a font height of 12 the
                // block is 3*14 = 42 px, so textY = (220-42)/2 = 89. textX = 88 with anchor 17
                // centres each line horizontally.
                textY = (220 - textLines.length * (GameConfig.fontHeight + 2)) / 2;
                // Resets the frame to an empty rectangle at the centre so that the opening
                // animation starts from nothing.
                frameX = 88;
                frameY = 110;
        }
    }

    /**
     * 53 is the MIDP KEY_NUM5 code. Either key closes the popup only while it is fully open (state
     * 1); presses during opening or closing are ignored.
     */
    public static void handleKey(int keyCode) {
        switch(keyCode) {
            case -5:
            case 53:
                if(popupState == 1) {
                    popupState = 2;
                }
            default:
        }
    }

    public static void paintTextPopup(Graphics g) {
        int i;
        switch(popupState) {
            case 0:
                return;
            case 1:
                // The shift binds more loosely than the subtraction, so the width is
                // (88-frameX)*2. In state 1 frameX is 0, so the box spans the full 176 px. The
                // clip keeps the border tiles inside the box.
                g.setClip(frameX, frameY, 88 - frameX << 1, 110 - frameY << 1);
                g.setColor(16640189);
                g.fillRect(frameX, frameY, 88 - frameX << 1, 110 - frameY << 1);

                // 28 tiles of 8 px cover 224 px, enough for the full 220 px height; the clip trims
                // the rest. The right edge mirrors the left at 176-frameX.
                for(i = 0; i < 28; ++i) {
                    g.drawImage(frameImages[6], frameX, frameY + (i << 3), 20);
                    g.drawImage(frameImages[7], 176 - frameX, frameY + (i << 3), 24);
                }

                // 30 tiles of 6 px cover 180 px, more than the 176 px width.
                for(i = 0; i < 30; ++i) {
                    g.drawImage(frameImages[4], frameX + i * 6, frameY, 20);
                    g.drawImage(frameImages[5], frameX + i * 6, 220 - frameY, 36);
                }

                // Corners are drawn last so they sit on top of the edge tiles.
                g.drawImage(frameImages[0], frameX, frameY, 20);
                g.drawImage(frameImages[1], 176 - frameX, frameY, 24);
                g.drawImage(frameImages[2], frameX, 220 - frameY, 36);
                g.drawImage(frameImages[3], 176 - frameX, 220 - frameY, 40);
                g.setColor(8539920);
                g.setFont(GameConfig.smallFont);

                // The line pitch of fontHeight+2 matches the one used to centre textY.
                for(i = 0; i < textLines.length; ++i) {
                    g.drawString(textLines[i], textX, textY + i * (GameConfig.fontHeight + 2), 17);
                }

                // Restores the full-screen clip for whatever is drawn after the popup.
                g.setClip(0, 0, 176, 220);
                // The post-decrement tests the old value, so the popup closes only after the timer
                // has gone below zero. With a timer of 30 the checks see 30 down to -1, and the
                // popup closes on the 32nd paint call.
                if(popupTimer-- < 0) {
                    popupState = 2;
                }
                break;
            case 2:
                // Paints the fill at the current size and then shrinks it, 30 px per side
                // horizontally and 10 px vertically, clamping at the centre. From frameX 0 the
                // sequence is 30, 60, 88, so the sides close in 3 frames; the state returns to 0
                // only once both axes are back at the centre.
                g.setColor(16640189);
                g.fillRect(frameX, frameY, 88 - frameX << 1, 110 - frameY << 1);
                if((frameX += 30) >= 88) {
                    frameX = 88;
                }

                if((frameY += 10) >= 110) {
                    frameY = 110;
                }

                if(frameX == 88 && frameY == 110) {
                    popupState = 0;
                }
                break;
            case 3:
                g.setColor(16640189);
                g.fillRect(frameX, frameY, 88 - frameX << 1, 110 - frameY << 1);
                if((frameX -= 30) <= 0) {
                    frameX = 0;
                }

                // The top edge jumps straight to 18 px above the first text line and never goes
                // above y = 10. Meanwhile the sides close in at 30 px per frame (88, 58, 28, 0),
                // and the popup is open once they are in.
                frameY = 10;
                if(10 <= textY - 18) {
                    frameY = textY - 18;
                }

                if(frameX == 0) {
                    popupState = 1;
                }
        }

    }

    public static int getPopupState() {
        return popupState;
    }

    public static void showDialog(int x, int y, int width, int height) {
        dialogX = 88;
        dialogY = 110;
        dialogWidth = width;
        dialogHeight = height;
        dialogOffsetX = 0;
        dialogOffsetY = 0;
        System.out.println("设置弹框");
    }

    public static int getDialogState() {
        return dialogState;
    }

    public static int getToastState() {
        return toastState;
    }

    /**
     * Presets the offsets to match the state. 1 and 2 start from the full box (minus half the
     * size) and 0 and 3 from an empty one, so 3 animates open from nothing and 2 animates closed
     * from full.
     */
    public static void setDialogState(int state) {
        dialogState = state;
        switch(state) {
            case 0:
                dialogOffsetX = 0;
                dialogOffsetY = 0;
                break;
            case 1:
                // Integer division truncates, so a width of 171 gives -85, the same as 170.
                dialogOffsetX = -dialogWidth / 2;
                dialogOffsetY = -dialogHeight / 2;
                break;
            case 2:
                dialogOffsetX = -dialogWidth / 2;
                dialogOffsetY = -dialogHeight / 2;
                break;
            case 3:
                dialogOffsetX = 0;
                dialogOffsetY = 0;
        }

    }

    public static void paintDialog(Graphics g) {
        int i;
        switch(dialogState) {
            case 0:
                return;
            case 1:
                // Same frame drawing as the text popup, but sized by dialogWidth and dialogHeight
                // with its top-left at dialogX+dialogOffsetX, dialogY+dialogOffsetY.
                g.setClip(dialogX + dialogOffsetX, dialogY + dialogOffsetY, dialogWidth, dialogHeight);
                g.setColor(16640189);
                g.fillRect(dialogX + dialogOffsetX, dialogY + dialogOffsetY, dialogWidth, dialogHeight);
                // height/8+1 tiles always cover the height. A height of 200 gives 26 tiles, or 208
                // px, and the clip trims the excess.
                for(i = 0; i < dialogHeight / 8 + 1; ++i) {
                    g.drawImage(frameImages[6], dialogX + dialogOffsetX, dialogY + dialogOffsetY + (i << 3), 20);
                    // Right and bottom pieces use right or bottom anchors at x+width or y+height,
                    // so they end exactly on the box edge.
                    g.drawImage(frameImages[7], dialogX + dialogOffsetX + dialogWidth, dialogY + dialogOffsetY + (i << 3), 24);
                }

                for(i = 0; i < dialogWidth / 6 + 1; ++i) {
                    g.drawImage(frameImages[4], dialogX + dialogOffsetX + i * 6, dialogY + dialogOffsetY, 20);
                    g.drawImage(frameImages[5], dialogX + dialogOffsetX + i * 6, dialogY + dialogOffsetY + dialogHeight, 36);
                }

                g.drawImage(frameImages[0], dialogX + dialogOffsetX, dialogY + dialogOffsetY, 20);
                g.drawImage(frameImages[1], dialogX + dialogOffsetX + dialogWidth, dialogY + dialogOffsetY, 24);
                g.drawImage(frameImages[2], dialogX + dialogOffsetX, dialogY + dialogOffsetY + dialogHeight, 36);
                g.drawImage(frameImages[3], dialogX + dialogOffsetX + dialogWidth, dialogY + dialogOffsetY + dialogHeight, 40);
                g.setClip(0, 0, 176, 220);
                break;
            case 2:
                g.setColor(16640189);
                g.fillRect(dialogX + dialogOffsetX, dialogY + dialogOffsetY, -dialogOffsetX << 1, -dialogOffsetY << 1);
                // Shrinks by 30 px per axis per frame. Starting from (-85,-100) the offsets go
                // (-55,-70), (-25,-40), (0,-10), (0,0), so the dialog closes on the fourth call.
                if((dialogOffsetX += 30) >= 0) {
                    dialogOffsetX = 0;
                }

                if((dialogOffsetY += 30) >= 0) {
                    dialogOffsetY = 0;
                }

                if(dialogOffsetX == 0 && dialogOffsetY == 0) {
                    dialogState = 0;
                }
                break;
            case 3:
                g.setColor(16640189);
                g.fillRect(dialogX + dialogOffsetX, dialogY + dialogOffsetY, -dialogOffsetX << 1, -dialogOffsetY << 1);
                // Clamping exactly to -width/2 lets the equality test below succeed. For a width
                // of 170 the offset goes 0, -30, -60, -85, where -90 is clamped to -85.
                if((dialogOffsetX -= 30) <= -dialogWidth / 2) {
                    dialogOffsetX = -dialogWidth / 2;
                }

                if((dialogOffsetY -= 30) <= -dialogHeight / 2) {
                    dialogOffsetY = -dialogHeight / 2;
                }

                if(dialogOffsetX == -dialogWidth / 2 && dialogOffsetY == -dialogHeight / 2) {
                    dialogState = 1;
                }
        }

    }

    /**
     * Sizes the box to the text width plus 20 px and the font height plus 20 px, then starts
     * opening at once. A toast has no timer and stays open until closeToast.
     */
    public static void showToast(String text) {
        toastText = text;
        toastX = 88;
        toastY = 110;
        toastWidth = GameConfig.smallFont.stringWidth(toastText) + 20;
        toastHeight = GameConfig.fontHeight + 20;
        toastOffsetX = 0;
        toastOffsetY = 0;
        toastState = 3;
    }

    /**
     * Jumps the offsets to the full box first, so closing always shrinks from full size, even when
     * called while the toast is still opening.
     */
    public static void closeToast() {
        toastOffsetX = -toastWidth / 2;
        toastOffsetY = -toastHeight / 2;
        toastState = 2;
    }

    public static void paintToast(Graphics g) {
        int i;
        switch(toastState) {
            case 0:
                return;
            case 1:
                g.setClip(toastX + toastOffsetX, toastY + toastOffsetY, toastWidth, toastHeight);
                g.setColor(16640189);
                g.fillRect(toastX + toastOffsetX, toastY + toastOffsetY, toastWidth, toastHeight);

                for(i = 0; i < toastHeight / 8 + 1; ++i) {
                    g.drawImage(frameImages[6], toastX + toastOffsetX, toastY + toastOffsetY + (i << 3), 20);
                    g.drawImage(frameImages[7], toastX + toastOffsetX + toastWidth, toastY + toastOffsetY + (i << 3), 24);
                }

                for(i = 0; i < toastWidth / 6 + 1; ++i) {
                    g.drawImage(frameImages[4], toastX + toastOffsetX + i * 6, toastY + toastOffsetY, 20);
                    g.drawImage(frameImages[5], toastX + toastOffsetX + i * 6, toastY + toastOffsetY + toastHeight, 36);
                }

                g.drawImage(frameImages[0], toastX + toastOffsetX, toastY + toastOffsetY, 20);
                g.drawImage(frameImages[1], toastX + toastOffsetX + toastWidth, toastY + toastOffsetY, 24);
                g.drawImage(frameImages[2], toastX + toastOffsetX, toastY + toastOffsetY + toastHeight, 36);
                g.drawImage(frameImages[3], toastX + toastOffsetX + toastWidth, toastY + toastOffsetY + toastHeight, 40);
                g.setClip(0, 0, 176, 220);
                g.setColor(8539920);
                g.setFont(GameConfig.smallFont);
                // Anchor 17 centres the text on toastX, 10 px below the top edge, which is half of
                // the 20 px height padding.
                g.drawString(toastText, toastX, toastY + toastOffsetY + 10, 17);
                break;
            case 2:
                g.setColor(16640189);
                g.fillRect(toastX + toastOffsetX, toastY + toastOffsetY, -toastOffsetX << 1, -toastOffsetY << 1);
                // Toasts step 10 px per frame instead of 30. For a 100-by-32 toast the offsets go
                // from (-50,-16) to (-40,-6), (-30,0), and so on, so it closes in five frames.
                if((toastOffsetX += 10) >= 0) {
                    toastOffsetX = 0;
                }

                if((toastOffsetY += 10) >= 0) {
                    toastOffsetY = 0;
                }

                if(toastOffsetX == 0 && toastOffsetY == 0) {
                    toastState = 0;
                }
                break;
            case 3:
                g.setColor(16640189);
                g.fillRect(toastX + toastOffsetX, toastY + toastOffsetY, -toastOffsetX << 1, -toastOffsetY << 1);
                if((toastOffsetX -= 10) <= -toastWidth / 2) {
                    toastOffsetX = -toastWidth / 2;
                }

                if((toastOffsetY -= 10) <= -toastHeight / 2) {
                    toastOffsetY = -toastHeight / 2;
                }

                if(toastOffsetX == -toastWidth / 2 && toastOffsetY == -toastHeight / 2) {
                    toastState = 1;
                }
        }

    }

    /**
     * Bottom-left anchor at y 218, 2 px above the screen bottom; offset shifts the image sideways.
     */
    public static void drawLeftEdge(Graphics g, int offset) {
        g.drawImage(sysImages[0], offset + 8, 218, 36);
    }

    /**
     * Mirror of drawLeftEdge, with a bottom-right anchor at 168+offset.
     */
    public static void drawRightEdge(Graphics g, int offset) {
        g.drawImage(sysImages[1], offset + 176 - 8, 218, 40);
    }

    /**
     * The text goes to the shared TextPager, and paintOverlay draws its pages once the dialog is
     * open. The dialog is 170 by 200, centred on screen. Its offsets open as (-30,-30), (-60,-60),
     * (-85,-90), (-85,-100), so it is fully open on the fourth paint call.
     */
    public static void showMessage(String text) {
        popupVisible = true;
        TextPager.instance.paginate(GameConfig.smallFont, text, 10, 15, 156, 190);
        TextPager.instance.setColor(8601856);
        showDialog(88, 110, 170, 200);
        setDialogState(3);
    }

    public static void handleMessageKey(int keyCode) {
        if(popupVisible) {
            switch(keyCode) {
                default:
                    // Any key (the hint image says so) advances one page. Only on the last page
                    // does it close the message, and then it hides the dialog at once without the
                    // closing animation.
                    if(TextPager.instance.pageIndex == TextPager.instance.pageCount) {
                        setDialogState(0);
                        popupVisible = false;
                    } else {
                        TextPager.instance.nextPage();
                    }
            }

        }
    }

    /**
     * Calling paintDialog each frame drives the dialog animation. Page text and the hint are drawn
     * only while it is fully open (state 1). The hint is centred (anchor 3) on the dialog's bottom
     * edge, which is 110+100 = 210 for showMessage, and shifted by shakeOffsets. For example,
     * frameTick 3 gives an offset of 0.
     */
    public static void paintOverlay(Graphics g) {
        if(popupVisible) {
            paintDialog(g);
            if(dialogState == 1) {
                TextPager.instance.drawPage(g);
                g.drawImage(anyKeyImage, 88 + shakeOffsets[GameConfig.frameTick % shakeOffsets.length], dialogY + dialogHeight / 2, 3);
            }

        }
    }

    /**
     * Takes the first free slot, which lives 50 ticks. When all 15 slots are busy, the popup is
     * dropped without notice.
     */
    public static void addNumberPopup(int type, int value, int x, int y) {
        for(int i = 0; i < numberPopups.length; ++i) {
            if(numberPopups[i][0] == -1) {
                numberPopups[i][0] = 1;
                numberPopups[i][1] = type;
                numberPopups[i][2] = value;
                numberPopups[i][3] = 50;
                numberPopups[i][4] = x;
                numberPopups[i][5] = y;
                break;
            }
        }

    }

    /**
     * Same as addNumberPopup, with 10 slots and no value field.
     */
    public static void addEffectPopup(int effectType, int x, int y) {
        for(int i = 0; i < effectPopups.length; ++i) {
            if(effectPopups[i][0] == -1) {
                effectPopups[i][0] = 1;
                effectPopups[i][1] = effectType;
                effectPopups[i][2] = 50;
                effectPopups[i][3] = x;
                effectPopups[i][4] = y;
                break;
            }
        }

    }

    /**
     * Positions are relative to originX and originY. A value of 0 draws missImage whatever the
     * type. Type 0 uses the small digit set and type 1 the large one, passing the magnitude and a
     * sign image. Any other type draws nothing but still ages and rises.
     */
    public static void paintNumberPopups(Graphics g, int originX, int originY) {
        if(numberPopups == null) {
            return;
        }

        for(int i = 0; i < numberPopups.length; ++i) {
            if(numberPopups[i][0] != -1) {
                if(numberPopups[i][2] == 0) {
                    g.drawImage(missImage, originX + numberPopups[i][4], originY + numberPopups[i][5], 17);
                } else {
                    switch(numberPopups[i][1]) {
                        case 0:
                            if(numberPopups[i][2] > 0) {
                                MathUtil.drawNumber(g, smallNumImages, smallNumImages[10], numberPopups[i][2], originX + numberPopups[i][4], originY + numberPopups[i][5]);
                            } else if(numberPopups[i][2] < 0) {
                                MathUtil.drawNumber(g, smallNumImages, smallNumImages[11], -numberPopups[i][2], originX + numberPopups[i][4], originY + numberPopups[i][5]);
                            }
                            break;
                        case 1:
                            if(numberPopups[i][2] > 0) {
                                MathUtil.drawNumber(g, largeNumImages, largeNumImages[10], numberPopups[i][2], originX + numberPopups[i][4], originY + numberPopups[i][5]);
                            } else if(numberPopups[i][2] < 0) {
                                MathUtil.drawNumber(g, largeNumImages, largeNumImages[11], -numberPopups[i][2], originX + numberPopups[i][4], originY + numberPopups[i][5]);
                            }
                    }
                }

                // Each popup rises 1 px per paint call.
                numberPopups[i][5]--;
                // Post-decrement again: a slot that starts at 50 is freed on its 52nd paint call,
                // by which time it has risen 52 px.
                if(numberPopups[i][3]-- < 0) {
                    numberPopups[i][0] = -1;
                }
            }
        }

    }

    /**
     * Type 0 draws noEffectImage and type 1 draws missImage. Drift and lifetime match
     * paintNumberPopups, with the timer in column 2 and x, y in columns 3 and 4.
     */
    public static void paintEffectPopups(Graphics g, int originX, int originY) {
        if(effectPopups == null) {
            return;
        }

        for(int i = 0; i < effectPopups.length; ++i) {
            if(effectPopups[i][0] != -1) {
                switch(effectPopups[i][1]) {
                    case 0:
                        g.drawImage(noEffectImage, originX + effectPopups[i][3], originY + effectPopups[i][4], 17);
                        break;
                    case 1:
                        g.drawImage(missImage, originX + effectPopups[i][3], originY + effectPopups[i][4], 17);
                }

                effectPopups[i][4]--;
                if(effectPopups[i][2]-- < 0) {
                    effectPopups[i][0] = -1;
                }
            }
        }

    }

    /**
     * Draws four copies offset by 1 px in the outline colour, then the fill on top. It leaves the
     * small font and fillColor set on g.
     */
    public static void drawOutlinedText(Graphics g, String text, int x, int y, int outlineColor, int fillColor, int anchor) {
        g.setFont(GameConfig.smallFont);
        g.setColor(outlineColor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.setColor(fillColor);
        g.drawString(text, x, y, anchor);
    }

    /**
     * The colour advances one step per call and wraps after 26, so a full cycle takes 26 calls;
     * two calls per frame cycle twice as fast.
     */
    public static void drawCyclingRect(Graphics g, int x, int y, int width, int height) {
        g.setColor(bandColors[colorIndex]);
        g.fillRect(x, y, width, height);
        ++colorIndex;
        if(colorIndex > bandColors.length - 1) {
            colorIndex = 0;
        }

    }

    /**
     * Draws a 4 px wide vertical track with a marker at originY + height*current/max. The marker
     * is height/max tall, with a minimum of 4 px. For example, height 100, max 10 and current 3
     * put a 10 px marker 30 px down; with max 50 the ratio is 2, so the marker is 4 px.
     */
    public static void drawProgressBar(Graphics g, int originX, int originY, int height, int maxValue, int currentValue) {
        g.setColor(16304228);
        g.fillRect(originX, originY, 4, height);
        g.setColor(15046990);
        g.drawRect(originX, originY, 3, height - 1);
        // A zero maxValue draws only the track and skips the divisions.
        if(maxValue != 0) {
            if(height / maxValue < 4) {
                g.setColor(16640189);
                g.fillRect(originX, originY + height * currentValue / maxValue, 4, 4);
                g.setColor(15046990);
                g.drawRect(originX, originY + height * currentValue / maxValue, 3, 4);
            } else {
                g.setColor(16640189);
                g.fillRect(originX, originY + height * currentValue / maxValue, 4, height / maxValue);
                g.setColor(15046990);
                g.drawRect(originX, originY + height * currentValue / maxValue, 3, height / maxValue);
            }
        }

    }
}
