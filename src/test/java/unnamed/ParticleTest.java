/*
 * Checks the particle effect in four cases. A ParticleSystem aimed at a point draws over that
 * point after six ticks. A Particle leaves the ParticleList it was added to when its life runs
 * out, when it falls past the bottom, and while the list is being walked.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import mian.Phone;

public class ParticleTest {
    @Test
    public void fireworksBurstAtTargetOnSixthTick() throws Exception {
        Phone.start();
        // A new mutable MIDP image is white, so any other colour at the target means something was
        // drawn there.
        Image screen = Image.createImage(176, 220);
        ParticleSystem ps = new ParticleSystem(0, 0, 176, 220);
        ps.setTarget(88, 60);
        for (int i = 0; i < 6; i++) ps.tick();
        ps.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, 88, 60, 1, 1);
        assertNotEquals(0xffffff, rgb[0] & 0xffffff);
    }

    @Test
    public void particleGoesWhenLifeEnds() {
        ParticleList list = new ParticleList();
        Particle p = new Particle(0, 0, 256, 0, 0xff0000, 2, 220);
        list.add(p);
        p.update();
        assertFalse(list.isEmpty());
        p.update();
        assertTrue(list.isEmpty());
    }

    @Test
    public void particleGoesPastBottom() {
        ParticleList list = new ParticleList();
        // The y is row 219 shifted left by eight bits. One update must be enough to take the
        // particle out, while its life of 30 is still far from over.
        Particle p = new Particle(0, 219 << 8, 0, 512, 0xff0000, 30, 220);
        list.add(p);
        p.update();
        assertTrue(list.isEmpty());
    }

    /** Walked as ParticleSystem walks it: the successor read first, then the step that may remove. */
    @Test
    public void walkSurvivesRemoval() {
        ParticleList list = new ParticleList();
        int[] lives = {1, 2, 1, 1, 2};
        for (int i = 0; i < lives.length; i++) list.add(new Particle(0, 0, 0, 0, 0, lives[i], 220));
        int visited = 0;
        for (Particle p = list.first(); p != null; ) {
            Particle next = ParticleList.next(p);
            p.update();
            visited++;
            p = next;
        }
        assertEquals(5, visited);
        int left = 0;
        for (Particle p = list.first(); p != null; p = ParticleList.next(p)) left++;
        // With lives 1, 2, 1, 1, 2 and one update each, the three with life 1 go and the two with
        // life 2 stay.
        assertEquals(2, left);
    }
}
