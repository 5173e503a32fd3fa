/*
 * Runs the game screen. The constructor makes a 320x240 offscreen image and a GameScreen, then
 * starts a thread. That thread shows a splash, loads resources and loops: GameScreen draws into
 * the offscreen image, the loop waits while animation is off, repaint copies the image to the
 * screen, and it sleeps toward a 33 ms frame. Key and pointer handlers change static GameScreen
 * fields (state, scroll_y, matrix, slot_states) that the game reads. A back key in state 1 or 4
 * stops the loop and hands the display back to the MIDlet. The audio helpers act on two players
 * chosen by the codes 303 and 306.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

final class GameCanvas extends Canvas implements Runnable {
    /**
     * Player selected by code 303 in pausePlayer and closePlayer.
     */
    Player bgmPlayer;
    /**
     * Player selected by code 306; it is paused and closed when the game exits.
     */
    private Player sfxPlayer;
    private boolean interrupted;
    private boolean exiting;
    private boolean suspended;
    private static Graphics offscreenGraphics;
    public static Image offscreenImage;
    /**
     * Volatile because the game thread reads it in its loop while key events clear it on another
     * thread.
     */
    volatile boolean running;
    
    private static GameMIDlet midlet;
    /**
     * Used by the back key to switch the display back to the main canvas.
     */
    private static GameMIDlet midletRef;
    static GameScreen game;
    
    private Thread gameThread;
    private boolean fullScreen;
    /**
     * Holds the media time of the 306 player when it was paused.
     */
    private long mediaPosition;

    GameCanvas(GameMIDlet midlet,
            boolean fs) {
      
        this.midlet            = midlet;
        midletRef              = midlet;
        
        /*
         * Set the wrong orientation flag
         */
        if(getWidth() == 240){
            GameMIDlet.wrongOrientation = true;
        }
        else{
            GameMIDlet.wrongOrientation = false;
        }
        
        
        // Any failure here is swallowed, so the game thread may never start.
        try {
            exiting                = false;
            suspended              = false;
            interrupted            = false;
            fullScreen             = fs;
            mediaPosition          = 0L;
            offscreenImage         = Image.createImage(320, 240);
            offscreenGraphics      = offscreenImage.getGraphics();
            
            game                   = new GameScreen(midlet);
                        
            // Set before the thread starts so that run enters its loop.
            running = true;
            
            setFullScreenMode(true);
            gameThread             = new Thread(this);
            gameThread.start();      
            
        } catch(Exception e) {
                     
        }
    }

    public final void paint(Graphics g) {
                
        // Full-screen mode is requested again on every paint.
        this.setFullScreenMode(true);
        
        if(GameMIDlet.wrongOrientation){
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            
            //Print please switch
            Image[] s = FontRenderer.getGlyphs("Please switch");
            String s0 = "Please switch";
            int sWidth = s0.length() * 10;          
            
            int x = 0;
            
            for(int j = 0; j < s.length; j++) {
                // Centred by the estimate of 10 px per character. Example: "landscape view" is 14
                // characters, so lWidth is 140; on a 240-wide screen those glyphs start at 120 -
                // 70 = 50.
                g.drawImage(s[j], (getWidth() / 2) - (sWidth / 2) + x, (getHeight() / 2) - 20, Graphics.TOP | Graphics.LEFT);
                x += s[j].getWidth();
                x++;
            }
            
            
            //Print "to"
            Image[] t = FontRenderer.getGlyphs("to");
            String t0 = "to";
            int tWidth = t0.length() * 10;           
            
            x = 0;
            
            for(int j = 0; j < t.length; j++) {
                g.drawImage(t[j], (getWidth() / 2) - (tWidth / 2) + x, (getHeight() / 2) - 5, Graphics.TOP | Graphics.LEFT);
                x += t[j].getWidth();
                x++;
            }
            
            //Print Landscape view
            Image[] l = FontRenderer.getGlyphs("landscape view.");
            String l0 = "landscape view";
            int lWidth = l0.length() * 10;          
            
            x = 0;
            
            for(int j = 0; j < l.length; j++) {
                g.drawImage(l[j], (getWidth() / 2) - (lWidth / 2) + x, (getHeight() / 2) + 10, Graphics.TOP | Graphics.LEFT);
                x += l[j].getWidth();
                x++;
            }
            
            return;
        }
        
        try{
            // Both branches draw the same offscreen image; the frame content comes from GameScreen
            // drawing into it.
            if(!GameScreen.animationOn) {
                    
                    g.drawImage(offscreenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    return;
            }
            
            g.drawImage(offscreenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }catch(Exception e){
            System.out.println("---");
        }
        return;
    } 

   
    public final void run() {

        /**
         * Show the splash screen
         */
        try{
            // Splash, a 1 s pause, then attaching the offscreen graphics and loading resources.
            // Failures are swallowed, so the loop starts anyway.
            try{
                //show Splash
                showSplash(500);

                try { Thread.sleep(1000); } catch (Exception e) { }


                //Load resources for the game
                game.attach(this, offscreenGraphics);
                game.loadResources();

            }catch(Exception e){
            }
        }catch(Exception e){
            System.out.println("MyCanvas: Error 22309:" + e);
        }        

        /**
         * The game loop. Runs until- running = false
         */
        while(running) {
            try{

                //Get the current time
                long ct = System.currentTimeMillis();
                
                //Paint the GameScreen
                game.paint();


                //Wait until the game screen is running again
                try {
                    // While animation is off the thread polls every 1 ms. It still checks running,
                    // so a back key can end the loop during the pause.
                    while(!game.animationOn && running){
                        Thread.sleep(1);
                    }
                } catch (Exception e) { }
                //repaint the offscreenImage on the GameScreen
                repaint();
                
                //Aim for a 33 ms frame, sleeping at least 5 ms
                long ts = 33-(System.currentTimeMillis()-ct);
                ts = ((ts <= 0) ? 5 : ts);
                


                try { Thread.sleep(ts); } catch (Exception e) {
                    System.out.println("thread sleep error");
                }
                

            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    protected final void keyPressed(int keyCode) {
        	
        // Once exiting is set, all keys are ignored, so the exit sequence runs only once.
        if(exiting)
        	return;
        /*
         * Ignore keys in state 4 until its animation has run 5 frames
         */
        if(GameScreen.state == 4 && GameScreen.current_animation_frame < 5){
            return;
        }
        
    	int gameAction = getGameAction(keyCode);

        // Scrolls by 30 px and clamps at 0.
        if(gameAction == Canvas.UP){
            //Scroll leader board up
            GameScreen.scroll_y -= 30;

            if(GameScreen.scroll_y < 0){
                GameScreen.scroll_y = 0;
            }
        }
        else if(gameAction == Canvas.DOWN){
            //Scroll leader board down
            GameScreen.scroll_y += 30;

            // Down moves 0 to 30, 30 to 60 and 60 to 90; at 90 the sum of 120 is over 99, so it is
            // set to 70. The reachable values are 0, 30, 60 and 70.
            if(GameScreen.scroll_y + 30 > 99){
                GameScreen.scroll_y = 70;
            }
        }
        
        //Back keys
        if(keyCode == Canvas.KEY_NUM5|| keyCode == -6 || keyCode == -5 || keyCode == -10) {
            
            // In state 1 or 4 a back key ends the game: it stops and closes the 306 player, stops
            // animation and the loop, then switches canvas.
            if(GameScreen.state == 4 || GameScreen.state == 1){
                
                //Back key pressed
                exiting = true;
                
                pausePlayer(306);
                closePlayer(306);
                
                game.animationOn = false;
                running = false;
                
    	        midletRef.setMain_canvas();
            	return;
            }
        	// In other states above 1 it steps back one state; state 1 or below falls through.
        	if(GameScreen.state > 1){
                GameScreen.state--;
                return;
            }
        	
                        
        }
        //Forward keys
        if (keyCode == -7 || keyCode == Canvas.KEY_NUM1){
            //Advance game state
            if(GameScreen.state == 4){
                GameScreen.state = 1;
                GameScreen.current_animation_frame = 0;
            }
            else{
                GameScreen.state++;    
            }
            
            if(GameScreen.state == 3){
                //Apply the random symbol layout
                
            	GameScreen.empty_symbol = Math.abs(game.random_generator.nextInt() % 30);
            	GameScreen.slot_states[GameScreen.empty_symbol] = 3;
            	
                // Fills 100 matrix cells. Each slot takes entries while its count is 6 or less: 7
                // for normal slots and 4 for the pre-marked one. The capacity of 29*7 + 4 = 207
                // keeps the search below from looping forever.
                for(int i = 0 ; i < 100 ; i++){
                    //Find a slot holding at most 6 symbols and stick this symbol in it
                    int rand = Math.abs(game.random_generator.nextInt() % 30);	
                    
                    // Walks downward from the random slot and wraps from 0 to 29 until it finds
                    // one that is not full.
                    while(GameScreen.slot_states[rand] > 6){
                        if(rand == 0){
                            rand = 29;
                        }
                        else{
                            rand--;
                        }
                    }
                    //Found a free slot to add this here symbol to
                    GameScreen.slot_states[rand]++;
                    GameScreen.matrix[i] = (byte)rand;
                    
                }
                //clear the symbol slot states array
                for(int i = 0 ; i < 30 ; i++){
                    GameScreen.slot_states[i] = 0;
                }
            }
        }
    }
    
    protected final void keyRepeated(int i)
    {
    }

    protected final void keyReleased(int i)
    {

    }
    /*
     * Paints the splash
     */
     private void showSplash(int delay){
         // Fills the offscreen image with black over the canvas size, then draws the "/splash"
         // resource with its top-left corner at 230,220.
         try{
                //Create a large black image
                offscreenGraphics.setColor(0, 0, 0);
                offscreenGraphics.fillRect(0, 0, this.getWidth(), this.getHeight());
               
                //show Splash
                InputStream splash = this.getClass().getResourceAsStream("/splash");
                Image img = Image.createImage(splash);
                splash.close();
                offscreenGraphics.drawImage(img, 230, 220, Graphics.TOP | Graphics.LEFT);
                
                repaint();

                // The fixed 500 ms sleep is used here, and run waits a further second afterwards.
                Thread.sleep(500);

         }catch(Exception e){System.out.println("here" + e);}
     }

    /*
     * Called when the user minimises the game
     */

     public final void hideNotify() {
       
         // While the game animates it sends the back code -10. In state 1 or 4 that exits, and in
         // higher states it steps back one state.
         if(GameScreen.animationOn){
            keyPressed(-10);
         }
    }

    /*
     * Called when the screen changes orientation
     */
	protected final void sizeChanged(int width, int height)
	{
            // Entering the wrong orientation goes through hideNotify, so it acts like a back key
            // press while animation is on.
            if(width == 240){
                GameMIDlet.wrongOrientation = true;
                //Pause the game when the wrong orientation is entered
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

	
    
    /*
     * Close the supplied player
     */
    public final void closePlayer(int player)
    {
        // When volume is 0 nothing is closed.
        if(GameMIDlet.volume == 0){return;}
        
        try{
        	// Other codes are ignored; nulling the field lets a later close of the same code do
        	// nothing.
        	switch(player){
	        case 303:
	            if(bgmPlayer != null){
	                bgmPlayer.close();
	                bgmPlayer = null;
	                System.gc();
	            }
	            break;
	        case 306:
	            if(sfxPlayer != null){
	                sfxPlayer.close();
	                sfxPlayer = null;
	                System.gc();
	            }
	            break;
        	}
        }catch(Exception e){}
        
    }
    
    /*
     * Pause the supplied player
     */
    public final void pausePlayer(int player)
    {
        // When volume is 0 nothing is paused.
        if(GameMIDlet.volume == 0){return;}
        
    	try {
    		switch(player){
	    		case 303:
	                // If the selected player is null, the NullPointerException is absorbed by the
	                // catch below.
	                if(bgmPlayer.getState() == Player.STARTED) {
	                    bgmPlayer.stop();
	
	                }
	    		break;

	    		case 306:
	                if(sfxPlayer.getState() == Player.STARTED) {
	                    // The position is read before stop, so it records where playback stopped.
	                    mediaPosition = sfxPlayer.getMediaTime();
	                    sfxPlayer.stop();
	                }
	                
	                
	    		break;
    		}
    	}catch(Exception e){
    		
    	}
    }
    
	public final void pointerPressed(int x, int y)
	{
        if(exiting)
            return;
        /*
         * Add scroll buttons to touch screen
         */
        if(x >= 270 && (y >= 100 && y <= 140)){            
            GameScreen.scroll_y -= 30;

            if(GameScreen.scroll_y < 0){
                GameScreen.scroll_y = 0;
            }
        }
        else if(x >= 270 && (y >= 140 && y <= 180)){
            GameScreen.scroll_y += 30;

            if(GameScreen.scroll_y + 30 > 99){
                GameScreen.scroll_y = 70;
            }
        }

        /*
         * Add soft keys to touch screen
         */
        if(x <= 60 && y >= 200){            
           keyPressed(Canvas.KEY_NUM5);
        }
        else if(x >= 250 && y >= 200){
           keyPressed(-7);
        }

       
	}
	public final void pointerReleased(int x, int y)
	{
	}
    
    public final void pointerDragged(int x, int y)
    {
    	
    }

}
