/*
 * Draws a four-page sequence on a shared Graphics, with the page chosen by the static state field:
 * two instruction pages, a numbered chart of symbols, and a scanning animation that ends on a
 * result page and a sound. attach must run first to supply the Graphics and canvas. loadResources
 * must run after midlet.language is set to cut the symbol strip, load images and reset the
 * animation. Each paint then renders one frame of the current page. Most fields are static, so
 * every instance and caller shares the same page, scroll position and animation progress.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.control.VolumeControl;

public class GameScreen {
	private GameMIDlet midlet = null;
	private static GameCanvas canvas;
	private Graphics g;
	static Image step_image;
	static Image brain_image;
	static Image scanline_image;

	/**
	 * Thirty 25x25 tiles cut from one strip, so every index taken from matrix or empty_symbol must
	 * be in 0..29.
	 */
	static Image[] symbols;
	static byte[] slot_states;
	/**
	 * One entry per chart number 0..99; a fresh byte array is all zero, so each chart cell shows
	 * symbol 0 until something writes here.
	 */
	static byte[] matrix;
	Random random_generator;
	/**
	 * First number shown in the chart; the chart reads matrix[scroll_y] through
	 * matrix[scroll_y+29], so it must stay within 0..70.
	 */
	static int scroll_y;
	static int empty_symbol;
	private static int scanline_y;
	/**
	 * Counts completed scanline sweeps: 0-4 animate, 5 starts the sound once, and 6 marks it done.
	 */
	static int current_animation_frame;
	static volatile boolean animationOn;
	private static boolean scanline_going_down;
	/**
	 * Selects the page in paint (1-4); any other value draws nothing.
	 */
	static int state;

	GameScreen(){
	}

	GameScreen (GameMIDlet parent){
		midlet = parent;
	}

	/**
	 * Must be called before paint, which draws through g and reaches the sound player through the
	 * static canvas shared by all instances.
	 */
	final boolean attach(GameCanvas game_canvas, Graphics graphics){
		try{
		g = graphics;
		canvas = game_canvas;
		return true;
		} catch (Exception e){
			return false;
		}
	}

	/**
	 * Any exception is swallowed, so a failed load leaves the later fields unset. The brain image
	 * path needs midlet.language, so the parent and its language must be set first.
	 */
	final void loadResources(){
		try {

			animationOn = true;
			scanline_going_down = false;
			state = 1;
			scanline_y = 130;
			current_animation_frame = 0;

			Image all_symbols = Image.createImage("/screens/symbols.png");
			// one row of 30 symbols, each 25x25
			Image[] extracted_symbols = new Image[30];
			// Tile i starts at x = i*25; for example, tile 3 covers x 75..99.
			for (int i = 0; i < 30; i++) {
				extracted_symbols[i] = GameScreen.extractSprite(all_symbols, i * 25, 0, 25, 25);
			}
			symbols = extracted_symbols;
			all_symbols = null;

			GameScreen.brain_image = GameScreen.createImage("/screens/" +midlet.language+ "/brain.png");

			GameScreen.scanline_image = GameScreen.createImage("/screens/scanline.png");

			slot_states = new byte[30];
			matrix = new byte[100];

			for (int i = 0; i < slot_states.length; i++) {
				slot_states[i] = 0;
			}

			random_generator = new Random();
			scroll_y = 70;
			empty_symbol = 0;


		} catch (Exception e) {
		}
	}

	/**
	 * Each page reloads its background from the language folder on every call, so the language can
	 * change between frames.
	 */
	final void paint(){
		int char_offset = 0;

		switch(state){
		case 1:
			GameScreen.step_image = GameScreen.createImage("/screens/"
					+midlet.language+ "/step1.png");
			drawAt(g, GameScreen.step_image, 0, 0);
			g.setColor(0, 0, 0);
			g.fillRect(0,220,320,20);
			Image[] forward_arrow = FontRenderer.getGlyphs(">");

			char_offset = 0;
			// Glyphs are laid left to right with a 1 px gap. The forward arrow starts at x 295 and
			// the back arrow at x 2, both inside the black 20 px bar at y 220.
			for (int i=0;i<forward_arrow.length;i++) {
				g.drawImage(forward_arrow[i], char_offset+295, 225, Graphics.TOP|Graphics.LEFT);
				char_offset += forward_arrow[i].getWidth();
				char_offset += 1;
			}

			Image[] back_arrow = FontRenderer.getGlyphs("<");

			char_offset = 0;
			for (int i=0;i<back_arrow.length;i++) {
				g.drawImage(back_arrow[i], char_offset+2, 225, Graphics.TOP|Graphics.LEFT);
				char_offset += back_arrow[i].getWidth();
				char_offset += 1;
			}

			break;
		case 2:

			GameScreen.step_image = GameScreen.createImage("/screens/"
					+midlet.language+ "/step2.png");
			drawAt(g, GameScreen.step_image, 0, 0);
			g.setColor(0, 0, 0);
			g.fillRect(0,220,320,20);
			Image[] forward_arrow_page2 = FontRenderer.getGlyphs(">");

			char_offset = 0;
			for (int i=0;i<forward_arrow_page2.length;i++) {
				g.drawImage(forward_arrow_page2[i], char_offset+295, 225, Graphics.TOP|Graphics.LEFT);
				char_offset += forward_arrow_page2[i].getWidth();
				char_offset += 1;
			}

			Image[] back_arrow_page2 = FontRenderer.getGlyphs("<");

			char_offset = 0;
			for (int i=0;i<back_arrow_page2.length;i++) {
				g.drawImage(back_arrow_page2[i], char_offset+2, 225, Graphics.TOP|Graphics.LEFT);
				char_offset += back_arrow_page2[i].getWidth();
				char_offset += 1;
			}

			break;
		case 3:

			GameScreen.step_image = GameScreen.createImage("/screens/"
					+midlet.language+ "/chart.png");
			drawAt(g, GameScreen.step_image, 0, 0);

			//col 1
			for (int i=scroll_y;i<6+scroll_y;i++) {
				Image[] digits = FontRenderer.getGlyphs(""+i);

				char_offset = 0;
				for (int j=0;j<digits.length;j++) {
					g.drawImage(digits[j], char_offset+5, 75+((i-scroll_y)*25), Graphics.TOP|Graphics.LEFT);
					char_offset += digits[j].getWidth();
					char_offset += 1;
				}
				// Numbers divisible by 9 always show empty_symbol whatever matrix holds; with
				// scroll_y 70 that is 72, 81, 90 and 99.
				if (i % 9 == 0) {
					g.drawImage(symbols[empty_symbol], 25, 68 + ((i-scroll_y) * 25), 0);
				} else {
					g.drawImage(symbols[matrix[i]], 25, 68 + ((i-scroll_y) * 25), 0);
				}
			}
			//col 2
			for (int i=6+scroll_y;i<12+scroll_y;i++) {
				Image[] digits = FontRenderer.getGlyphs(""+i);

				char_offset = 0;
				for (int j=0;j<digits.length;j++) {
					g.drawImage(digits[j], char_offset+60, 75+((i-6-scroll_y)*25), Graphics.TOP|Graphics.LEFT);
					char_offset += digits[j].getWidth();
					char_offset += 1;
				}

				if (i % 9 == 0) {
					g.drawImage(symbols[empty_symbol], 80, 68 + ((i-6-scroll_y) * 25), 0);
				} else {
					g.drawImage(symbols[matrix[i]], 80, 68 + ((i-6-scroll_y) * 25), 0);
				}
			}

			//col 3
			for (int i=12+scroll_y;i<18+scroll_y;i++) {
				Image[] digits = FontRenderer.getGlyphs(""+i);

				char_offset = 0;
				for (int j=0;j<digits.length;j++) {
					g.drawImage(digits[j], char_offset+115, 75+((i-12-scroll_y)*25), Graphics.TOP|Graphics.LEFT);
					char_offset += digits[j].getWidth();
					char_offset += 1;
				}

				if (i % 9 == 0) {
					g.drawImage(symbols[empty_symbol], 135, 68 + ((i-12-scroll_y) * 25), 0);
				} else {
					g.drawImage(symbols[matrix[i]], 135, 68 + ((i-12-scroll_y) * 25), 0);
				}
			}

			//col 4
			for (int i=18+scroll_y;i<24+scroll_y;i++) {
				Image[] digits = FontRenderer.getGlyphs(""+i);

				char_offset = 0;
				for (int j=0;j<digits.length;j++) {
					g.drawImage(digits[j], char_offset+170, 75+((i-18-scroll_y)*25), Graphics.TOP|Graphics.LEFT);
					char_offset += digits[j].getWidth();
					char_offset += 1;
				}

				if (i % 9 == 0) {
					g.drawImage(symbols[empty_symbol], 200, 68 + ((i-18-scroll_y) * 25), 0);
				} else {
					g.drawImage(symbols[matrix[i]], 200, 68 + ((i-18-scroll_y) * 25), 0);
				}
			}
			//col 5
			for (int i=24+scroll_y;i<30+scroll_y;i++) {
				Image[] digits = FontRenderer.getGlyphs(""+i);

				char_offset = 0;
				for (int j=0;j<digits.length;j++) {
					g.drawImage(digits[j], char_offset+235, 75+((i-24-scroll_y)*25), Graphics.TOP|Graphics.LEFT);
					char_offset += digits[j].getWidth();
					char_offset += 1;
				}

				if (i % 9 == 0) {
					g.drawImage(symbols[empty_symbol], 260, 68 + ((i-24-scroll_y) * 25), 0);
				} else {
					g.drawImage(symbols[matrix[i]], 260, 68 + ((i-24-scroll_y) * 25), 0);
				}
			}
			g.setColor(0, 0, 0);
			g.fillRect(0, 220, 320, 40);
			Image nav_image = GameScreen.createImage("/nav.png");
			GameScreen.drawAt(g, nav_image, 280, 120);

			Image[] forward_arrow_page3 = FontRenderer.getGlyphs(">");

			char_offset = 0;
			for (int i=0;i<forward_arrow_page3.length;i++) {
				g.drawImage(forward_arrow_page3[i], char_offset+295, 225, Graphics.TOP|Graphics.LEFT);
				char_offset += forward_arrow_page3[i].getWidth();
				char_offset += 1;
			}

			Image[] back_arrow_page3 = FontRenderer.getGlyphs("<");

			char_offset = 0;
			for (int i=0;i<back_arrow_page3.length;i++) {
				g.drawImage(back_arrow_page3[i], char_offset+2, 225, Graphics.TOP|Graphics.LEFT);
				char_offset += back_arrow_page3[i].getWidth();
				char_offset += 1;
			}
			break;
		case 4:

			// Scanline trace from the reset values: y starts at 130 with the flag false and rises
			// by 5 per frame to 160. The flag then turns true and y falls by 5 to 70, where the
			// flag clears and one sweep is counted. Five sweeps reach frame 5.
			if (current_animation_frame < 5) {

				g.fillRect(0, 0, 320, 240);

				GameScreen.drawAt(g, GameScreen.brain_image, 110, 20);

				GameScreen.drawAt(g, GameScreen.scanline_image, 110, scanline_y);

				if (scanline_going_down) {
					if (scanline_y <= 70) {
						scanline_going_down = false;
						current_animation_frame++;
					} else {
						scanline_y = scanline_y - 5;
					}
				} else {
					if (scanline_y >= 160) {
						scanline_going_down = true;
					} else {
						scanline_y = scanline_y + 5;
					}
				}

				// Ends this frame early, so the result page below is drawn only once the sweeps
				// are done.
				break;

			}

			// Uses the colour left by the previous page; the result page is placed at 110,70 with
			// the empty symbol inside it at 150,138.
			g.fillRect(0, 0, 320, 240);

			GameScreen.step_image = GameScreen.createImage("/screens/"
					+midlet.language+ "/step4.png");
			GameScreen.drawAt(g, GameScreen.step_image, 110, 70);

			drawAt(g, symbols[empty_symbol], 150, 138);
			g.setColor(0, 0, 0);
			g.fillRect(0,220,320,20);
			Image[] forward_arrow_page4 = FontRenderer.getGlyphs(">");

			char_offset = 0;
			for (int i=0;i<forward_arrow_page4.length;i++) {
				g.drawImage(forward_arrow_page4[i], char_offset+295, 225, Graphics.TOP|Graphics.LEFT);
				char_offset += forward_arrow_page4[i].getWidth();
				char_offset += 1;
			}

			Image[] back_arrow_page4 = FontRenderer.getGlyphs("<");

			char_offset = 0;
			for (int i=0;i<back_arrow_page4.length;i++) {
				g.drawImage(back_arrow_page4[i], char_offset+2, 225, Graphics.TOP|Graphics.LEFT);
				char_offset += back_arrow_page4[i].getWidth();
				char_offset += 1;
			}
			// The current player is paused and closed before the new MIDI is loaded, so two tracks
			// never play at once.
			if(current_animation_frame == 5 ){
				GameScreen.canvas.pausePlayer(303);
				GameScreen.canvas.closePlayer(303);
				// load the sound into the canvas player
				if (GameMIDlet.volume != 0) {
					try {
						GameScreen.canvas.bgmPlayer = Manager.createPlayer(GameScreen.canvas.getClass()
								.getResourceAsStream("/audio/dead.mid"), "audio/midi");
						GameScreen.canvas.bgmPlayer.realize();
						VolumeControl control = (VolumeControl) GameScreen.canvas.bgmPlayer.getControl("VolumeControl");
						if (control != null) {
							control.setLevel(GameMIDlet.volume);
						}
						GameScreen.canvas.bgmPlayer.prefetch();
					} catch (Exception e) {
						System.out.println("errorLoadingsound:" + e);
					}
				}
				// and play it
				if (GameMIDlet.volume != 0) {
					try {
						GameScreen.canvas.bgmPlayer.start();
					} catch (Exception e) {
					}
				}
				current_animation_frame = 6; // make sure this block only
				// executes once
			}
			break;
		}
	}

	// render functions
	private static void drawAt(Graphics g, Image img, int x, int y) {
		// Anchor 0 is treated as TOP|LEFT, so x,y is the image's top-left corner.
		g.drawImage(img, x, y, 0);
	}

	/**
	 * Copies a w by h region starting at x,y into a new mutable-free image. The warning compares
	 * the region against the source size after the pixels are read.
	 */
	public static Image extractSprite(Image spriteImage, int x, int y, int w,
			int h) {
		int iw = 0;
		int ih = 0;
		int[] rgb = new int[w * h];
		spriteImage.getRGB(rgb, 0, w, x, y, w, h);
		iw = spriteImage.getWidth();
		ih = spriteImage.getHeight();
		if (x + w > iw || y + h > ih) {
			System.out
					.println("Warning: attempting extract using (" + x + ","
							+ y + "," + w + "," + h
							+ ") when image is (" + iw + "," + ih + ")");
		}
		// Passing true keeps the alpha channel, so transparent parts of each tile stay
		// transparent.
		return Image.createRGBImage(rgb, w, h, true);
	}

	/**
	 * Returns null when loading fails and prints the error instead of throwing.
	 */
	private static Image createImage(final String image_name){
		Image image = null;
		try {
			image = Image.createImage(image_name);
		} catch (Exception e) {
			System.out.println("Error 44843:" + e);
		}
		return image;
	}
}
