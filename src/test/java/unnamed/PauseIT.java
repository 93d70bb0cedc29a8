/*
 * Checks that pausing and restarting the MIDlet through the emulator keeps the same canvas, its
 * game state and the play bar's key handling instead of starting over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseIT {

    @Test
    public void startAppAfterPauseAppKeepsTheRunningGame() throws Exception {
        Phone.newGame();
        Object canvas = Phone.get("canvas");
        Phone.call(Phone.get("canvas.controller.score"), "setScore", new Object[] {new Integer(42)});

        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        // sync lets events posted during pause and start be handled before the checks.
        Phone.sync();
        assertEquals(canvas, Phone.get("canvas"));
        assertEquals(canvas, Phone.display().getCurrent());
        assertEquals(42, Phone.number("canvas.controller.score.score"));
        assertEquals(Phone.get("canvas.controller.playScreen"), Phone.get("canvas.keyHandler"));
    }
}
