package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's state and its two save slots, kept in one RecordStore: record 1 + slot holds the
 * slot's header (six ints, [0] == -1 when empty) followed by its body.
 */
public final class GameState {
    /**
     * Slot s lives in record s + 1, because RecordStore record ids start at 1. createSaveData adds
     * records 1 and 2 in that order.
     */
    static final String STORE = "save";
    /** Cursor of the slot lists, 0 or 1, and the copy that follows it. */
    public static int saveSlot = 0;
    public static int lastSlot = 0;
    /** The scene that a loaded game enters. */
    public static int loadedScene = 2;
    /** The map the player is on, and the map the quest leads to (the minimap's marker). */
    public static int mapId;
    public static int targetMapId;
    /** Where the player stands on mapId, in map pixels; MapScreen keeps it as the player walks. */
    public static int startX;
    public static int startY;
    /** 1 until the save screen over the field closes, which sets 0 (Game sets 1 on the field). */
    public static int saveFlag;
    /** [character][心法 level - 1]: the nodes on that level's map (only level 1's map ships). */
    public static int[][] itemLevels = { { 5 }, { 5 }, { 5 } };
    /** Two values a new game sets to 0. */
    private static int[] saveValues = new int[2];
    /** The headers, kept in memory for painting. */
    private static int[][] headers;
    /** The body of the slot last read by loadSlot. */
    private static byte[] loaded;

    /** The number of records in the save store; 0 on the first start. */
    public static int getSaveCount() {
        try {
            // Opening with create set makes an empty store on the first start, so a count of 0
            // means createSaveData has not run yet.
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            int count = rs.getNumRecords();
            rs.closeRecordStore();
            return count;
        } catch (RecordStoreException e) {
            return 0;
        }
    }

    /** Makes the store with two empty slots. */
    public static void createSaveData() {
        headers = null;
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            // An empty slot is a header whose [0] is -1, with no body after it.
            byte[] empty = record(new int[] { -1, 0, 0, 0, 0, 0 }, new byte[0]);
            for (int i = 0; i < 2; i++) {
                rs.addRecord(empty, 0, empty.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /** The header of a slot: [0] == -1 when empty, else the save image, three numbers, the chapter image and gold. */
    public static int[] readSlot(int slot) {
        // headers is a cache. writeSlot and createSaveData set it to null so that the next paint
        // reads both records again.
        if (headers == null) {
            headers = new int[2][];
            for (int i = 0; i < 2; i++) {
                byte[] data = read(i);
                try {
                    // A missing record reads as zero bytes, so readInt throws EOFException and the
                    // slot shows as empty.
                    headers[i] = readHeader(new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data)));
                } catch (IOException e) {
                    headers[i] = new int[] { -1, 0, 0, 0, 0, 0 };
                }
            }
        }
        return headers[slot];
    }

    public static void setSaveValue(int index, int value) {
        saveValues[index] = value;
    }

    /** Back at the title: no gold and no goods. */
    public static void resetState() {
        GameContext.reset();
    }

    public static void beginLoad() {
        loaded = null;
        // A new game: a fresh party with a purse on the start map (31), sent to map 33.
        Progress.reset();
        PlayerData.reset();
        GameContext.reset();
        // GameContext.reset clears the gold, so the purse of 200 must be set after it.
        GlobalState.unlockedCount = 0;
        GlobalState.clearUnits();
        GlobalState.initUnits();
        GameContext.gold = 200;
        mapId = 31;
        targetMapId = 33;
        // These are the centre of cell (2, 5): 2 * 24 + 12 = 60 and 5 * 24 + 12 = 132.
        startX = 2 * 24 + 12;
        startY = 5 * 24 + 12;
        DialogueRunner.clearFlags();
        // There is one flag per map, all false for a new game. A load overwrites them in
        // PlayerData.body.
        MapScreen.chestOpened = new boolean[MiniMapScreen.NEIGHBOR_MAP.length];
        MapScreen.fireGone = new boolean[MiniMapScreen.NEIGHBOR_MAP.length];
    }

    public static void loadSlot(int slot) {
        loaded = read(slot);
    }

    /** Puts the body read by loadSlot (PlayerData's list) into the state. */
    public static void applyLoaded() {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(loaded));
            // The header is read and dropped so that the stream stands at the body.
            readHeader(in);
            PlayerData.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes a slot's record; the headers are read again for painting. */
    static void writeSlot(int slot, int[] header, byte[] body) {
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            byte[] data = record(header, body);
            // setRecord only replaces a record that already exists, so createSaveData must have
            // made both slots first.
            rs.setRecord(slot + 1, data, 0, data.length);
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        // The cache is cleared even when the write failed, so the screen shows what the store
        // really holds.
        headers = null;
    }

    public static void finishLoad() {
        loaded = null;
    }

    /** The record of a slot; null when the store cannot give it. */
    private static byte[] read(int slot) {
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            byte[] data = rs.getRecord(slot + 1);
            rs.closeRecordStore();
            return data;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int[] readHeader(DataInputStream in) throws IOException {
        int[] header = new int[6];
        for (int i = 0; i < 6; i++) {
            header[i] = in.readInt();
        }
        return header;
    }

    private static byte[] record(int[] header, byte[] body) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < 6; i++) {
                out.writeInt(header[i]);
            }
            // The body follows the 24 header bytes (six ints), which is where applyLoaded expects
            // it.
            out.write(body);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            return body;
        }
    }
}
