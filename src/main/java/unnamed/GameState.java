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
    static final String STORE = "save";
    /** Cursor of the slot lists, 0 or 1, and the copy that follows it. */
    public static int saveSlot = 0;
    public static int lastSlot = 0;
    /** The scene that a loaded game enters. */
    public static int loadedScene = 2;
    /** Two values a new game sets to 0. */
    private static int[] saveValues = new int[2];
    /** The headers, kept in memory for painting. */
    private static int[][] headers;
    /** The body of the slot last read by loadSlot. */
    private static byte[] loaded;

    /** The number of records in the save store; 0 on the first start. */
    public static int getSaveCount() {
        try {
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
        if (headers == null) {
            headers = new int[2][];
            for (int i = 0; i < 2; i++) {
                try {
                    DataInputStream in = open(i);
                    headers[i] = readHeader(in);
                    in.close();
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

    public static void resetState() {
    }

    public static void beginLoad() {
        loaded = null;
    }

    public static void loadSlot(int slot) {
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            loaded = rs.getRecord(slot + 1);
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public static void applyLoaded() {
    }

    public static void finishLoad() {
        loaded = null;
    }

    private static DataInputStream open(int slot) throws IOException {
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            byte[] data = rs.getRecord(slot + 1);
            rs.closeRecordStore();
            return new DataInputStream(new ByteArrayInputStream(data));
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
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
            out.write(body);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            return body;
        }
    }
}
