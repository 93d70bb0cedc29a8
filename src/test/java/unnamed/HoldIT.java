/*
 * Checks that keys 1 to 3 hold reels only after a spin, that a held reel keeps its position
 * through the next spin, and that the hold ends with that spin.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HoldIT {

    @Test
    public void afterASpinKeysOneToThreeHoldReelsForTheNextSpinOnly() throws Exception {
        Phone.newGame();
        Phone.set("canvas.controller.random", new Random(1));
        Object rules = Phone.get("canvas.controller.reelManager");
        Phone.key(Canvas.KEY_NUM1);
        assertFalse(held(0));

        Phone.spin();
        Phone.key(Canvas.KEY_NUM1);
        Phone.key(Canvas.KEY_NUM3);
        // Pressing 3 twice toggles reel 2 on and off again.
        Phone.key(Canvas.KEY_NUM3);
        assertTrue(held(0));
        assertFalse(held(2));
        int before = ((int[]) Phone.call(rules, "getPositions"))[0];
        Phone.spin();
        assertEquals(before, ((int[]) Phone.call(rules, "getPositions"))[0]);
        assertFalse(held(0));
        // Right after the spin that used a hold, key 2 is expected to leave reel 1 free, unlike
        // ContinueIT where it holds after a plain spin.
        Phone.key(Canvas.KEY_NUM2);
        assertFalse(held(1));
    }

    private static boolean held(int reel) throws Exception {
        return ((boolean[]) Phone.get("canvas.controller.reelManager.held"))[reel];
    }
}
