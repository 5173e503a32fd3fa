/*
 * From the menu, UP wraps from the first item to the exit item, and KEY_NUM5 on the exit screen
 * must end the MIDlet.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitOnTheExitScreenEndsTheMidlet() throws Exception {
        Phone.start();
        MenuScreen menu = Phone.pickLanguage();
        menu.keyPressed(Phone.key(Canvas.UP));
        menu.keyPressed(-5);
        Phone.waitFor(ExitScreen.class).keyPressed(Canvas.KEY_NUM5);
        Phone.waitUntil(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
    }
}
