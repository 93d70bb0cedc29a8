package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Main menu presented during game loop.
 */
public class MainMenu implements KeyHandler {

    /**
     * Bottom bar menu with three items that wrap at both ends.
     */
    private CasinoCanvas canvas;
    private GameEngine controller;
    /** Index of the currently selected menu item. */
    private int menuIndex;
    
    private int bet;
    private int maxBet;

    /**
     * Constructs a new instance of MainMenu.
     * @param canvas CasinoCanvas instance.
     * @param controller controller instance.
     */
    public MainMenu(CasinoCanvas canvas, GameEngine controller) {
        this.canvas = canvas;
        this.controller = controller;
        // Starts on item 1.
        this.menuIndex = 1;
    }

    /**
     * Sets the menu option index.
     * @param index number in range 0..2.
     */
    public void setMenuIndex(int index) {
        this.menuIndex = index;
    }
    
    public void setBet(int bet) {
    	this.bet = bet;
    	
    }
    
    public void setMaxBet(int maxBet) {
    	this.maxBet = maxBet;
    }
    
    /**
     * Updates to the next bet.
     * Wraps to 1 after bet 5 or the maximum bet.
     */
    public void nextBet() {
    	// Bets cycle 1..5 and also wrap early once maxBet is reached, e.g. with maxBet 3 the
    	// order is 1, 2, 3, 1.
    	if (this.bet == 5 || this.bet >= this.maxBet)
    		this.bet = 1;
    	else
    		this.bet++;
    	this.controller.setBet(this.bet);
    }

    /**
     * Draws the selected menu item at the bottom of the screen.
     * @param g the graphics object.
     */
    public void render(Graphics g) {
        // 88 is half of the 176 pixel width, so text is centred; yellow is drawn one pixel right
        // and down over the black shadow.
        final int xpos = 88;
        g.setClip(0, 0, 176, 220);
        g.setFont(Layout.footerFont);
        g.setColor(0);
        // Items 0..2 read text indices 12..14.
        g.drawString(Platform.textLines[12 + this.menuIndex], xpos, 197, Graphics.HCENTER | Graphics.TOP);
        g.setColor(0xffff00);
        g.drawString(Platform.textLines[12 + this.menuIndex], xpos + 1, 198, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Updates the game view GUI on the menu.
     * @param keyCode key event.
     * @override onKeyPressed in interface KeyHandler.
     */
    public void onKeyPressed(int keyCode) {

        // LEFT and RIGHT wrap over items 0..2 and FIRE runs the highlighted item.
        switch (this.canvas.getGameAction(keyCode)) {
        case Canvas.LEFT:
            // change menu selection left.
            if (this.menuIndex == 0) {
                this.menuIndex = 2;
            } else {
                this.menuIndex--;
            }
            this.controller.draw();
            Platform.playSound(7);
            break;
        case Canvas.RIGHT:
            // change menu selection right.
            if (this.menuIndex == 2) {
                this.menuIndex = 0;
            } else {
                this.menuIndex++;
            }
            this.controller.draw();
            Platform.playSound(7);
            break;
        case Canvas.FIRE:
            if (this.menuIndex == 2) {
                this.nextBet();
                this.controller.draw();
            } else if (this.menuIndex == 1) {
                this.controller.spin();
            } else {
                this.controller.endGame();
            }
            break;
        default:
        	// Keys with no game action fall through to the digit shortcuts.
        	this.handleDigit(keyCode);
            break;
        }
    }
    
    /**
     * Keys 1, 2 and 3 toggle the hold on reels 0, 1 and 2; other keys do nothing.
     */
    public void handleDigit(int keyCode) {
    	switch(keyCode) {
    	case Canvas.KEY_NUM1:
    		this.controller.toggleHold(0);
    		this.controller.draw();
    		break;
		case Canvas.KEY_NUM2:
			this.controller.toggleHold(1);
			this.controller.draw();
			break;
		case Canvas.KEY_NUM3:
			this.controller.toggleHold(2);
			this.controller.draw();
			break;
		default:
			break;
    	}
    }

    /**
     * Stub implementation of onKeyRepeated in interface KeyHandler.
     * @param code {@inheritDoc}
     * @override onKeyRepeated in interface KeyHandler.
     */
    public void onKeyRepeated(int code) {
    }
}
