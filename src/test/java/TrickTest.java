/*
 * Plays the game steps on one MIDlet started for the class; each test opens a game from the menu
 * and ends back at the menu, so the other test can open its own.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class TrickTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.pickLanguage();
    }

    @Test
    public void stepsChartScanAndReveal() throws Exception {
        GameCanvas game = Phone.openGame();
        // KEY_NUM1 moves the game to state 2 and -7 then to state 3.
        game.keyPressed(Canvas.KEY_NUM1);
        assertEquals(2, GameScreen.state);
        game.keyPressed(-7);
        assertEquals(3, GameScreen.state);

        // One counter per symbol id 0 to 29 over the 100 chart cells; no symbol may appear more
        // than seven times.
        int[] count = new int[30];
        for (int i = 0; i < 100; i++) {
            count[GameScreen.matrix[i]]++;
        }
        for (int symbol = 0; symbol < 30; symbol++) {
            assertTrue("symbol " + symbol + " shown " + count[symbol] + " times", count[symbol] <= 7);
        }
        // The answer's colour is read at (12, 12) inside the empty symbol's image.
        int answer = Phone.color(GameScreen.symbols[GameScreen.empty_symbol], 12, 12);
        int[] columnX = {25, 80, 135, 200, 260};
        // Lets the game thread paint the offscreen image before pixels are read.
        Thread.sleep(300);
        // Cells 72, 81, 90 and 99 must show the answer; a visible cell maps to column cell / 6 and
        // row cell % 6, so with scroll_y 70 number 81 is cell 11, column 1 at x 92, row 5 at y
        // 205.
        for (int i = 72; i < 100; i += 9) {
            int cell = i - GameScreen.scroll_y;
            assertEquals("number " + i, answer, Phone.color(GameCanvas.offscreenImage, columnX[cell / 6] + 12, 80 + cell % 6 * 25));
        }

        int up = game.getKeyCode(Canvas.UP);
        int down = game.getKeyCode(Canvas.DOWN);
        // Three UPs stop at 0; DOWN adds 30, and two more go 60 then stop at 70, which is 100
        // cells less the 30 visible.
        game.keyPressed(up);
        game.keyPressed(up);
        game.keyPressed(up);
        assertEquals(0, GameScreen.scroll_y);
        game.keyPressed(down);
        assertEquals(30, GameScreen.scroll_y);
        game.keyPressed(down);
        game.keyPressed(down);
        assertEquals(70, GameScreen.scroll_y);

        // -7 then select starts the reveal, state 4; at animation frame 6 the music is playing and
        // the answer colour shows at (162, 150).
        game.keyPressed(-7);
        game.keyPressed(-5);
        assertEquals(4, GameScreen.state);
        Phone.waitUntil(() -> GameScreen.current_animation_frame == 6);
        assertEquals(Player.STARTED, game.bgmPlayer.getState());
        Thread.sleep(100);
        assertEquals(answer, Phone.color(GameCanvas.offscreenImage, 162, 150));
        // Select after the reveal leaves for the menu.
        game.keyPressed(-5);
        Phone.waitFor(MenuScreen.class);
    }

    @Test
    public void backStepsDownThenLeavesFromTheFirstStep() throws Exception {
        GameCanvas game = Phone.openGame();
        // Two -7 presses and select reach state 2; 53, the value of KEY_NUM5, steps back to 1.
        game.keyPressed(-7);
        game.keyPressed(-7);
        game.keyPressed(-5);
        assertEquals(2, GameScreen.state);
        game.keyPressed(53);
        assertEquals(1, GameScreen.state);
        // With the animation off, the -6 key comes while the game thread waits in its loop, and it
        // must still leave for the menu.
        GameScreen.animationOn = false;
        Thread.sleep(200); // the game thread now waits in its loop, as when a back key comes while it paints
        game.keyPressed(-6);
        Phone.waitFor(MenuScreen.class);
        // Waits until no thread has GameCanvas.run on its stack, so the game thread has ended.
        Phone.waitUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(call -> call.getClassName().equals("GameCanvas") && call.getMethodName().equals("run"))));
    }
}
