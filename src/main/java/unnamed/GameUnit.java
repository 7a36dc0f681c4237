package unnamed;

/**
 * A party member: character 0 天枢, 1 灵芸 or 2 玉衡 (kind -1, -2, -3). Current HP and MP, the
 * four ailments, the exp to spend on the 心法 map and the 心法 level are held here; the maxima and
 * the other stats are worked out when read, from the base of the character, the skill-map
 * bonuses (PlayerData) and the equipment rows (UnitTable).
 */
public final class GameUnit {
    /** Per character: max HP, max MP, attack, defense, evade %. */
    private static final int[][] BASE = { { 300, 100, 30, 20, 5 }, { 220, 180, 22, 15, 10 }, { 350, 80, 35, 25, 5 } };
    /**
     * kind is -1..-3 and character() maps it to 0..2. For example, kind -3 gives -(-3) - 1 = 2.
     */
    private byte kind = -1;
    private int slot;
    private int exp;
    public int hp;
    public int mp;
    public boolean dead;
    /** In the party. */
    public boolean active;
    /** The four ailments, each above 0 while afflicted. */
    public int poison;
    public int stun;
    public int seal;
    public int confusion;
    /** Equipment {id, a, b}: slot 0 a weapon, the others armour; -1 is empty. */
    public int slotCount = 3;
    public int[][] equipSlots = { { -1, 0, 0 }, { -1, 0, 0 }, { -1, 0, 0 } };
    /** The five 内功 slots: itemIds[k] < 0 while move k is not learned; itemTypes[k] is the move. */
    public int[] itemIds = new int[5];
    public int[] itemTypes = new int[5];
    /** The 心法 level, 1..9: the skill maps 0..level-1 can be opened. */
    public int level = 1;

    public void setKind(byte kind) {
        this.kind = kind;
    }

    private int character() {
        return -kind - 1;
    }

    /** A fresh member: nothing worn, the first move known, full HP and MP. */
    public void initialize() {
        for (int k = 0; k < 5; k++) {
            // Each character owns five consecutive move ids. Character 2, slot 3 gives 2 * 5 + 3 =
            // 13.
            itemTypes[k] = character() * 5 + k;
            itemIds[k] = k == 0 ? itemTypes[k] : -1;
        }
        // maxHp depends on character(), so setKind must run before initialize.
        hp = maxHp();
        mp = maxMp();
    }

    /** Sets the 心法 level by its index: 0 is the first level. */
    public void setLevel(int index) {
        level = index + 1;
    }

    /** The member's place in battle. */
    public void setSlot(int slot) {
        this.slot = slot;
    }

    /** Stats are worked out when read; this keeps HP and MP within the maxima. */
    public void update() {
        // Adding 0 only clamps HP and MP, so a value above a maximum that fell, for example after
        // taking armour off, is cut down to it.
        setHp(0);
        setMp(0);
    }

    /** Adds n to HP (a heal, or the maximum to refill), kept within 0..maxHp(). */
    public void setHp(int n) {
        // The value is clamped to maxHp first, then to 0. With hp 280, n 50 and a maximum of 300,
        // HP becomes 300. With n -400 it becomes 0.
        hp = Math.max(0, Math.min(hp + n, maxHp()));
    }

    public void setMp(int n) {
        mp = Math.max(0, Math.min(mp + n, maxMp()));
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }

    public int getExp() {
        return exp;
    }

    public void addExp(int n) {
        exp += n;
    }

    /** The sum of column weaponCol of the weapon and armourCol of each armour worn. */
    private int worn(int weaponCol, int armourCol) {
        int sum = 0;
        for (int i = 0; i < slotCount; i++) {
            int id = equipSlots[i][0];
            if (id >= 0) {
                // The weapon's row comes from the item table and the armour's from the skill
                // table, each with its own column.
                sum += i == 0 ? UnitTable.getItemData(id)[weaponCol] : UnitTable.getSkillData(id)[armourCol];
            }
        }
        return sum;
    }

    public int maxHp() {
        return BASE[character()][0] + PlayerData.hpBonus[character()] + worn(3, 2);
    }

    public int maxMp() {
        return BASE[character()][1] + PlayerData.mpBonus[character()] + worn(4, 3);
    }

    public int attack() {
        return BASE[character()][2] + PlayerData.attackBonus[character()] + worn(5, 4);
    }

    public int defense() {
        return BASE[character()][3] + PlayerData.defenseBonus[character()] + worn(6, 5);
    }

    /** Chance to evade, in %. */
    public int evade() {
        return BASE[character()][4] + PlayerData.dodgeBonus[character()];
    }

    /** The 真气 beads the member can hold. */
    public int starCount() {
        return 5;
    }
}
