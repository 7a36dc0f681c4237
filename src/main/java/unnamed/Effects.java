package unnamed;

/** Stops the skill effects that are playing. */
public final class Effects {
    public static void stopAll() {
    }
}
