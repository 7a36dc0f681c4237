package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The player's progress on the 心法 maps, per character: where the map cursor was, the nodes
 * learned and the bonuses and skills they gave; and the two tutorials' ends. Also the save's
 * writer and reader: the save screen calls recalc, saveSlot, flushSave and saveAll, and
 * GameState.applyLoaded calls load; one list of fields (body) serves both ways.
 */
public final class PlayerData {
    /** [character] {map level, row, col} of the cursor as the map was left. */
    public static int[][] skillCursor;
    /** The 心法 tutorial and the equipment tutorial have ended. */
    public static boolean skillTutorialDone;
    public static boolean equipTutorialDone;
    /** [character] nodes learned. */
    public static int[] learnedCount;
    /** [character] stat bonuses of the nodes learned. */
    public static int[] attackBonus, defenseBonus, hpBonus, mpBonus, hitBonus, dodgeBonus, critBonus;
    /** [character][k] set to 1 as a node gives special skill k or passive skill k. */
    public static byte[][] specialSkills;
    public static byte[][] passiveSkills;

    static {
        // The static initializer makes every array exist before the first load or save touches it.
        reset();
    }

    /** A new game's progress: nothing learned, each cursor on its map's start cell. */
    static void reset() {
        // Each cursor starts on map level 0, row 4, column 6 of the 10 by 13 grid.
        skillCursor = new int[][] { { 0, 4, 6 }, { 0, 4, 6 }, { 0, 4, 6 } };
        skillTutorialDone = false;
        equipTutorialDone = false;
        learnedCount = new int[3];
        attackBonus = new int[3];
        defenseBonus = new int[3];
        hpBonus = new int[3];
        mpBonus = new int[3];
        hitBonus = new int[3];
        dodgeBonus = new int[3];
        critBonus = new int[3];
        specialSkills = new byte[3][5];
        passiveSkills = new byte[3][9];
    }

    /** Opens 内功 move id (character * 5 + k) in slot k of its character; kind 1 is a move. */
    public static void unlockSkill(int kind, int id) {
        // id / 5 is the character and id % 5 the slot. id 7 opens slot 2 of character 1.
        GameUnit unit = GlobalState.unit(id / 5);
        unit.itemIds[id % 5] = id;
    }

    /** Nothing to work out: the units' stats are computed when read. */
    public static void recalc() {
    }

    /** The body's layout, its leading int. */
    private static final int VERSION = 1;
    /** The header and body of the save being made; the stream a save writes, or a load reads. */
    private static int[] header;
    private static ByteArrayOutputStream bytes;
    private static DataOutputStream out;
    private static DataInputStream in;

    /**
     * The header of a save in slot: the slot's picture, the 心法 levels of the three members, the
     * chapter picture (the quests reached) and the gold.
     */
    public static void saveSlot(int slot) {
        // Header [0] is the slot's number, and [4] is capped at 9.
        header = new int[] { slot, GlobalState.primaryUnit.level, GlobalState.secondaryUnit.level,
                GlobalState.tertiaryUnit.level, Math.min(GlobalState.unlockedCount, 9), GameContext.gold };
    }

    public static void flushSave() {
        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        in = null;
        try {
            body();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveAll(int slot) {
        GameState.writeSlot(slot, header, bytes.toByteArray());
    }

    /** Reads a body that flushSave wrote back into the state. */
    static void load(DataInputStream from) throws IOException {
        in = from;
        body();
    }

    /** Writes v (a save), or returns the next int read (a load). */
    private static int io(int v) throws IOException {
        // in set means a load. load leaves it set until the next flushSave clears it.
        if (in != null) {
            return in.readInt();
        }
        out.writeInt(v);
        return v;
    }

    private static boolean io(boolean v) throws IOException {
        // Booleans are stored as the int 1 or 0.
        return io(v ? 1 : 0) != 0;
    }

    private static void io(int[] a) throws IOException {
        for (int i = 0; i < a.length; i++) {
            a[i] = io(a[i]);
        }
    }

    private static void io(byte[] a) throws IOException {
        if (in != null) {
            // The array's length decides how many bytes are read, so the arrays must keep the size
            // they had when written.
            in.readFully(a);
        } else {
            out.write(a);
        }
    }

    /** An owned list (0 consumables, 1 weapons, 2 armour): its length, then its entries. */
    private static void owned(int list) throws IOException {
        GameContext goods = GameContext.getInstance();
        // The count goes first, and on a load the count read decides how many entries follow.
        int n = io(list == 0 ? goods.getOwnedEffectCount() : list == 1 ? goods.getWeaponCount() : goods.getGearCount());
        for (int i = 0; i < n; i++) {
            if (in == null) {
                // Each entry's ints are written as they are. Consumables must be two ints and the
                // others three, matching the readInt calls below.
                io(list == 0 ? goods.getOwnedEffect(i) : list == 1 ? goods.getEquipAt(i) : goods.getGearAt(i));
            } else if (list == 0) {
                // Java evaluates arguments left to right, so the ints are read in the order they
                // were written.
                goods.addItem(in.readInt(), in.readInt());
            } else if (list == 1) {
                goods.equip(in.readInt(), in.readInt(), in.readInt());
            } else {
                goods.storeGear(in.readInt(), in.readInt(), in.readInt());
            }
        }
    }

    /** The body, in order: each piece of state read and set where it lives. */
    private static void body() throws IOException {
        // This order of fields is the save format. Any change must raise VERSION. A body of
        // another version is skipped and leaves the state beginLoad set.
        if (io(VERSION) != VERSION) {
            return;
        }
        GameState.mapId = io(GameState.mapId);
        GameState.startX = io(GameState.startX);
        GameState.startY = io(GameState.startY);
        GameState.targetMapId = io(GameState.targetMapId);
        GameContext.gold = io(GameContext.gold);
        for (int list = 0; list < 3; list++) {
            owned(list);
        }
        io(Progress.weaponStates);
        io(Progress.skillStates);
        io(Progress.effectStates);
        for (int c = 0; c < 3; c++) {
            GameUnit u = GlobalState.unit(c);
            Progress.joined[c] = io(Progress.joined[c]);
            u.active = io(u.active);
            u.hp = io(u.hp);
            u.mp = io(u.mp);
            u.dead = io(u.dead);
            // GameUnit has no exp setter, so the difference is added, which leaves exp equal to
            // the value read.
            u.addExp(io(u.getExp()) - u.getExp());
            u.level = io(u.level);
            for (int k = 0; k < u.equipSlots.length; k++) {
                io(u.equipSlots[k]);
            }
            io(u.itemIds);
            io(u.itemTypes);
            u.poison = io(u.poison);
            u.stun = io(u.stun);
            u.seal = io(u.seal);
            u.confusion = io(u.confusion);
            io(skillCursor[c]);
            io(specialSkills[c]);
            io(passiveSkills[c]);
            // These are the tile states of 9 map levels by 10 rows for each character.
            for (int l = 0; l < 9; l++) {
                for (int r = 0; r < 10; r++) {
                    io(Progress.tileStates[c][l][r]);
                }
            }
        }
        io(learnedCount);
        io(attackBonus);
        io(defenseBonus);
        io(hpBonus);
        io(mpBonus);
        io(hitBonus);
        io(dodgeBonus);
        io(critBonus);
        skillTutorialDone = io(skillTutorialDone);
        equipTutorialDone = io(equipTutorialDone);
        GlobalState.unlockedCount = io(GlobalState.unlockedCount);
        for (byte id = 0; id < 8; id++) {
            GlobalState.setFlag(id, io(GlobalState.getFlag(id)));
        }
        io(DialogueRunner.flags);
        // The loop length is the number of maps, so a change in that count shifts everything a
        // save wrote after this point.
        for (int m = 0; m < MapScreen.chestOpened.length; m++) {
            MapScreen.chestOpened[m] = io(MapScreen.chestOpened[m]);
            MapScreen.fireGone[m] = io(MapScreen.fireGone[m]);
        }
    }
}
