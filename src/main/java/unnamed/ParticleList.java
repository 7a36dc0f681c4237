package unnamed;

/**
 * The live particles of a ParticleSystem: a linked list threaded through the particles
 * themselves, so a particle can unlink itself (see Particle.update) while the list is walked.
 */
public final class ParticleList {
    Particle head;

    /** The first particle, or null when the list is empty. */
    public final Particle first() {
        return this.head;
    }

    /** The particle after p, or null at the end. */
    public static Particle next(Particle p) {
        // This still works on a particle that has just removed itself, since remove keeps next.
        return p.next;
    }

    /** Puts p at the front of the list. */
    public final void add(Particle p) {
        // p takes this list as its owner and is placed before the old head.
        p.list = this;
        p.prev = null;
        p.next = this.head;
        if (this.head != null) {
            this.head.prev = p;
        }
        this.head = p;
    }

    public final boolean isEmpty() {
        return this.head == null;
    }
}
