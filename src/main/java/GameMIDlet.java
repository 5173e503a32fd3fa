/*
 * Drives the screen flow of the app. The first startApp call shows a start ad through
 * VservManager. A later call with nothing on screen runs startMainApp, which builds FontRenderer
 * and shows LanguageCanvas. From there Go switches to MenuScreen, next("start") to GameCanvas,
 * setMain_canvas back to a new menu, and quitApp to ExitScreen. Before each switch it nulls the
 * image fields of the screen being left and calls gc. The exit paths build a three-entry config
 * table and call showAtEnd after destroyApp.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements Runnable, CommandListener {

    String language;
    static String adLink = "noAd";
    static Image logoImage = null;
    private static ExitScreen exitScreen;
    /**
     * Static so that quitApp1 and the screens can reach the running MIDlet. It is set in
     * constructorMainApp.
     */
    private static GameMIDlet instance;
    private Display display;
    private static GameCanvas gameCanvas;
    private AdCanvas loader;
    private static MenuScreen menuScreen;
    private LanguageCanvas languageCanvas;
    private boolean pendingSetup;
    static int volume;
    static int startMode;
    static int selectedMode;
    /**
     * Shared by ExitScreen and MenuScreen. It is true when the canvas width is exactly 240, and
     * those screens then draw a rotate prompt instead of their content.
     */
    static boolean wrongOrientation;
    private TextBox nameBox;
    static Hashtable configHashTable;
    /**
     * Tells the first startApp call, which shows the start ad, apart from later calls, which build
     * the UI only if nothing is displayed.
     */
    static boolean isStartInstanceRunning;

    public void startMainApp() {
        // Any Throwable while building the font or the language screen is printed and leaves the
        // display unchanged.
        try {
            new FontRenderer();
            languageCanvas = new LanguageCanvas(this);
            display.setCurrent(languageCanvas);
        } catch (Throwable td1) {
            System.out.println("Exception startapp of midlet:ads" + td1);
        }

    }

    public void quitApp() {
        // Builds a fresh ExitScreen on every call rather than reusing the static field's previous
        // value.
        exitScreen = new ExitScreen(instance);
        this.display.setCurrent(exitScreen);
    }

    /**
     * Static twin of quitMyApp for callers that hold no MIDlet reference. It depends on instance
     * having been set.
     */
    public static void quitApp1() {

        try {

            // destroyApp has an empty body, so the app keeps running while showAtEnd is called.
            // Any exception from these steps is swallowed.
            instance.destroyApp(true);
            configHashTable = new Hashtable();
            configHashTable.put("showAt", "both");
            configHashTable.put("appId", "YOUR_APP_ID");
            configHashTable.put("viewMandatory", "true");
            VservManager vservManager = new VservManager(instance, configHashTable);
            vservManager.showAtEnd();
        } catch (Exception e) {

        }

    }

    public void quitMyApp() {

        try {
            instance.destroyApp(true);
            configHashTable = new Hashtable();
            configHashTable.put("showAt", "both");
            configHashTable.put("appId", "YOUR_APP_ID");
            configHashTable.put("viewMandatory", "true");
            VservManager vservManager = new VservManager(instance, configHashTable);
            vservManager.showAtEnd();
        } catch (Exception e) {
        }
    }

    public void Go() {
        System.out.println(language);
        //Memory Clear
        try {
            // Each clean-up block catches its own exception, for example when loader is already
            // null. A failure in one therefore skips neither the other block nor the switch to the
            // menu.
            loader.backgroundImage = null;
            loader.closeImage = null;
            loader.errorImage = null;
            loader.exitImage = null;
            loader.retryImage = null;
            loader.logoImage = null;
            loader = null;
            Runtime.getRuntime().gc();

        } catch (Exception e) {
            System.out.println("Code:93jc8");
        }

        try {
            languageCanvas.selectorImage = null;
            languageCanvas.languageTitle = null;


            languageCanvas = null;
            Runtime.getRuntime().gc();

        } catch (Exception e) {
            System.out.println("Code:93jc8");
        }
        menuScreen = new MenuScreen(instance);
        this.display.setCurrent(menuScreen);

    }

    /**
     * Frees the menu images and reference, then creates GameCanvas only when mode is "start". Any
     * other mode leaves the display unchanged, and a null mode throws inside the outer try and is
     * ignored.
     */
    public void next(String mode) {
        try {


            menuScreen.menuBackground = null;
            menuScreen.aboutImage = null;

            menuScreen.backButtonImage = null;
            menuScreen.spareImage1 = null;
            menuScreen.spareImage2 = null;
            menuScreen.spareImage3 = null;
            menuScreen.localizedMenuImage = null;
            menuScreen.selectorImage = null;
            menuScreen = null;

        } catch (Exception e) {
        }
        Runtime.getRuntime().gc();
        try {
            if (mode.equals("start")) {
                try {
                    gameCanvas = new GameCanvas(instance, false);
                    this.display.setCurrent(gameCanvas);
                } catch (Exception ex) {
                    System.out.println("Error:895095kf" + ex);
                }
            }
        } catch (Exception e) {
        }

    }

    public void setMain_about() {
    }

    public void setMain_help() {

    }

    /**
     * Goes back from the game to the menu. It clears the static game images and canvas, collects
     * garbage, shows a new MenuScreen and then starts a thread that reloads the ad.
     */
    public void setMain_canvas() {

        try {

            GameScreen.step_image = null;
            GameScreen.brain_image = null;
            GameScreen.scanline_image = null;
            GameScreen.symbols = null;
            GameCanvas.game = null;
            GameCanvas.offscreenImage = null;
            gameCanvas = null;

        } catch (Exception e) {
        }
        Runtime.getRuntime().gc();

        setMain();

        refreshAd();
    }

    public void setMain() {

        try {


            menuScreen = new MenuScreen(instance);
            this.display.setCurrent(menuScreen);

        } catch (Exception e) {
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean mm) {
    }

    /**
     * Plays the error sound, clears the game loop's running flag and blocks the calling thread for
     * 4 seconds before the end ad is requested.
     */
    public void ErrorQuit(String errorCode) {
        AlertType.ERROR.playSound(display);
        System.out.println("ErrorQuit:" + errorCode);
        //Error code in console
        gameCanvas.running = false;
        try {
            Thread.sleep(4000);
        }
        catch (Exception ex) {
        }
        this.destroyApp(true);
        configHashTable = new Hashtable();
        configHashTable.put("showAt", "both");
        configHashTable.put("appId", "YOUR_APP_ID");
        configHashTable.put("viewMandatory", "true");
        VservManager vservManager = new VservManager(this, configHashTable);
        vservManager.showAtEnd();
    }

    public void refreshAd() {
        // run calls AdCanvas.loadAd on this new thread, so loading does not hold up the caller.
        Thread thread = new Thread(this);
        thread.start();
    }

    public void run() {

        AdCanvas.loadAd();

    }

    public void setMain_score() {

    }

    public void setNameBox() {
        // The text box accepts at most 8 characters, and its OK command is delivered to
        // commandAction.
        nameBox = new TextBox("Enter name:", "", 8, TextField.ANY);
        nameBox.addCommand(new Command("OK", Command.OK, 0));
        nameBox.setCommandListener(this);
        this.display.setCurrent(nameBox);
    }

    public void commandAction(Command cmd, Displayable disp) {
        String action = cmd.getLabel();
        action.equals("OK");
    }

    /**
     * Sets the defaults and stores instance and display. startApp and every screen switch read
     * display, so this must run before them.
     */
    public void constructorMainApp() {

        language = "en";
        volume = 50;
        instance = this;
        startMode = 1;
        pendingSetup = false;
        display = Display.getDisplay(instance);
    }

    protected void startApp() {
        // On a later start, the main UI is built only when no screen is current, so a screen that
        // is already showing is kept.
        if (isStartInstanceRunning) {
            if (display.getCurrent() == null) {
                startMainApp();
            }
        } else {
            isStartInstanceRunning = true;
            configHashTable = new Hashtable();
            configHashTable.put("showAt", "both");
            configHashTable.put("appId", "YOUR_APP_ID");
            configHashTable.put("viewMandatory", "true");
            VservManager vservManager = new VservManager(this, configHashTable);
            vservManager.showAtStart();
        }
    }
}
