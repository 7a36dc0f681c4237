package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A looping frame animation cut from one image. The .sprite file is its frame table: one line
 * per frame, "x y w h", the frame's rectangle in the image. A frame is drawn centred on the given
 * point.
 */
public final class AnimatedSprite {
    private final Image image;
    private final int[][] frames;
    private int frame;

    public AnimatedSprite(String spritePath, String imagePath) {
        image = ResourceLoader.loadImage(imagePath);
        // trim drops the text's outer blank lines. Each line needs at least four space-separated
        // integers; values past the fourth are ignored.
        String[] lines = StringUtil.split(StringUtil.reader.readText(spritePath).trim(), "\n");
        frames = new int[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            String[] v = StringUtil.split(lines[i].trim(), " ");
            frames[i] = new int[4];
            for (int j = 0; j < 4; j++) {
                frames[i][j] = Integer.parseInt(v[j]);
            }
        }
    }

    public void draw(Graphics g, int x, int y) {
        int[] f = frames[frame];
        // Transform 0 draws the region unmirrored, and the anchor puts the frame's centre on (x,
        // y).
        g.drawRegion(image, f[0], f[1], f[2], f[3], 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    /** Steps to the next frame, back to the first after the last. */
    public void update() {
        frame = (frame + 1) % frames.length;
    }

    /**
     * No range check: a frame outside 0..getFrameCount()-1 makes the next draw throw.
     */
    public void setFrame(int frame) {
        this.frame = frame;
    }

    public int getFrame() {
        return frame;
    }

    public int getFrameCount() {
        return frames.length;
    }
}
