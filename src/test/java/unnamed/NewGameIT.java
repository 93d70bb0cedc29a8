/*
 * Checks the state a new game starts in: 100 coins, bet and multiplier 1, reels at positions 0, 4
 * and 10, a full-screen canvas, and keys going to the play bar.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameIT {

    @Test
    public void newGameStartsWith100CoinsABetOf1AndTheReelsAtTheirStart() throws Exception {
        Phone.newGame();
        assertEquals(100, Phone.number("canvas.controller.score.score"));
        assertEquals(1, Phone.number("canvas.controller.score.bet"));
        assertEquals(1, Phone.number("canvas.controller.checker.multiplier"));
        assertArrayEquals(new int[] {0, 4, 10}, (int[]) Phone.call(Phone.get("canvas.controller.reelManager"), "getPositions"));
        assertTrue(Phone.display().isFullScreenMode());
        assertEquals(Phone.get("canvas.controller.playScreen"), Phone.get("canvas.keyHandler"));
    }
}
