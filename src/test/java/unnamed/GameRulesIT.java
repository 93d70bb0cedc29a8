/*
 * Calls the MIDlet's methods by reflection to check the rules behind the score table, the saved
 * game and the bet item. The tests share one game started once, and JUnit fixes no order among
 * them, so each sets the balance, bet or cap it relies on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** Rules the jobs rest on, run on the live MIDlet's objects. */
public class GameRulesIT {

    @BeforeClass
    public static void start() throws Exception {
        // boot clears the record store, so the table and the saved game start empty.
        Phone.newGame();
    }

    @Test
    public void aNewScoreGoesInAtItsRankAndPushesTheLastRowOff() throws Exception {
        Object table = Phone.get("canvas.highScoreScreen");
        // With six rows that start at 0, the first six fill in order, 400 enters at index 2 and
        // pushes 50 off, the second 100 only ties the last row and 10 ranks below it.
        int[] scores = {900, 500, 300, 200, 100, 50, 400, 100, 10};
        for (int i = 0; i < scores.length; i++)
            Phone.call(table, "submitScore", new Object[] {new Integer(scores[i])});
        assertEquals("900 500 400 300 200 100 ", points((Vector) Phone.get(table, "slots")));
        // selected stays at 2, where 400 went in, after the two scores that did not enter.
        assertEquals(2, Phone.number("canvas.highScoreScreen.selected"));
    }

    @Test
    public void theSavedGameCapsTheBetDropsAnEmptyWalletAndALoadIgnoresAWrongRecord() throws Exception {
        Object engine = Phone.get("canvas.controller");
        Object wallet = Phone.get("canvas.controller.score");
        Phone.call(wallet, "setScore", new Object[] {new Integer(3)});
        Phone.call(wallet, "setBet", new Object[] {new Integer(5)});
        Phone.call(engine, "saveGame", new Object[] {Boolean.TRUE});
        int[] saved = ints(Phone.record("cwgame.dat"));
        assertEquals("10 1 3 3 0 4 10 1 0 0 0 ", join(saved));
        Phone.call(engine, "loadSave");
        // A bet of 5 with 3 coins loads as 3, so the bet is capped at the balance.
        assertEquals(3, Phone.number("canvas.controller.score.bet"));
        assertTrue(((Boolean) Phone.call(engine, "hasSave")).booleanValue());

        // This record is ten ints long and starts with 9, not the 10 that saveGame writes, and
        // loadSave must reject it.
        write(new int[] {9, 1, 50, 2, 0, 0, 0, 1, 0, 0});
        Phone.call(engine, "loadSave");
        assertFalse(((Boolean) Phone.call(engine, "hasSave")).booleanValue());
        assertEquals(3, Phone.number("canvas.controller.score.score"));

        Phone.call(wallet, "setScore", new Object[] {new Integer(0)});
        Phone.call(engine, "saveGame", new Object[] {Boolean.TRUE});
        // With no coins saveGame writes 0 as the second int, and loadSave then reports no save.
        assertEquals(0, ints(Phone.record("cwgame.dat"))[1]);
        Phone.call(engine, "loadSave");
        assertFalse(((Boolean) Phone.call(engine, "hasSave")).booleanValue());
    }

    @Test
    public void theBetWrapsToOneAfterFiveAndAtTheBalance() throws Exception {
        Object bar = Phone.get("canvas.controller.playScreen");
        Phone.call(bar, "setMaxBet", new Object[] {new Integer(100)});
        Phone.call(bar, "setBet", new Object[] {new Integer(5)});
        Phone.call(bar, "nextBet");
        assertEquals(1, Phone.number("canvas.controller.score.bet"));

        Phone.call(bar, "setMaxBet", new Object[] {new Integer(2)});
        // With the cap at 2 the bet steps from 1 to 2, then wraps to 1, and the multiplier follows
        // it.
        Phone.call(bar, "nextBet");
        assertEquals(2, Phone.number("canvas.controller.score.bet"));
        Phone.call(bar, "nextBet");
        assertEquals(1, Phone.number("canvas.controller.checker.multiplier"));
    }

    private static String points(Vector slots) throws Exception {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < slots.size(); i++)
            b.append(((Integer) Phone.get(slots.elementAt(i), "points")).intValue()).append(' ');
        return b.toString();
    }

    /**
     * Splits the record into big-endian ints with readInt; bytes past the last whole int are
     * ignored.
     */
    private static int[] ints(byte[] record) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
        int[] values = new int[record.length / 4];
        for (int i = 0; i < values.length; i++)
            values[i] = in.readInt();
        return values;
    }

    private static String join(int[] values) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < values.length; i++)
            b.append(values[i]).append(' ');
        return b.toString();
    }

    /**
     * Replaces record 1 of cwgame.dat, the one Phone.record reads, with the ints in big-endian
     * order.
     */
    private static void write(int[] values) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < values.length; i++)
            out.writeInt(values[i]);
        RecordStore rs = RecordStore.openRecordStore("cwgame.dat", true);
        rs.setRecord(1, bytes.toByteArray(), 0, bytes.size());
        rs.closeRecordStore();
    }
}
