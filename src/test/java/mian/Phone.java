package mian;

import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: MicroEmulator's default device without a window, as its Headless start sets it up
 * (memory record stores), and the game's MIDlet started on it. The canvas's own thread runs the
 * updates; frames() paints as the phone would.
 */
public final class Phone implements EmulatorContext {
    /** The last URL the game asked the phone to open. */
    public static String requestedUrl;
    private static Common emulator;
    private final DisplayComponent displayComponent = new NoUiDisplayComponent();
    private final InputMethod inputMethod = new J2SEInputMethod();
    private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
    private final FontManager fontManager = new J2SEFontManager();
    public static MyMid midlet;
    public static Image screen;

    public DisplayComponent getDisplayComponent() {
        return displayComponent;
    }

    public InputMethod getDeviceInputMethod() {
        return inputMethod;
    }

    public DeviceDisplay getDeviceDisplay() {
        return deviceDisplay;
    }

    public FontManager getDeviceFontManager() {
        return fontManager;
    }

    public InputStream getResourceAsStream(String name) {
        return Phone.class.getResourceAsStream(name);
    }

    public boolean platformRequest(String url) {
        requestedUrl = url;
        return false;
    }

    /** Starts a new MIDlet on a device whose record stores are empty. */
    public static MyMid start() throws Exception {
        if (emulator == null) {
            System.setProperty("game.url", "http://localhost:8080/");
            emulator = new Common(new Phone());
            ArrayList params = new ArrayList();
            params.add("--rms");
            params.add("memory");
            emulator.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
            screen = Image.createImage(176, 220);
        }
        midlet = new MyMid();
        MIDletBridge.setCurrentMIDlet(midlet);
        midlet.startApp();
        return midlet;
    }

    public static MainCanvas canvas() {
        return midlet.canM;
    }

    /** Paints n frames at the canvas's 30 ms pace. */
    public static void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            Graphics g = screen.getGraphics();
            canvas().paint(g);
            Thread.sleep(30);
        }
    }

    /** Presses and releases a key, then paints a frame. */
    public static void press(int key) throws InterruptedException {
        canvas().keyPressed(key);
        canvas().keyReleased(key);
        frames(1);
    }
}
