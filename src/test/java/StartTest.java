/*
 * Checks what the MIDlet holds just after launch (English, volume 50, a 15-pixel "^" glyph, the
 * language screen's background colour), then that a pause and resume keeps the same menu screen
 * object.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void theStandInHandsOverTheLanguageScreenShowsAndAResumeKeepsTheMenu() throws Exception {
        GameMIDlet midlet = Phone.start();
        LanguageCanvas screen = Phone.waitFor(LanguageCanvas.class);
        assertEquals("en", midlet.language);
        assertEquals(50, GameMIDlet.volume);
        assertEquals(15, FontRenderer.getGlyphs("^")[0].getWidth());
        assertEquals(0x1e285a, Phone.pixel(screen, 300, 200));

        MenuScreen menu = Phone.pickLanguage();
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        // Gives any screen change from startApp time to show before the identity check.
        Thread.sleep(500);
        assertSame(menu, Phone.current());
    }
}
