package unnamed;

/**
 * The game's data tables, read once from plain text under /data: the weapons, the armour and the
 * consumables (one row per id: "numbers|name|description", '&' breaking the description's lines)
 * and the 内功 moves (numbers only). Columns the menu reads:
 * weapons [0] element icon 0..2, [2] owner 0 天枢 / 1 灵芸 / 2 玉衡, [3] HP, [4] MP, [5] attack,
 * [6] defense, [7..11] attack/defense/HP/MP rate % and speed, [23] shop code, [24] buy, [25] sell;
 * armour [0] element icon, [2] HP, [3] MP, [4] attack, [5] defense, [6..10] rates as for weapons,
 * [16] shop code, [17] buy, [18] sell;
 * consumables [0] element icon, [1] target (1 one member, else the party), [2] HP, [3] MP,
 * [4] effect code (9..12 cure one ailment, 46 all four, 20 refill the party, 22 revive), [5] revive %,
 * [6] shop code, [7] buy, [8] sell;
 * moves [0] target kind (-1 one foe, -2 all foes, 1 one friend, 2 all friends), [9] 内力 cost,
 * [10] 真气 cost;
 * enemies (the ones a ghost fire holds: "numbers|name|") [0] HP, [1] attack, [2] defense,
 * [3] exp, [4] gold.
 * Shop code: 0 always sold, 1 never, 2 sold once the player has sold one.
 */
public final class UnitTable {
    /**
     * Set last in init, so a non-null instance means every table has been read.
     */
    private static UnitTable instance;
    public static int[][] weapons;
    public static int[][] skills;
    public static int[][] effects;
    public static int[][] moves;
    public static int[][] enemies;
    public static String[] enemyNames;
    public static String[] itemNames;
    public static String[] itemDetails;
    public static String[] skillNames;
    public static String[] skillDetails;
    public static String[] effectNames;
    public static String[] effectDetails;

    /** Reads the tables the first time; later calls keep them. */
    public static void init() {
        if (instance != null) {
            return;
        }
        // Shared by every read, which replaces text[1] and text[2]; each file's names are taken
        // before the next read.
        String[][] text = new String[3][];
        weapons = read("/data/weapons.txt", text);
        itemNames = text[1];
        itemDetails = text[2];
        skills = read("/data/armour.txt", text);
        skillNames = text[1];
        skillDetails = text[2];
        effects = read("/data/consumables.txt", text);
        effectNames = text[1];
        effectDetails = text[2];
        // The moves' text is not kept.
        moves = read("/data/moves.txt", text);
        enemies = read("/data/enemies.txt", text);
        enemyNames = text[1];
        instance = new UnitTable();
    }

    public static UnitTable getInstance() {
        init();
        return instance;
    }

    /** The rows of a table file; names and descriptions go to text[1] and text[2]. */
    private static int[][] read(String path, String[][] text) {
        // trim drops a final newline, which would otherwise become an empty last row. An empty or
        // unreadable file still yields one row, and parseInt("") throws.
        String[] lines = StringUtil.split(StringUtil.reader.readText(path).trim(), "\n");
        int[][] rows = new int[lines.length][];
        text[1] = new String[lines.length];
        text[2] = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            // trim also removes the '\r' of CRLF line ends.
            String[] fields = StringUtil.split(lines[i].trim(), "|");
            // Numbers must be one space apart; a double space gives "", which parseInt rejects.
            String[] numbers = StringUtil.split(fields[0].trim(), " ");
            rows[i] = new int[numbers.length];
            for (int j = 0; j < numbers.length; j++) {
                rows[i][j] = Integer.parseInt(numbers[j]);
            }
            // "n|name|" still has three fields, with description "". A line of numbers only leaves
            // its name and description null.
            if (fields.length > 2) {
                text[1][i] = fields[1];
                text[2][i] = fields[2];
            }
        }
        return rows;
    }

    /** The element icon (/ware/arm_0..2) of a row: type 0 weapon, 1 armour, 2 consumable. */
    public int getElementIndex(byte type, int id) {
        // Any type other than 0 or 1 reads the consumables.
        switch (type) {
            case 0:
                return weapons[id][0];
            case 1:
                return skills[id][0];
            default:
                return effects[id][0];
        }
    }

    public static int[] getEffectData(int id) {
        return effects[id];
    }

    public static int[] getItemData(int id) {
        return weapons[id];
    }

    public static int[] getSkillData(int id) {
        return skills[id];
    }

    /** The 内功 move of GameUnit.itemTypes, 0..14. */
    public static int[] getMoveData(int type) {
        return moves[type];
    }

    /**
     * Weapon columns 7..11; armour holds the same rates at 6..10.
     */
    public static int getItemAttackRate(int id) {
        return weapons[id][7];
    }

    public static int getItemDefenseRate(int id) {
        return weapons[id][8];
    }

    public static int getItemHpRate(int id) {
        return weapons[id][9];
    }

    public static int getItemMpRate(int id) {
        return weapons[id][10];
    }

    public static int getItemSpeedBonus(int id) {
        return weapons[id][11];
    }

    public static int getSkillAttackRate(int id) {
        return skills[id][6];
    }

    public static int getSkillDefenseRate(int id) {
        return skills[id][7];
    }

    public static int getSkillHpRate(int id) {
        return skills[id][8];
    }

    public static int getSkillMpRate(int id) {
        return skills[id][9];
    }

    public static int getSkillSpeedBonus(int id) {
        return skills[id][10];
    }
}
