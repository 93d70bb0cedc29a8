package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Interface for implementing key handling functionality.
 * 
 * CasinoCanvas forwards its key events to the current
 * implementor of this interface.
 */
public interface KeyHandler {

    /**
     * Called by CasinoCanvas when a key is pressed.
     * @param keyCode the key code.
     * @see javax.microedition.lcdui.Canvas#keyPressed(int)
     */
    void onKeyPressed(int keyCode);

    /**
     * Called by CasinoCanvas when a key is repeated.
     * @param keyCode the key code.
     * @see javax.microedition.lcdui.Canvas#keyRepeated(int)
     */
    void onKeyRepeated(int keyCode);

    /**
     * Paints the screen.
     * @param g the graphics object.
     */
    void render(Graphics g);
}
