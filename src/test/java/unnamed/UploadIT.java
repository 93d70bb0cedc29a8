/*
 * Runs the high-score server from stubs in its own JVM, uploads a finished game and checks both
 * sides: the fields and checksum the server logged, and the position, welcome and help texts the
 * phone shows. After a restart, a second upload must carry the serial the server handed out the
 * first time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

public class UploadIT {

    private Process server;
    /**
     * Filled by the reader thread from the server's output and read by the test thread;
     * StringBuffer's methods are synchronized.
     */
    private final StringBuffer received = new StringBuffer();

    @Test
    public void theScoresReachTheStandInAndItsAnswerAndSerialAreShownAndKept() throws Exception {
        startServer();
        Phone.newGame();
        endGameAndSend("alice", "secret");
        Phone.waitFor("canvas.highScoreScreen.state", new Integer(7));
        assertEquals("Upload done|Scores sent. Your position: |1", Phone.form());
        String request = lastRequest();
        // The index is greater than 0 because other fields, such as v= and srl=, come before usr.
        assertTrue(request.indexOf("\fusr=alice\fpwd=secret\flang=en\fn0=ann\fd0=-99\fl0=0\fs0=100\f") > 0);
        // The key= field comes last; its value, without the trailing '\f', must equal the
        // settings' checksum of every field before it, computed with 11, the number sent as v=.
        int key = request.indexOf("key=");
        assertEquals(request.substring(key + 4, request.length() - 1), Phone.call(Phone.get("canvas.settings"), "checksum",
                new Object[] {request.substring(0, key), new Integer(11)}));

        Phone.command("canvas.highScoreScreen.okCommand");
        assertEquals("Back|Reset|", Phone.labels());
        assertTrue(text("canvas.highScoreScreen.mainForm").startsWith("Welcome back, alice."));
        // The help text counts 1 player because the server stores scores by serial and has given
        // out only one.
        assertTrue(text("canvas.highScoreScreen.helpForm").startsWith("The stand-in server holds 1 "));

        Phone.restart();
        Phone.press(Canvas.FIRE);
        endGameAndSend("alice", "secret");
        Phone.waitFor("canvas.highScoreScreen.state", new Integer(7));
        // The serial S1 from the first answer survived the restart and is sent back.
        assertTrue(lastRequest().startsWith("v=11\fsrl=S1\f"));
    }

    private void endGameAndSend(String user, String password) throws Exception {
        Phone.endGame("ann");
        Phone.command("canvas.highScoreScreen.uploadCommand");
        ((TextField) Phone.get("canvas.highScoreScreen.userField")).setString(user);
        ((TextField) Phone.get("canvas.highScoreScreen.passwordField")).setString(password);
        Phone.command("canvas.highScoreScreen.sendCommand");
    }

    private static String text(String form) throws Exception {
        return ((StringItem) ((Form) Phone.get(form)).get(0)).getText();
    }

    /** The fields of the stand-in's last request, joined again as they were sent. */
    private String lastRequest() {
        String out = received.toString();
        // Keeps only the last logged request: its first line is the request line, and each later
        // line is a field indented by two spaces.
        out = out.substring(out.lastIndexOf("request POST"), out.lastIndexOf("answer"));
        String[] lines = out.split("\n");
        StringBuffer body = new StringBuffer();
        for (int i = 1; i < lines.length; i++)
            body.append(lines[i].substring(2)).append('\f');
        return body.toString();
    }

    private void startServer() throws Exception {
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/HighScoreServer.java", "8099").redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        while (out.readLine().indexOf("listening") < 0)
            ;
        // Reads the rest of the server's output in the background so the pipe never fills,
        // appending each line for lastRequest.
        new Thread() {
            public void run() {
                try {
                    for (String line; (line = out.readLine()) != null;)
                        received.append(line).append('\n');
                } catch (Exception e) {
                }
            }
        }.start();
    }

    @After
    public void stopServer() {
        if (server != null)
            server.destroy();
    }
}
