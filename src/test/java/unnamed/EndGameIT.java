/*
 * Checks ending a game from the bar's left item: name entry with the score, then the table with
 * the named row on top and blinking, then FIRE back to the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class EndGameIT {

    @Test
    public void endGameOpensNameEntryThenTheTableWithTheNewRowBlinking() throws Exception {
        Phone.newGame();
        Phone.press(Canvas.LEFT);
        Phone.press(Canvas.FIRE);
        assertEquals("Your name|Score|   100", Phone.form());
        ((TextField) Phone.get("canvas.highScoreScreen.entryField")).setString("ann");
        Phone.command("canvas.highScoreScreen.applyCommand");

        assertEquals(Phone.get("canvas"), Phone.display().getCurrent());
        assertEquals(1, Phone.number("canvas.highScoreScreen.state"));
        Object first = Phone.call(Phone.get("canvas.highScoreScreen.slots"), "firstElement");
        assertEquals("ann", Phone.get(first, "name"));
        Object flash = Phone.get("canvas.highScoreScreen.flashIndex");
        // flashIndex runs 0, 1, 2 and back to 0; one step, such as 2 to 0, shows the blink is
        // running.
        Phone.waitFor("canvas.highScoreScreen.flashIndex", new Integer((((Integer) flash).intValue() + 1) % 3));

        Phone.press(Canvas.FIRE);
        assertEquals(Phone.get("canvas.menuScreen"), Phone.get("canvas.keyHandler"));
        // The table's blink timer paints nothing over the menu afterwards.
        Thread.sleep(400);
        assertFalse(Phone.tableShown());
    }
}
