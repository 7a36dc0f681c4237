/*
 * Drives the text widgets with strings of the test's own on a 176 by 220 image: the scrolling
 * dialogue panel's colour codes, the page break of a hint, and the opening of a long text popup.
 * setUp starts the phone and loads the message box images before any of them.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import mian.Phone;

/** The dialogue panel, a hint's pages and the text popup, given text that the shipped data lacks. */
public class TextTest {
    private Graphics g;

    @Before
    public void setUp() throws Exception {
        Phone.start();
        Phone.hide();
        MessageBox.loadImages();
        g = Image.createImage(176, 220).getGraphics();
    }

    @Test
    public void theDialogueShowsPlainLettersBesideItsColourCodes() throws Exception {
        ScrollTextPanel panel = new ScrollTextPanel();
        // In "$aabc$fdefg" each $ and the letter after it form a colour code, leaving abc and
        // defg, so seven letters are drawn.
        panel.showText(ScrollTextPanel.smallFont, "$aabc$fdefg", null, 0, 156, 176, 64);
        for (int i = 0; i < 30 && panel.getState() != 0; i++) {
            panel.tick(i);
        }
        panel.handleKey(-5); // the page shown whole
        panel.paint(g);
        assertEquals("abcdefg", 7, Phone.getInt(panel, "drawnCount"));
    }

    @Test
    public void aHintsBreakOnTheLastColumnLeavesItsLastRowToTheNextPage() {
        int cell = GameConfig.smallFont.charWidth('国');
        // If the glyph were 12 pixels wide, this gives 13 columns and 190/14 = 13 rows, so 169
        // characters. The & sits at index 12, the first row's last cell, and one more character
        // follows.
        int columns = 156 / cell;
        int rows = 190 / (cell + 2);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < columns * rows; i++) {
            text.append(i == columns - 1 ? '&' : '国');
        }
        MessageBox.showMessage(text.append('末').toString());
        MessageBox.handleMessageKey(-5);
        assertTrue("a second page", MessageBox.popupVisible);
        MessageBox.handleMessageKey(-5);
        assertFalse(MessageBox.popupVisible);
    }

    @Test
    public void aTextPopupOfManyLinesOpens() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 200; i++) {
            text.append('国');
        }
        MessageBox.showTextPopup(text.toString(), true);
        // Painting is what moves the popup along, so the loop paints until its state is 1, at most
        // ten times.
        for (int i = 0; i < 10 && MessageBox.getPopupState() != 1; i++) {
            MessageBox.paintTextPopup(g);
        }
        assertEquals(1, MessageBox.getPopupState());
    }
}
