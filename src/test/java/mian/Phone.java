package mian;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;


import org.microemu.DisplayAccess;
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
 * (memory record stores), and the game's MIDlet started on it. The canvas's own loop runs and paints it;
 * tests press keys through the phone's display and wait for frames.
 */
public final class Phone implements EmulatorContext {
    /** The last URL the game asked the phone to open. */
    public static String requestedUrl;
    private static Common emulator;
    /**
     * The device parts that Common asks this context for; NoUiDisplayComponent shows nothing on
     * screen.
     */
    private final DisplayComponent displayComponent = new NoUiDisplayComponent();
    private final InputMethod inputMethod = new J2SEInputMethod();
    private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
    private final FontManager fontManager = new J2SEFontManager();
    public static MyMid midlet;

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

    /**
     * Records the URL instead of opening it. Returning false means the MIDlet need not exit for
     * the request.
     */
    public boolean platformRequest(String url) {
        requestedUrl = url;
        return false;
    }

    /** Starts a new MIDlet on a device whose record stores are empty. */
    public static MyMid start() throws Exception {
        // Set up once per JVM; later starts reuse the emulator.
        if (emulator == null) {
            // Set before the emulator and the MIDlet exist, so UrlConfig finds it among the system
            // properties.
            System.setProperty("game.url", "http://localhost:8080/");
            emulator = new Common(new Phone());
            ArrayList params = new ArrayList();
            // Record stores are kept in memory, not in files.
            params.add("--rms");
            params.add("memory");
            emulator.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        }
        if (midlet != null) {
            // The last test's canvas loop waits from here on, and its game is left as leaving
            // scene 2 leaves it (MainCanvas.closeBattle): no menu open over the field.
            midlet.canM.hideNotify();
            unnamed.Audio.instance.resume();
            unnamed.Game.actionPending = 0;
        }
        // Scene 0, the logos, so the new MIDlet's first switch closes the logo screen.
        MainCanvas.currentScene = 0;
        // Clears the context left on this thread by the last start, so the new MyMid gets its own.
        MIDletBridge.setThreadMIDletContext(null);
        midlet = new MyMid();
        MIDletBridge.setCurrentMIDlet(midlet);
        midlet.startApp();
        return midlet;
    }

    /** The canvas loop waits, as when the phone hides the canvas: the test alone drives the game. */
    public static void hide() {
        midlet.canM.hideNotify();
    }

    public static MainCanvas canvas() {
        return midlet.canM;
    }

    /** Lets n times the canvas's 30 ms frame pass, at the pace of this machine's clock. */
    private static void frames(int n) throws InterruptedException {
        // Sleeps only. The canvas keeps its own pace, so a slow machine may run fewer frames;
        // updates counts real ones.
        Thread.sleep(30 * n);
    }

    /** Waits until a screen's int field holds the value; fails when it never does. */
    public static void waitFor(Object o, String name, int value) throws Exception {
        // Up to 1000 checks, about 30 s.
        org.junit.Assert.assertTrue(name + " " + value, until(() -> getInt(o, name) == value, 1000));
    }

    /**
     * Presses and releases a key as the phone's keypad does, waits until the phone has handled
     * both, then until the canvas's loop has run two more of its frames.
     */
    public static void press(int key) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // Both events are queued on the phone's event thread; updates then waits behind them.
        display.keyPressed(key);
        display.keyReleased(key);
        updates(2);
    }

    /** Waits until the canvas's loop has run n more frames (GameConfig.frameTick, which wraps). */
    public static void updates(int n) throws Exception {
        // -1 until the starting tick has been read.
        final int[] from = new int[] { -1 };
        until(() -> {
            // Read on the event thread: after the keys queued before this wait have been handled.
            if (from[0] < 0) {
                from[0] = unnamed.GameConfig.frameTick;
            }
            // Ticks counted modulo 10002; adding 10002 keeps the difference non-negative across a
            // wrap: from 10000 to 1 gives 3.
            return (unnamed.GameConfig.frameTick - from[0] + 10002) % 10002 >= n;
        }, 100 * n);
    }

    /**
     * Checks the condition on the phone's event thread, between two of its paints (a scene
     * switches inside one), after each of at most n frames; false when it never held.
     */
    public static boolean until(final Callable<Boolean> condition, int n) throws Exception {
        final boolean[] held = new boolean[1];
        // n + 1 checks: one at once, then one after each frame.
        for (int i = 0; i <= n && !held[0]; i++) {
            if (i > 0) {
                frames(1);
            }
            if (destroyed()) {
                // The MIDlet has ended, and its event thread serves it no more.
                return condition.call();
            }
            final Object done = new Object();
            final Exception[] failed = new Exception[1];
            // The lock is held from before callSerially until wait releases it, so the notify
            // cannot come before the wait.
            synchronized (done) {
                MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().getDisplay().callSerially(() -> {
                    try {
                        held[0] = condition.call();
                    } catch (Exception e) {
                        failed[0] = e;
                    }
                    synchronized (done) {
                        done.notify();
                    }
                });
                // If the check never runs within 10 s, held keeps its last value.
                done.wait(10000);
            }
            if (failed[0] != null) {
                // An exception from the condition is rethrown on the test thread.
                throw failed[0];
            }
        }
        return held[0];
    }

    /** Starts the game and goes through the logos and the sound choice to the main carousel. */
    public static void toMenu() throws Exception {
        start();
        // -5, fire, skips the first logo.
        press(-5);
        waitFor(get(canvas(), "logoScreen"), "logoStage", 1);
        // -6 chooses sound (volume 60); -7 would choose silence.
        press(-6);
        // While the menu is still in state 0, fire moves it on to the carousel.
        if (getInt(menu(), "state") == 0) {
            press(-5);
        }
        waitFor(menu(), "slideState", 1);
    }

    public static Object menu() throws Exception {
        return get(canvas(), "menuScreen");
    }

    /** Reads a private field of a screen, or a static one of a class. */
    public static Object get(Object o, String name) throws Exception {
        // A Class argument reads a static field. Only fields declared on the class itself are
        // found, not inherited ones.
        java.lang.reflect.Field f = (o instanceof Class ? (Class) o : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Whether the MIDlet has told the phone it is finished. */
    public static boolean destroyed() throws Exception {
        // The flag on the MIDlet class that MicroEmulator provides.
        java.lang.reflect.Field f = javax.microedition.midlet.MIDlet.class.getDeclaredField("destroyed");
        f.setAccessible(true);
        return f.getBoolean(midlet);
    }

    public static int getInt(Object o, String name) throws Exception {
        // A byte, short or int field reads as an int.
        return ((Number) get(o, name)).intValue();
    }
}
