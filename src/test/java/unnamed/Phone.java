package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs the built MIDlet suite in MicroEmulator's headless mode in this JVM, presses
 * its keys and commands as the host does, and reads the MIDlet's objects by reflection (they live
 * in MicroEmulator's own class loader).
 */
public class Phone {

    /** Starts the suite with an empty record store directory and waits for its first screen. */
    public static void boot() throws Exception {
        // An empty record store directory makes every boot a first start with the language list.
        deleteAll(new File(System.getProperty("user.home"), ".microemulator"));
        // The jad system property names the suite's descriptor; "--rms file" keeps records on
        // disk, so restart finds them.
        Headless.main(new String[] {"--rms", "file", System.getProperty("jad")});
        // The menu screen field is set once the canvas is built.
        waitFor("canvas.menuScreen", SET);
    }

    /** Boots and picks the first language, which opens the main menu. */
    public static void bootToMenu() throws Exception {
        boot();
        press(Canvas.FIRE);
    }

    /** Boots to the main menu and starts a new game. */
    public static void newGame() throws Exception {
        bootToMenu();
        press(Canvas.FIRE);
    }

    /** Ends the MIDlet, if it runs, as the menu's Exit does and starts it again from the launcher. */
    public static void restart() throws Exception {
        if (midlet() != null)
            call(get("canvas"), "quit");
        // Waits up to 5 s for the launcher's List to become current.
        for (int i = 0; i < 100 && !(display() != null && display().getCurrent() instanceof List); i++)
            Thread.sleep(50);
        // CMD_LAUNCH is private to the launcher, so it is read by reflection and issued on its
        // List to start the suite.
        Field launch = Class.forName("org.microemu.app.launcher.Launcher").getDeclaredField("CMD_LAUNCH");
        launch.setAccessible(true);
        display().commandAction((Command) launch.get(null), display().getCurrent());
        waitFor("canvas.menuScreen", SET);
        sync();
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Object midlet() {
        Object m = MIDletBridge.getCurrentMIDlet();
        // Only the game's MIDlet counts; while the launcher runs this gives null, and get then
        // returns null.
        return m != null && m.getClass().getName().endsWith("CWMidlet") ? m : null;
    }

    /**
     * Waits until the events posted so far have been handled. A MIDlet that has just quit leaves
     * the launcher current for a moment before the launcher has its display.
     */
    public static void sync() throws Exception {
        // Waits up to 5 s for the display to come back after a quit.
        for (int i = 0; i < 100 && display() == null; i++)
            Thread.sleep(50);
        final Object done = new Object();
        // The runnable is posted while the lock is held, so its notify cannot come before wait.
        synchronized (done) {
            // callSerially runs after the events already queued, so its notify marks them as
            // handled.
            display().getDisplay().callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            // wait releases the lock for the runnable; 5 s bounds a stalled queue.
            done.wait(5000);
        }
        // A short pause for work that the handled events started.
        Thread.sleep(50);
    }

    /** Presses the key of a game action (Canvas.FIRE, Canvas.UP, ...). */
    public static void press(int gameAction) throws Exception {
        // getKeyCode maps the game action to this device's key code.
        key(((Canvas) get("canvas")).getKeyCode(gameAction));
    }

    public static void key(int keyCode) throws Exception {
        display().keyPressed(keyCode);
        sync();
    }

    /** Issues the command held in the field at path on the current screen. */
    public static void command(String path) throws Exception {
        display().commandAction((Command) get(path), display().getCurrent());
        sync();
    }

    /** Labels of the current screen's commands. */
    public static String labels() throws Exception {
        Vector commands = (Vector) call(display().getCurrent(), "getCommands");
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < commands.size(); i++)
            b.append(((Command) commands.elementAt(i)).getLabel()).append('|');
        return b.toString();
    }

    /** Title and texts of the current form. */
    public static String form() {
        Form f = (Form) display().getCurrent();
        StringBuffer b = new StringBuffer(f.getTitle());
        for (int i = 0; i < f.size(); i++)
            if (f.get(i) instanceof StringItem)
                b.append('|').append(((StringItem) f.get(i)).getText());
        return b.toString();
    }

    /** Follows a dotted path of fields from the MIDlet, such as "canvas.controller.score". */
    public static Object get(String path) throws Exception {
        return get(midlet(), path);
    }

    public static Object get(Object o, String path) throws Exception {
        // split takes a regex, so the dot is escaped.
        String[] names = path.split("\\.");
        // A null field along the path ends the walk and gives null.
        for (int n = 0; n < names.length && o != null; n++)
            o = field(o, names[n]).get(o);
        return o;
    }

    /** Sets the field at a dotted path, such as the game's Random. */
    public static void set(String path, Object value) throws Exception {
        int dot = path.lastIndexOf('.');
        Object owner = get(path.substring(0, dot));
        field(owner, path.substring(dot + 1)).set(owner, value);
    }

    private static Field field(Object o, String name) throws Exception {
        // Walks the superclasses too, since getDeclaredField sees only one class.
        for (Class c = o.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                // The fields are mostly private.
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        throw new NoSuchFieldException(name);
    }

    /** A static field of one of the MIDlet's classes, such as ("Platform", "textLines"). */
    public static Object statics(String className, String field) throws Exception {
        // Loads through the MIDlet's class loader; the test's own unnamed classes are different
        // classes with their own statics.
        return midlet().getClass().getClassLoader().loadClass("unnamed." + className).getField(field).get(null);
    }

    public static Object call(Object o, String name) throws Exception {
        return call(o, name, new Object[0]);
    }

    public static Object call(Object o, String name, Object[] args) throws Exception {
        // Matches by name and argument count only; the first method found with that count is
        // called.
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            Method[] methods = c.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++)
                if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
                    methods[i].setAccessible(true);
                    return methods[i].invoke(o, args);
                }
        }
        throw new NoSuchMethodException(name);
    }

    public static int number(String path) throws Exception {
        // Fails with a ClassCastException when the field is not an Integer, and with a
        // NullPointerException when it is null.
        return ((Integer) get(path)).intValue();
    }

    /** Given to waitFor: the field is to be set, whatever its value. */
    private static final Object SET = new Object();

    /** Waits up to 20 s for the field at path to equal the value, null too, or to be SET. */
    public static void waitFor(String path, Object value) throws Exception {
        // 400 polls of 50 ms make the 20 s limit.
        for (int i = 0; i < 400; i++) {
            // While the MIDlet is down during a restart, polling goes on without reading.
            if (midlet() != null) {
                Object now = get(path);
                // SET is compared by identity, so no field value can match it.
                if (value == SET ? now != null : value == null ? now == null : value.equals(now))
                    return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(path + " never became " + value);
    }

    /**
     * Presses FIRE on the bar's Spin item and waits until the reels and any win have finished: no
     * animation task twice in a row, since a win starts its task just after the reels' one ends.
     */
    public static void spin() throws Exception {
        press(Canvas.FIRE);
        // One null is not enough, since a win's task starts just after the reels' one ends; idle
        // checks again after 250 ms.
        do
            waitFor("canvas.controller.animator.scheduledTask", null);
        while (!idle());
    }

    private static boolean idle() throws Exception {
        Thread.sleep(250);
        return get("canvas.controller.animator.scheduledTask") == null;
    }

    /** Ends the game from the bar's left item and names the new row of the score table. */
    public static void endGame(String name) throws Exception {
        press(Canvas.LEFT);
        press(Canvas.FIRE);
        ((TextField) get("canvas.highScoreScreen.entryField")).setString(name);
        command("canvas.highScoreScreen.applyCommand");
    }

    /** True when the score table's white heading is in the canvas's back buffer. */
    public static boolean tableShown() throws Exception {
        // A band 176 pixels wide and 8 rows high, starting at y 2, where the heading is drawn.
        int[] rows = new int[176 * 8];
        ((Image) get("canvas.backBuffer")).getRGB(rows, 0, 176, 0, 2, 176, 8);
        for (int i = 0; i < rows.length; i++)
            if ((rows[i] & 0xffffff) == 0xffffff)
                return true;
        return false;
    }

    /** The record read back from a record store. */
    public static byte[] record(String name) throws Exception {
        // false: a missing store throws instead of being created.
        RecordStore rs = RecordStore.openRecordStore(name, false);
        // Record IDs start at 1; the data read is record 1.
        byte[] data = rs.getRecord(1);
        rs.closeRecordStore();
        return data;
    }

    private static void deleteAll(File f) {
        File[] files = f.listFiles();
        // listFiles gives null for a plain file or a missing path; children go first, since a
        // non-empty directory is not deleted.
        for (int i = 0; files != null && i < files.length; i++)
            deleteAll(files[i]);
        f.delete();
    }
}
