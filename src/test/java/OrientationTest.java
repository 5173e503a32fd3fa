/*
 * Turns screens between the device's 320x240 shape and a 240x320 portrait size and reads pixels:
 * portrait paints black with a glyph near the centre, landscape brings back the normal background,
 * and turning a game to portrait, landscape, then portrait again ends at the menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OrientationTest {

    static final int GLYPH = 0xdcdcdc;

    @Test
    public void portraitAsksForLandscapeAndTurningTheGamePressesBack() throws Exception {
        Phone.start();
        LanguageCanvas language = Phone.waitFor(LanguageCanvas.class);
        // Glyph offsets are taken from the sizes read before any sizeChanged call.
        int w = language.getWidth();
        int h = language.getHeight();
        language.sizeChanged(240, 320);
        // 0 is black, the portrait background.
        assertEquals(0, Phone.pixel(language, 1, 1));
        assertEquals(GLYPH, Phone.pixel(language, w / 2 - 64, h / 2 - 19));
        language.sizeChanged(320, 240);
        assertEquals(0x1e285a, Phone.pixel(language, 1, 1));
        language.keyPressed(-5);

        MenuScreen menu = Phone.waitFor(MenuScreen.class);
        menu.sizeChanged(240, 320);
        assertEquals(GLYPH, Phone.pixel(menu, w / 2 - 84, h / 2 - 29));
        menu.sizeChanged(320, 240);

        GameCanvas game = Phone.openGame();
        // After -7 and a turn to portrait the game stays in state 1 while the glyph shows.
        game.keyPressed(-7);
        game.sizeChanged(240, 320);
        assertEquals(1, GameScreen.state);
        assertEquals(GLYPH, Phone.pixel(game, w / 2 - 64, h / 2 - 19));
        game.sizeChanged(320, 240);
        // The second turn to portrait after landscape leaves the game for the menu.
        game.sizeChanged(240, 320);
        Phone.waitFor(MenuScreen.class);
    }
}
