/*
 * Checks the confirm screen that Back opens during a game: its second choice saves and returns to
 * a menu led by Continue, and its first ends the game with the current score.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ConfirmIT {

    @Test
    public void backInAGameAsksToSaveForContinueOrToEndTheGameWithItsScore() throws Exception {
        Phone.newGame();
        Phone.command("canvas.backCommand");
        assertEquals(Phone.get("canvas.confirmScreen"), Phone.get("canvas.keyHandler"));

        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);
        assertEquals(Phone.get("canvas.menuScreen"), Phone.get("canvas.keyHandler"));
        assertEquals(0, Phone.number("canvas.menuScreen.first"));
        assertEquals("Continue", ((String[]) Phone.statics("Platform", "textLines"))[Phone.number("canvas.menuScreen.optionIndex")]);
        // Byte 7 is the low byte of the record's second int, the one GameRulesIT sees drop to 0
        // for an empty wallet.
        assertEquals(1, Phone.record("cwgame.dat")[7]);

        Phone.press(Canvas.FIRE);
        Phone.command("canvas.backCommand");
        Phone.press(Canvas.UP);
        Phone.press(Canvas.FIRE);
        assertEquals("Your name|Score|   100", Phone.form());
        assertTrue(!Phone.display().isFullScreenMode());
    }
}
