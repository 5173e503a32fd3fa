import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Starts the MIDlet in MicroEmulator's headless host, as the phone would, and watches it. */
final class Phone {

    /** The URLs the MIDlet asked the platform to open. */
    static final Vector<String> requests = new Vector<String>();

    /** Starts the host with GameMIDlet; ad requests go to a proxy on this machine's port. */
    static GameMIDlet start(int proxyPort) throws Exception {
        // These properties apply to the whole JVM, so the MIDlet's HTTP connections reach the
        // local server while its ad URL stays as it is.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxyPort));
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                // Each platform request reaches the host as this message. The URL is whatever
                // follows the first ": ", which comes at the end of the prefix.
                if (text.startsWith("MIDlet requests that the device handle the following URL: ")) {
                    requests.add(text.substring(text.indexOf(": ") + 2));
                }
            }
        });
        // Headless.main runs the host and does not return while the MIDlet runs, so it gets its
        // own thread.
        new Thread(new Runnable() {
            public void run() {
                // The host loads the MIDlet with the test's own class loader, so the cast on
                // return works and the tests read the same GameMIDlet statics. The device starts
                // in 320 by 240 landscape.
                Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "320", "240", "GameMIDlet"});
            }
        }).start();
        waitFor(LanguageCanvas.class);
        return (GameMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    static GameMIDlet start() throws Exception {
        // Port 1 is for tests that use no ad server.
        return start(1);
    }

    /** The screen shown; it reads the MIDlet's display without making one, as Display.getDisplay would. */
    static Displayable current() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        DisplayAccess display = access == null ? null : access.getDisplayAccess();
        return display == null ? null : display.getDisplay().getCurrent();
    }

    /** Waits up to 15 s for the condition to hold. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 300 tries of 50 ms make the 15 s. The check after the loop decides, so a condition met
        // on the last try still passes.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("waited 15 s in vain");
        }
    }

    /** Waits up to 15 s for a screen of this class, and returns it. */
    static <T> T waitFor(Class<T> screen) throws InterruptedException {
        waitUntil(() -> screen.isInstance(current()));
        return screen.cast(current());
    }

    /** Picks the language that the language screen stands on (English at the start) and returns the menu. */
    static MenuScreen pickLanguage() throws InterruptedException {
        waitFor(LanguageCanvas.class).keyPressed(-5);
        return waitFor(MenuScreen.class);
    }

    /** Starts a game from the menu shown and waits until its first step has loaded. */
    static GameCanvas openGame() throws InterruptedException {
        waitFor(MenuScreen.class).keyPressed(-5);
        GameCanvas game = waitFor(GameCanvas.class);
        // The first step has loaded once random_generator is set.
        waitUntil(() -> GameCanvas.game.random_generator != null);
        return game;
    }

    /** The key code of a game action (UP, DOWN, LEFT, RIGHT) on this device. */
    static int key(int gameAction) {
        // The current screen must be a Canvas, or the cast throws.
        return ((Canvas) current()).getKeyCode(gameAction);
    }

    /** Paints the canvas as the host would and reads one pixel (0xRRGGBB). */
    static int pixel(Canvas canvas, int x, int y) throws Exception {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        // getMethod finds only public methods, so this needs the screen class to declare paint
        // public; Canvas.paint itself is protected.
        canvas.getClass().getMethod("paint", Graphics.class).invoke(canvas, image.getGraphics());
        return color(image, x, y);
    }

    /** One pixel of the image (0xRRGGBB). */
    static int color(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte so results compare with 0xRRGGBB constants.
        return rgb[0] & 0xffffff;
    }
}
