/*
 * Stand-in for the inner-active ad server, which can't be had here: a program
 * of its own, not part of the MIDlet suite. It listens on loopback as an HTTP
 * proxy would, so the game keeps its ad URL and the JVM is pointed here with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *   clientRequestHtmlAd  answers an HTML ad: <a href="link"><img src="image"></a>
 *   /ad.png              the ad's image
 * Run: java stubs/adserver/AdServer.java [PORT]   (default 8642)
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

public class AdServer {

    static final int IMAGE_WIDTH = 120;
    static final int IMAGE_HEIGHT = 40;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        byte[] image = adImage();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            String path = uri.getPath();
            if (path.endsWith("/clientRequestHtmlAd")) {
                String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
                String link = "http://" + host + "/click?" + query.replace("&", "&amp;");
                String html = "<html><body><a href=\"" + link + "\"><img src=\"http://" + host
                        + "/ad.png\"></a></body></html>";
                send(exchange, "text/html", html.getBytes(StandardCharsets.ISO_8859_1));
            } else if (path.equals("/ad.png")) {
                send(exchange, "image/png", image);
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        System.out.println("ad server stand-in on 127.0.0.1:" + port);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] adImage() throws IOException {
        BufferedImage img = new BufferedImage(IMAGE_WIDTH, IMAGE_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
