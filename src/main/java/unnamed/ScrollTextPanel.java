/*
 * Shows a message in a framed box at the bottom of the screen, with an optional portrait, by
 * sliding the box in, paging through the text and sliding it out again. showText measures the
 * text, lays out a grid of square character cells and starts a slide-in. After that, tick advances
 * the animation and the reveal timer, paint draws the box and the current page, and handleKey
 * reveals, advances or dismisses pages. paint records how far it drew in cursor and drawnCount,
 * and tick and handleKey read those values to decide when a page is complete and where the next
 * one begins. getState exposes the phase, which reaches 5 once the slide-out finishes.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollTextPanel {

    private int textX;
    private int textY;
    private int textHeight;
    private int columns;
    private int rows;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private boolean dirty = false;
    /**
     * Phase: 0 shows text, 1 and 3 slide in, 2 and 4 slide out, and 5 is finished; only showText
     * moves the panel out of 5.
     */
    private byte state = 0;
    /**
     * Records which slide-in was used, 1 or 3, so the final key press picks the matching
     * slide-out, 2 or 4.
     */
    private byte nextState = 0;
    private byte animStep = 0;
    /**
     * Panel offset in pixels for each animStep, shrinking from 50 to 0 in smaller steps near the
     * end; states 1 and 2 add it to panelY, and states 3 and 4 subtract it. Index 13 means the
     * panel is in place.
     */
    private byte[] slideOffsets = new byte[]{50, 40, 31, 23, 15, 10, 8, 6, 4, 3, 2, 1, 1, 0};
    private String text = null;
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font font;
    private int charWidth = 0;
    private int spare = 0;
    private int lineGap = 2;
    /**
     * Index in text where the current page starts; cursor is the index paint leaves one past the
     * last drawn character, which becomes the next pageStart.
     */
    private int pageStart = 0;
    private int textLength = 0;
    private int cursor = 0;
    /**
     * Drawable characters in text with markup excluded; consumed counts those on pages already
     * dismissed.
     */
    private int charTotal = 0;
    private int consumed = 0;
    /**
     * Grid capacity of one page, columns times rows; pageChars is how many of the current page
     * paint shows.
     */
    private int visibleCount = 0;
    private int pageChars = 0;
    private int drawnCount = 0;
    /**
     * Set by tick once paint has drawn the full page; handleKey reveals the page while this is
     * false and advances or closes while it is true.
     */
    private boolean pageEnded = false;
    private byte timer = 0;
    private byte margin = 10;
    /**
     * textColor follows the last '$' code; highlightColor is the colour each page starts with,
     * copied from textColor on advancing so a colour carries over to the next page. 16777215 is
     * 0xFFFFFF, white.
     */
    private int textColor = 16777215;
    private int highlightColor = 16777215;
    private int portraitIndex = -1;
    private int hintIndex = 0;
    /**
     * Horizontal shift of the portrait: 100 is its start, 0 is in place, and maxSlide limits it
     * during the slide-out.
     */
    private int slideX = 0;
    private Image portrait;
    private int maxSlide;
    private int scrollStep = 0;
    private int screenHeight = 208;
    private AnimatedSprite keySprite = new AnimatedSprite("/ui/key5.sprite", "/ui/key5.png");

    static {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    }

    public final void handleKey(int keyCode) {
        switch (keyCode) {
            // Only these two codes do anything; 53 is the value of Canvas.KEY_NUM5. In states 3
            // and 4 they have no effect.
            case -5:
            case 53:
                switch (this.state) {
                    case 0:
                        // The page is not yet marked ended, so the full page is shown at once.
                        // Example: charTotal 100, visibleCount 39, consumed 78 gives 78+39 not
                        // below 100, so pageChars becomes 22.
                        if (!this.pageEnded) {
                            if (this.visibleCount < this.charTotal) {
                                if (this.pageChars < this.visibleCount) {
                                    if (this.consumed + this.visibleCount < this.charTotal) {
                                        this.pageChars = this.visibleCount;
                                    } else {
                                        this.pageChars = this.charTotal - this.consumed;
                                    }
                                }
                            } else {
                                this.pageChars = this.charTotal;
                            }
                        } else if (this.pageChars + this.consumed == this.charTotal) {
                            this.cursor = this.pageStart = this.pageChars = this.visibleCount = this.charTotal = this.consumed = this.textLength = this.timer = 0;
                            this.textColor = 16777215;
                            this.highlightColor = 16777215;
                            this.text = null;
                            this.pageEnded = false;
                            this.drawnCount = 0;
                            switch (this.nextState) {
                                case 1:
                                    this.state = 2;
                                    break;
                                case 3:
                                    this.state = 4;
                            }
                        } else {
                            // Starts the next page where the last paint stopped, so paint must
                            // have run since this page was completed.
                            this.consumed += this.pageChars;
                            this.pageChars = 0;
                            this.pageStart = this.cursor;
                            this.timer = 0;
                            this.pageEnded = false;
                            this.highlightColor = this.textColor;
                        }
                        break;
                    case 1:
                        // Skips the slide-in: the next tick steps past the end, clamps and enters
                        // state 0.
                        this.animStep = (byte) (this.slideOffsets.length - 1);
                        break;
                    case 2:
                        // Skips the slide-out: the next tick drops below 0 and sets state 5.
                        this.animStep = 0;
                }
            default:
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setFont(smallFont);
        // 16777215 is 0xFFFFFF, white; drawFrame then sets its own fill colour.
        graphics.setColor(16777215);
        switch (this.state) {
            case 0:
                this.drawFrame(graphics, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
                this.drawPortrait(graphics, this.panelX + this.panelWidth, this.panelY);
                break;
            case 1:
                this.drawFrame(graphics, this.panelX, this.panelY + this.slideOffsets[this.animStep], this.panelWidth, this.panelHeight);
                this.drawPortrait(graphics, this.panelX + this.panelWidth + this.slideX, this.panelY + this.slideOffsets[this.animStep]);
                // The portrait moves 10 pixels per paint call, not per tick, so from 100 it
                // arrives after 10 frames drawn.
                this.slideX -= 10;
                if (this.slideX < 0) {
                    this.slideX = 0;
                }
                break;
            case 2:
                this.drawFrame(graphics, this.panelX, this.panelY + this.slideOffsets[this.animStep], this.panelWidth, this.panelHeight);
                this.drawPortrait(graphics, this.panelX + this.panelWidth + this.slideX, this.panelY + this.slideOffsets[this.animStep]);
                this.slideX += 10;
                if (this.slideX > this.maxSlide) {
                    this.slideX = this.maxSlide;
                }
                break;
            case 3:
            case 4:
                this.drawFrame(graphics, this.panelX, this.panelY - this.slideOffsets[this.animStep], this.panelWidth, this.panelHeight);
                // In states 3 and 4 the portrait is placed from panelX rather than from the
                // panel's right edge.
                this.drawPortrait(graphics, this.panelX + this.slideX, this.panelY - this.slideOffsets[this.animStep]);
                break;
            default:
        }

        if (this.state == 0) {
            graphics.setColor(this.highlightColor);
            int row = 0;
            int column = 0;
            this.drawnCount = 0;
            // Every frame redraws the whole page from pageStart, so cursor and drawnCount always
            // reflect the latest frame.
            this.cursor = this.pageStart;

            // Only drawn characters count toward pageChars; markup advances cursor without
            // counting. On exit, cursor points just past the last drawn character.
            for (int drawn = 0; drawn < this.pageChars; ++this.cursor) {
                char ch = this.text.charAt(this.cursor);
                if (ch == '$') {
                    // '$' followed by a letter switches the text colour
                    ++this.cursor;
                    // The letter after '$' is consumed here; a letter without a case keeps the
                    // current colour.
                    char code = this.text.charAt(this.cursor);
                    switch (code) {
                        case 'a':
                            this.textColor = 669209;
                            break;
                        case 'b':
                            this.textColor = 6744112;
                            break;
                        case 'c':
                            this.textColor = 8539920;
                            break;
                        case 'd':
                            this.textColor = 16715775;
                            break;
                        case 'e':
                            this.textColor = 16773375;
                            break;
                        case 'f':
                            this.textColor = 16777200;
                            break;
                        case 'g':
                            this.textColor = 16711695;
                    }

                    graphics.setColor(this.textColor);
                } else {
                    // Cells are square, and rows are spaced charWidth plus lineGap apart. Example
                    // with charWidth 12: column 3, row 1 draws at textX+36, textY+14. Anchor 20 is
                    // TOP|LEFT.
                    graphics.drawChar(ch, column * this.charWidth + this.textX, row * (this.charWidth + this.lineGap) + this.textY, 20);
                    ++drawn;
                    ++this.drawnCount;
                    if (column < this.columns - 1) {
                        ++column;
                    } else {
                        column = 0;
                        ++row;
                    }
                }
            }
        }

    }

    /**
     * Advances one frame: in state 0 it checks whether the page is complete, and in states 1 to 4
     * it steps animStep through slideOffsets.
     */
    public final void tick(int frame) {
        switch (this.state) {
            case 0:
                // timer is incremented on every call but passes this test only when it is already
                // above 3, so the check runs on every fifth call until the page ends.
                if (this.timer++ > 3) {
                    // drawnCount comes from paint, so a page is only marked ended after it has
                    // been drawn in full.
                    if (this.drawnCount >= this.visibleCount) {
                        this.pageEnded = true;
                    }

                    if (this.drawnCount + this.consumed >= this.charTotal) {
                        this.pageEnded = true;
                    }

                    // Same clamp as in handleKey: it sets pageChars to the full page, or to the
                    // remainder on the last page.
                    if (!this.pageEnded) {
                        if (this.visibleCount < this.charTotal) {
                            if (this.pageChars < this.visibleCount) {
                                if (this.consumed + this.visibleCount < this.charTotal) {
                                    this.pageChars = this.visibleCount;
                                } else {
                                    this.pageChars = this.charTotal - this.consumed;
                                }
                            }
                        } else {
                            this.pageChars = this.charTotal;
                        }

                        if (this.visibleCount < this.charTotal) {
                            if (this.pageChars < this.visibleCount && this.consumed + this.pageChars < this.charTotal) {
                                ++this.pageChars;
                            }
                        } else if (this.pageChars < this.charTotal) {
                            ++this.pageChars;
                        }

                        this.timer = 0;
                    }
                }
                break;
            case 1:
                // Slides in one offset per tick: 14 ticks from animStep 0 to landing.
                ++this.animStep;
                if (this.animStep > this.slideOffsets.length - 1) {
                    this.animStep = (byte) (this.slideOffsets.length - 1);
                    this.state = 0;
                    // On landing, the whole first page is made visible at once.
                    if (this.visibleCount < this.charTotal) {
                        if (this.pageChars < this.visibleCount) {
                            if (this.consumed + this.visibleCount < this.charTotal) {
                                this.pageChars = this.visibleCount;
                            } else {
                                this.pageChars = this.charTotal - this.consumed;
                            }
                        }
                    } else {
                        this.pageChars = this.charTotal;
                    }
                }
                break;
            case 2:
                // Slides out from step 13 back to 0, with the offset growing to 50, and then the
                // panel reports state 5.
                --this.animStep;
                if (this.animStep < 0) {
                    this.animStep = 0;
                    this.state = 5;
                }
                break;
            case 3:
                ++this.animStep;
                if (this.animStep > this.slideOffsets.length - 1) {
                    this.animStep = (byte) (this.slideOffsets.length - 1);
                    this.state = 0;
                    if (this.visibleCount < this.charTotal) {
                        if (this.pageChars < this.visibleCount) {
                            if (this.consumed + this.visibleCount < this.charTotal) {
                                this.pageChars = this.visibleCount;
                            } else {
                                this.pageChars = this.charTotal - this.consumed;
                            }
                        }
                    } else {
                        this.pageChars = this.charTotal;
                    }
                }
                break;
            case 4:
                --this.animStep;
                if (this.animStep < 0) {
                    this.animStep = 0;
                    this.state = 5;
                }
        }

    }

    public final int getState() {
        return this.state;
    }

    /**
     * The panel is fixed at 0,156 with size 176x64. The counters are not cleared here: they are
     * zero only initially or after the final-page key press, and animStep is 0 only initially or
     * after a slide-out.
     */
    public final void showText(Font textFont, String message, Image image, int x, int y, int width, int height) {
        this.panelX = 0;
        this.panelY = 156;
        this.panelWidth = 176;
        this.panelHeight = 64;
        this.font = textFont;
        // The width of one full-width glyph sets both the cell width and the cell height, so every
        // character, narrow or wide, takes one square cell.
        this.charWidth = this.font.charWidth('国');
        int printable = 0;
        int index = 0;
        this.text = message;
        // The message must not be empty, because the do-while reads charAt(0) before testing the
        // length.
        this.textLength = message.length();

        // count the characters that are not colour markup
        char ch;
        // '$' and the letter a to g right after it are markup; any other letter is drawn.
        boolean markup;
        do {
            ch = message.charAt(index);
            switch (ch) {
                case '$':
                    markup = true;
                    break;
                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f':
                case 'g':
                    // Example: "$ab" counts '$' and 'a' as markup and 'b' as printable, giving 1.
                    markup = index > 0 && message.charAt(index - 1) == '$';
                    break;
                default:
                    markup = false;
            }

            if (!markup) {
                ++printable;
            }
        } while (++index < this.textLength);

        this.charTotal = printable;
        // Clears any earlier portrait; with no new image, slideX stays at 100 and maxSlide at 0.
        if (this.portraitIndex != -1) {
            this.portraitIndex = -1;
            this.portrait = null;
            this.maxSlide = 0;
            this.slideX = 100;
        }
        // A portrait starts as far right as the reset above puts it, slides in, and out as far.
        if (image != null) {
            this.portraitIndex = 0;
            this.portrait = image;
            this.maxSlide = this.slideX = 100;
        }
        this.hintIndex = -1;
        this.scrollStep = 0;
        // This comparison is between constants and is always true with screenHeight 208. hintIndex
        // was set to -1 just above, so the opening slide is state 1 with the wider text area.
        if (156 > this.screenHeight / 2) {
            if (this.hintIndex != -1) {
                this.layoutArea(this.panelX + (this.margin << 1), this.panelY + this.margin, this.panelWidth - this.margin * 3, this.panelHeight - (this.margin << 1));
            } else {
                // Text area inset by margin on every side. Example: x 10, y 166, width 156, height
                // 44.
                this.layoutArea(this.panelX + this.margin, this.panelY + this.margin, this.panelWidth - (this.margin << 1), this.panelHeight - (this.margin << 1));
            }

            // State 1 adds slideOffsets to panelY, so the box rises from 50 pixels below its
            // place.
            this.state = 1;
            this.nextState = 1;
        } else {
            if (this.hintIndex != -1) {
                this.layoutArea(this.panelX + this.margin, this.panelY + this.margin, this.panelWidth - this.margin * 3, this.panelHeight - (this.margin << 1));
            } else {
                this.layoutArea(this.panelX + this.margin, this.panelY + this.margin, this.panelWidth - (this.margin << 1), this.panelHeight - (this.margin << 1));
            }

            this.state = 3;
            this.nextState = 3;
        }

    }

    /**
     * Fits a grid into the area and centres it. Example with charWidth 12, width 156 and height
     * 44: 13 columns, 3 rows of 14 pixels, textHeight 40, textY moved down 2, visibleCount 39.
     */
    private void layoutArea(int x, int y, int width, int height) {
        this.textX = x;
        this.textY = y;
        this.textHeight = height;
        this.columns = width / this.charWidth;
        // Half the leftover width shifts the grid right to centre it; spare adds a further shift.
        this.textX += width % this.charWidth / 2;
        this.textX += this.spare;
        this.rows = height / (this.charWidth + this.lineGap);
        // The last row needs no gap below it, so one lineGap is taken off the height.
        this.textHeight = this.rows * (this.charWidth + this.lineGap) - this.lineGap;
        this.textY += (height - this.textHeight) / 2;
        this.visibleCount = this.columns * this.rows;
    }

    /**
     * Fills the box, tiles its edges, puts the corner pieces over them and draws the key sprite in
     * the bottom-right corner.
     */
    private void drawFrame(Graphics graphics, int x, int y, int width, int height) {
        int fillColor = 16640189;
        graphics.setColor(fillColor);
        graphics.fillRect(x, y, width, height);

        int i;
        // Side tiles are 8 pixels tall; one extra covers the remainder, so a height of 64 uses 9
        // tiles.
        for (i = 0; i < height / 8 + 1; ++i) {
            graphics.drawImage(MessageBox.frameImages[6], x, y + (i << 3), 20);
            // Anchor 24 is TOP|RIGHT, so the tile's right side sits on x coordinate width - x.
            graphics.drawImage(MessageBox.frameImages[7], width - x, y + (i << 3), 24);
        }

        // Top and bottom tiles are 6 pixels wide; a width of 176 uses 30 tiles.
        for (i = 0; i < width / 6 + 1; ++i) {
            graphics.drawImage(MessageBox.frameImages[4], x + i * 6, y, 20);
            // Anchor 36 is BOTTOM|LEFT, so the bottom tile ends on the box's lower edge.
            graphics.drawImage(MessageBox.frameImages[5], x + i * 6, height + y, 36);
        }

        // Corners are drawn after the edges so they cover the ends of the edge tiles.
        graphics.drawImage(MessageBox.frameImages[0], x, y, 20);
        graphics.drawImage(MessageBox.frameImages[1], width - x, y, 24);
        graphics.drawImage(MessageBox.frameImages[2], x, y + height, 36);
        graphics.drawImage(MessageBox.frameImages[3], width - x, y + height, 40);
        // The sprite sits 7 pixels in from the bottom-right corner; calling update here ties its
        // animation to frames painted.
        this.keySprite.draw(graphics, x + width - 7, y + height - 7);
        this.keySprite.update();
    }

    private void drawPortrait(Graphics graphics, int x, int y) {
        if (this.portrait != null) {
            // Anchor 40 is BOTTOM|RIGHT, so the portrait stands on the panel's top edge with its
            // right side at x.
            graphics.drawImage(this.portrait, x, y, 40);
        }
    }
}
