package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Screen used to prompt user for a yes/no action.
*/
public class ConfirmScreen implements KeyHandler {

    /**
     * Twenty is never used.
     */
    private final int maxCount = 20;
    /** Choice option count, either yes or no. */
    private final int optionCount = 2;
    /** The current selected option, either 0 or 1. */
    private int selected;
    /** Application canvas. */
    private CasinoCanvas canvas;

    /** Back buffer associated with canvas. */
    private Graphics graphics;

    /**
     * ConfirmScreen constructor.
     * @param canvas application canvas.
     * @param graphics canvas related back buffer.
     */
    public ConfirmScreen(CasinoCanvas canvas, Graphics graphics) {
        this.canvas = canvas;
        this.graphics = graphics;
    }

    /**
     * Removes the back command.
     */
    public void dismiss() {
        canvas.toggleBackCommand(false);
    }

    /**
     * Handles a new key press event detected by the underlying canvas.
     * @param keyCode {@inheritDoc}
     * @override onKeyPressed in interface KeyHandler.
     */
    public void onKeyPressed(int keyCode) {
        // UP and DOWN toggle between the two options.
        switch (canvas.getGameAction(keyCode)) {
        case Canvas.UP:
            if (selected > 0) {
                selected--;
            } else {
                selected = 1;
            }
            this.redraw();
            break;

        case Canvas.DOWN:
            if (selected < (optionCount - 1)) {
                selected++;
            } else {
                selected = 0;
            }
            this.redraw();
            break;

        case Canvas.FIRE:
            // Option 0 ends the game and shows scores; option 1 saves and returns to the menu.
            if (selected == 0) {
                canvas.endGame();
            } else {
                canvas.showMenu();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Empty (stub) implementation.
     * @param keyCode {@inheritDoc}
     */
    public void onKeyRepeated(int keyCode) {
        // event is ignored
    }

    /**
     * Draws the two choices, highlighting the selected one.
     * @param g the graphics object.
     */
    public void render(Graphics g) {
        int row = 0;

        int y = 60;
        g.setColor(0);
        // Clears the whole 176 by 220 screen before drawing.
        g.fillRect(0, 0, 176 , 220);
        g.setColor(0xC1D9CD);
        g.setFont(Layout.menuFont);
        // The selected option is yellow and the other one light grey.
        if (this.selected == 0)
            g.setColor(0xFFFF00);

        g.drawString(Platform.textLines[5], 88, y, Graphics.HCENTER | Graphics.TOP);

        y += 20;

        if (selected == 1) {
            g.setColor(0xFFFF00);
        } else {
            g.setColor(0xC1D9CD);
        }

        g.drawString(Platform.textLines[11], 88, y, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Draws the confirm screen.
     */
    public void redraw() {
        this.render(this.graphics);
        canvas.flushGraphics();
    }
}
