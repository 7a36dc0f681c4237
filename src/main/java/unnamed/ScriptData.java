package unnamed;

import java.util.Vector;

/**
 * The dialogue script, read from /script/dialogue.txt: one record a line, fields split by a
 * space, other lines ignored.
 * <pre>
 * T type map col row dialogue   a trigger: type 0 is examined from a cell next to (col,row)
 *                               with 5/fire, type 1 fires on walking onto (col,row)
 * D id first repeat join target scene
 *                               a dialogue: its first node; repeat 0 plays it once; what its
 *                               end changes, each 0 for none (these three may be left out):
 *                               member join joins the party, the quest advances to the target
 *                               map, the StoryScreen scene plays (Game.endDialogue)
 * N id next text                a node: its text ($a..$g switch colour), the next node or -1
 * </pre>
 */
public final class ScriptData {
    /**
     * True once the constructor has read the whole file.
     */
    public boolean loaded;
    private final Vector triggers = new Vector();
    private final Vector dialogues = new Vector();
    private final Vector nodes = new Vector();
    private final Vector nodeTexts = new Vector();

    public ScriptData() {
        // An unreadable file gives "", a single short line, so there are no records.
        String[] lines = StringUtil.split(StringUtil.reader.readText("/script/dialogue.txt"), "\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            // A record needs its letter and at least one more character.
            if (line.length() < 2) {
                continue;
            }
            switch (line.charAt(0)) {
                case 'T':
                    triggers.addElement(numbers(line, 5));
                    break;
                case 'D':
                    dialogues.addElement(numbers(line, 6));
                    break;
                case 'N':
                    nodes.addElement(numbers(line, 2));
                    // The space after the second number: "N 3 4 hello there" leaves "hello there",
                    // inner spaces kept.
                    int textSpace = line.indexOf(' ', line.indexOf(' ', 2) + 1);
                    nodeTexts.addElement(line.substring(textSpace + 1));
                    break;
            }
        }
        loaded = true;
    }

    /** The first n numbers after the record's letter, 0 for those left out. */
    private static int[] numbers(String line, int n) {
        // Fields must be one space apart: two spaces give an empty field, and parseInt throws.
        // Fields past n, such as a node's text, are never parsed.
        String[] fields = StringUtil.split(line, " ");
        int[] result = new int[n];
        for (int i = 0; i < n && i + 1 < fields.length; i++) {
            result[i] = Integer.parseInt(fields[i + 1]);
        }
        return result;
    }

    /**
     * The dialogue's record: [1] its flag slot (the id), [2] its first node, [3] the member who
     * joins, [4] the quest's next target map, [5] the cut-scene, [8] its repeat.
     */
    public int[] getDialogue(int id) {
        int[] d = dialogue(id);
        // id must have a D record. Slots 6 and 7 are always 0: "D 5 10 0 2 3 0" gives
        // {5,5,10,2,3,0,0,0,0}.
        return new int[] { id, id, d[1], d[3], d[4], d[5], 0, 0, d[2] };
    }

    public int getFirstNode(int id) {
        return dialogue(id)[1];
    }

    public String getNodeText(int id) {
        return (String) nodeTexts.elementAt(node(id));
    }

    /** The node's data: [2] the next node, -1 after the last. */
    public byte[] getNodeData(int id) {
        // Both ids are cast to byte, so node ids must lie in -128..127.
        return new byte[] { (byte) id, 0, (byte) ((int[]) nodes.elementAt(node(id)))[1] };
    }

    /**
     * The dialogue of the first trigger of this type on GameState.mapId that the cell (x,y)
     * meets; -1 if none.
     */
    public int findTrigger(int type, int x, int y) {
        for (int i = 0; i < triggers.size(); i++) {
            int[] t = (int[]) triggers.elementAt(i);
            // Manhattan distance: for a trigger at (5,3), (4,3) is 1 and can examine it, while
            // (4,4) is 2.
            int distance = Math.abs(x - t[2]) + Math.abs(y - t[3]);
            if (t[0] == type && t[1] == GameState.mapId && distance == (type == 0 ? 1 : 0)) {
                // The earliest matching line in the file wins.
                return t[4];
            }
        }
        return -1;
    }

    /**
     * The first D line with this id; null when there is none.
     */
    private int[] dialogue(int id) {
        for (int i = 0; i < dialogues.size(); i++) {
            int[] d = (int[]) dialogues.elementAt(i);
            if (d[0] == id) {
                return d;
            }
        }
        return null;
    }

    /**
     * The index of the first N line with this id, which also indexes nodeTexts; -1 when there is
     * none.
     */
    private int node(int id) {
        for (int i = 0; i < nodes.size(); i++) {
            if (((int[]) nodes.elementAt(i))[0] == id) {
                return i;
            }
        }
        return -1;
    }
}
