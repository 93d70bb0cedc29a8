/*
 * Checks that switching to German and changing sound and vibration take effect at once in labels,
 * texts and titles, and are kept across a restart.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class SettingsIT {

    @Test
    public void languageSoundAndVibrationChangeAndAreKeptAcrossARestart() throws Exception {
        Phone.bootToMenu();
        // From option 1, DOWN reaches settings and FIRE opens it; the next FIRE opens the language
        // list, where DOWN, FIRE pick Deutsch.
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);
        Phone.press(Canvas.FIRE);
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);
        assertEquals("Sprache", ((String[]) Phone.statics("Platform", "textLines"))[6]);
        assertEquals("Zurück|Wählen|", Phone.labels());

        // Each DOWN, FIRE pair moves on and changes an item; after four, sound and vibration are
        // expected at 1.
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);
        assertEquals(1, ((Integer) Phone.statics("Platform", "soundMode")).intValue());
        assertEquals(1, ((Integer) Phone.statics("Platform", "vibrationMode")).intValue());

        Phone.command("canvas.backCommand");
        // Back leaves the cursor on settings, option 2, so two DOWNs reach Help.
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);
        assertEquals("Hilfe", Phone.display().getCurrent().getTitle());
        Phone.command("canvas.optionsForm.backCommand");
        Phone.press(Canvas.UP);
        Phone.press(Canvas.FIRE);
        assertEquals("Punkte senden", ((Form) Phone.get("canvas.highScoreScreen.mainForm")).getTitle());

        Phone.restart();
        assertEquals(1, ((Integer) Phone.statics("Platform", "langIndex")).intValue());
        assertEquals(1, ((Integer) Phone.statics("Platform", "soundMode")).intValue());
        assertEquals(1, ((Integer) Phone.statics("Platform", "vibrationMode")).intValue());
    }
}
