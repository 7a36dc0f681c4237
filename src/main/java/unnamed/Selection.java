package unnamed;

/** The selected pair, reset to -1 at start-up and on a new game. */
public final class Selection {
    /**
     * -1 until something is selected.
     */
    public static int first = -1;
    public static int second = -1;
}
