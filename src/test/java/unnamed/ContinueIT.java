/*
 * Checks that a game saved from the confirm screen survives quitting and relaunching: Continue
 * restores balance, bet, multiplier, reel positions and holds.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ContinueIT {

    @Test
    public void continueBringsBackTheSavedGameAfterARestart() throws Exception {
        Phone.newGame();
        Phone.set("canvas.controller.random", new Random(1));
        // With seed 1 the first spin loses the bet of 1, which leaves the 99 coins checked after
        // the restart.
        Phone.spin();
        // RIGHT moves to the bet item and FIRE raises the bet to 2; key 2 then holds reel 1.
        Phone.press(Canvas.RIGHT);
        Phone.press(Canvas.FIRE);
        Phone.key(Canvas.KEY_NUM2);
        // Cloned so the expected positions stay fixed whatever happens later to the returned
        // array.
        int[] positions = (int[]) ((int[]) Phone.call(Phone.get("canvas.controller.reelManager"), "getPositions")).clone();
        Phone.command("canvas.backCommand");
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);

        Phone.restart();
        Phone.press(Canvas.FIRE);
        assertEquals(99, Phone.number("canvas.controller.score.score"));
        assertEquals(2, Phone.number("canvas.controller.score.bet"));
        assertEquals(2, Phone.number("canvas.controller.checker.multiplier"));
        assertArrayEquals(positions, (int[]) Phone.call(Phone.get("canvas.controller.reelManager"), "getPositions"));
        assertArrayEquals(new boolean[] {false, true, false}, (boolean[]) Phone.get("canvas.controller.reelManager.held"));
    }
}
