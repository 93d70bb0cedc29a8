/*
 * Checks that losing the last coin makes the animator blink its text, and that FIRE then leads to
 * a menu without Continue because no save is left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class EmptyWalletIT {

    @Test
    public void anEmptyWalletBlinksItsTextAndFireReturnsToAMenuWithoutContinue() throws Exception {
        Phone.newGame();
        Phone.call(Phone.get("canvas.controller.score"), "setScore", new Object[] {new Integer(1)});
        // With this seed the first spin loses.
        Phone.set("canvas.controller.random", new Random(1));
        // FIRE on the bar's Spin item, selected after newGame, bets the one coin left.
        Phone.press(Canvas.FIRE);
        Phone.waitFor("canvas.controller.animator.state", new Integer(3));
        Object visible = Phone.get("canvas.controller.animator.helpVisible");
        // Waiting for helpVisible to flip proves the text blinks rather than being drawn once.
        Phone.waitFor("canvas.controller.animator.helpVisible", Boolean.valueOf(!((Boolean) visible).booleanValue()));

        Phone.press(Canvas.FIRE);
        Phone.waitFor("canvas.keyHandler", Phone.get("canvas.menuScreen"));
        assertEquals(1, Phone.number("canvas.menuScreen.first"));
        assertFalse(((Boolean) Phone.call(Phone.get("canvas.controller"), "hasSave")).booleanValue());
    }
}
