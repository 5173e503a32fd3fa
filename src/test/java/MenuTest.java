/*
 * Drives the menu with keys and reads painted pixels to see which of four items the selector
 * stands on, checking that UP and DOWN wrap, item 3 toggles an about view, item 1 starts a game
 * and item 4 opens the exit screen.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest {

    static final int SELECTOR = 0xe6c828;
    static final int ABOUT = 0x461e46;

    /** Whether the menu's selector stands on this item (1 to 4). */
    private static boolean selected(MenuScreen menu, int item) throws Exception {
        // Item n is probed at y 70 + 22n, so item 1 is at 92 and item 4 at 158.
        return Phone.pixel(menu, 150, 70 + item * 22) == SELECTOR;
    }

    @Test
    public void itemsCycleAndOpenAboutTheGameAndExit() throws Exception {
        GameMIDlet midlet = Phone.start();
        MenuScreen menu = Phone.pickLanguage();
        int up = Phone.key(Canvas.UP);
        int down = Phone.key(Canvas.DOWN);
        assertEquals(true, selected(menu, 1));
        menu.keyPressed(up);
        assertEquals(true, selected(menu, 4));
        // From item 4, two DOWNs wrap to 1 then reach 2.
        menu.keyPressed(down);
        menu.keyPressed(down);
        assertEquals(true, selected(menu, 2));
        menu.keyPressed(down);
        // Select on item 3 paints the about view, probed at (150, 150); a second select closes it
        // with item 3 still chosen.
        menu.keyPressed(-5);
        assertEquals(ABOUT, Phone.pixel(menu, 150, 150));
        menu.keyPressed(-5);
        assertEquals(true, selected(menu, 3));
        menu.keyPressed(up);
        menu.keyPressed(up);
        menu.keyPressed(Canvas.KEY_NUM5);
        Phone.waitFor(GameCanvas.class);

        // Returns from the game to a new menu, where UP then select reaches the exit item.
        midlet.setMain();
        menu = Phone.waitFor(MenuScreen.class);
        menu.keyPressed(up);
        menu.keyPressed(-5);
        Phone.waitFor(ExitScreen.class);
    }
}
