/*
 * Runs the ad server program as a separate JVM on a free loopback port, points the MIDlet's HTTP
 * proxy at that port, plays into a game and back to the menu, then checks that the ad link and
 * logo image came from the server's reply.
 */
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;

public class AdRefreshTest {

    private Process adServer;

    @After
    public void stopAdServer() {
        adServer.destroy();
    }

    @Test
    public void leavingAGameLoadsTheAdFromTheServer() throws Exception {
        // Binding port 0 makes the system pick a free port; closing it frees that port for the
        // child server.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        // Uses the running JVM's own launcher so the child runs on the same Java.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        adServer = new ProcessBuilder(java, "-Djava.awt.headless=true", "stubs/adserver/AdServer.java", String.valueOf(port))
                .redirectErrorStream(true).start();
        // The server prints its first line only after it starts listening, so reading it keeps the
        // MIDlet from calling too early.
        new BufferedReader(new InputStreamReader(adServer.getInputStream())).readLine();

        Phone.start(port);
        Phone.pickLanguage();
        Phone.openGame().keyPressed(-5);
        Phone.waitFor(MenuScreen.class);
        // The ad arrives asynchronously, so this waits for adLink to leave "noAd".
        Phone.waitUntil(() -> !GameMIDlet.adLink.equals("noAd"));
        // The server builds the href from the request's host and query, so this link keeps the
        // game's ad host and parameters.
        assertEquals("http://m2m1.inner-active.com/click?aid=YOUR_APP_ID&v=Sm2m-1.5.3&h=320&w=240&po=551&test=true",
                GameMIDlet.adLink);
        // 120 by 40 is the size the server draws its image at.
        assertEquals(120, GameMIDlet.logoImage.getWidth());
        assertEquals(40, GameMIDlet.logoImage.getHeight());
    }
}
