/*
 * Draws a minimap panel that slides down into view, with a marker one map step toward
 * GameState.targetMapId and an edge arrow when that marker lies outside the view, and also loads
 * and shows the message and hint texts. load() reads texts and images, keeps the extra label
 * images only on maps 32 to 35, and ends with findPath, whose depth-first search over NEIGHBOR_MAP
 * sets the marker position. buildMiniMap renders a grid into an offscreen image that paint scrolls
 * around the player each frame. reset and tickCountdown gate handleKey, which turns key -7 into a
 * menu request, as the static helpers below do for shops, questions and saving.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mian.KeyHandler;

public final class MiniMapScreen implements KeyHandler {
    private Image background;
    /**
     * Offscreen minimap at 3 pixels per grid cell, replaced by each buildMiniMap call; paint draws
     * it, so buildMiniMap must run before the panel is first painted.
     */
    private Image miniMap;
    private Graphics miniGraphics;

    /**
     * Index 0 is drawn for grid cells holding 0, index 1 for any other value.
     */
    private Image[] dotImages;
    private int rows;
    private int cols;

    /**
     * slideState is 0 hidden, 1 shown, 2 sliding up out of view, 3 sliding down into view;
     * slideOffset is the vertical shift, from -74 when hidden to 0 when shown.
     */
    private int slideState;
    private int slideOffset;

    private AnimatedSprite pointSprite;
    private Image menuKeyImage;

    /**
     * Set by reset and advanced by tickCountdown; handleKey ignores keys until canInput turns
     * true.
     */
    private int countdown;
    private boolean canInput;
    /**
     * Filled only while the map is 32 to 35 and nulled elsewhere; paint draws them on those maps,
     * so load must have run for the current map first.
     */
    public Image[] sxImages;
    private Image[] dirImages;

    public MiniMapScreen() {
        rows = 0;
        cols = 0;
        slideState = 0;
        slideOffset = 0;
    }

    /**
     * Each step after the first is skipped when already done, except the per-map images and the
     * marker search, which follow the current GameState ids.
     */
    public final void load() {
        MessageBox.loadImages();

        if (!messagesLoaded) {
            // The text is split at "#": the part before is the message list with its first line
            // skipped, the part after is the hint list.
            String data = StringUtil.reader.readText("/ui/message.txt");
            // Empty text leaves messagesLoaded false, so the next load tries the file again.
            if (data.length() > 0) {
                String[] sections = StringUtil.split(data, "#");
                String[] msgLines = StringUtil.split(sections[0].trim(), "\r\n");
                // One less than the line count because the first line is skipped:
                // "title\r\nA\r\nB" gives messages {"A", "B"}.
                messages = new String[msgLines.length - 1];
                for (int i = 0; i < messages.length; i++) {
                    messages[i] = msgLines[i + 1].trim();
                }

                // This needs a "#" in the text; the split array itself becomes hints and is
                // trimmed in place.
                String[] hintLines = StringUtil.split(sections[1].trim(), "\r\n");
                hints = hintLines;
                for (int i = 0; i < hints.length; i++) {
                    hints[i] = hints[i].trim();
                }
                messagesLoaded = true;
            }
        }

        if (menuKeyImage == null) {
            menuKeyImage = ResourceLoader.loadImage("/gameMenu/menuKey.png");
        }

        // Maps 32 to 35 share four label images and four direction images, loaded once; any other
        // map drops them.
        switch (GameState.mapId) {
            case 32:
            case 33:
            case 34:
            case 35:
                if (sxImages == null) {
                    sxImages = new Image[4];
                    dirImages = new Image[4];
                    for (int i = 0; i < sxImages.length; i++) {
                        sxImages[i] = ResourceLoader.loadImage("/ui/sx_" + i + ".png");
                        dirImages[i] = ResourceLoader.loadImage("/ui/dir_" + i + ".png");
                    }
                }
                break;
            default:
                sxImages = null;
                dirImages = null;
                break;
        }

        // Runs last so the marker matches the map ids current at load time.
        findPath();
    }

    /**
     * Locks input again; with countdown at 5 the seventh tickCountdown call unlocks it.
     */
    public final void reset() {
        countdown = 5;
        canInput = false;
    }

    /**
     * hints stays null until the message file has loaded, so hints before that are ignored.
     */
    public static void playHint(int hintIndex) {
        if (hints == null) {
            return;
        }
        MessageBox.showMessage(hints[hintIndex]);
    }

    public static void showPendingText() {
        if (pendingText != null) {
            MessageBox.showTextPopup(pendingText, true);
        }
    }

    /**
     * messages starts as an empty array, so the index must be below the count of loaded messages.
     */
    public static void playMessage(int messageIndex) {
        MessageBox.showTextPopup(messages[messageIndex], false);
    }

    /**
     * The grid needs at least one row; the width comes from row 0. A 30-row, 40-column grid gives
     * a 120 by 90 pixel image.
     */
    public final void buildMiniMap(short[][] grid) {
        // Dot images, frame and point sprite are loaded on the first call only and kept for later
        // rebuilds.
        if (dotImages == null) {
            dotImages = new Image[2];
            for (int i = 0; i < 2; i++) {
                dotImages[i] = ResourceLoader.loadImage("/ui/mini_" + i + ".png");
            }
        }
        if (background == null) {
            background = ResourceLoader.loadImage("/ui/miniK.png");
            pointSprite = new AnimatedSprite("/ui/point.sprite", "/ui/point.png");
        }

        rows = grid.length;
        cols = grid[0].length;

        miniMap = Image.createImage(cols * 3, rows * 3);
        miniGraphics = miniMap.getGraphics();

        for (int r = 0; r < grid.length; r++) {
            for (int c = 0; c < grid[r].length; c++) {
                // Only the value 0 picks the first dot image; every other value, negative ones
                // too, picks the second.
                if (grid[r][c] == 0) {
                    miniGraphics.drawImage(dotImages[0], c * 3, r * 3, Graphics.LEFT | Graphics.TOP);
                } else {
                    miniGraphics.drawImage(dotImages[1], c * 3, r * 3, Graphics.LEFT | Graphics.TOP);
                }
            }
        }
    }

    /**
     * Starts fully hidden, so paint moves it 6 pixels per frame: -74, -68, … -2, then 4 is clamped
     * to 0 on the thirteenth frame and the state becomes shown.
     */
    public final void openPanel() {
        slideState = 3;
        slideOffset = -74;
    }

    public final void handleKey(int key) {
        // MessageBox receives every key, even while a transition or the countdown blocks the rest
        // of this method.
        MessageBox.handleKey(key);

        if (ScreenEffects.isTransitionActive()) {
            return;
        }

        if (!canInput) {
            return;
        }

        switch (key) {
            // Key -7 always sends an action. Only the middle byte depends on the mode: 0 sends 1,
            // 100 sends 3, and any other mode sends -1. A tutorial's tab opens with its first hint.
            case -7:
                if (Game.instance.mode == 0) {
                    Game.actionPending = 1;
                    Game.instance.menu.setState((byte) 0, (byte) 1, (byte) 0);
                    playHint(53);
                    Util.play();
                } else if (Game.instance.mode == 100) {
                    Game.actionPending = 1;
                    Game.instance.menu.setState((byte) 0, (byte) 3, (byte) 0);
                    playHint(60);
                    Util.play();
                } else {
                    Game.actionPending = 1;
                    Game.instance.menu.setState((byte) 0, (byte) -1, (byte) 0);
                    Util.play();
                }
                break;
            default:
                break;
        }
    }

    public final void onKeyReleased(int key) { }

    /**
     * Each static helper below sets actionPending, sets the menu state and calls Util.play(), as
     * key -7 does; the three shop helpers differ only in the third byte, 1, 2 and 0.
     */
    public static void openWeaponShop() {
        Game.actionPending = 1;
        Game.instance.menu.setState((byte) 1, (byte) 0, (byte) 1);
        Util.play();
    }

    public static void openArmourShop() {
        Game.actionPending = 1;
        Game.instance.menu.setState((byte) 1, (byte) 0, (byte) 2);
        Util.play();
    }

    public static void openConsumableShop() {
        Game.actionPending = 1;
        Game.instance.menu.setState((byte) 1, (byte) 0, (byte) 0);
        Util.play();
    }

    /**
     * The caller's labels value becomes the second byte of the menu state.
     */
    public static void askQuestion(byte labels) {
        Game.actionPending = 1;
        Game.instance.menu.setState((byte) 4, labels, (byte) 0);
        Util.play();
    }

    public static void openSaveScreen() {
        Game.actionPending = 1;
        Game.instance.menu.setState((byte) 3, (byte) 0, (byte) 0);
        Util.play();
    }

    /**
     * The labeled block skips the whole panel while a transition runs or the panel is hidden;
     * overlay, menu key and map labels are drawn in every case.
     */
    public final void paint(Graphics g, int offsetX, int offsetY) {
        panel:
        if (!ScreenEffects.isTransitionActive()) {
            switch (slideState) {
                case 0:
                    slideOffset = -74;
                    // panel fully hidden: skip drawing it
                    break panel;
                case 1:
                    slideOffset = 0;
                    break;
                case 2:
                    // Hiding runs 0, -6, … -72, then -78 is clamped to -74 on the thirteenth frame
                    // and the state becomes hidden, so the next frame skips the panel.
                    slideOffset -= 6;
                    if (slideOffset < -74) {
                        slideOffset = -74;
                        slideState = 0;
                    }
                    break;
                case 3:
                    slideOffset += 6;
                    if (slideOffset > 0) {
                        slideOffset = 0;
                        slideState = 1;
                    }
                    break;
            }

            // The 53 by 53 window sits 10 and 11 pixels in from the offset; the fill shows
            // wherever the minimap does not cover it.
            g.setColor(0x2E2A25);
            g.fillRect(offsetX + 10, offsetY + 11 + slideOffset, 53, 53);

            g.setClip(offsetX + 10, offsetY + 11 + slideOffset, 53, 53);
            // A world coordinate divided by 24 gives the grid cell, times 3 its minimap pixel;
            // subtracting that from the window centre (10 + 26, 11 + 26) keeps the player's cell
            // centred. With position.x 250: 250 / 24 = 10, times 3 is 30, so the image starts at
            // offsetX + 6 and cell 10 lands on offsetX + 36.
            g.drawImage(miniMap,
                    offsetX + 36 - Util.position.x / 24 * 3,
                    offsetY + 37 - Util.position.y / 24 * 3 + slideOffset,
                    Graphics.LEFT | Graphics.TOP);
            // The marker uses the same mapping relative to the player, so it scrolls with the map;
            // its animation advances only on frames where the panel is drawn.
            pointSprite.draw(g,
                    markerX / 24 * 3 + 36 - Util.position.x / 24 * 3,
                    markerY / 24 * 3 + 37 - Util.position.y / 24 * 3 + slideOffset);
            pointSprite.update();

            // The clip goes back to the full 176 by 220 area before the frame and everything after
            // it is drawn.
            g.setClip(0, 0, 176, 220);
            g.drawImage(background, offsetX, offsetY + slideOffset, Graphics.LEFT | Graphics.TOP);

            int centerX = offsetX + 10 + 26;
            int centerY = offsetY + 11 + slideOffset + 26;
            // -1 means no arrow, which holds while the marker is within 120 units of the view on
            // both axes.
            int arrowEdge = -1;
            int viewX = Util.getX();
            int viewY = Util.getY();
            int pointX = markerX;
            int pointY = markerY;

            // The axis with the larger distance picks the edge. With view (500, 500) and marker
            // (300, 450), dx is -200 and dy is -50: the marker is out of range, fails the top and
            // bottom tests and passes the left test, giving edge 2.
            if (pointX < viewX - 120 || pointX >= viewX + 120 || pointY < viewY - 120 || pointY >= viewY + 120) {
                if (viewX - pointX < viewY - pointY && pointX - viewX <= viewY - pointY) {
                    arrowEdge = 0;
                } else if (viewX - pointX <= pointY - viewY && pointX - viewX < pointY - viewY) {
                    arrowEdge = 1;
                } else if (viewY - pointY <= viewX - pointX && pointY - viewY < viewX - pointX) {
                    arrowEdge = 2;
                } else if (viewY - pointY < pointX - viewX && pointY - viewY <= pointX - viewX) {
                    arrowEdge = 3;
                }
            }

            // Each arrow sits on its window edge, 26 pixels from the centre and anchored inward,
            // shifted along the edge by arrowOffset. Continuing the example, arrowOffset(2, …) is
            // -50 * 26 / 200 = -6, so the left arrow is drawn at centerY - 6.
            switch (arrowEdge) {
                case 0:
                    g.drawImage(MessageBox.arrowImages[0],
                            centerX + arrowOffset(0, pointX, pointY, viewX, viewY),
                            centerY - 26,
                            Graphics.TOP | Graphics.HCENTER);
                    break;
                case 1:
                    g.drawImage(MessageBox.arrowImages[1],
                            centerX + arrowOffset(1, pointX, pointY, viewX, viewY),
                            centerY + 26,
                            Graphics.BOTTOM | Graphics.HCENTER);
                    break;
                case 2:
                    g.drawImage(MessageBox.arrowImages[2],
                            centerX - 26,
                            centerY + arrowOffset(2, pointX, pointY, viewX, viewY),
                            Graphics.VCENTER | Graphics.LEFT);
                    break;
                case 3:
                    g.drawImage(MessageBox.arrowImages[3],
                            centerX + 26,
                            centerY + arrowOffset(3, pointX, pointY, viewX, viewY),
                            Graphics.VCENTER | Graphics.RIGHT);
                    break;
            }

        }

        // Painted after the panel so popups lie on top of it.
        paintOverlay(g, offsetX, offsetY);
        // The menu key image sits 2 pixels in from the bottom-right corner of the 176 by 220 area.
        g.drawImage(menuKeyImage, offsetX + 176 - 2, offsetY + 220 - 2, Graphics.BOTTOM | Graphics.RIGHT);

        // These labels are hidden while global flag 4 is set or a transition runs.
        int sxX = 146;
        int sxYStart = 30;
        // Rows are 15 pixels apart with the labels right-aligned at x=146. The dir values index
        // dirImages, so they must be in the range 0..3.
        if (!GlobalState.getFlag((byte) 4) && !ScreenEffects.isTransitionActive()) {
            switch (GameState.mapId) {
                case 32:
                case 33:
                case 34:
                case 35:
                    for (int i = 0; i < 4; i++) {
                        g.drawImage(sxImages[i], sxX, sxYStart + i * 15, Graphics.TOP | Graphics.RIGHT);
                        // Each direction image starts at x = 146, just right of its label, using
                        // dirA to dirD for rows 0 to 3.
                        switch (i) {
                            case 0:
                                g.drawImage(dirImages[GlobalState.dirA], sxX, sxYStart + 0, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 1:
                                g.drawImage(dirImages[GlobalState.dirB], sxX, sxYStart + 15, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 2:
                                g.drawImage(dirImages[GlobalState.dirC], sxX, sxYStart + 30, Graphics.LEFT | Graphics.TOP);
                                break;
                            default:
                                g.drawImage(dirImages[GlobalState.dirD], sxX, sxYStart + 45, Graphics.LEFT | Graphics.TOP);
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Scales the cross-axis distance by the main-axis distance to a shift of at most 26, half the
     * window side; the chosen edge has the main distance at least as large, so the result stays
     * within -26..26. Integer division truncates toward zero, so -6.5 becomes -6.
     */
    private static int arrowOffset(int dir, int srcX, int srcY, int dstX, int dstY) {
        switch (dir) {
            case 0:
                return (srcX - dstX) * 26 / (dstY - srcY);
            case 1:
                return (srcX - dstX) * 26 / (srcY - dstY);
            case 2:
                return (srcY - dstY) * 26 / (dstX - srcX);
            case 3:
                return (srcY - dstY) * 26 / (srcX - dstX);
            default:
                return 0;
        }
    }

    /** Adjacency list for map node connections: row m lists where each exit node of map m leads. */
    static final int[][] NEIGHBOR_MAP = {
        {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1},
        {15, -1}, {15, 86}, {15, 35}, {15, 64}, {15, 17},
        {14, 12, 13, 11, 16, 10, 22}, {15},
        {18, 14}, {17, 19, 20, 26}, {18, -1}, {18}, {22},
        {15, 21, 23, -1, -2}, {22}, {-1, -2, -3}, {-1}, {-1},
        {-1}, {-1}, {-1}, {31, 36, -1, -2, -3, -4, 50},
        {32, 30}, {34, 33, 35, 31, -1}, {32, -1}, {32, -1, -2, -3}, {32, 12, -1},
        {37, 38, 30, -1}, {36}, {36, 39}, {38, 40}, {39, 41}, {40, 42},
        {41, 43}, {42, -1, -2, -3}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1},
        {65, 53, 70, 78, -1, -2, -3, 30, -3},
        {-1, -1}, {-1, -1}, {54, 50}, {-1, -1}, {-1},
        {-1, -1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {13},
        {50, 66}, {65, 68, 67}, {66}, {66, 69}, {68},
        {50, 72, 71}, {70}, {70, 73}, {74, 75, 72}, {73, 77},
        {73, 76}, {75}, {74}, {50, 79}, {78, 80}, {79, 81}, {80, 82},
        {81, 85}, {-1}, {-1}, {82}, {11, 87}, {86, 88}, {87, 89}, {88, 90}, {89, 91}, {90}
    };

    /** Static path progress — shared across instances */
    private static int currentMap = 32;
    private static int targetMap = 15;

    /** Index into the start node's neighbour list that leads toward the target */
    private static int foundIndex = -1;

    private static boolean pathFound;

    /** Visited markers (node id + 1) for the search */
    private static int[] visited;

    /** Map position of the marker shown on the minimap */
    private int markerX = 0;
    private int markerY = 0;

    /**
     * Sets the marker position: the start position when already on the target map,
     * otherwise the position of the first step from the current map toward the target.
     */
    public final void findPath() {
        // The search state is static, so it is cleared on every call before a new search.
        pathFound = false;
        foundIndex = -1;
        targetMap = GameState.targetMapId;
        currentMap = GameState.mapId;

        // Already on the target map: the marker shows the start position and no search runs.
        if (targetMap == currentMap) {
            markerX = GameState.startX;
            markerY = GameState.startY;
            return;
        }

        if (visited == null) {
            // The table holds 92 slots, one per NEIGHBOR_MAP entry, so every node can be
            // marked. Slots are cleared on reuse because 0 marks a free slot.
            visited = new int[NEIGHBOR_MAP.length];
        } else {
            for (int i = 0; i < visited.length; i++) {
                visited[i] = 0;
            }
        }

        searchPath(currentMap, targetMap, 0);

        // When no path is found the marker keeps the position it had before.
        if (pathFound) {
            // foundIndex counts positions in the start map's row, negative entries included: in
            // row 22, {15, 21, 23, -1, -2}, map 23 is index 2. That index is handed to the node
            // data's getX and getY.
            markerX = Game.instance.mapData.nodes.getX(foundIndex);
            markerY = Game.instance.mapData.nodes.getY(foundIndex);
        }
    }

    /**
     * Depth-first search; once pathFound is set every level returns. startIdx carries the
     * start-map position of the branch this call descends from.
     */
    private void searchPath(int mapId, int targetId, int startIdx) {
        for (int i = 0; i < NEIGHBOR_MAP[mapId].length; i++) {
            if (pathFound) {
                return;
            }

            // Entries of 0 or less are not followed but still take up an index position.
            if (NEIGHBOR_MAP[mapId][i] <= 0) {
                continue;
            }

            int nextMap = NEIGHBOR_MAP[mapId][i];
            boolean seen = false;

            // Each map id is marked before its branch is searched, so it is followed as a
            // neighbour at most once per search.
            for (int v = 0; v < visited.length; v++) {
                if (visited[v] == nextMap + 1) {
                    seen = true;
                    break;
                }
            }

            if (!seen) {
                // Takes the first free slot; since each id is marked at most once, the 92 slots
                // cannot run out.
                for (int v = 0; v < visited.length; v++) {
                    if (visited[v] == nextMap + 1) {
                        break;
                    }
                    if (visited[v] == 0) {
                        visited[v] = nextMap + 1;
                        break;
                    }
                }

                if (currentMap == mapId) {
                    // branch leaving the start map: remember which neighbour it follows
                    startIdx = i;
                    // A start map with a single row entry has only one way out, so that entry is
                    // reported without searching further: map 16, row {15}, gives index 0.
                    if (NEIGHBOR_MAP[mapId].length == 1) {
                        pathFound = true;
                        foundIndex = startIdx;
                        return;
                    }
                }

                // From map 18 with target 17, the first entry is 17, so index 0 is reported at
                // once.
                if (NEIGHBOR_MAP[mapId][i] == targetId) {
                    pathFound = true;
                    foundIndex = startIdx;
                    return;
                }

                searchPath(NEIGHBOR_MAP[mapId][i], targetId, startIdx);
            }
        }
    }

    /**
     * The offsets are not used; the text popup is drawn first and the message overlay over it.
     */
    public static void paintOverlay(Graphics g, int offsetX, int offsetY) {
        MessageBox.paintTextPopup(g);
        MessageBox.paintOverlay(g);
    }

    /**
     * The test uses the value before the decrement: 5, 4, 3, 2, 1 and 0 fail, and the seventh
     * call, testing -1, unlocks input.
     */
    public final void tickCountdown() {
        if (!canInput) {
            if (countdown-- < 0) {
                canInput = true;
            }
        }
    }

    /**
     * Static, so the texts are loaded once and shared by every instance.
     */
    private static String[] messages = new String[0];
    private static String[] hints;
    private static boolean messagesLoaded;
    /**
     * Shown by showPendingText whenever it is set.
     */
    public static String pendingText;
}
