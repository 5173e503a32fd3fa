import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitOnTheExitScreenEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.waitFor(LanguageCanvas.class).keyPressed(-5);
        MenuScreen menu = Phone.waitFor(MenuScreen.class);
        menu.keyPressed(Phone.key(Canvas.UP));
        menu.keyPressed(-5);
        Phone.waitFor(ExitScreen.class).keyPressed(Canvas.KEY_NUM5);
        Phone.waitUntil(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
    }
}
