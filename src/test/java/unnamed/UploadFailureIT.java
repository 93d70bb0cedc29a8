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
        Phone.command("canvas.gameScreen.applyCommand");
        Phone.command("canvas.gameScreen.continueCommand");
        ((TextField) Phone.get("canvas.gameScreen.contactField")).setString("bob");
        Phone.command("canvas.gameScreen.saveCommand");
        assertEquals("Sending|Sending the scores...", Phone.form());
        Socket taken = silent.accept();
        Phone.command("canvas.gameScreen.confirmCommand");
        Phone.waitFor("canvas.gameScreen.state", new Integer(9));
        assertEquals("Cancelled|The upload was cancelled.", Phone.form());
        taken.close();
        silent.close();

        Phone.command("canvas.gameScreen.okCommand");
        Phone.command("canvas.gameScreen.continueCommand");
        Phone.command("canvas.gameScreen.saveCommand");
        Phone.waitFor("canvas.gameScreen.state", new Integer(7));
        assertEquals("Upload failed|The scores could not be sent.", Phone.form());
    }
}
