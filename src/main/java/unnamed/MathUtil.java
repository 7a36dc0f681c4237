package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared helpers: random numbers, text wrapping and paging, and numbers drawn with digit images.
 * A digit image set holds the digits 0..9 at indices 0..9; the screens pass the glyph to draw
 * beside the number ([10] '+', [11] '-', [13] '/', [14] '%' in the mNum set).
 */
public final class MathUtil {
    private static final Random rnd = new Random();

    /** A random int from 0 to n-1. */
    public static int random(int n) {
        // The >>> 1 clears the sign bit so the remainder is 0..n-1. n must be above 0.
        return (rnd.nextInt() >>> 1) % n;
    }

    /** A random int from lo to hi, both included. */
    public static int randomRange(int lo, int hi) {
        // For lo 3 and hi 5, this is 3 + random(3), which gives 3, 4 or 5.
        return lo + random(hi - lo + 1);
    }

    /**
     * Breaks text into lines no wider than width pixels in font; the break char forces a new line.
     */
    public static String[] wrapText(Font font, String text, char breakChar, int width) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == breakChar) {
                lines.addElement(line.toString());
                line.setLength(0);
                continue;
            }
            // The length test means a character wider than width still goes on a line of its own,
            // and a line is never empty. Only breakChar can add an empty line.
            if (font.stringWidth(line.toString()) + font.charWidth(c) > width && line.length() > 0) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            line.append(c);
        }
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Splits wrapped lines into pages of the given pixel height, each line taking the font's
     * height plus gap; the last page is filled up with null.
     */
    public static String[][] layoutLines(Font font, String[] lines, int height, int gap) {
        // height must hold at least one line. Otherwise perPage is 0 and the division below
        // throws.
        int perPage = height / (font.getHeight() + gap);
        // Rounds up. 7 lines at 3 per page makes 3 pages, the last holding one line and two nulls.
        String[][] pages = new String[(lines.length + perPage - 1) / perPage][perPage];
        for (int i = 0; i < lines.length; i++) {
            pages[i / perPage][i % perPage] = lines[i];
        }
        return pages;
    }

    /** Draws value's digits from x, or ending at x when right is set; returns the x after them. */
    public static int drawNumber(Graphics g, Image[] digits, int value, int x, int y, boolean right) {
        // The sign is dropped here; callers draw '+' or '-' with their own glyph.
        String s = String.valueOf(Math.abs(value));
        if (right) {
            for (int i = 0; i < s.length(); i++) {
                // For right alignment, the total width is taken off first, then the digits are
                // drawn left to right from there.
                x -= digits[s.charAt(i) - '0'].getWidth();
            }
        }
        for (int i = 0; i < s.length(); i++) {
            x = glyph(g, digits[s.charAt(i) - '0'], x, y);
        }
        return x;
    }

    /** Draws one glyph from x; returns the x after it. */
    private static int glyph(Graphics g, Image image, int x, int y) {
        g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
        return x + image.getWidth();
    }

    /** Draws the prefix glyph (none if null), then the value. */
    public static void drawNumber(Graphics g, Image[] digits, Image prefix, int value, int x, int y) {
        if (prefix != null) {
            x = glyph(g, prefix, x, y);
        }
        drawNumber(g, digits, value, x, y, false);
    }

    /** Draws "value separator max", as in hp/maxHp. */
    public static void drawNumber(Graphics g, Image[] digits, Image separator, int value, int max, int x, int y) {
        x = glyph(g, separator, drawNumber(g, digits, value, x, y, false), y);
        drawNumber(g, digits, max, x, y, false);
    }

    /**
     * Draws the value from x followed by the suffix glyph (as in "60%"); with signed set, the
     * value's '+' ([10]) or '-' ([11]) glyph goes first. Callers pass align 0.
     */
    public static void drawNumber(Graphics g, Image[] digits, Image suffix, int value, int x, int y, int align, boolean signed) {
        if (signed) {
            // 0 counts as positive and gets the '+' glyph.
            x = glyph(g, digits[value < 0 ? 11 : 10], x, y);
        }
        glyph(g, suffix, drawNumber(g, digits, value, x, y, false), y);
    }

    /**
     * Draws three numbers in a row, split by the glyph digits[separator], or by a 6 px gap when
     * separator is -1.
     */
    public static void drawNumbers(Graphics g, Image[] digits, int x, int y, int a, int b, int c, int separator) {
        int[] values = { a, b, c };
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                x = separator < 0 ? x + 6 : glyph(g, digits[separator], x, y);
            }
            x = drawNumber(g, digits, values[i], x, y, false);
        }
    }

    /**
     * Reads a 心法 map (/skill/sp_<character>Lv_<level>.map): three layers of 10 rows of 13
     * numbers, split by white space. Layer 0 is the cell kind (-1 none, 0..7 a node, 8 a link
     * across, 9 a link down), layer 1 a node's exp cost, layer 2 its bonus.
     */
    public static int[][][] loadMap(String path) {
        String text = StringUtil.reader.readText(path);
        int[][][] map = new int[3][10][13];
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            int start = i;
            // Every char up to ' ' separates numbers, which covers spaces, tabs, CR and LF.
            while (i < text.length() && text.charAt(i) > ' ') {
                i++;
            }
            if (i > start) {
                // Token n goes to layer n / 130, row n / 13 % 10, column n % 13. n = 145 gives
                // layer 1, row 1, column 2. More than 390 numbers would run past the array.
                map[n / 130][n / 13 % 10][n % 13] = Integer.parseInt(text.substring(start, i));
                n++;
            }
        }
        return map;
    }
}
