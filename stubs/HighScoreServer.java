/*
 * Stand-in for the game's online high-score server, so that the MIDlet's score upload has
 * something to talk to on this machine. It is not the real server: it keeps the scores in memory
 * only and accepts any user name and password.
 *
 * Start: java stubs/HighScoreServer.java [port]   (default 8099, loopback only)
 *
 * The body is one DataOutputStream.writeUTF string of '\f'-separated key=value fields. Each
 * request's fields are printed, one a line. The answer is 200 with '\f'-separated fields: pos= (the
 * rank of this upload's best score among all scores held), srl= (the serial given out on the first
 * upload and kept when it is sent back), infLogin= and infHelp=.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Enumeration;
import java.util.Hashtable;

public class HighScoreServer {

    /** Scores held, one array a serial. */
    private static Hashtable scores = new Hashtable();
    private static int nextSerial = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        System.out.println("high-score stand-in listening on http://localhost:" + port + "/");
    }

    private static synchronized void answer(HttpExchange exchange) throws IOException {
        String body = new DataInputStream(exchange.getRequestBody()).readUTF();
        System.out.println("request " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + " Content-Language: " + exchange.getRequestHeaders().getFirst("Content-Language"));
        Hashtable fields = new Hashtable();
        String[] parts = body.split("\f");
        for (int i = 0; i < parts.length; i++) {
            System.out.println("  " + parts[i]);
            int eq = parts[i].indexOf('=');
            if (eq > 0)
                fields.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
        }

        // An empty serial, or the "\0" a first upload sends, gets a new one.
        String serial = (String) fields.get("srl");
        if (serial == null || serial.length() == 0 || serial.charAt(0) == 0)
            serial = "S" + (nextSerial++);

        int count = Integer.parseInt((String) fields.get("ng"));
        int[] mine = new int[count];
        int best = 0;
        for (int i = 0; i < count; i++) {
            mine[i] = Integer.parseInt((String) fields.get("s" + i));
            best = Math.max(best, mine[i]);
        }
        scores.put(serial, mine);

        int position = 1;
        for (Enumeration e = scores.elements(); e.hasMoreElements();) {
            int[] held = (int[]) e.nextElement();
            for (int i = 0; i < held.length; i++)
                if (held[i] > best)
                    position++;
        }

        String reply = "pos=" + position + "\fsrl=" + serial
                + "\finfLogin=Welcome back, " + fields.get("usr") + ". Send again to update your scores."
                + "\finfHelp=The stand-in server holds " + scores.size() + " players' scores in memory.\f";
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
        System.out.println("answer pos=" + position + " srl=" + serial);
    }
}
