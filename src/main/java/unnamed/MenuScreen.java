package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Game menu screen.
 * At the first use menu shows language menu. Then it shows main game menu.
 * If back click is allowed (i.e. we are in game) menu begins
 * from Continue item, otherwise menu start with New Game item.
*/
public class MenuScreen implements KeyHandler {

    /** Menu mode "Main Menu". */
    private final int MODE_MAIN = 0;
    /** Menu mode "Submenu". */
    private final int MODE_SUBMENU = 1;
    /** Menu mode "Language Menu". */
    private final int MODE_LANGUAGES = 2;
    /** Menu mode "Sound values". */
    private final int MODE_SOUND = 3;
    /** Menu mode "Vibration values". */
    private final int MODE_VIBRATION = 4;

    /** Option "Continue". */
    private final int OPTION_CONTINUE = 0;
    /** Option "New Game". */
    private final int OPTION_NEW_GAME = 1;
    /** Option "Settings" submenu. */
    private final int OPTION_SETTINGS = 2;
    /** Option "Highest Scores". */
    private final int OPTION_HIGHSCORES = 3;
    /** Option "Help". */
    private final int OPTION_HELP = 4;
    /** Option "Exit". */
    private final int OPTION_EXIT = 5;

    /** First row. */
    private final int FIRST_ROW = 0;
    /** Second row. */
    private final int SECOND_ROW = 1;
    /** Third row. */
    private final int THIRD_ROW = 2;
    /** Fourth row. */
    private final int FOURTH_ROW = 6;

    /** Last chosen main menu option. */
    private int action;

    /** Last selected menu. */
    private int lastMenu;

    /** Current menu. */
    private int mode;

    /** Current first visible menu option. */
    private int first;

    /** Whether "Back" option is visible in item list. */
    private boolean backVisible;

    /** Paint location of menu x. */
    private int x;

    /** Paint location of menu y. */
    private int y;

    /** Currently selected menu option. */
    private int optionIndex;

    /** Number of menu options. */
    private int optionCount;

    /** Currently active menu option item text array offset. */
    private int offset;

    /** Instance to the main canvas. */
    private CasinoCanvas canvas;

    /** Graphics backbuffer instance. */
    private Graphics graphics;

    /** True while running for the first time (no saved menu settings). */
    private boolean firstRun;

    /**
     * Menu Screen constructor.
     * @param canvas main canvas for this midlet.
     * @param g graphics buffer instance.
     */
    public MenuScreen(CasinoCanvas canvas, Graphics g) {
        this.canvas = canvas;
        this.graphics = g;

        this.x = Layout.menuOrigin[0];
        this.y = Layout.menuOrigin[1];
    }

    /**
     * Loads menu screen state.
     * Language and sound states are restored, if running for the first time
     * enters language menu, otherwise enters the main menu.
     * @return <code>true</code> if this is the first time, <code>false</code>
     * otherwise.
     */
    public boolean loadState() {
        // A saved record holds three ints in order: language, sound mode, vibration mode.
        if (Platform.loadRecord("cwmenu.dat")) {
            int[] cfg = Platform.readIntArray();

            Platform.langIndex = cfg[0];
            Platform.soundMode = cfg[1];
            Platform.vibrationMode = cfg[2];
            firstRun = false;
        } else {
            // use default values.
            Platform.langIndex = 0;
            // Defaults apply only when no record exists, which also marks a first run.
            Platform.soundMode = 0;
            Platform.vibrationMode = 0;

            // menu screen to be first shown.
            mode = MODE_LANGUAGES;
            // Language names are read from languageKeys starting at 0, so offset stays 0.
            offset = 0;
            // The language menu shows every language key.
            optionCount = Platform.languageKeys.length;
            optionIndex = Platform.langIndex;
            firstRun = true;
        }
        return firstRun;
    }

    /**
     * Saves language and sound menu states.
     */
    public void saveState() {
        // Field order in cfg must match the read order in loadState.
        Platform.beginRecordWrite();
        int[] cfg = {Platform.langIndex, Platform.soundMode, Platform.vibrationMode};

        Platform.writeIntArray(cfg);
        Platform.saveRecord("cwmenu.dat");
    }

    /**
     * Sets whether back is allowed or not.
     * If back click is allowed the "Continue"  selection is shown in
     * menu item introduces. Otherwise the first item is "New Game".
     * @param backAllowed true if continue should be shown, false if
     * new game should be first option.
     */
    public void setBackAllowed(boolean backAllowed) {
        // Must be set before enterMain, which reads it to pick the first visible option.
        this.backVisible = backAllowed;
        // On a first run the language menu stays open, so the main menu is not entered.
        if (!firstRun)
            this.enterMain();
        // Points the cursor at Continue when it is shown.
        if (backAllowed)
            this.optionIndex = 0;
    }

    /**
     * Handles key event.
     * @param keyCode {@inheritDoc}
     */
    public void onKeyPressed(int keyCode) {
        this.handleAction(canvas.getGameAction(keyCode));
    }

    /**
     * Same as onKeyPressed.
     * @param keyCode {@inheritDoc}
     */
    public void onKeyRepeated(int keyCode) {
        onKeyPressed(keyCode);
    }

    /**
     * Steps back one menu level.
     * @return false if caller should continue with default action (or usually
     * exit) or true otherwise.
     */
    public boolean goBack() {
        // A true result means the menu moved up one level and the caller has nothing more to do.
        boolean r = true;
        switch (this.mode) {
        case MODE_MAIN:
            // The main menu has no parent, so false tells the caller to quit.
            r = false;
            break;
        case MODE_SUBMENU:
            this.enterMain();
            break;
        case MODE_LANGUAGES:
        // Language, sound and vibration lists all return to the settings submenu.
        case MODE_SOUND:
        case MODE_VIBRATION:
            this.enterSubmenu();
            break;
        default:
            r = false;
            break;
        }
        // Redraws even when returning false, before the caller may quit.
        this.redraw();
        return r;
    }

    /**
     * Acts on the highlighted main menu option and remembers it so the main menu reopens on it.
     */
    private void applySelection() {
        this.action = this.optionIndex;
        switch (this.action) {
        case OPTION_CONTINUE:
            canvas.startGame(true);
            break;
        case OPTION_NEW_GAME:
            canvas.startGame(false);
            break;
        case OPTION_SETTINGS:
            // Opening settings always starts the submenu at its first item.
            this.first = 0;
            this.lastMenu = 0;
            this.enterSubmenu();
            this.redraw();
            break;
        case OPTION_HIGHSCORES:
            // Screen 1 is the highscore screen and screen 2 the help form.
            canvas.handleMenuChoice(1);
            break;
        case OPTION_HELP:
            canvas.handleMenuChoice(2);
            break;
        case OPTION_EXIT:
            canvas.quit();
            break;
        default:
            break;
        }
    }

    /**
     * Handles a new user action received by handleAction.
     * @param command command issued by the user.
     */
    private void handleAction(int command) {
        // Moves the cursor or acts on FIRE; other game actions are ignored.
        switch (command) {
        case Canvas.UP:
            // Moving up from the first visible option wraps to the last one.
            if (this.optionIndex > this.first) {
                this.optionIndex--;
            } else {
                this.optionIndex = this.optionCount - 1;
            }
            this.redraw();
            break;

        case Canvas.DOWN:
            // Moving down from the last option wraps to the first visible one.
            if (this.optionIndex < (this.optionCount - 1)) {
                this.optionIndex++;
            } else {
                this.optionIndex = this.first;
            }
            this.redraw();
            break;

        // FIRE acts according to the current menu level.
        case Canvas.FIRE:
            switch (this.mode) {
            case MODE_MAIN:
                this.applySelection();
                break;
            case MODE_SUBMENU:
                this.activateItem();
                break;
            case MODE_LANGUAGES:
                // language menu selection was changed.
                if (Platform.langIndex != this.optionIndex) {
                    Platform.langIndex = this.optionIndex;
                    canvas.rebuildCommands();
                }

                // On a first run picking a language opens the main menu and adds the back command.
                if (!firstRun) {
                    this.enterSubmenu();
                } else {
                    firstRun = false;
                    this.enterMain();
                    canvas.toggleBackCommand(true);
                }
                this.redraw();
                break;
            case MODE_SOUND:
                // optionIndex is 0 or 1 here, the two entries shown for this setting.
                Platform.soundMode = this.optionIndex;
                this.enterSubmenu();
                this.redraw();
                break;
            case MODE_VIBRATION:
                Platform.vibrationMode = this.optionIndex;
                this.enterSubmenu();
                this.redraw();
                break;
            default:
                break;
            }
            break;

        default:
            break;
        }
    }

    /**
     * Turns in Main menu.
     */
    private void enterMain() {
        // The main menu has six options from text index 0 at the main origin.
        this.mode = MODE_MAIN;
        this.x = Layout.menuOrigin[0];
        this.y = Layout.menuOrigin[1];
        this.optionCount = 6;
        this.offset = 0;
        // Hiding Continue makes New Game, option 1, the first selectable row.
        if (this.backVisible) {
            this.first = 0;
        } else {
            this.first = 1;
        }
        // keep the remembered option inside the visible options.
        if (this.action < this.first) {
            this.action = this.first;
        }
        this.optionIndex = this.action;
    }

    /**
     * Turns in Sub menu.
     */
    private void enterSubmenu() {
        // The submenu shows three items from text index 6.
        this.mode = MODE_SUBMENU;
        this.offset = 6;
        this.optionCount = 3;
        this.x = Layout.submenuOrigin[0];
        this.y = Layout.submenuOrigin[1];
        // Returns to the item last chosen in the submenu.
        this.optionIndex = this.lastMenu;
    }

    /**
     * Opens the setting list for the chosen submenu item, or the main menu for any other index.
     */
    private void activateItem() {
        this.lastMenu = this.optionIndex;
        switch (this.lastMenu) {

        case 0:// This is "Language" menu
            this.mode = MODE_LANGUAGES;
            this.offset = 0;
            // The cursor starts on the current setting so FIRE without moving keeps it.
            this.optionCount = Platform.languageKeys.length;
            this.optionIndex = Platform.langIndex;
            break;
        case 1:// "Snd Options"
            this.mode = MODE_SOUND;
            // Sound and vibration lists share the two texts that follow the six main and three
            // submenu texts, index 9 and 10.
            this.offset = 6 + 3;
            this.optionCount = 2;
            this.optionIndex = Platform.soundMode;
            break;
        case 2:// Vibration options
            this.mode = MODE_VIBRATION;
            this.offset = 6 + 3;
            this.optionCount = 2;
            this.optionIndex = Platform.vibrationMode;
            break;
        default:
            this.enterMain();
            break;
        }
        this.redraw();
    }

    /**
     * Helper for drawing menu items.
     * @param g Graphics object.
     * @param lines array of text items.
     */
    private void drawItems(Graphics g, String[] lines) {

        // Rows run from first up to optionCount - 1 and are 25 pixels apart; each gets a dark
        // shadow and a light label one pixel right and down.
        int maxVisible = this.optionCount;
        int py = this.y;
        for (int i = this.first; i < maxVisible; i++) {
            g.setColor(0x0F5700);
            g.drawString(lines[i + this.offset], this.x, py, Graphics.LEFT | Graphics.TOP);
            g.setColor(0xC1D9CD);
            g.drawString(lines[i + this.offset], this.x + 1, py + 1, Graphics.LEFT | Graphics.TOP);
            py += 25;
        }
        g.setColor(0xFFFF00);
        // The selected row is drawn again in yellow, e.g. optionIndex 3 with first 1 is at y + 1 +
        // 50.
        g.drawString(lines[this.optionIndex + this.offset], this.x + 1, this.y + 1 + ((this.optionIndex - this.first) * 25), Graphics.LEFT | Graphics.TOP);
    }

    
    /**
     * Draws the selected language name and possible menu items depending on the
     * current mode.
     * @param g the graphics object.
     */
    public void render(Graphics g) {
        // The splash's bottom-right corner sits at the screen's bottom-right corner, (176, 220).
        g.drawImage(ImageCache.splash, 176, 220, Graphics.BOTTOM | Graphics.RIGHT);

        g.setFont(Layout.menuFont);
        // Language names come from languageKeys; every other level reads Platform.textLines
        // through offset.
        if (this.mode != MODE_LANGUAGES)
            this.drawItems(g, Platform.textLines);
        else
            this.drawItems(g, Platform.languageKeys);
        canvas.flushGraphics();
    }

    /**
     * Immediately paints the game fields to the main screen.
     */
    public void redraw() {
        this.render(this.graphics);
        canvas.flushGraphics();
    }
}
