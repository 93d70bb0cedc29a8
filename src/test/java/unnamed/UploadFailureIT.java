/*
 * Drives the upload twice against port 8099 and checks the title and text of the page each path
 * ends on: first to a listener that accepts but never replies, cancelled while sending, then to no
 * listener at all.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class UploadFailureIT {

    @Test
    public void cancelWhileSendingShowsTheCancelledPageAndNoServerTheFailurePage() throws Exception {
        // A server that takes the connection and never answers.
        ServerSocket silent = new ServerSocket(8099, 5, InetAddress.getLoopbackAddress());
        Phone.newGame();
        Phone.press(Canvas.LEFT);
        Phone.press(Canvas.FIRE);
        Phone.command("canvas.highScoreScreen.applyCommand");
        Phone.command("canvas.highScoreScreen.uploadCommand");
        ((TextField) Phone.get("canvas.highScoreScreen.userField")).setString("bob");
        Phone.command("canvas.highScoreScreen.sendCommand");
        assertEquals("Sending|Sending the scores...", Phone.form());
        // Accepting before cancelling ensures the phone's connection is open and waiting for an
        // answer.
        Socket taken = silent.accept();
        Phone.command("canvas.highScoreScreen.cancelCommand");
        Phone.waitFor("canvas.highScoreScreen.state", new Integer(9));
        assertEquals("Cancelled|The upload was cancelled.", Phone.form());
        taken.close();
        silent.close();

        // With the socket closed, nothing listens on 8099, so this send fails and reaches state 7.
        Phone.command("canvas.highScoreScreen.okCommand");
        Phone.command("canvas.highScoreScreen.uploadCommand");
        Phone.command("canvas.highScoreScreen.sendCommand");
        Phone.waitFor("canvas.highScoreScreen.state", new Integer(7));
        assertEquals("Upload failed|The scores could not be sent.", Phone.form());
    }
}
