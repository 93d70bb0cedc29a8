/*
 * Checks that a fresh start lists the languages, that picking Deutsch opens the main menu in
 * German, and that the choice is kept so a restart skips the list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class FirstStartIT {

    @Test
    public void firstStartListsTheLanguagesAndLaterStartsOpenTheMenuInTheChosenOne() throws Exception {
        Phone.boot();
        assertEquals("English,Deutsch,", join((String[]) Phone.statics("Platform", "languageKeys")));
        // Mode 2 is the language list here and mode 0, checked next, the main menu.
        assertEquals(2, Phone.number("canvas.menuScreen.mode"));

        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);
        assertEquals(0, Phone.number("canvas.menuScreen.mode"));
        assertEquals("Zurück|Wählen|", Phone.labels());

        Phone.restart();
        assertEquals(0, Phone.number("canvas.menuScreen.mode"));
        assertEquals("Neues Spiel", ((String[]) Phone.statics("Platform", "textLines"))[1]);
    }

    private static String join(String[] items) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < items.length; i++)
            b.append(items[i]).append(',');
        return b.toString();
    }
}
