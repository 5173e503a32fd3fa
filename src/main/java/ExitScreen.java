/*
 * Shows the closing screen: a centred image on black with "Download" and "Exit" labels drawn from
 * FontRenderer glyphs, or a three-line rotate prompt when the canvas is exactly 240 pixels wide.
 * The constructor and sizeChanged set the static GameMIDlet.wrongOrientation flag, and paint reads
 * it to pick the layout. Touches are turned into key codes and passed to keyPressed. There, one
 * group of codes opens the store page through the MIDlet and then calls quitMyApp, and another
 * calls the static GameMIDlet.quitApp1.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ExitScreen extends Canvas {

    private Image splashImage;
    private GameMIDlet midlet;
    /**
     * Passed to platformRequest when the download action is chosen.
     */
    private String storeUrl = "http://store.ovi.com/content/212245";

    ExitScreen(GameMIDlet midlet) {




        // Sets the flag before the first paint, and sizeChanged keeps it current afterwards. The
        // flag is static, so MenuScreen reads and writes the same value.
        if (this.getWidth() == 240) {
            GameMIDlet.wrongOrientation = true;
        } else {
            GameMIDlet.wrongOrientation = false;
        }

        this.midlet = midlet;
        try {
            // A load failure is caught and ignored, leaving splashImage null.
            splashImage = Image.createImage(this.getClass().getResourceAsStream("/" + "newGame.png"));
        } catch (Exception ex) {
        }
        this.setFullScreenMode(true);
    }

    public final void paint(Graphics g) {



        if (GameMIDlet.wrongOrientation) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            Image[] images;
            String text;
            // Each line is centred on an estimate of 10 pixels per character. For "Please switch"
            // (13 characters) textPixels is 130, so on a 240-wide canvas drawing starts at x = 120
            // - 65 = 55. Each glyph then advances pos by its real width plus one pixel of spacing.
            images = FontRenderer.getGlyphs(text = "Please switch");
            int textPixels = text.length() * 10;
            int pos = 0;
            for (int i = 0; i < images.length; i++) {
                g.drawImage(images[i], this.getWidth() / 2 - textPixels / 2 + pos, getHeight() / 2 - 20, Graphics.TOP | Graphics.LEFT);
                pos += images[i].getWidth();
                pos++;
            }


            images = FontRenderer.getGlyphs(text = "to");
            textPixels = text.length() * 10;
            pos = 0;
            for (int i = 0; i < images.length; i++) {
                g.drawImage(images[i], this.getWidth() / 2 - textPixels / 2 + pos, getHeight() / 2 - 5, Graphics.TOP | Graphics.LEFT);
                pos += images[i].getWidth();
                pos++;
            }

            text = "landscape view";
            images = FontRenderer.getGlyphs("landscape view.");
            textPixels = text.length() * 10;
            pos = 0;
            for (int i = 0; i < images.length; i++) {
                g.drawImage(images[i], this.getWidth() / 2 - textPixels / 2 + pos, getHeight() / 2 + 10, Graphics.TOP | Graphics.LEFT);
                pos += images[i].getWidth();
                pos++;
            }
        } else {



            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            // Centres the splash by taking half its size off the canvas centre on each axis.
            g.drawImage(splashImage, this.getWidth() / 2 - splashImage.getWidth() / 2, this.getHeight() / 2 - splashImage.getHeight() / 2, 0);
            Image[] images;
            snowfont:
            {

                String text = "Download";
                images = FontRenderer.getGlyphs(text);

                int pos = 0;
                for (int i = 0; i < images.length; i++) {
                    // Drawn at fixed x 230, y 227, inside the x >= 230, y >= 210 touch zone that
                    // pointerPressed maps to the download action.
                    g.drawImage(images[i], 230 + pos, 227, Graphics.TOP | Graphics.LEFT);
                    pos += images[i].getWidth();
                    pos++;
                }
            }

            snowfont:
            {

                String text = "Exit";
                images = FontRenderer.getGlyphs(text);

                int pos = 0;
                for (int i = 0; i < images.length; i++) {
                    // Drawn at the bottom-left, inside the x <= 50, y >= 210 touch zone that
                    // pointerPressed maps to exit.
                    g.drawImage(images[i], 2 + pos, 227, Graphics.TOP | Graphics.LEFT);
                    pos += images[i].getWidth();
                    pos++;
                }
            }
        }
    }

    protected final void keyPressed(int keyCode) {


        final int keyValue = this.getGameAction(keyCode);


        // Code -7 or the 1 key opens the store page. quitMyApp runs only if platformRequest
        // returns without throwing; otherwise the exception is printed and the screen stays.
        if (keyCode == -7 || keyCode == Canvas.KEY_NUM1) {

            try {
                midlet.platformRequest(storeUrl);
                midlet.quitMyApp();

            } catch (Exception ex) {
                System.out.println("error:PlatformRequest:" + ex);
            }
        }
        // These codes end the app through the static quitApp1, which works on the stored MIDlet
        // instance.
        if (keyCode == Canvas.KEY_NUM5 || keyCode == -5 || keyCode == -6 || keyCode == -10) {
            GameMIDlet.quitApp1();
        }
    }

    /**
     * A held key repeats the same action as a single press.
     */
    protected final void keyRepeated(int key) {
        keyPressed(key);
    }

    /**
     * Re-checks the width on every resize and repaints, so paint switches between the rotate
     * prompt and the exit layout.
     */
    protected final void sizeChanged(int w, int h) {


        if (w == 240) {
            GameMIDlet.wrongOrientation = true;
            hideNotify();
        } else {
            GameMIDlet.wrongOrientation = false;
            showNotify();
        }
        repaint();
    }

    public final void pointerPressed(int x, int y) {
        // Only touches in the bottom strip (y >= 210) act. The left corner is sent as the 5 key,
        // which exits, and the right side is sent as code -7, which downloads.
        if (x <= 50 && y >= 210) {
            keyPressed(Canvas.KEY_NUM5);

        } else if (x >= 230 && y >= 210) {
            keyPressed(-7);
        }
    }
}
