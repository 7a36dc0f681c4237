package unnamed;

/**
 * Game state the menu keeps beside the units: who has joined, the 心法 maps' cells, the shop's
 * list of each table, and whether the in-app mall is on.
 */
public final class Progress {
    /** [k] member k has joined the party (only 1 and 2 are read: the first is always in it). */
    public static boolean[] joined;
    /**
     * Shortfalls of exp or gold offer the in-app mall ("是否进入商场购买", MainCanvas.dialog)
     * instead of a toast: the "game.mall" setting, read at start (MyMid).
     */
    public static boolean mallEnabled;
    /** Per table row: -1 not sold (unless the table's shop code says so), any other value sold. */
    public static byte[] weaponStates;
    /**
     * Per armour row (UnitTable.skills), the same codes as weaponStates.
     */
    public static byte[] skillStates;
    /**
     * Per consumable row (UnitTable.effects), the same codes as weaponStates.
     */
    public static byte[] effectStates;
    /** [character][level] {row, col}: the cell the cursor starts on when a map level opens. */
    public static int[][][] stageStarts;
    /** [character][level][row][col] of the 心法 maps: -1 closed, 0 learnable, 1 learned. */
    public static byte[][][][] tileStates;

    static {
        // Runs when the class loads, so every field is non-null on first use.
        reset();
    }

    /** A new game's state: no one joined yet, the start lists in the shop, each map closed but its start cell. */
    static void reset() {
        // Must come first, because the shop lists are sized from the tables; a second call keeps
        // the tables already read.
        UnitTable.init();
        joined = new boolean[3];
        stageStarts = new int[3][9][];
        tileStates = new byte[3][9][10][13];
        weaponStates = states(UnitTable.weapons.length);
        skillStates = states(UnitTable.skills.length);
        effectStates = states(UnitTable.effects.length);
        for (int c = 0; c < 3; c++) {
            for (int l = 0; l < 9; l++) {
                stageStarts[c][l] = new int[] { 4, 6 };
                for (int r = 0; r < 10; r++) {
                    for (int col = 0; col < 13; col++) {
                        tileStates[c][l][r][col] = -1;
                    }
                }
                // Only the start cell is learnable, the same {4, 6} that stageStarts holds.
                tileStates[c][l][4][6] = 0;
            }
        }
    }

    /**
     * n entries, each -1 (not sold).
     */
    private static byte[] states(int n) {
        byte[] s = new byte[n];
        for (int i = 0; i < n; i++) {
            s[i] = -1;
        }
        return s;
    }
}
