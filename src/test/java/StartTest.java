import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void theStandInHandsOverAndTheLanguageScreenShows() throws Exception {
        GameMIDlet midlet = Phone.start();
        LanguageCanvas screen = Phone.waitFor(LanguageCanvas.class);
        assertEquals("en", midlet.language);
        assertEquals(50, GameMIDlet.maxValue);
        assertEquals(15, FontRenderer.getGlyphs("^")[0].getWidth());
        assertEquals(0x1e285a, Phone.pixel(screen, 300, 200));
    }
}
