/*
 * Draws repeating firework bursts: whenever no particles remain, tick spawns 100 sparks at the
 * target point in one random colour. tick advances the particles only on every sixth call, while
 * updateParticles calls each particle's own tick every time; paint clips to the area and draws the
 * list. Angles and speeds come from a sine table in 10-degree steps scaled by 256, and the spawn
 * position is shifted left by 8.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * 粒子系统类
 * 管理游戏中的粒子效果
 */
public final class ParticleSystem {
    private int originX;
    private int originY;
    private int width;
    private int height;
    private int targetX;
    private int targetY;
    private int maxBursts;
    private int burstCount;
    private int tickCounter;

    private static final int[] burstColors = {
        0xff0000, 0x00ff00, 0xffff00, 0xff00ff, 0x00ffff
    };
    
    private final Random random;
    private final ParticleList particleList;
    
    // 0到90度的正弦值，每10度一项，放大256倍
    private static final int[] sineTable = {
        0, 44, 88, 128, 165, 196, 222, 241, 252, 256
    };

    /**
     * The arguments are not used: the area is always the full 176x220 screen from 0,0, and
     * maxBursts -1 means the bursts never run out.
     */
    public ParticleSystem(int x, int y, int w, int h) {
        this.random = new Random();
        this.particleList = new ParticleList();
        this.originX = 0;
        this.originY = 0;
        this.width = 176;
        this.height = 220;
        this.burstCount = 0;
        this.maxBursts = -1;
    }

    public final void setTarget(int x, int y) {
        this.targetX = x;
        this.targetY = y;
    }

    public final void paint(Graphics g) {
        // The clip stays set on g after this method returns.
        g.setClip(this.originX, this.originY, this.width, this.height);
        drawParticles(g);
    }

    public final void updateParticles() {
        Particle p = this.particleList.first();
        while (p != null) {
            // The next link is read before the call, so the walk does not rely on p's links after
            // p has run.
            Particle nextP = ParticleList.next(p);
            p.tick();
            p = nextP;
        }
    }

    public final synchronized void tick() {
        this.tickCounter++;
        if (this.tickCounter >= 6) {
            this.tickCounter = 0;
            Particle p = this.particleList.first();
            while (p != null) {
                Particle nextP = ParticleList.next(p);
                p.update();
                p = nextP;
            }
            
            // A new burst waits until every spark of the previous one has gone; with maxBursts at
            // -1, the count limit never applies.
            if (this.particleList.isEmpty() && (this.maxBursts == -1 || this.burstCount < this.maxBursts)) {
                this.burstCount++;
                int color = burstColors[nextRandom(burstColors.length)];
                int px = this.targetX << 8;
                int py = this.targetY << 8;
                
                for(int i=0; i<10; i++) {
                    for(int j=0; j<10; j++) {
                        // Steps count 10-degree units: i*3 plus 0..2 gives 0..29, so the angles
                        // run from 0 to 290 degrees with jitter.
                        int stepI = i * 3 + nextRandom(3);
                        int stepJ = j * 3 + nextRandom(3);
                        
                        int sinJ = sine(stepJ + 9); // +9 is 90 degrees
                        
                        // This is 2*cos(stepJ), so the speed magnitude runs from -512 to 512.
                        int Hintensity = 2 * sinJ; 
                        
                        int sinI = sine(stepI);
                        int cosI = sine(stepI + 9);
                        
                        // Equals cosI*Hintensity/256, which keeps the 256 scale. Example: stepI 0
                        // and stepJ 0 give cosI 256, sinI 0 and Hintensity 512, so vx is 512 and
                        // vy is 0; the largest product, 256*512<<8, still fits an int.
                        int vx = (cosI * Hintensity << 8) >> 16;
                        int vy = (sinI * Hintensity << 8) >> 16;
                        
                        // life ranges from 20 to 39.
                        int life = 20 + nextRandom(20);
                        
                        Particle spark = new Particle(px, py, vx, vy, color, life, this.originY + this.height);
                        this.particleList.add(spark);
                    }
                }
            }
        }
    }

    private synchronized void drawParticles(Graphics g) {
        Particle p = this.particleList.first();
        while (p != null) {
            Particle nextP = ParticleList.next(p);
            p.paint(g);
            p = nextP;
        }
    }
    
    private int nextRandom(int max) {
        // Shifting left and then unsigned right clears the sign bit, so the result is 0..max-1;
        // max must be above zero.
        return (this.random.nextInt() << 1 >>> 1) % max;
    }

    /**
     * The input counts 10-degree steps and folds into the four quadrants of the 0..90 table.
     * Example: sine(20) is -sineTable[2] = -88, and sine(38) wraps to 2 and gives 44. Needs x >=
     * 0, since a negative remainder would index below 0; the callers here pass 0 to 38.
     */
    private static int sine(int x) {
        int mod36 = x % 36;
        if (mod36 <= 9) {
            return sineTable[mod36];
        } else if (mod36 <= 18) {
            return sineTable[18 - mod36];
        } else if (mod36 <= 27) {
            return -sineTable[mod36 - 18];
        } else {
            return -sineTable[36 - mod36];
        }
    }
}
