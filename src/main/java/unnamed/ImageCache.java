package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Image data container class.
 *
*/
public class ImageCache {

    /** Static reference to the splash image. */
    public static Image splash = null;
    /**
     * Static background image reference.
     */
    public static Image background = null;
    /**
     * Static game elements image reference.
     */
    public static Image elements = null;
    /**
     * Loaded only with the other game images, so it stays null until loadGameImages runs.
     */
    public static Image animation = null;

    /**
     * Loads the various game elements at once.
     */
    public static void loadGameImages() {
        // Any failed load is swallowed; images loaded before the failure stay set and the rest
        // stay null.
        try {
            background = Image.createImage("/casinowheels_background.png");
            elements = Image.createImage("/casinowheels_elements.png");
            animation = Image.createImage("/casinowheels_animation.png");
        } catch (Exception e) {
        }
    }

    /**
     * Loads the splash into memory.
     */
    public static void loadSplash() {
        try {
            splash = Image.createImage("/casinowheels_splash.png");
        } catch (Exception e) {
        }
    }

    /**
     * Releases memory from image resources.
     */
    public static void releaseImages() {
        // Dropping the references lets the images be collected; later painting needs a reload
        // first.
        splash = null;
        background = null;
        elements = null;
        animation = null;
    }
}
