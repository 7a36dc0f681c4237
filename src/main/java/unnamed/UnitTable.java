package unnamed;

/** The item tables: weapons, armour and consumables. */
public final class UnitTable {
    public static void init() {
    }
}
