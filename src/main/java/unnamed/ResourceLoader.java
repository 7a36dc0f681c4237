package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/** Loads images from the application's resources by absolute path ("/logo/logo0.png"). */
public final class ResourceLoader {
    /**
     * Returns null when the image cannot be read, after printing the stack trace.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
