/*
 * Checks that the second menu item asks the platform to open one URL and keeps the menu, while key
 * 1 on the exit screen asks for another and ends the MIDlet; Phone.requests keeps the asked URLs
 * in order.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class DownloadTest {

    @Test
    public void moreAppsAsksAndStaysDownloadAsksForTheStoreAndQuits() throws Exception {
        Phone.start();
        MenuScreen menu = Phone.pickLanguage();
        menu.keyPressed(Phone.key(Canvas.DOWN));
        menu.keyPressed(-5);
        Phone.waitUntil(() -> Phone.requests.size() == 1);
        assertEquals("http://games.example/moreapps.php", Phone.requests.get(0));
        assertEquals(menu, Phone.current());

        // From item 2, UP reaches item 1 and a second UP wraps to item 4, the exit item.
        menu.keyPressed(Phone.key(Canvas.UP));
        menu.keyPressed(Phone.key(Canvas.UP));
        menu.keyPressed(-5);
        Phone.waitFor(ExitScreen.class).keyPressed(Canvas.KEY_NUM1);
        Phone.waitUntil(() -> Phone.requests.size() == 2);
        assertEquals("http://store.ovi.com/content/212245", Phone.requests.get(1));
        // The MIDlet has ended once the bridge no longer reports a GameMIDlet.
        Phone.waitUntil(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
    }
}
