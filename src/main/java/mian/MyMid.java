package mian;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Progress;
import unnamed.UrlConfig;

/** 游戏入口 MIDlet：创建唯一的主画布并显示 */
public final class MyMid extends MIDlet {
    /** The running MIDlet. */
    public static MyMid mymid;
    /** Its one canvas, shown on start. */
    public MainCanvas canM;

    protected void startApp() {
        // Set on every start, before the canvas is made or shown.
        mymid = this;
        // startApp runs again after every pause, so the mall flag and the canvas are made only on
        // the first start and a resume shows the same game.
        if (this.canM == null) {
            Progress.mallEnabled = "true".equals(UrlConfig.setting("game.mall"));
            this.canM = new MainCanvas();
        }
        Display.getDisplay(this).setCurrent(this.canM);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /** Ends the MIDlet. */
    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    /** Asks the phone to open the URL. */
    public void openUrl(String url) throws ConnectionNotFoundException {
        platformRequest(url);
    }
}
