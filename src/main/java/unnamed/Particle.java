package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One spark of a ParticleSystem firework. Position and velocity are 8.8 fixed point (256 = one
 * pixel). Each step moves it by its velocity and spends one unit of life; it removes itself from
 * its ParticleList when its life ends or it has passed the bottom edge.
 */
public final class Particle {
    private int x;
    private int y;
    private final int vx;
    private final int vy;
    private final int color;
    private int life;
    private final int bottom;
    ParticleList list;
    Particle prev;
    Particle next;

    /** x, y, vx, vy in 8.8 fixed point; life in steps; bottom the lowest pixel row it may reach. */
    public Particle(int x, int y, int vx, int vy, int color, int life, int bottom) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.color = color;
        this.life = life;
        this.bottom = bottom;
    }

    /** One step, the one ParticleSystem.tick takes on every 6th call. */
    public final void update() {
        this.x += this.vx;
        this.y += this.vy;
        this.life--;
        // >> 8 gives whole pixels: y = 0x5000 is row 80.
        if (this.life <= 0 || (this.y >> 8) > this.bottom) {
            remove();
        }
    }

    /** One step, the one ParticleSystem.updateParticles takes on each call: the same as update. */
    public final void tick() {
        update();
    }

    /** Draws a short streak from where the last step began to where the particle is now. */
    public final void paint(Graphics g) {
        g.setColor(this.color);
        // The line runs back by one velocity. vx = 512 draws a streak 2 px long.
        g.drawLine((this.x - this.vx) >> 8, (this.y - this.vy) >> 8, this.x >> 8, this.y >> 8);
    }

    // Unlinks it; next is kept, so a walk standing on it can still go on.
    private void remove() {
        if (this.list == null) {
            return;
        }
        // Without a prev, the particle is the head, so the list's head moves on.
        if (this.prev == null) {
            this.list.head = this.next;
        } else {
            this.prev.next = this.next;
        }
        if (this.next != null) {
            this.next.prev = this.prev;
        }
        // Once list is null, a second remove does nothing.
        this.list = null;
    }
}
