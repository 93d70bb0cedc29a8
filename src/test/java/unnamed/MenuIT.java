/*
 * Checks that the menu cursor wraps between options 1 and 5, and that Back at the menu or the Exit
 * option quits the MIDlet after writing its records.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuIT {

    @Test
    public void upAndDownWrapAndBackAtTheTopOrExitQuitAndSave() throws Exception {
        Phone.bootToMenu();
        assertEquals(1, Phone.number("canvas.menuScreen.optionIndex"));
        Phone.press(Canvas.UP);
        assertEquals(5, Phone.number("canvas.menuScreen.optionIndex"));
        Phone.press(Canvas.DOWN);
        assertEquals(1, Phone.number("canvas.menuScreen.optionIndex"));

        Phone.command("canvas.backCommand");
        assertNull(Phone.midlet());
        assertEquals(16, Phone.record("cwmenu.dat").length);
        // 44 bytes are the eleven ints that GameRulesIT reads from a saved game.
        assertEquals(44, Phone.record("cwgame.dat").length);

        Phone.restart();
        Phone.press(Canvas.UP);
        Phone.press(Canvas.FIRE);
        assertNull(Phone.midlet());
    }
}
