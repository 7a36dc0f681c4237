package unnamed;

import java.util.Vector;

/**
 * The party's goods: the gold, what the shop sells (rebuilt from the Progress states by
 * Assets.resetMenuLists) and what the party owns. Every entry is an int[] whose [0] is the table
 * row id: shop entries {id, id}; owned consumables {id, count}; owned weapons and armour
 * {id, a, b}, copied as they are into GameUnit.equipSlots. A getter given an index out of range
 * (-1 included) returns null; removing an entry moves the later ones up.
 */
public final class GameContext {
    private static GameContext instance;
    public static int gold;
    /** The shop's weapons, armour and consumables. */
    public Vector weaponList = new Vector();
    public Vector skillList = new Vector();
    public Vector effectList = new Vector();
    private Vector effects = new Vector();
    private Vector weapons = new Vector();
    private Vector gear = new Vector();
    /** Only key 0 is ever set (to 1, as the first unit is made); nothing reads it yet. */
    private int[] values = new int[1];

    public static GameContext getInstance() {
        if (instance == null) {
            instance = new GameContext();
        }
        return instance;
    }

    /** A new game's empty goods and no gold. */
    static void reset() {
        // A new object: anything still holding the old instance keeps the old goods.
        instance = new GameContext();
        gold = 0;
    }

    public void setValue(int key, int value) {
        // values has one slot, so any key but 0 throws.
        values[key] = value;
    }

    public void addGold(int delta) {
        gold += delta;
    }

    private static int[] at(Vector list, int i) {
        return i >= 0 && i < list.size() ? (int[]) list.elementAt(i) : null;
    }

    /**
     * The scan keeps at most one entry per id; entries stay in the order first added.
     */
    private static void addShop(Vector list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (((int[]) list.elementAt(i))[0] == id) {
                return;
            }
        }
        list.addElement(new int[] { id, id });
    }

    public int getShopEffectCount() {
        return effectList.size();
    }

    public int[] getShopEffect(int i) {
        return at(effectList, i);
    }

    public int getShopItemCount() {
        return weaponList.size();
    }

    public int[] getShopItem(int i) {
        return at(weaponList, i);
    }

    public int getShopSkillCount() {
        return skillList.size();
    }

    public int[] getShopSkill(int i) {
        return at(skillList, i);
    }

    /** Puts a row on sale unless it already is. */
    public void addShopEffect(int id) {
        addShop(effectList, id);
    }

    public void addShopItem(int id) {
        addShop(weaponList, id);
    }

    public void addShopSkill(int id) {
        addShop(skillList, id);
    }

    public int getOwnedEffectCount() {
        return effects.size();
    }

    public int[] getOwnedEffect(int i) {
        return at(effects, i);
    }

    /** Adds n of consumable id to its stack. */
    public void addItem(int id, int n) {
        // Merges into an existing stack, so each consumable id has at most one stack. Only
        // removeItem ever drops a stack.
        for (int i = 0; i < effects.size(); i++) {
            int[] e = (int[]) effects.elementAt(i);
            if (e[0] == id) {
                e[1] += n;
                return;
            }
        }
        effects.addElement(new int[] { id, n });
    }

    /** Takes n from the stack at index; the stack goes when it is empty. */
    public void removeItem(int index, int n) {
        // Unlike the getters, an index out of range throws here.
        int[] e = (int[]) effects.elementAt(index);
        e[1] -= n;
        // A stack taken to 0 or below goes, and every later index moves down by one.
        if (e[1] <= 0) {
            effects.removeElementAt(index);
        }
    }

    public int getWeaponCount() {
        return weapons.size();
    }

    public int[] getEquipAt(int i) {
        return at(weapons, i);
    }

    /** Puts a weapon into the owned list (bought, or taken off a member). */
    public void equip(int id, int a, int b) {
        // Never merged: two copies of a weapon stay two entries, each with its own a and b.
        weapons.addElement(new int[] { id, a, b });
    }

    /** Takes owned weapon index out of the list (put on a member, or sold). */
    public void unequip(int index) {
        weapons.removeElementAt(index);
    }

    public int getGearCount() {
        return gear.size();
    }

    public int[] getGearAt(int i) {
        return at(gear, i);
    }

    public void storeGear(int id, int a, int b) {
        gear.addElement(new int[] { id, a, b });
    }

    public void removeGear(int index) {
        gear.removeElementAt(index);
    }
}
