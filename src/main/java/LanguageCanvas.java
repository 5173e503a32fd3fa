/*
 * Shows a language picker with eight entries laid out as two columns: indices 0-4 on the left and
 * 5-7 on the right. Keys and taps move the selection index. A select key or tap turns the index
 * into a two-letter code, stores it in midlet.language and calls midlet.Go(). A screen 240 px wide
 * is treated as portrait and only shows a rotate notice, tracked through the shared
 * GameMIDlet.wrongOrientation flag.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class LanguageCanvas extends Canvas {
	private GameMIDlet midlet = null;
	Image languageTitle;
	Image selectorImage;
	/**
	 * Selection index 0..7; 0-4 is the left column and 5-7 the right.
	 */
	private int selected = 0;

	LanguageCanvas(GameMIDlet parent) {
		// Sets the orientation flag at construction; sizeChanged keeps it current. Image load
		// failures are ignored and leave the images null.
		if(this.getWidth() == 240){
			GameMIDlet.wrongOrientation = true;
		} else {
			GameMIDlet.wrongOrientation = false;
		}
		midlet = parent;
		try {
			languageTitle = Image.createImage(this.getClass().getResourceAsStream("/lang_select.png"));
			selectorImage = Image.createImage(this.getClass().getResourceAsStream("/lang_selector.png"));
		} catch (Exception e) {
		}
		super.setFullScreenMode(true);
	}

	public final void paint(final Graphics graphics) {

		// a 240 pixel wide (portrait) screen asks the user to rotate
		if (GameMIDlet.wrongOrientation) {
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, this.getWidth(), this.getHeight());

			Image[] notice_glyphs = FontRenderer.getGlyphs("Please switch");
			String notice_text = "Please switch";
			// Centring assumes 10 px per character. For example, "to" counts as 20 px, so it
			// starts 10 px left of the centre line.
			int notice_string_width = notice_text.length()
					* 10;
			int char_offset = 0;
			for (int i = 0; i < notice_glyphs.length; i++) {
				graphics.drawImage(notice_glyphs[i], this.getWidth() / 2
						- notice_string_width / 2 + char_offset, this
						.getHeight()
						/ 2 - 20, Graphics.TOP
						| Graphics.LEFT);
				char_offset += notice_glyphs[i].getWidth();
				char_offset += 1;
			}

			Image[] switch_glyphs = FontRenderer.getGlyphs("to");
			String switch_text = "to";
			int switch_string_width = switch_text.length()
					* 10;
			char_offset = 0;
			for (int i = 0; i < switch_glyphs.length; i++) {
				graphics.drawImage(switch_glyphs[i], this.getWidth() / 2
						- switch_string_width / 2 + char_offset, this
						.getHeight()
						/ 2 - 5, Graphics.TOP | Graphics.LEFT);
				char_offset += switch_glyphs[i].getWidth();
				char_offset += 1;
			}

			Image[] rotate_glyphs = FontRenderer.getGlyphs("landscape view.");
			String rotate_text = "landscape view";
			int rotate_string_width = rotate_text.length()
					* 10;
			char_offset = 0;
			for (int i = 0; i < rotate_glyphs.length; i++) {
				graphics.drawImage(rotate_glyphs[i], this.getWidth() / 2
						- rotate_string_width / 2 + char_offset, this
						.getHeight()
						/ 2 + 10, Graphics.TOP
						| Graphics.LEFT);
				char_offset += rotate_glyphs[i].getWidth();
				char_offset += 1;
			}

		} else {

			graphics.drawImage(languageTitle, 0, 0, 0);

			// The selector moves 44 px per row from y 16. Index 3 lands at 12,148 and index 6 at
			// 167,60.
			if (selected < 5) {
				graphics.drawImage(selectorImage, 12, (5 + 11) + selected * 44,
						0);
			} else {
				graphics.drawImage(selectorImage, (167), (5 + 11) + (selected-5)
						* 44, 0);
			}
			Image[] accept_arrow = FontRenderer.getGlyphs("^");

			int char_offset = 0;
			for (int i = 0; i < accept_arrow.length; i++) {
				graphics.drawImage(accept_arrow[i], char_offset + 2, 227,
						Graphics.TOP | Graphics.LEFT);
				char_offset += accept_arrow[i].getWidth();
				char_offset += 1;
			}
		}
	}

	protected final void keyPressed(final int keyCode) {

		final int gameAction = this.getGameAction(keyCode);
		String language = "";

		// Numeric 5 or any of the listed raw codes confirms the current selection.
		if ((keyCode == Canvas.KEY_NUM5)
				|| (keyCode == -5)
				|| (keyCode == -6)
				|| (keyCode == -10)
				) {
			// Any index outside 0..7 falls back to "en".
			switch (selected) {
			case 0:
				language = "en";
				break;
			case 1:
				language = "fr";
				break;
			case 2:
				language = "ge";
				break;
			case 3:
				language = "tu";
				break;
			case 4:
				language = "vi";
				break;
			case 5:
				language = "in";
				break;
			case 6:
				language = "ar";
				break;
			case 7:
				language = "sp";
				break;
			default:
				language = "en";
			} // end switch

			// The language must be stored before Go runs, since the screens that follow build
			// resource paths from it.
			midlet.language = language;

			midlet.Go();
		} // end select key handling

		// Up and down wrap around all eight entries, so 7 goes to 0 and 0 goes to 7.
		if (gameAction == Canvas.DOWN) {
			if (selected == 7) {
				selected = 0;
			} else {
				selected++;
			}
			repaint();
			return;
		}
		if (gameAction == Canvas.UP) {
			if (selected == 0) {
				selected = 7;
			} else {
				selected--;
			}
			repaint();
			return;
		}
		// Left and right jump between columns by 5 and clamp. For example, 7 goes to 2 and 3 goes
		// to 0 on left, while 2 goes to 7 and 3 goes to 7 on right.
		if (gameAction == Canvas.LEFT) {
			selected -= 5;
			if (selected < 0) {
				selected = 0;

			}
			repaint();
			return;
		}
		if (gameAction == Canvas.RIGHT) {
			selected += 5;
			if (selected > 7) {
				selected = 7;

			}
			repaint();
			return;
		}
	}

	protected final void keyRepeated(final int keyCode) {
		// Holding a key repeats the same move or selection.
		this.keyPressed(keyCode);
	}

	/**
	 * A width of 240 switches to the rotate notice and calls hideNotify; any other width calls
	 * showNotify. A repaint follows either way.
	 */
	protected final void sizeChanged (final int w, final int h){
		if(w == 240){
			GameMIDlet.wrongOrientation = true;
			this.hideNotify();
		} else {
			GameMIDlet.wrongOrientation = false;
			this.showNotify();
		}
		repaint();
	}

	/**
	 * Taps select a row band and confirm at once. Left-column checks run first, so x = 168 picks
	 * the left entry. Taps in the gaps between bands, or below the right column, do nothing.
	 */
	public final void pointerPressed(int x, int y) {
		// tap on the accept arrow in the bottom left corner
		if ((x<=50)
		&&
		(y>=220)) {
			this.keyPressed(Canvas.KEY_NUM5);
			return;
		}
		if((x <= 168) && (y>= 15) && (y<= 50)){
			this.selected = 0;
			this.keyPressed(Canvas.KEY_NUM5);
			return;
		}
		if((x <= 168) && (y>= 60) && (y<= 90)){
			this.selected = 1;
			this.keyPressed(Canvas.KEY_NUM5);
			return;
		}
		if((x <= 168) && (y>= 105) && (y<= 135)){
			this.selected = 2;
			this.keyPressed(Canvas.KEY_NUM5);
			return;
		}
		if((x <= 168) && (y>= 147) && (y<= 178)){
			this.selected = 3;
			this.keyPressed(Canvas.KEY_NUM5);
			return;
		}
		if((x <= 168) && (y>= 180) && (y<= 220)){
			this.selected = 4;
			this.keyPressed(Canvas.KEY_NUM5);
			return;
		}
		if((x >= 168) && (y>= 15) && (y<= 50)){
			this.selected = 5;
			this.keyPressed(Canvas.KEY_NUM5);
			return;
		}
		if((x >= 168) && (y>= 60) && (y<= 90)){
			this.selected = 6;
			this.keyPressed(Canvas.KEY_NUM5);
			return;
		}
		if((x >= 168) && (y>= 105) && (y<= 135)){
			this.selected = 7;
			this.keyPressed(Canvas.KEY_NUM5);
			return;
		}
	}

}
