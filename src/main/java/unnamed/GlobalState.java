/*
 * Holds game-wide static state: three party units, boolean flags, four direction bytes and a quest
 * counter. initUnits builds and initializes whichever unit is null, reading Progress.joined for
 * the second and third units. refreshUnits also fills any gaps, but without initialize, and then
 * calls update on all three. clearUnits drops the units so the next initUnits rebuilds them.
 * setFlag and getFlag map small byte ids onto flagS to flagW.
 */
package unnamed;

public final class GlobalState
{
    public static GameUnit primaryUnit;
    public static GameUnit secondaryUnit;
    public static GameUnit tertiaryUnit;
    public static boolean flagA = false;
    public static boolean flagB = false;
    public static boolean flagC = false;
    public static boolean flagD = false;
    public static boolean flagE = false;
    public static boolean flagF = false;
    public static boolean flagG = false;
    public static boolean flagH = false;
    public static boolean flagI = false;
    public static boolean flagJ = false;
    public static boolean flagK = false;
    public static boolean flagL = false;
    public static boolean flagM = false;
    public static boolean flagN = false;
    public static boolean flagO= false;
    public static boolean flagP = false;
    public static boolean flagQ = false;
    public static boolean flagR = false;
    /**
     * The direction image (MiniMapScreen's dir_0..3) beside each of the four legend rows on maps
     * 32..35.
     */
    public static byte dirA = 1;
    public static byte dirB = 3;
    public static byte dirC = 2;
    public static byte dirD = 0;
    public static boolean flagS = false;
    public static boolean flagT = false;
    public static boolean flagU = false;
    public static boolean flagV = false;
    public static boolean flagW = false;
    /** The quests reached: the quest tab lists quests 0..unlockedCount, those below it done. */
    public static int unlockedCount = 0;

    /** The unit of character c: 0 the primary, 1 the secondary, 2 the tertiary. */
    static GameUnit unit(int c) {
        // Any c other than 0 or 1 falls through to the tertiary unit, so unit(2) and unit(7) both
        // return tertiaryUnit.
        return c == 0 ? primaryUnit : c == 1 ? secondaryUnit : tertiaryUnit;
    }

/**
 * Only null units are built, so calling this again keeps existing units and their state. active is
 * read from Progress.joined only at creation, and Progress.joined needs at least three entries.
 * Kinds -1, -2 and -3 tell the units apart, and their slots are 1, 2 and 6.
 */
public static void initUnits()
{
    if(primaryUnit == null){
        primaryUnit = new GameUnit();
        primaryUnit.setKind((byte)-1);
        primaryUnit.initialize();
        primaryUnit.active = true;
        // Context value 0 is set to 1 only when the primary unit is first built here.
        GameContext.getInstance().setValue(0, 1);
        primaryUnit.setLevel(0);
        primaryUnit.setSlot(1);
    }
    if(secondaryUnit == null)
    {
        secondaryUnit = new GameUnit();
        secondaryUnit.setKind((byte)-2);
        secondaryUnit.initialize();
        // The secondary and tertiary units are active according to Progress.joined entries 1
        // and 2.
        secondaryUnit.active = Progress.joined[1];
        secondaryUnit.setSlot(2);
    }
    if(tertiaryUnit == null)
    {
        tertiaryUnit = new GameUnit();
        tertiaryUnit.setKind((byte)-3);
        tertiaryUnit.initialize();
        tertiaryUnit.active = Progress.joined[2];
        tertiaryUnit.setSlot(6);
    }
}
    /**
     * A unit created here gets its kind and active flag but no initialize, setLevel or setSlot
     * call before update. Existing units are just updated, each once per call, primary first.
     */
    public static void refreshUnits() {
        if (primaryUnit == null) {
            primaryUnit = new GameUnit();
            primaryUnit.setKind((byte) -1);
            primaryUnit.active = true;
        }
        primaryUnit.update();
        if (secondaryUnit == null) {
            secondaryUnit = new GameUnit();
            secondaryUnit.setKind((byte) -2);
            secondaryUnit.active = Progress.joined[1];
        }
        secondaryUnit.update();
        if (tertiaryUnit == null) {
            tertiaryUnit = new GameUnit();
            tertiaryUnit.setKind((byte) -3);
            tertiaryUnit.active = Progress.joined[2];
        }
        tertiaryUnit.update();
    }
    /**
     * After this, unit() returns null for every c until initUnits or refreshUnits runs again.
     */
    public static void clearUnits() {
        primaryUnit = null;
        secondaryUnit = null;
        tertiaryUnit = null;
    }
    /**
     * Ids 0, 1, 2, 4 and 7 write flagS, flagT, flagU, flagV and flagW. Id 3 and any other id
     * change nothing.
     */
    public static void setFlag(byte id, boolean value) {
        switch (id) {
            case 0:
                flagS = value;
                return;
            case 1:
                flagT = value;
                return;
            case 2:
                flagU = value;
                return;
            case 3:
                return;
            case 4:
                flagV = value;
                return;
            case 7:
                flagW = value;
                // Writing id 7 also prints the new value to standard output.
                System.out.println("设置脚本isMission_7_31MapHuYao=" + value);
                break;
        }

    }

    /**
     * Uses the same mapping as setFlag, except that id 3 reads flagS. Unknown ids read as false,
     * so getFlag(5) is false whatever was passed to setFlag(5, ...).
     */
    public static boolean getFlag(byte id) {
        switch (id) {
            case 0:
                return flagS;
            case 1:
                return flagT;
            case 2:
                return flagU;
            case 3:
                return flagS;
            case 4:
                return flagV;
            case 7:
                return flagW;
            default:
                return false;
        }
    }

}
