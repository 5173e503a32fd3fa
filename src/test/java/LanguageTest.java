/*
 * Tests the language screen's keys on one MIDlet started once for the class; choose builds a fresh
 * screen for each case and reads the language the MIDlet holds after select.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order runs selectSets... first, while the screen shown at start is still current; later
 * tests only build their own screens.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LanguageTest {

    /**
     * Shared by both tests, so a language set by one stays set for the next.
     */
    static GameMIDlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.start();
    }

    /** Presses the keys on a fresh language screen, then select, and gives the language chosen. */
    private static String choose(int... gameActions) throws Exception {
        // A new screen each call, so every key sequence starts from the first language and not
        // from where a previous call left off.
        LanguageCanvas screen = new LanguageCanvas(midlet);
        for (int action : gameActions) {
            screen.keyPressed(screen.getKeyCode(action));
        }
        screen.keyPressed(-5);
        // Read straight after the key with no wait, so select must set the language during
        // keyPressed.
        return midlet.language;
    }

    @Test
    public void selectSetsTheLanguageAndOpensItsMenu() throws Exception {
        LanguageCanvas screen = Phone.waitFor(LanguageCanvas.class);
        screen.keyPressed(Phone.key(Canvas.DOWN));
        screen.keyPressed(Phone.key(Canvas.RIGHT));
        // KEY_NUM5 selects here as -5 does in choose.
        screen.keyPressed(Canvas.KEY_NUM5);
        assertEquals("ar", midlet.language);
        // Selecting also loads the chosen language's menu image.
        assertNotNull(Phone.waitFor(MenuScreen.class).localizedMenuImage);
    }

    @Test
    public void upAndDownWrapLeftAndRightStopAtTheEnds() throws Exception {
        // Every case below starts on the first language, "en"; UP wraps straight to "sp".
        assertEquals("sp", choose(Canvas.UP));
        assertEquals("en", choose(Canvas.UP, Canvas.DOWN));
        assertEquals("sp", choose(Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.RIGHT));
        assertEquals("en", choose(Canvas.DOWN, Canvas.DOWN, Canvas.LEFT));
        assertEquals("ge", choose(Canvas.DOWN, Canvas.DOWN, Canvas.RIGHT, Canvas.LEFT));
    }
}
