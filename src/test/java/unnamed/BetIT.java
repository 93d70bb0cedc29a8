/*
 * Checks through the running MIDlet that the play bar's bet item raises the bet by one on each
 * FIRE and wraps from 5 back to 1, with the pay multiplier kept equal to the bet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BetIT {

    @Test
    public void theBetItemCyclesOneToFiveAndThePayTableFollows() throws Exception {
        Phone.newGame();
        Phone.press(Canvas.RIGHT);
        assertEquals(2, Phone.number("canvas.controller.playScreen.menuIndex"));
        int[] bets = {2, 3, 4, 5, 1};
        for (int i = 0; i < bets.length; i++) {
            Phone.press(Canvas.FIRE);
            assertEquals(bets[i], Phone.number("canvas.controller.score.bet"));
            assertEquals(bets[i], Phone.number("canvas.controller.checker.multiplier"));
        }
    }
}
