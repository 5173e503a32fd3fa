/*
 * Runs the main menu of four items (start, more apps link, about, exit), plus an about overlay, a
 * "Please wait" notice and, on a 240-wide canvas, a rotate prompt. The constructor loads images
 * from resources, including a language overlay when the language is not "en", and calls ErrorQuit
 * if any load fails. keyPressed moves selectedItem with wrap-around and hands the chosen item to
 * GameMIDlet methods. pointerPressed maps touch regions onto the same state or into keyPressed.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MenuScreen extends Canvas {

    Image menuBackground;
    Image aboutImage;
    Image backButtonImage;
    Image spareImage1, spareImage2, spareImage3;
    Image selectorImage;
    Image localizedMenuImage;
    private boolean unusedFlag;
    /**
     * Set when a game start is chosen. It blocks further input and shows the wait notice. Nothing
     * here clears it, because the MIDlet replaces this screen on that path.
     */
    private boolean isWaiting = false;
    private boolean showingAbout;
    /**
     * 1-based index of the highlighted item, kept in the range 1 to 4.
     */
    private int selectedItem;
    private GameMIDlet midlet;

    public MenuScreen(GameMIDlet midlet) {



        if (this.getWidth() == 240) {
            GameMIDlet.wrongOrientation = true;
        } else {
            GameMIDlet.wrongOrientation = false;
        }

        this.selectedItem = 1;
        unusedFlag = false;
        this.midlet = midlet;
        try {
            menuBackground = Image.createImage(this.getClass().getResourceAsStream("/" + "menu.png"));
            aboutImage = Image.createImage(this.getClass().getResourceAsStream("/" + "aboutScreen.png"));
            backButtonImage = Image.createImage(this.getClass().getResourceAsStream("/" + "back_button.png"));
            selectorImage = Image.createImage(this.getClass().getResourceAsStream("/" + "selector.png"));
            // English uses menu.png alone. Other languages add an overlay loaded from
            // menu_<language>.png.
            if (!midlet.language.equals("en")) {
                localizedMenuImage = Image.createImage(this.getClass().getResourceAsStream("/" + "menu_" + midlet.language + ".png"));

            }

        } catch (Exception e) {
            e.printStackTrace();

            // Any image load failure ends the app through ErrorQuit.
            midlet.ErrorQuit("Error3903:" + e);

        }

        this.setFullScreenMode(true);
    }

    public final void paint(Graphics g) {
        Image[] images;
        String text;

        if (GameMIDlet.wrongOrientation) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            images = FontRenderer.getGlyphs(text = "Please switch");
            int textPixels = text.length() * 10;
            int pos = 0;
            for (int i = 0; i < images.length; i++) {
                // Uses the same centring as ExitScreen, shifted 20 pixels left. "Please switch"
                // starts at 240/2 - 130/2 - 20 = 35 on a 240-wide canvas.
                g.drawImage(images[i], this.getWidth() / 2 - textPixels / 2 - 20 + pos, getHeight() / 2 - 30, Graphics.TOP | Graphics.LEFT);
                pos += images[i].getWidth();
                pos++;
            }


            images = FontRenderer.getGlyphs(text = "to");
            textPixels = text.length() * 10;
            pos = 0;
            for (int i = 0; i < images.length; i++) {
                g.drawImage(images[i], this.getWidth() / 2 - textPixels / 2 - 20 + pos, getHeight() / 2 - 5, Graphics.TOP | Graphics.LEFT);
                pos += images[i].getWidth();
                pos++;
            }

            text = "landscape view";
            images = FontRenderer.getGlyphs("landscape view.");
            textPixels = text.length() * 10;
            pos = 0;
            for (int i = 0; i < images.length; i++) {
                g.drawImage(images[i], this.getWidth() / 2 - textPixels / 2 - 20 + pos, getHeight() / 2 + 20, Graphics.TOP | Graphics.LEFT);
                pos += images[i].getWidth();
                pos++;
            }
        } else {



            g.drawImage(menuBackground, 0, 0, 0);

            if (!midlet.language.equals("en")) {
                g.drawImage(localizedMenuImage, 106, 76, 0);
            }
            if (showingAbout) {
                g.drawImage(aboutImage, 0, 0, 0);
                g.drawImage(backButtonImage, 5, 200, 0);
            } else {

                // The selector's y is 60 plus 22 per item, so item 1 sits at 82 and item 2 at 104.
                // These match the touch bands 80-100 and 100-120 in pointerPressed.
                g.drawImage(selectorImage, 100, 60 + selectedItem * 22, 0);


                snowfont:
                {
                    String text2 = "^";
                    images = FontRenderer.getGlyphs(text2);

                    int pos = 0;
                    for (int i = 0; i < images.length; i++) {
                        g.drawImage(images[i], 2 + pos, 220, Graphics.TOP | Graphics.LEFT);
                        pos += images[i].getWidth();
                        pos++;
                    }
                }
            }


            // Drawn on top of either branch. keyPressed sets the flag and forces an immediate
            // paint before the game loads.
            if (isWaiting) {
                snowfont:
                {

                    String text2 = "Please wait...";
                    images = FontRenderer.getGlyphs(text2);

                    int pos = 0;
                    for (int i = 0; i < images.length; i++) {
                        g.drawImage(images[i], 120 + pos, 210, 0);
                        pos += images[i].getWidth();
                        pos++;
                    }
                }

            }
        }
    }

    protected final void keyPressed(int keyCode) {

        int keyValue;
        if (isWaiting) {
            return;
        }

        // Keys are ignored while the rotate prompt is showing.
        if (GameMIDlet.wrongOrientation) {
            return;
        }

        keyValue = this.getGameAction(keyCode);


        // UP from item 1 wraps to 4 and DOWN from 4 wraps to 1, which keeps selectedItem within 1
        // to 4.
        if (keyValue == Canvas.UP) {
            if (selectedItem == 1) {
                selectedItem = 4;
            } else {
                selectedItem--;
            }
        } else if (keyValue == Canvas.DOWN) {
            if (selectedItem == 4) {
                selectedItem = 1;
            } else {
                selectedItem++;
            }
        } else if (keyCode == Canvas.KEY_NUM5 || keyCode == -5 || keyCode == -6 || keyCode == -10) {

            // Confirming while the about overlay is open only closes it, whatever item is
            // selected.
            if (showingAbout) {
                showingAbout = false;
            } else if (selectedItem == 1) {
                isWaiting = true;
                // serviceRepaints makes the wait notice appear now, before next("start") blocks
                // while the game screen is built.
                repaint();
                serviceRepaints();
                GameMIDlet.selectedMode = 1;
                midlet.next("start");


            } else if (selectedItem == 2) {
                try {
                    // quitMyApp runs only if platformRequest returns true. Exceptions are
                    // swallowed and the menu stays.
                    if (midlet.platformRequest("http://games.example/moreapps.php")) {
                        midlet.quitMyApp();
                    }
                } catch (Exception ex) {
                }
            } else if (selectedItem == 3) {
                showingAbout = true;
            } else if (selectedItem == 4) {
                midlet.quitApp();
            }



        } else if (keyCode == -7 || keyCode == -5) {
            if (!showingAbout) {
                openFacebook();
            }
        }

        // Every key that gets past the early returns ends with a repaint, so the selector and
        // overlays show the new state.
        repaint();
    }

    public final void hideNotify() {

    }

    public final void showNotify() {

    }

    protected final void keyRepeated(int key) {
        keyPressed(key);
    }

    protected final void sizeChanged(int w, int h) {


        if (w == 240) {
            GameMIDlet.wrongOrientation = true;
            // hideNotify and showNotify have empty bodies here, so only the flag and the repaint
            // take effect.
            this.hideNotify();
        } else {
            GameMIDlet.wrongOrientation = false;
            this.showNotify();
        }

        repaint();
    }

    public final void pointerPressed(int x, int y) {
        if (isWaiting) {
            return;
        }
        // While the about overlay is open, only touches in the bottom-left back area (x <= 50, y
        // >= 200) get through.
        if (showingAbout && (x > 50 || y < 200)) {
            return;
        }
        // The bands are tested in order: 145-165 exits, 120-145 opens about, the back area closes
        // about, 80-100 and 100-120 pick items 1 and 2 and confirm them through keyPressed, and x
        // >= 280 at the bottom opens the page link. A shared edge goes to the earlier band, so y =
        // 145 exits and y = 120 opens about.
        if (x >= 110 && y >= 145 && y <= 165) {
            midlet.quitApp();
        } else if (x >= 110 && y >= 120 && y <= 145) {
            showingAbout = true;
        } else if (x <= 50 && y >= 200) {

            if (showingAbout) {
                showingAbout = false;
            }
        } else if (x >= 110 && y >= 80 && y <= 100) {
            selectedItem = 1;
            keyPressed(Canvas.KEY_NUM5);
        } else if (x >= 110 && y >= 100 && y <= 120) {
            selectedItem = 2;
            keyPressed(Canvas.KEY_NUM5);

        } else if (x >= 280 && y >= 200) {
            if (!showingAbout) {
                openFacebook();
            }
        }

        repaint();
    }

    private void openFacebook() {
        // quitMyApp runs whenever platformRequest returns without throwing, whatever it returns. A
        // failure is printed and the menu stays.
        try {
            midlet.platformRequest("http://www.facebook.com/samplestudio");
            midlet.quitMyApp();
        } catch (Exception ex) {
            System.out.println("error:PlatformRequest:" + ex);
        }
    }
}
