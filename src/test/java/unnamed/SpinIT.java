/*
 * Plays two spins on a seeded random source and checks the score: the bet is taken, a winning line
 * blinks and is partly counted in while it shows, and FIRE credits the rest, so each result is the
 * start minus one plus the checker's payout for the stopped symbols.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SpinIT {

    @Test
    public void aSpinTakesTheBetAndAWinBlinksAndIsCountedInAndFireCreditsTheRestAtOnce() throws Exception {
        Phone.newGame();
        // With this seed the first spin stops on three 3s and the second on 1, 1, 2.
        Phone.set("canvas.controller.random", new Random(11));

        Phone.press(Canvas.FIRE);
        Phone.waitFor("canvas.controller.animator.state", new Integer(2));
        Phone.waitFor("canvas.controller.animator.tick", new Integer(19));
        // The first reel's highlight is read, then read again 150 ms later; a change shows that
        // the win blinks.
        Object reel = ((Object[]) Phone.call(Phone.get("canvas.controller.reelManager"), "getReels"))[0];
        Object highlighted = Phone.get(reel, "highlighted");
        Thread.sleep(150);
        assertFalse(highlighted.equals(Phone.get(reel, "highlighted")));
        // Above 99 means more than the one-credit bet has come back before FIRE is pressed again.
        assertTrue(Phone.number("canvas.controller.score.score") > 99);
        Phone.press(Canvas.FIRE);
        Phone.waitFor("canvas.controller.animator.state", new Integer(0));
        // Starting from 100 with a bet of 1, 109 means the three 3s pay 10; the second spin's 1,
        // 1, 2 then pays 3, giving 111.
        assertEquals(100 - 1 + payout(), Phone.number("canvas.controller.score.score"));
        assertEquals(109, Phone.number("canvas.controller.score.score"));

        Phone.spin();
        assertEquals(109 - 1 + payout(), Phone.number("canvas.controller.score.score"));
        assertEquals(111, Phone.number("canvas.controller.score.score"));
    }

    private static int payout() throws Exception {
        Object[] reels = (Object[]) Phone.call(Phone.get("canvas.controller.reelManager"), "getReels");
        int[] symbols = new int[3];
        for (int i = 0; i < 3; i++)
            symbols[i] = ((Integer) Phone.call(reels[i], "currentSymbol")).intValue();
        return ((Integer) Phone.call(Phone.get("canvas.controller.checker"), "evaluate",
                new Object[] {symbols, new boolean[3]})).intValue();
    }
}
