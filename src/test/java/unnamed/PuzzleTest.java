package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import mian.Phone;

/** The chest puzzle as the game joins it: Game opens it and passes it keys, update and paint. */
public class PuzzleTest {
    private GameFrames frames;
    private Game game;

    @Before
    public void open() throws Exception {
        frames = new GameFrames();
        game = frames.game;
        game.openPuzzle(100, 100);
        // The map's name, shown on entering, closes first.
        for (int i = 0; i < 200 && MessageBox.getPopupState() != 0; i++) frames.frame();
    }

    private int tile(int row, int col) throws Exception {
        return ((int[][][]) Phone.get(Phone.get(game, "puzzle"), "tileData"))[row][col][2];
    }

    private boolean puzzleOpen() throws Exception {
        return ((Boolean) Phone.get(game, "puzzleOpen")).booleanValue();
    }

    private int pixel(int x, int y) {
        int[] rgb = new int[1];
        frames.screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** Puts the cursor on (row, col): up and left to the corner, then down and right. */
    private void cursorTo(int row, int col) {
        // Key codes are MIDP's KEY_NUM values, 48 plus the digit: 50 up, 52 left, 54 right, 56
        // down, 53 the 5 key. Two ups and two lefts reach (0,0) from any cell of the 3x3 grid,
        // since the cursor stops at the edges.
        frames.keys(50, 50, 52, 52);
        for (int i = 0; i < row; i++) frames.keys(56);
        for (int i = 0; i < col; i++) frames.keys(54);
    }

    @Test
    public void cursorMovesOn2468AndStopsAtEdges() {
        // Cell (r, c) is checked at x 13 + 50c, y 35 + 50r. Three downs stop at row 2, so the
        // cursor ends on (2,1), at (63, 135).
        frames.keys(56, 56, 56, 54);
        assertEquals(0xff0000, pixel(13 + 50, 35 + 100));
        // One up and two lefts, the second stopped by the edge, give (1,0) at (13, 85).
        frames.keys(50, 52, 52);
        assertEquals(0xff0000, pixel(13, 35 + 50));
    }

    @Test
    public void secondFiveSwapsWithNeighbour() throws Exception {
        int a = tile(1, 1), b = tile(1, 2);
        cursorTo(1, 1);
        frames.keys(53);
        // The picked cell shows green until the second 5.
        assertEquals(0x00ff00, pixel(13 + 50, 35 + 50));
        frames.keys(54, 53);
        assertEquals(b, tile(1, 1));
        assertEquals(a, tile(1, 2));
        assertEquals(0xff0000, pixel(13 + 100, 35 + 50));
    }

    @Test
    public void nonNeighbourDoesNotSwap() throws Exception {
        int a = tile(0, 0), b = tile(1, 1);
        cursorTo(0, 0);
        // (0,0) and (1,1) touch only at a corner, so picking one and then the other swaps nothing.
        frames.keys(53, 56, 54, 53);
        assertEquals(a, tile(0, 0));
        assertEquals(b, tile(1, 1));
    }

    @Test
    public void f2CancelsPickThenLeavesUnsolved() throws Exception {
        int a = tile(0, 0);
        cursorTo(0, 0);
        // With a pick pending, -7 only drops it, and the cursor is then seen back on (0,0).
        frames.keys(53, 54, -7);
        assertNotEquals(0x00ff00, pixel(13 + 50, 35));
        assertEquals(0xff0000, pixel(13, 35));
        frames.keys(53, 54, 53);
        assertEquals(a, tile(0, 1));
        // With nothing picked, -7 closes the puzzle unsolved.
        frames.keys(-7);
        assertFalse(PuzzleScreen.solved);
        assertFalse(puzzleOpen());
    }

    /** Solved only once every cell holds its own tile; then keys are ignored and the message runs. */
    @Test
    public void solvedWhenEveryTileIsInPlace() throws Exception {
        // Tile k is sought from cell 0, and the cells before k already hold their own tiles, so k
        // lies at cell k or later. Moving it along its row and then up swaps only unsettled cells.
        for (int k = 0; k < 8; k++) {
            int at = 0;
            while (tile(at / 3, at % 3) != k) at++;
            // Along the row to k's column, then up to k's row.
            for (int r = at / 3, c = at % 3; r != k / 3 || c != k % 3; ) {
                assertFalse(PuzzleScreen.solved);
                cursorTo(r, c);
                if (c > k % 3) { frames.keys(53, 52, 53); c--; } else if (c < k % 3) { frames.keys(53, 54, 53); c++; } else { frames.keys(53, 50, 53); r--; }
            }
        }
        assertTrue(PuzzleScreen.solved);
        assertNotEquals(0, MessageBox.getPopupState());
        int a = tile(0, 0);
        // Once solved, a pick and a swap leave the tiles as they are.
        frames.keys(53, 54, 53);
        assertEquals(a, tile(0, 0));
        for (int i = 0; i < 100 && MessageBox.getPopupState() != 0; i++) frames.frame();
        assertEquals(0, MessageBox.getPopupState());
        assertTrue(PuzzleScreen.solved);
        assertFalse("closed once the message has", puzzleOpen());
    }
}
