/*
 * Shows an ad loading screen. It fetches an HTML ad page over HTTP, takes the link from the first
 * anchor's href and the image named by the first img src, and stores both in static GameMIDlet
 * fields. Fire keys on the failure screen start a thread whose run calls fetchAdPage. The flags
 * adFailed, loading and adReady are shared by paint, keyPressed and that thread, and they decide
 * what paint draws. sizeChanged sets GameMIDlet.wrongOrientation when the width is 320, and paint
 * then draws a centred message from FontRenderer glyphs instead. loadAd sends the same request as
 * a static method and changes no flags.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class AdCanvas extends Canvas implements Runnable {
    /**
     * Images For LoadScreen
     */
    Image logoImage;
    /**
     * Drawn first in every non-orientation paint, so it fills the screen behind the logo and
     * buttons.
     */
    Image backgroundImage;
    Image errorImage;
    Image closeImage;
    Image exitImage;
    Image retryImage;
    /**
     * Various Flags
     */
    private boolean adReady;
    /**
     * Set together with loading and adReady by the fetch and by retries; paint tests adFailed
     * before loading, so adFailed wins if both are true.
     */
    private boolean adFailed;
    private boolean loading;

    /**
     * The message width is estimated at 10 px per character of the plain string, while glyphs
     * advance by their real width plus 1 px. Example: "Please switch" has 13 characters, so sWidth
     * is 130; on a 320-wide screen the first glyph starts at 160 - 65 - 20 = 75.
     */
    public final void paint(Graphics g) {	
	
        if(GameMIDlet.wrongOrientation){
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            
            //Print please switch
            Image[] s = FontRenderer.getGlyphs("Please switch");
            String s0 = "Please switch";
            int sWidth = s0.length() * 10;
            
           
            
            int x = 0;
            
            for(int j = 0; j < s.length; j++) {
                g.drawImage(s[j], (getWidth() / 2) - (sWidth / 2) - 20 + x, (getHeight() / 2) - 30, Graphics.TOP | Graphics.LEFT);
                x += s[j].getWidth();
                x++;
            }
            
            
            //Print "to"
            Image[] t = FontRenderer.getGlyphs("to");
            String t0 = "to";
            int tWidth = t0.length() * 10;           
            
            x = 0;
            
            for(int j = 0; j < t.length; j++) {
                g.drawImage(t[j], (getWidth() / 2) - (tWidth / 2) - 20 + x, (getHeight() / 2) - 5, Graphics.TOP | Graphics.LEFT);
                x += t[j].getWidth();
                x++;
            }
            
            //Print portrait view
            Image[] l = FontRenderer.getGlyphs("portrait view.");
            // The width uses the 13-character text without the trailing period that the glyphs
            // include.
            String l0 = "portrait view";
            int lWidth = l0.length() * 10;          
            
            x = 0;
            
            for(int j = 0; j < l.length; j++) {
                g.drawImage(l[j], (getWidth() / 2) - (lWidth / 2) - 20 + x, (getHeight() / 2) + 20, Graphics.TOP | Graphics.LEFT);
                x += l[j].getWidth();
                x++;
            }
            
            return;
        }
        // Anchor 0 is treated by MIDP as TOP|LEFT. When neither adFailed nor loading is set, only
        // the background is drawn.
        g.drawImage(backgroundImage, 0, 0, 0);
        if (adFailed) {
            g.drawImage(logoImage, 10, 70, 0);
            g.drawImage(exitImage, 0, 290, 0);
            // Places the retry image 25 px left of x = 240, the ad width used in the request.
            g.drawImage(retryImage, 240 - 25, 295, 0);
            
        } else if (loading) {
            g.drawImage(logoImage, 70, 55, 0);
        }
    }

    protected final void keyPressed(int keyCode) {
    	
        // KEY_NUM5 or one of the raw codes -6, -5 and -10 acts as fire, and it only does something
        // on the failure screen.
        if (keyCode == Canvas.KEY_NUM5 || keyCode == -6 || keyCode == -5 || keyCode == -10) {
            if (adFailed) {
                this.adFailed = false;
                adReady = false;
                
                loading = true;
                
                // serviceRepaints blocks until the logo frame is drawn, so the loading state is
                // visible before the network thread starts.
                repaint();
                serviceRepaints();
                
                Thread thread = new Thread(this);
                thread.start();
                repaint();
            }
        		
        }
        
        // Exit keys act only while adFailed is set; at any other time they are ignored.
        if (keyCode == -7 || keyCode == Canvas.KEY_NUM1) {
            if (adFailed) {
                ((GameMIDlet)null).quitMyApp();
            }
        }
        
    }

    /**
     * Requests the ad page and stores its link and image.
     * @return always false
     */
    private  boolean fetchAdPage() {
      

        /*
         *******************************
         * Ad Network initialization
         *******************************
         */
        String aid = "YOUR_APP_ID"; // Application ID
        // Request parameters; the height and width are sent as h=320 and w=240 in the query
        // string.
        String version = "Sm2m-1.5.3"; // Version ID
        String packageID = "551"; // Package ID of the app
        boolean testMode = true; // Test Mode

        String url;
        int verticalPixels = 320; // Advertisement height
        int horizontalPixels = 240; // Advertisement width
        
        // The boolean is joined as the text "true", so the query ends with "&test=true".
        url = "http://m2m1.inner-active.com/simpleM2M/clientRequestHtmlAd?"
                + "aid=" + aid + "&v=" + version + "&h=" + verticalPixels
                + "&w=" + horizontalPixels + "&po=" + packageID + "&test="
                + testMode;

        HttpConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpConnection) Connector.open(url);

            // HTTP GET REQUEST
            conn.setRequestMethod(HttpConnection.GET);

            //RETRIEVE THE RESPONSE
            int rc = conn.getResponseCode();
            // A non-OK status is only logged. adFailed stays false, so run goes on as though the
            // fetch had succeeded.
            if (rc != HttpConnection.HTTP_OK) {
                // Response not OK

                System.out.println("Error in opening HTTP Connection. Error#"
                        + rc);
            } else {
                // Access OK. Retrieve the HTTP body
                String htmlPage;
                // Each byte is cast straight to a char, so the body is decoded as one character
                // per byte; multi-byte characters come out as several chars.
                StringBuffer  sb  = new StringBuffer();
                int       ch;
                out = conn.openOutputStream();
                in  = conn.openDataInputStream();
                while ((ch = in.read()) != -1) {
                    sb.append((char)ch);
                }
                htmlPage = new String(sb);

                // Extract link and image
                GameMIDlet.adLink = this.extractLink(htmlPage);
                GameMIDlet.logoImage = this.extractAdImage(htmlPage);

            }
        } catch (Exception e) {
            // Any exception, including one from the image download, switches to the failure
            // screen, and the repaint shows the exit and retry images.
            System.out.println("error in conn");
            adFailed = true;
            loading = false;
            adReady = false;
            
            repaint();
            
        }
        
        // Runs after both success and failure; close errors are ignored so that cleanup never
        // changes the outcome.
        try {
            if (in != null) {
                in.close();
            }
            if (out != null){
                out.close();
            }
            if (conn != null){
                conn.close();
            }
        } catch(Exception ex) {}
            
        

        // run ignores the result; callers read adFailed instead.
        return false;
    }
    
    /**
     * Runs on the thread started by keyPressed; only one fetch runs per key press.
     */
    public final void run() {
    	fetchAdPage();
    	// The next step runs only when the fetch did not set adFailed.
    	if (!adFailed) {
    		((GameMIDlet)null).Go();
    	}
    }

    /**
     * Extract the link from the HTML
     * Parsing the html and get the content of the href attribute,
     * with "&amp;" turned back into "&".
     * @param html String
     * @return String
     */
    private static String extractLink(String html) {
        // A page containing "No Ad" yields the marker string "noAd" instead of a parsed link.
        if (html.indexOf("No Ad") != -1) {
            return "noAd";
        }

        // href= is searched from the first "<a", and the +6 skips `href="`. Example: `<a
        // href="x?a=1&amp;b=2">` gives hrefStr "x?a=1&amp;b=2".
        int aposition = html.indexOf("<a");
        // Isolate the HTML <a> tag
        int hrefpos = html.indexOf("href=", aposition);
        // Get the href position
        String hrefStr = html.substring(hrefpos + 6, html.indexOf("\"",
                hrefpos + 6));
        String search="&amp;";
        String replace="&";

        StringBuffer textbuf   = new StringBuffer();

        int                 searchlen = search.length();
        int    current,last;
        current = last = 0;
        // Replaces every "&amp;" from left to right. For "x?a=1&amp;b=2", current is 5, "x?a=1&"
        // is appended and last becomes 10; no further match, so "b=2" is appended and the result
        // is "x?a=1&b=2".
        while ((current = hrefStr.indexOf(search, last)) >= 0) {
            textbuf.append(hrefStr.substring(last,current));
            textbuf.append(replace);
            last = current + searchlen;
        }
        textbuf.append(hrefStr.substring(last));
        return textbuf.toString();


    }

    /**
     * get the ad image from the html
     * @param html String
     * @return Image
     */
    private static Image extractAdImage(String html) throws IOException {
        // Same "No Ad" check as extractLink; here null is returned, so the stored logo becomes
        // null.
        if (html.indexOf("No Ad") != -1) {
            return null;
        }
        // src= is searched from the first "<img", and the +5 skips `src="` so the URL runs up to
        // the next quote.
        int aposition = html.indexOf("<img");
        // Isolate the HTML <img> tag
        int imgpos = html.indexOf("src=", aposition);

        String imageurl = html.substring(imgpos + 5, html.indexOf("\"", imgpos +
                5));
        
        // Download the image

        return downloadImage(imageurl);
    }
    
    /**
     * download the logo from a url
     * @param url String
     * @return Image
     */
    private static Image downloadImage(String url) throws IOException {

        HttpConnection hc = null;
        DataInputStream in = null;
        int len;
        Image logo = null;
        try {
            hc = (HttpConnection) Connector.open(url);

            // getLength returns -1 when the server sends no length; readBody then reads until end
            // of stream.
            len = (int) hc.getLength();
            in = new DataInputStream(hc.openInputStream());

            byte[] raw = readBody(in, len);

            // The downloaded bytes are decoded by the platform's image decoder; a failure throws
            // to the caller.
            logo = Image.createImage(raw, 0, raw.length);
        }
        finally{
        	// The finally block closes the connection and then the stream, and any exception still
        	// goes to the caller.
        	if(hc!=null){hc.close();}
        	if(in!=null){in.close();}
        }
        return logo;
    }

    /**
     * Reads the body, up to the declared length when one is given
     */
    private static byte[] readBody(InputStream in, int declared) throws IOException {
        // Example: a declared length of 2500 reads 1024, 1024, then 452 bytes. A declared length
        // of 0 returns an empty array without reading.
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        int total = 0;
        while (declared < 0 || total < declared) {
            int want = chunk.length;
            // Caps each read at the bytes still expected, so no more than the declared length is
            // ever consumed.
            if (declared >= 0 && declared - total < want) {
                want = declared - total;
            }
            int n = in.read(chunk, 0, want);
            // End of stream before the declared length ends the loop early and returns what has
            // arrived.
            if (n == -1) {
                break;
            }
            buf.write(chunk, 0, n);
            total += n;
        }
        return buf.toByteArray();
    }
    /**
     * Requests the ad page and stores its image and link.
     * @return always false
     */
    public static boolean loadAd() {
        /*
         *******************************
         * Ad Network initialization
         *******************************
         */
        String aid = "YOUR_APP_ID"; // Application ID
        String version = "Sm2m-1.5.3"; // Version ID
        String packageID = "551"; // Package ID of the app
        boolean testMode = true; // Test Mode

        String url;
        int verticalPixels = 320; // Advertisement height
        int horizontalPixels = 240; // Advertisement width
        
        url = "http://m2m1.inner-active.com/simpleM2M/clientRequestHtmlAd?"
                + "aid=" + aid + "&v=" + version + "&h=" + verticalPixels
                + "&w=" + horizontalPixels + "&po=" + packageID + "&test="
                + testMode;

        HttpConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpConnection) Connector.open(url);

            // HTTP GET REQUEST
            conn.setRequestMethod(HttpConnection.GET);

            //RETRIEVE THE RESPONSE
            int rc = conn.getResponseCode();
            if (rc != HttpConnection.HTTP_OK) {
                // Response not OK
                System.out.println("Error in opening HTTP Connection. Error#"
                        + rc);
            } else {
                // Access OK. Retrieve the HTTP body
                String htmlPage;
                StringBuffer  sb  = new StringBuffer();
                int       ch;
                in  = conn.openDataInputStream();
                while ((ch = in.read()) != -1) {
                    sb.append((char)ch);
                }
                htmlPage = new String(sb);

                // Extract image and link
                
                GameMIDlet.logoImage = extractAdImage(htmlPage);
                GameMIDlet.adLink = extractLink(htmlPage);

            }
        } catch (Exception e) {
            System.out.println("error in conn");
            

        } finally {
            // Only the input stream and the connection are closed; close errors are swallowed.
            try {
                if (in != null) { in.close(); }
                if (conn != null) { conn.close(); }
            } catch (IOException e) {
            }
        }
    	
    	return false;
    }
   
    /*
     * Called when the screen changes orientation
     */
	protected final void sizeChanged(int width, int height)
	{
            // A width of 320 is treated as the wrong orientation for this screen, which makes
            // paint show the "portrait view" message.
            if(width == 320){
                GameMIDlet.wrongOrientation = true;
                hideNotify();
            }
            else{
                GameMIDlet.wrongOrientation = false;
                showNotify();
            }
            
            /*
             * Force a repaint
             */
            repaint();
	}

        /**
         * Maps touch areas to keys so taps behave like key presses. Bottom-left (x at most 60, y
         * at least 280) acts as fire/retry, and bottom-right (x at least 170) acts as the exit
         * code -7.
         */
        public final void pointerPressed(int x, int y) {
            /*
             * Add soft keys to touch screen
             */
            if(x <= 60 && y >= 280){            
               keyPressed(Canvas.KEY_NUM5);
            }
            else if(x >= 170 && y >= 280){
               keyPressed(-7); 
            }

        }
    
}
