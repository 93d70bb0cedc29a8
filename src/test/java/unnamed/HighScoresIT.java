/*
 * Checks the table opened from the menu after one finished game, and that Reset clears it only
 * once Yes confirms, with No keeping the 100-point row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HighScoresIT {

    @Test
    public void theMenuOpensTheTableAndResetEmptiesItOnlyAfterYes() throws Exception {
        Phone.newGame();
        Phone.endGame("ann");
        Phone.press(Canvas.FIRE);

        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);
        assertEquals(1, Phone.number("canvas.highScoreScreen.state"));
        // Submit and Reset are offered while the table holds a score.
        assertEquals("Back|Submit|Reset|", Phone.labels());
        assertTrue(Phone.tableShown());

        Phone.command("canvas.highScoreScreen.resetCommand");
        assertEquals("Reset scores|Delete all scores?", Phone.form());
        Phone.command("canvas.highScoreScreen.noCommand");
        assertEquals(100, topScore());

        Phone.command("canvas.highScoreScreen.resetCommand");
        Phone.command("canvas.highScoreScreen.yesCommand");
        // After Yes the first row is still there with 0 points, and only Back stays on the canvas.
        assertEquals(0, topScore());
        assertEquals("Back|", Phone.labels());
    }

    private static int topScore() throws Exception {
        return ((Integer) Phone.get(Phone.call(Phone.get("canvas.highScoreScreen.slots"), "firstElement"), "points")).intValue();
    }
}
