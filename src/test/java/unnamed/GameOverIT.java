/*
 * Checks that a win past 999999 in a continued game stops at that score and that FIRE then opens
 * name entry with it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameOverIT {

    @Test
    public void reaching999999FromASavedGameShowsGameOverAndFireOpensNameEntry() throws Exception {
        Phone.newGame();
        Phone.call(Phone.get("canvas.controller.score"), "setScore", new Object[] {new Integer(999998)});
        Phone.command("canvas.backCommand");
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);
        // The second FIRE picks Continue, the menu's first item once a save exists.
        Phone.press(Canvas.FIRE);
        assertEquals(999998, Phone.number("canvas.controller.score.score"));

        // With this seed the first spin wins 10.
        Phone.set("canvas.controller.random", new Random(11));
        // 999998 plus the win of 10 would be 1000008; the form shows 999999, so the balance is
        // capped there.
        Phone.press(Canvas.FIRE);
        Phone.waitFor("canvas.controller.animator.state", new Integer(4));
        Phone.press(Canvas.FIRE);
        assertEquals("Your name|Score|999999", Phone.form());
    }
}
