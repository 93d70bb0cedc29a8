package unnamed;

import com.sonyericsson.app.game.casinowheel.CWMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
  * Main canvas of the game.
  * Forwards key events to the current key handler and switches
  * between the menu, confirm, help and highscore screens.
  */
 public class CasinoCanvas extends GameCanvas implements CommandListener {

    /** Highscore screen. */
    public HighScoreScreen highScoreScreen;
    /**
     * Application settings built for this canvas.
     */
    public AppSettings settings;

    /** Game controller. */
    private GameEngine controller;

    /** MIDlet instance. */
    private CWMidlet midlet;

    /** Display instance. */
    private Display display;

    /** Back buffer image, kept apart from the GameCanvas buffer that full screen mode replaces. */
    private Image backBuffer;
    /** Graphics back buffer. */
    private Graphics graphics;
    /** Canvas key handler. */
    private KeyHandler keyHandler;
    /** Back command. */
    private Command backCommand;
    /** Select command. */
    private Command selectCommand;

    /** Initial menu screen object.  */
    private MenuScreen menuScreen;
    /** Help form object. */
    private OptionsForm optionsForm;
    /** Confirm screen instance. */
    private ConfirmScreen confirmScreen;

    /** Illustrations loaded. */
    private boolean assetsLoaded;
    /** True if no menu settings were saved yet (first run). */
    private boolean firstRun;

    /**
     * Creates a new instance of CasinoCanvas.
     * @param midlet midlet instance to bind to.
     * @param display primary display instance.
     */
    public CasinoCanvas(CWMidlet midlet, Display display) {
        // False keeps key events delivered through keyPressed so handlers receive them.
        super(false);
        this.midlet = midlet;
        this.display = display;
        this.backBuffer = Image.createImage(176, 220);
        this.graphics = this.backBuffer.getGraphics();
        this.controller = new GameEngine(this, this.graphics);
        // The saved game is loaded before initGame, so hasSave decides whether Continue is
        // offered.
        controller.loadSave();
        this.settings = new AppSettings(this);
    }

    /**
     * Load intro and game screen resources.
     * Depending on data available, will load language or main menu. 
     */
    public void initGame() {
        // A failure at any step stops the rest of start-up silently.
        try {
            Platform.loadLanguageTable();

            ImageCache.loadSplash();

            this.menuScreen = new MenuScreen(this, this.graphics);
            // loadState returns true on a first run.
            this.firstRun = this.menuScreen.loadState();
            this.menuScreen.setBackAllowed(this.controller.hasSave());

            // Texts must be loaded before commands, which take their labels from textLines.
            Platform.loadText();
            this.backCommand = new Command(Platform.textLines[21], Command.BACK, 1);
            this.selectCommand = new Command(Platform.textLines[31], Command.SCREEN, 1);
            this.addCommand(this.selectCommand);
            // On a first run the back command is added later, once a language is chosen.
            if (!this.firstRun)
                this.addCommand(this.backCommand);
            this.optionsForm = new OptionsForm(this);
            this.confirmScreen = new ConfirmScreen(this, this.graphics);

            this.setKeyHandler(this.menuScreen);
            this.setCommandListener(this);

            this.highScoreScreen = new HighScoreScreen(this, this.graphics);
            this.highScoreScreen.load();

            this.menuScreen.redraw();
        } catch (Exception e) {
        }
    }

    /**
     * Load animation images and midi.
     * Start game via the game controller.
     * @param continueSaved true if the saved game should be continued,
     * false for a new game.
     */
    public void startGame(boolean continueSaved) {
        // Game images load only once per run.
        if (!this.assetsLoaded) {
            // load the various images needed for the game
            ImageCache.loadGameImages();
            // invoked only once during game run-time
            this.assetsLoaded = true;
        }

        Platform.loadMidi();
        this.removeCommand(this.selectCommand);
        this.setFullScreenMode(true);
        // Continue is hidden while a game runs.
        this.menuScreen.setBackAllowed(false);
        this.controller.start(continueSaved);
    }

    /**
     * Draws the back buffer on the display.
     * @param g graphics object associated with this canvas.
     */
    public void paint(Graphics g) {
        g.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws and flushes the back buffer straight away.
     */
    private void repaintNow() {
        this.paint(this.graphics);
        this.flushGraphics();
    }

    /*****************************************************************************************
     * Key press events.
     * @param keyCode {@inheritDoc}
     *****************************************************************************************/
    public void keyPressed(int keyCode) {
        // keyHandler must be set before keys arrive, which initGame does.
        this.keyHandler.onKeyPressed(keyCode);
    }

    public void keyReleased(int keyCode) {
        // empty
    }

    public void keyRepeated(int keyCode) {
        this.keyHandler.onKeyRepeated(keyCode);
    }

    public void show(Displayable ds) {
        display.setCurrent(ds);
    }

    /**
     * Switches screens: 0 shows the menu, 1 the highscore screen,
     * 2 the help form.
     * @param n the screen to show.
     */
    public void handleMenuChoice(int n) {
        // Each case swaps the commands that screen shows.
        switch (n) {
        case 0:
            this.setFullScreenMode(false);
            this.addCommand(this.selectCommand);
            this.setKeyHandler(this.menuScreen);
            this.menuScreen.redraw();
            break;
        case 1:
            this.removeCommand(this.selectCommand);
            this.toggleBackCommand(false);
            this.setKeyHandler(this.highScoreScreen);
            this.highScoreScreen.show();
            this.highScoreScreen.repaint();
            break;
        case 2:
            this.removeCommand(this.selectCommand);
            this.optionsForm.refresh();
            break;
        default:
            // ignore the command
            break;
        }
        // Repaints after every switch, even an ignored one.
        this.repaintNow();
    }

    /*****************************************************************************************
     * Invoked when new screen is loaded.
     * @param keyHandler the new canvas.
     *****************************************************************************************/
    public void setKeyHandler(KeyHandler keyHandler) {
        this.keyHandler = keyHandler;
    }

    /*****************************************************************************************
     * Show the menu screen.
     * Saves the current game and returns to the menu with the
     * "Continue" option available.
     *****************************************************************************************/
    public void showMenu() {
        // Enables Continue before the game is saved and the menu is drawn.
        this.menuScreen.setBackAllowed(true);
		this.controller.saveGame(true);
        this.toggleBackCommand(true);
        this.handleMenuChoice(0);
        this.menuScreen.redraw();
    }

    /*****************************************************************************************
     * Saves the settings and score.
     * Saves the current game, the menu settings and the highscores
     * into persistant storage.
     *****************************************************************************************/
    public void saveGame() {
		this.controller.saveGame(true);
        this.menuScreen.saveState();
        this.highScoreScreen.save();
    }

    /*****************************************************************************************
     * CasinoCanvas normal quit.
     ******************************************************************************************/
    public void quit() {
        try {
            // destroyApp saves and releases before the midlet reports it is done; any error is
            // swallowed.
            this.midlet.destroyApp(true);
            this.midlet.notifyDestroyed();
        } catch (Exception ex) {
        }
    }

    /**
     * Ends the current game.
     * Adds the back command, submits the score, saves the game and
     * switches to the highscore screen.
     */
    public void endGame() {
        this.toggleBackCommand(true);
        this.menuScreen.setBackAllowed(false);
        // The score is submitted before the game is saved as not continuable.
        this.highScoreScreen.submitScore(this.controller.currentScore());
        this.controller.saveGame(false);
        this.handleMenuChoice(1);
        this.setFullScreenMode(false);
    }

    /**
     * Drops references and frees shared images and resources; the canvas is unusable after this.
     */
    public void release() {
        this.menuScreen = null;
        this.optionsForm = null;
        this.controller.dispose();
        this.controller = null;
        this.backCommand = null;
        this.selectCommand = null;
        this.confirmScreen = null;

        ImageCache.releaseImages();
        Platform.releaseResources();
    }

    /**
     * Handles the back and menu commands.
     * @param command the command that was issued.
     * @param displayable the current screen.
     */
    public void commandAction(Command command, Displayable displayable) {
        // The back command acts on the active screen: game goes to confirm, menu goes up a level
        // or quits.
        if (command == this.backCommand) {
            if (this.keyHandler instanceof MainMenu) {
                this.setFullScreenMode(false);
                this.addCommand(this.selectCommand);
                this.confirmScreen.dismiss();
                this.setKeyHandler(this.confirmScreen);
                this.confirmScreen.redraw();
            } else if (this.keyHandler == this.menuScreen) {
                if (!this.menuScreen.goBack())
                    this.quit();
            } else if (this.keyHandler == this.optionsForm) {
                this.handleMenuChoice(0);
            }
        } else if (command == this.selectCommand && (this.keyHandler == this.menuScreen || this.keyHandler == this.confirmScreen)) {
            this.keyHandler.onKeyPressed(this.getKeyCode(FIRE));
        }
    }

    /**
     * Adds or removes the back command; the canvas handles repeats.
     */
    public void toggleBackCommand(boolean show) {
        if (show)
            this.addCommand(this.backCommand);
        else
            this.removeCommand(this.backCommand);
    }

    /*****************************************************************************************
     * Sets or resets menu item labels to match the current UI language setting.
     * Called by main application when setting the language for the application.
     *****************************************************************************************/
    public void rebuildCommands() {
        // Old commands are removed before new objects replace them, since they cannot be removed
        // afterwards.
        if (this.backCommand != null) {
            this.removeCommand(this.backCommand);
            this.removeCommand(this.selectCommand);
        }

        Platform.loadText();
        this.backCommand = new Command(Platform.textLines[21], Command.BACK, 1);
        this.selectCommand = new Command(Platform.textLines[31], Command.SCREEN, 1);
        this.addCommand(this.backCommand);
        this.addCommand(this.selectCommand);
    }

    public void vibrate(int duration) {
        // Vibrates only when vibrationMode is 0.
        if (Platform.vibrationMode == 0)
            this.display.vibrate(duration);
    }
}
