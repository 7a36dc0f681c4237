package unnamed;

/** Stops the skill effects that are playing. */
public final class Effects {
    /** The battle's skill effects (Game). */
    static final SkillEffectManager skills = new SkillEffectManager();

    public static void stopAll() {
        // The manager the battle adds to and renders, so this also ends a battle's effects.
        skills.clearEffects();
    }
}
