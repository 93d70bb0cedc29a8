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
        assertEquals(1, Phone.number("canvas.gameScreen.state"));
        assertEquals("Back|Submit|Reset|", Phone.labels());
        assertTrue(Phone.tableShown());

        Phone.command("canvas.gameScreen.skipCommand");
        assertEquals("Reset scores|Delete all scores?", Phone.form());
        Phone.command("canvas.gameScreen.noCommand");
        assertEquals(100, topScore());

        Phone.command("canvas.gameScreen.skipCommand");
        Phone.command("canvas.gameScreen.yesCommand");
        assertEquals(0, topScore());
        assertEquals("Back|", Phone.labels());
    }

    private static int topScore() throws Exception {
        return ((Integer) Phone.get(Phone.call(Phone.get("canvas.gameScreen.slots"), "firstElement"), "points")).intValue();
    }
}
