/*
 * Checks that Help shows its text with real line breaks in place of written "\n" pairs, and that
 * Back returns to the canvas menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HelpIT {

    @Test
    public void helpShowsTheTextWithItsLineBreaksAndBackReturnsToTheMenu() throws Exception {
        Phone.bootToMenu();
        // Starting at option 1, the first UP wraps to 5 and the second reaches 4, Help.
        Phone.press(Canvas.UP);
        Phone.press(Canvas.UP);
        Phone.press(Canvas.FIRE);
        String help = Phone.form();
        assertTrue(help.startsWith("Help|Win coins on the three reels.\n\n"));
        assertTrue(help.indexOf("\\n") < 0);
        assertTrue(help.endsWith("ends it."));

        Phone.command("canvas.optionsForm.backCommand");
        assertEquals(Phone.get("canvas"), Phone.display().getCurrent());
        assertEquals(Phone.get("canvas.menuScreen"), Phone.get("canvas.keyHandler"));
    }
}
