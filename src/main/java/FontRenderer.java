/*
 * Cuts a bitmap font out of the image resource "/font.png" into one Image per character and maps
 * strings to arrays of those images. The constructor fills a static glyph table by calling
 * GameScreen.extractSprite with an x offset and width for each cell, all 12 pixels tall and at y
 * 0. getGlyphs then reads that table one character at a time, so a FontRenderer must be
 * constructed before getGlyphs is called with non-empty text. Until then the table is null and the
 * first lookup throws a NullPointerException.
 */
import javax.microedition.lcdui.Image;

/**
 * The table is static, so every instance and every caller of getGlyphs shares whichever table the
 * most recent constructor built.
 */
final class FontRenderer {
    /**
     * Holds 50 images indexed by glyph slot: 0 to 25 for letters, 26 to 35 for digits, 36 and up
     * for punctuation, with slot 45 as the fallback used by getGlyphs.
     */
    private static Image[] glyphs;

    /**
     * Constructing a second instance replaces the shared table with newly cut images. Arrays
     * already returned by getGlyphs keep referencing the old images.
     */
    FontRenderer() {
        try {
            // The array is assigned before any image is loaded, so if a later load fails the table
            // still exists and the slots not yet reached stay null.
            glyphs = new Image[50];
            // Each row calls Image.createImage again, so the sheet is decoded once per glyph, 50
            // times in all. For the early letters each x offset is the previous offset plus the
            // previous width; for example b starts at 10 because a starts at 0 and is 10 wide.
            // Changing a width therefore means checking the offsets of the rows after it.
            glyphs[0] = GameScreen.extractSprite(Image.createImage("/font.png"), 0, 0, 10, 12); // a
            glyphs[1] = GameScreen.extractSprite(Image.createImage("/font.png"), 10, 0, 9, 12); // b
            glyphs[2] = GameScreen.extractSprite(Image.createImage("/font.png"), 19, 0, 10, 12); // c
            glyphs[3] = GameScreen.extractSprite(Image.createImage("/font.png"), 29, 0, 10, 12); // d
            glyphs[4] = GameScreen.extractSprite(Image.createImage("/font.png"), 39, 0, 10, 12); // e
            glyphs[5] = GameScreen.extractSprite(Image.createImage("/font.png"), 49, 0, 10, 12); // f
            glyphs[6] = GameScreen.extractSprite(Image.createImage("/font.png"), 59, 0, 10, 12); // g
            glyphs[7] = GameScreen.extractSprite(Image.createImage("/font.png"), 69, 0, 10, 12); // h
            glyphs[8] = GameScreen.extractSprite(Image.createImage("/font.png"), 78, 0, 5, 12);  // i
            glyphs[9] = GameScreen.extractSprite(Image.createImage("/font.png"), 83, 0, 8, 12);  // j
            glyphs[10] = GameScreen.extractSprite(Image.createImage("/font.png"), 91, 0, 11, 12); // k
            glyphs[11] = GameScreen.extractSprite(Image.createImage("/font.png"), 102, 0, 10, 12); // l
            glyphs[12] = GameScreen.extractSprite(Image.createImage("/font.png"), 112, 0, 11, 12); // m
            glyphs[13] = GameScreen.extractSprite(Image.createImage("/font.png"), 123, 0, 10, 12); // n
            glyphs[14] = GameScreen.extractSprite(Image.createImage("/font.png"), 133, 0, 10, 12); // o
            glyphs[15] = GameScreen.extractSprite(Image.createImage("/font.png"), 143, 0, 10, 12); // p
            glyphs[16] = GameScreen.extractSprite(Image.createImage("/font.png"), 153, 0, 10, 12); // q
            glyphs[17] = GameScreen.extractSprite(Image.createImage("/font.png"), 163, 0, 10, 12); // r
            glyphs[18] = GameScreen.extractSprite(Image.createImage("/font.png"), 173, 0, 11, 12); // s
            glyphs[19] = GameScreen.extractSprite(Image.createImage("/font.png"), 184, 0, 10, 12); // t
            glyphs[20] = GameScreen.extractSprite(Image.createImage("/font.png"), 194, 0, 10, 12); // u
            glyphs[21] = GameScreen.extractSprite(Image.createImage("/font.png"), 204, 0, 10, 12); // v
            glyphs[22] = GameScreen.extractSprite(Image.createImage("/font.png"), 214, 0, 10, 12); // w
            glyphs[23] = GameScreen.extractSprite(Image.createImage("/font.png"), 224, 0, 10, 12); // x 
            glyphs[24] = GameScreen.extractSprite(Image.createImage("/font.png"), 234, 0, 10, 12); // y
            glyphs[25] = GameScreen.extractSprite(Image.createImage("/font.png"), 244, 0, 9, 12); // z
            glyphs[26] = GameScreen.extractSprite(Image.createImage("/font.png"), 253, 0, 5, 12); // 1
            glyphs[27] = GameScreen.extractSprite(Image.createImage("/font.png"), 258, 0, 10, 12); // 2
            glyphs[28] = GameScreen.extractSprite(Image.createImage("/font.png"), 268, 0, 10, 12); // 3
            glyphs[29] = GameScreen.extractSprite(Image.createImage("/font.png"), 278, 0, 10, 12); // 4
            glyphs[30] = GameScreen.extractSprite(Image.createImage("/font.png"), 288, 0, 10, 12); // 5
            glyphs[31] = GameScreen.extractSprite(Image.createImage("/font.png"), 298, 0, 10, 12); // 6
            glyphs[32] = GameScreen.extractSprite(Image.createImage("/font.png"), 308, 0, 10, 12); // 7
            glyphs[33] = GameScreen.extractSprite(Image.createImage("/font.png"), 318, 0, 10, 12); // 8
            glyphs[34] = GameScreen.extractSprite(Image.createImage("/font.png"), 328, 0, 10, 12); // 9
            glyphs[35] = GameScreen.extractSprite(Image.createImage("/font.png"), 338, 0, 10, 12); // 0
            glyphs[36] = GameScreen.extractSprite(Image.createImage("/font.png"), 348, 0, 10, 12); // +
            glyphs[37] = GameScreen.extractSprite(Image.createImage("/font.png"), 358, 0, 7, 12); // -
            glyphs[38] = GameScreen.extractSprite(Image.createImage("/font.png"), 365, 0, 9, 12); // *
            glyphs[39] = GameScreen.extractSprite(Image.createImage("/font.png"), 374, 0, 10, 12); // /
            glyphs[40] = GameScreen.extractSprite(Image.createImage("/font.png"), 384, 0, 5, 12); // !
            glyphs[41] = GameScreen.extractSprite(Image.createImage("/font.png"), 389, 0, 4, 12); // .
            glyphs[42] = GameScreen.extractSprite(Image.createImage("/font.png"), 393, 0, 5, 12); // ,
            glyphs[43] = GameScreen.extractSprite(Image.createImage("/font.png"), 398, 0, 9, 12); // ?
            glyphs[44] = GameScreen.extractSprite(Image.createImage("/font.png"), 407, 0, 9, 12); // @
            // Slot 45 is what getGlyphs returns for any character without its own case, including
            // space. At 7 pixels wide it ends at x 423, and the next cell starts at 426.
            glyphs[45] = GameScreen.extractSprite(Image.createImage("/font.png"), 416, 0, 7, 12); // default character
            glyphs[46] = GameScreen.extractSprite(Image.createImage("/font.png"), 426, 0, 4, 12); // :
            // These two cells are 21 pixels wide, about twice a letter's width, so text using > or
            // < needs more horizontal room.
            glyphs[47] = GameScreen.extractSprite(Image.createImage("/font.png"), 430, 0, 21, 12); // >
            glyphs[48] = GameScreen.extractSprite(Image.createImage("/font.png"), 452, 0, 21, 12); // <
            glyphs[49] = GameScreen.extractSprite(Image.createImage("/font.png"), 474, 0, 15, 12); // ^ 
            
        } catch(Exception e) {
            // Any exception from loading or cutting ends the constructor early but normally; the
            // error is printed to standard output and not rethrown. Slots filled before the
            // failure stay usable.
            System.out.println("Error:asd834" + e);
        }
    }

    /**
     * Returns one image per character of text, in order, so the result length equals
     * text.length(). An empty string gives an empty array without touching the table, and a null
     * string throws a NullPointerException at text.length().
     */
    public static Image[] getGlyphs(String text) {
        // Elements are references into the shared table, not copies. The same Image object appears
        // wherever a character repeats.
        Image[] result = new Image[text.length()];
        for(int i = 0; i < text.length(); i++) {
            // Letters match in either case through paired fall-through labels, so "A" and "a" both
            // give slot 0. Worked example: "Hi 5" gives slots 7, 8, 45 and 30.
            switch(text.charAt(i)) {
                case 'a':
                case 'A': result[i] = glyphs[0]; break;
                case 'b':
                case 'B': result[i] = glyphs[1]; break;
                case 'c':
                case 'C': result[i] = glyphs[2]; break;
                case 'd':
                case 'D': result[i] = glyphs[3]; break;
                case 'e':
                case 'E': result[i] = glyphs[4]; break;
                case 'f':
                case 'F': result[i] = glyphs[5]; break;
                case 'g':
                case 'G': result[i] = glyphs[6]; break;
                case 'h':
                case 'H': result[i] = glyphs[7]; break;
                case 'i':
                case 'I': result[i] = glyphs[8]; break;
                case 'j':
                case 'J': result[i] = glyphs[9]; break;
                case 'k':
                case 'K': result[i] = glyphs[10]; break;
                case 'l':
                case 'L': result[i] = glyphs[11]; break;
                case 'm':
                case 'M': result[i] = glyphs[12]; break;
                case 'n':
                case 'N': result[i] = glyphs[13]; break;
                case 'o':
                case 'O': result[i] = glyphs[14]; break;
                case 'p':
                case 'P': result[i] = glyphs[15]; break;
                case 'q':
                case 'Q': result[i] = glyphs[16]; break;
                case 'r':
                case 'R': result[i] = glyphs[17]; break;
                case 's':
                case 'S': result[i] = glyphs[18]; break;
                case 't':
                case 'T': result[i] = glyphs[19]; break;
                case 'u':
                case 'U': result[i] = glyphs[20]; break;
                case 'v':
                case 'V': result[i] = glyphs[21]; break;
                case 'w':
                case 'W': result[i] = glyphs[22]; break;
                case 'x':
                case 'X': result[i] = glyphs[23]; break;
                case 'y':
                case 'Y': result[i] = glyphs[24]; break;
                case 'z':
                case 'Z': result[i] = glyphs[25]; break;
                // Digits are stored from 1 to 9 in slots 26 to 34, with 0 last in slot 35,
                // following their order on the sheet.
                case '1': result[i] = glyphs[26]; break;
                case '2': result[i] = glyphs[27]; break;
                case '3': result[i] = glyphs[28]; break;
                case '4': result[i] = glyphs[29]; break;
                case '5': result[i] = glyphs[30]; break;
                case '6': result[i] = glyphs[31]; break;
                case '7': result[i] = glyphs[32]; break;
                case '8': result[i] = glyphs[33]; break;
                case '9': result[i] = glyphs[34]; break;
                case '0': result[i] = glyphs[35]; break;
                case '+': result[i] = glyphs[36]; break;
                case '-': result[i] = glyphs[37]; break; 
                case '*': result[i] = glyphs[38]; break;
                case '/': result[i] = glyphs[39]; break;
                case '!': result[i] = glyphs[40]; break;
                case '.': result[i] = glyphs[41]; break;
                case ',': result[i] = glyphs[42]; break;
                case '?': result[i] = glyphs[43]; break;
                case '@': result[i] = glyphs[44]; break;
                // Colon skips slot 45 and uses 46, because 45 is reserved for the default case
                // below.
                case ':': result[i] = glyphs[46]; break;
                case '>': result[i] = glyphs[47]; break;
                case '<': result[i] = glyphs[48]; break;
                case '^': result[i] = glyphs[49]; break;
                // Every character not listed above, such as space, '=' or accented letters, falls
                // back to slot 45. No element is left null by this method unless the table slot
                // itself is null.
                default : result[i] = glyphs[45]; break;
            }
        }
        // The caller owns the returned array but not the images in it. Drawing the images side by
        // side in order needs each image's own width, because the widths range from 4 to 21
        // pixels.
        return result;
    }
}
