package unnamed;

import javax.microedition.lcdui.Graphics;

import mian.MyMid;

/**
 * The field map of GameState.mapId, read from /map/map&lt;id&gt;.txt: a first line with the
 * message shown on arriving (-1 none), then one line per row of 24 px cells: '.' floor, '#' wall,
 * a digit i the exit node i, leading to MiniMapScreen.NEIGHBOR_MAP[mapId][i], 'P' a person (the
 * script's triggers), 'S' a shop keeper (consumables), 'W' one for weapons, 'A' one for armour,
 * whose shop is the scene 4, and 'R' a save point. The player, at Util.position, steps
 * one cell per press of 2/4/6/8 or an arrow, and on while the key is held.
 * 'C' is a chest: 5/fire next to it asks whether to open it, and 开启 opens the puzzle over the
 * field, until the chest is open.
 * 'G' is a ghost fire: stepping on it starts a battle (GameConfig.helpTexts[7]) until it is beaten.
 */
public final class MapScreen {
    /** The exit nodes of the map, in the order of MiniMapScreen.NEIGHBOR_MAP[mapId]. */
    public static final class Nodes {
        private final int[] x;
        private final int[] y;

        Nodes(int count) {
            x = new int[count];
            y = new int[count];
        }

        public int getX(int i) {
            return x[i];
        }

        public int getY(int i) {
            return y[i];
        }
    }

    /** [mapId] whether the map's chest has been opened. */
    public static boolean[] chestOpened = new boolean[MiniMapScreen.NEIGHBOR_MAP.length];
    /** [mapId] whether the map's ghost fire has been beaten: it is gone. */
    public static boolean[] fireGone = new boolean[MiniMapScreen.NEIGHBOR_MAP.length];

    public Nodes nodes;
    /** The cells for the minimap: 0 where the player can walk, 1 elsewhere. */
    public short[][] grid;
    /** The index of the message (MiniMapScreen.playMessage) shown on arriving; -1 none. */
    public int message;
    private String[] cells;
    /** The map the player left by an exit, until the next load places him at its node; -1 none. */
    private int cameFrom = -1;
    /** The direction held (0 up, 1 down, 2 left, 3 right), -1 none; and the current step. */
    private int held = -1;
    private int stepX;
    private int stepY;
    private int steps;
    private static final int[][] DIRS = { { 0, -1 }, { 0, 1 }, { -1, 0 }, { 1, 0 } };

    /** Reads the map of GameState.mapId and puts the player on it. */
    public void load() {
        String text = StringUtil.reader.readText("/map/map" + GameState.mapId + ".txt");
        String[] lines = StringUtil.split(text.trim(), "\n");
        // The first line must be a number, or parseInt throws.
        message = Integer.parseInt(lines[0].trim());
        cells = new String[lines.length - 1];
        grid = new short[cells.length][];
        // nodes has one entry per neighbour of the map, so an exit digit must be below that count.
        nodes = new Nodes(MiniMapScreen.NEIGHBOR_MAP[GameState.mapId].length);
        for (int r = 0; r < cells.length; r++) {
            cells[r] = lines[r + 1].trim();
            grid[r] = new short[cells[r].length()];
            for (int c = 0; c < cells[r].length(); c++) {
                char cell = cells[r].charAt(c);
                grid[r][c] = (short) (walkable(cell) ? 0 : 1);
                if (cell >= '0' && cell <= '9') {
                    // This is the centre of the exit's cell. Column 3 gives 3 * 24 + 12 = 84.
                    nodes.x[cell - '0'] = c * 24 + 12;
                    nodes.y[cell - '0'] = r * 24 + 12;
                    // After an exit, the player starts on the node that leads back to the map he
                    // left. Otherwise cameFrom is -1 and the saved startX and startY stand.
                    if (MiniMapScreen.NEIGHBOR_MAP[GameState.mapId][cell - '0'] == cameFrom) {
                        GameState.startX = nodes.x[cell - '0'];
                        GameState.startY = nodes.y[cell - '0'];
                    }
                }
            }
        }
        // Cleared so that a later load, such as one from a save, keeps the saved place.
        cameFrom = -1;
        Util.position.x = GameState.startX;
        Util.position.y = GameState.startY;
        held = -1;
        steps = 0;
    }

    private static boolean walkable(char cell) {
        return cell == '.' || cell == 'G' || (cell >= '0' && cell <= '9');
    }

    private char cell(int c, int r) {
        // Cells off the map read as wall, which keeps steps and examine inside the map.
        if (r < 0 || r >= cells.length || c < 0 || c >= cells[r].length()) {
            return '#';
        }
        return cells[r].charAt(c);
    }

    public void handleKey(int key) {
        int dir = -1;
        switch (key) {
            // Negative codes are the arrow and fire keys; 50, 56, 52, 54 and 53 are the keys 2, 8,
            // 4, 6 and 5.
            case -1:
            case 50:
                dir = 0;
                break;
            case -2:
            case 56:
                dir = 1;
                break;
            case -3:
            case 52:
                dir = 2;
                break;
            case -4:
            case 54:
                dir = 3;
                break;
            case -5:
            case 53:
                examine();
                return;
            default:
                return;
        }
        held = dir;
        // A press during a step only changes held, and update continues in that direction once the
        // step ends.
        if (steps == 0) {
            step(dir);
        }
    }

    public void handleKeyRelease(int key) {
        held = -1;
    }

    /** Opens a shop, the save screen or a closed chest's question next to the player. */
    private void examine() {
        // The player stands at a cell centre, so division gives his cell.
        int c = Util.position.x / 24;
        int r = Util.position.y / 24;
        // The neighbours are checked up, down, left, right, and the first one that matches wins.
        for (int i = 0; i < 4; i++) {
            switch (cell(c + DIRS[i][0], r + DIRS[i][1])) {
                case 'S':
                    MiniMapScreen.openConsumableShop();
                    return;
                case 'W':
                    MiniMapScreen.openWeaponShop();
                    return;
                case 'A':
                    Scene.switchTo(4, 2);
                    return;
                case 'R':
                    MiniMapScreen.openSaveScreen();
                    return;
                case 'C':
                    if (!chestOpened[GameState.mapId]) {
                        // The chest's centre on the screen, where the fireworks burst.
                        Game.instance.askChest(88 - Util.viewX + (c + DIRS[i][0]) * 24 + 12,
                                110 - Util.viewY + (r + DIRS[i][1]) * 24 + 12);
                    }
                    return;
            }
        }
    }

    /** Starts a step of one cell in dir when the cell there can be walked on. */
    private void step(int dir) {
        int c = Util.position.x / 24 + DIRS[dir][0];
        int r = Util.position.y / 24 + DIRS[dir][1];
        if (walkable(cell(c, r))) {
            // 6 px per frame over 4 frames makes exactly one 24 px cell, so the player ends on a
            // cell centre.
            stepX = DIRS[dir][0] * 6;
            stepY = DIRS[dir][1] * 6;
            steps = 4;
        }
    }

    /**
     * Moves the player on by one frame of his step; at its end an exit leads to its map, and a
     * ghost fire to its battle.
     */
    public void update() {
        if (steps == 0) {
            return;
        }
        Util.position.x += stepX;
        Util.position.y += stepY;
        if (--steps > 0) {
            return;
        }
        // The place is kept at the end of every step, so a save stores the cell the player is on.
        GameState.startX = Util.position.x;
        GameState.startY = Util.position.y;
        char cell = cell(Util.position.x / 24, Util.position.y / 24);
        int[] neighbours = MiniMapScreen.NEIGHBOR_MAP[GameState.mapId];
        // Any cell other than an exit gives 0, which means no map change.
        int next = cell >= '0' && cell <= '9' ? neighbours[cell - '0'] : 0;
        if (next > 0) {
            cameFrom = GameState.mapId;
            GameState.mapId = next;
            Scene.changeScene(3, 2);
        } else if (cell == 'G' && !fireGone[GameState.mapId]) {
            MyMid.mymid.canM.startBattle();
        } else if (held >= 0) {
            // While the key is held, the next step starts on the same frame the last one ended, so
            // walking does not pause.
            step(held);
        }
    }

    /** Draws the map around the view centre, which follows the player but stays on the map. */
    public void paint(Graphics g) {
        // The view centre stays at least 88 and 110 px (half the screen) from the map's edges. For
        // a map 10 cells wide (240 px), viewX stays within 88..152. A map narrower than the screen
        // is pinned to 88.
        Util.viewX = Math.max(88, Math.min(Util.position.x, cells[0].length() * 24 - 88));
        Util.viewY = Math.max(110, Math.min(Util.position.y, cells.length * 24 - 110));
        int left = 88 - Util.viewX;
        int top = 110 - Util.viewY;
        g.setFont(GameConfig.smallFont);
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length(); c++) {
                char cell = cells[r].charAt(c);
                boolean exit = cell >= '0' && cell <= '9';
                int x = left + c * 24;
                int y = top + r * 24;
                // Wall, exit, and floor under the rest.
                g.setColor(cell == '#' ? 0x4A4038 : exit ? 0xA08050 : 0x5C7A3C);
                g.fillRect(x, y, 24, 24);
                String label = cell == 'P' ? "人" : cell == 'S' ? "商" : cell == 'W' ? "兵"
                        : cell == 'A' ? "甲" : cell == 'R' ? "存"
                        : cell == 'C' ? (chestOpened[GameState.mapId] ? "开" : "箱")
                        : cell == 'G' && !fireGone[GameState.mapId] ? "鬼" : null;
                if (label != null) {
                    g.setColor(0xF0E0B0);
                    g.fillRect(x + 3, y + 3, 18, 18);
                    g.setColor(0x402010);
                    g.drawString(label, x + 12, y + 5, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        g.setColor(0xC03020);
        // The player is a 16 px square centred on his position.
        g.fillRect(left + Util.position.x - 8, top + Util.position.y - 8, 16, 16);
    }
}
