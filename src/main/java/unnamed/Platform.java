/*
 * Holds the device services the game shares as static state: MIDI or tone playback, saving and
 * loading through a record store, and loading of UTF-8 text resources. Sound indices line up
 * across midiPaths, midiSizes and toneTable, and playSound falls back to tones when the device
 * lists no audio/midi content type. A save runs beginRecordWrite, then the write methods, then
 * saveRecord. A load runs loadRecord, then the read methods in the same order as the writes. Text
 * needs loadLanguageTable before loadText, and releaseResources drops players, text and the shared
 * scratch buffer.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class Platform {
    /**
     * loadMidi resolves resource paths through this object's class; a leading slash makes a path
     * start at the root of the application's resources.
     */
    public static Timer timer = new Timer();

    /**
     * Each value is the index of the only symbol 0 in the reel strip of the same index, for
     * example 10 in the third strip.
     */
    public static final int[] startPositions = { 0, 4, 10 };

    /**
     * One strip of 21 symbol codes, 0 to 5, per reel; ReelManager hands each row to its WheelView,
     * and Reels.evaluate prices the codes that stop.
     */
    public static final int[][] reelStrips = {
        { 0, 1, 4, 1, 2, 1, 1, 5, 1, 5, 3, 2, 3, 2, 4, 2, 3, 2, 4, 3, 1 },
        { 1, 4, 2, 1, 0, 3, 1, 5, 2, 4, 2, 3, 1, 2, 3, 4, 1, 5, 2, 1, 3 },
        { 2, 3, 1, 1, 3, 1, 2, 4, 1, 3, 0, 2, 3, 2, 1, 4, 1, 2, 5, 4, 5 }
    };

    /**
     * A path's index is the sound index passed to playSound: Reels plays 0 to 5 for wins and
     * ReelManager plays 6 when a spin starts.
     */
    public static final String[] midiPaths = {
        "/10win_06.mid", "/05WIN_01.MID", "/06win_02.mid", "/07win_03.mid",
        "/08win_04.mid", "/09win_05.mid", "/01SPREEL.MID", "/03mocurs.mid"
    };
    /**
     * Each size is the byte count read for the MIDI path at the same index. At most this many bytes
     * are read, so each size must not be smaller than its file.
     */
    public static final int[] midiSizes             = {  360,   168,   168,   378,   648,   264,   128,   115 };

    public static int langIndex = 0;
    // Sound is played only while this is 0; 1 also skips loading the MIDI files
    public static int soundMode = 0;
    public static int vibrationMode = 0;
    public static boolean midiSupported;
    public static String[] textLines;
    // Help text is an expanded version of one of the lines
    public static String helpText;

    public static String gameName;
    public static String gameVersion;
    public static String phoneModel;

    // Data read/write streams
    public static DataOutputStream recordWriter;
    public static DataInputStream recordReader;
    public static ByteArrayOutputStream recordBuffer;

    // Language indices
    public static String[] languageKeys;
    public static String[] languageFiles;

    // Tone fallbacks when MIDI is not supported; each entry is {note, duration, volume}
    private static final int[][] toneSequencesA = {
        { 60, 100, 80 }, { 60, 100, 80 },
    };
    private static final int[][] toneSequencesB = { 
        { 93, 48, 32 }, { 95, 48, 64 }, { 96, 48, 32 }, { 97, 48, 64 } ,
    };

    /**
     * Indexed like midiPaths; a null entry makes that sound silent without MIDI, so only indices 6
     * and 7 have tone fallbacks.
     */
    private static final int[][][] toneTable = {
        null, null, null, null, null, null, toneSequencesB, toneSequencesA
    };

    private static Player[] players;
    private static Player currentPlayer;
    private static byte[][] midiData;
    private static ByteArrayInputStream[] midiStreams;

    /**
     * Every replace call writes into this one buffer, so a result must be taken before the next
     * call; loadText creates it and releaseResources drops it.
     */
    private static StringBuffer scratchBuffer;

    public static boolean midiLoaded;

    public static void loadMidi() {
        // Loading runs once until releaseResources. If any file fails, midiLoaded stays false and
        // the arrays are left partly filled.
        if (midiLoaded || soundMode == 1) return;
        // Without an audio/midi type nothing is allocated, and playSound takes the tone path
        // instead.
        midiSupported = supportsContentType("audio/midi");
        if (!midiSupported) return;
        int n = midiPaths.length;
        midiStreams = new ByteArrayInputStream[n];
        players = new Player[n];
        midiData = new byte[n][];

        try {
            // Load each MIDI from resources and create a player
            for (int i = 0; i < n; i++) {
                InputStream in = timer.getClass().getResourceAsStream(midiPaths[i]);
                midiData[i] = new byte[midiSizes[i]];
                int read = 0, count;
                // read may return fewer bytes than asked, so the loop continues until the size is
                // reached or the stream ends; a shorter file leaves the remaining bytes zero.
                while (read < midiSizes[i] && (count = in.read(midiData[i], read, midiSizes[i] - read)) > 0)
                    read += count;
                midiStreams[i] = new ByteArrayInputStream(midiData[i]);
                // Each player reads from its own in-memory stream, so the resource stream can be
                // closed right after.
                players[i] = Manager.createPlayer(midiStreams[i], "audio/midi");
                in.close();
            }
            midiLoaded = true;
        } catch (Exception e) { }
    }

    public static void playSound(int index) {
        try {
            if (soundMode == 0) {
                if (midiSupported) {
                    // Stopping the previous player first keeps at most one MIDI sound playing.
                    if (currentPlayer != null)
                        currentPlayer.stop();
                    currentPlayer = players[index];
                    currentPlayer.start();
                }
                else {
                    // Play local tones if no MIDI playback available
                    int[][] seq = toneTable[index];
                    if (seq == null) return;
                    // Each entry goes to Manager.playTone as note, duration in milliseconds and
                    // volume; index 7 plays note 60 for 100 ms at volume 80, twice.
                    for (int i = 0; i < seq.length; i++)
                        Manager.playTone(seq[i][0], seq[i][1], seq[i][2]);
                }
            }
        }
        catch (Exception e) { }
    }

    public static void stopSound() {
        try {
            if (soundMode == 0)
                if (midiSupported)
                    currentPlayer.stop();
        }
        catch (Exception e) { }
    }

    public static boolean supportsContentType(String contentType) {
        boolean found = false;
        // Passing null asks for the types of all protocols; compareTo equal to 0 makes the match
        // exact and case-sensitive.
        String[] contentTypes = Manager.getSupportedContentTypes(null);
        for (int i = 0; i < contentTypes.length; i++)
            if (contentTypes[i].compareTo(contentType) == 0) {
                found = true;
                break;
            }

        return found;
    }

    // Data input and output functions

    public static boolean loadRecord(String storeName) {
        RecordStore rs = null;
        byte[] bytes = null;
        try {
            // Opening with false never creates a store, so when no save exists rs stays null and
            // the method returns false.
            rs = RecordStore.openRecordStore(storeName, false);
        } catch (Exception e) { }
        if (rs == null)
            return false;

        try {
            // The whole save lives in record 1, the id a new store gives its first added record,
            // which saveRecord relies on.
            bytes = rs.getRecord(1);
            if (bytes == null) {
                rs.closeRecordStore();
                return false;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            // recordReader stays set for readInt, readString and readIntArray, which must follow
            // in the order the values were written.
            recordReader = new DataInputStream(bais);
            closeStore(rs);
        } catch (Exception e) { closeStore(rs); return false; }

        // An empty record still leaves recordReader set but counts as no save.
        if (bytes.length == 0)
            return false;

        return true;
    }

    /**
     * Needs beginRecordWrite and the write calls first, because it stores whatever recordBuffer
     * holds.
     */
    public static boolean saveRecord(String storeName) {
        RecordStore rs = null;
        try {
            // Write the record buffer to the record store
            byte[] data = recordBuffer.toByteArray();
            try {
                rs = RecordStore.openRecordStore(storeName, false);
            } catch (Exception e) { }

            // A new store gets the data as its first record; an existing one has record 1
            // overwritten, so saving never adds a second record.
            if (rs == null) {
                rs = RecordStore.openRecordStore(storeName, true);
                rs.addRecord(data, 0, data.length);
            }
            else
                rs.setRecord(1, data, 0, data.length);
        }
        catch (Exception e) { }
        // False means no store could be opened or created.
        if (rs == null)
            return false;

        closeStore(rs);
        return true;
    }

    private static void closeStore(RecordStore rs) {
        try {
            if (rs != null)
                rs.closeRecordStore();
        }
        catch (Exception e) { }
    }

    /**
     * A fresh buffer drops anything written before, so each save must start here.
     */
    public static void beginRecordWrite() {
        recordBuffer = new ByteArrayOutputStream();
        recordWriter = new DataOutputStream(recordBuffer);
    }

    /**
     * The layout is the count as one int followed by each value, which readIntArray reads back; an
     * array of 3 takes 16 bytes.
     */
    public static boolean writeIntArray(int[] values) {
        int n = values.length;
        try {
            recordWriter.writeInt(n);
            for (int i = 0; i < n; i++)
                recordWriter.writeInt(values[i]);
        }
        catch (Exception e) { return false; }
        return true;
    }

    public static boolean writeInt(int value) {
        try {
            recordWriter.writeInt(value);
        }
        catch (Exception e) { return false; }
        return true;
    }

    public static boolean writeString(String s) {
        try {
            // writeUTF stores a two-byte length and modified UTF-8, so a string over 65535 encoded
            // bytes makes this return false.
            recordWriter.writeUTF(s);
        }
        catch (Exception e) { return false; }
        return true;
    }

    public static int readInt() {
        // -1 stands for a failed read, so a stored -1 looks the same as running out of data.
        int value = -1;
        try { value = recordReader.readInt(); } catch (Exception e) { }
        return value;
    }

    public static String readString() {
        String value = null;
        try { value = recordReader.readUTF(); } catch (Exception e) { }
        return value;
    }

    public static int[] readIntArray() {
        int[] values = null;
        try {
            // A negative count or data that ends early throws inside the try, and the result
            // becomes null rather than a partial array.
            int n = recordReader.readInt();
            values = new int[n];
            for (int i = 0; i < n; i++)
                values[i] = recordReader.readInt();
        }
        catch (Exception e) { values = null; }
        return values;
    }

    // Text reading functions

    public static void loadText() {
        // replace, called below, writes into this buffer, so it must exist first.
        scratchBuffer = new StringBuffer();
        StringBuffer sb = new StringBuffer(1024);

        try {
            // languageFiles comes from loadLanguageTable, which must run first with langIndex
            // inside its range; if anything fails, helpText keeps its earlier value.
            InputStream in = sb.getClass().getResourceAsStream(languageFiles[langIndex]);
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            char[] buffer = new char[1024];

            int bytesRead = 0;
            while ((bytesRead = reader.read(buffer, 0, buffer.length)) != -1)
                sb.append(buffer, 0, bytesRead);

            reader.close();
            // Lines are split on carriage return alone, so with CR LF endings each line after the
            // first keeps a leading newline.
            textLines = split(sb.toString(), "\r");
            helpText = replace(textLines[47], "\\n", "\n");
        }
        catch (Exception e) { }
    }

    /**
     * Fills languageKeys and languageFiles from language.dat, one "key,file" entry per line, so
     * index i in both arrays describes the same language.
     */
    public static void loadLanguageTable() {
        StringBuffer sb = new StringBuffer(100);

        try {
            InputStream in = sb.getClass().getResourceAsStream("/language.dat");
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            char[] buffer = new char[1024];

            int bytesRead = 0;
            while ((bytesRead = reader.read(buffer, 0, buffer.length)) != -1)
                sb.append(buffer, 0, bytesRead);

            reader.close();

            // Trimming the whole text first keeps line breaks at its end from adding an empty
            // entry.
            String[] items = split(sb.toString().trim(), "\r");
            languageKeys = new String[items.length];
            languageFiles = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                // A line without a comma throws here, leaving the later slots of both arrays null.
                String[] entry = split(items[i], ",");
                languageKeys[i] = entry[0];
                languageFiles[i] = entry[1];
            }
        }
        catch (Exception e) { }
    }

    /**
     * Keeps empty pieces before or between delimiters but drops one trailing empty piece: "a\rb\r"
     * gives {"a","b"}, "\ra" gives {"","a"}, and an empty value gives an empty array. str must not
     * be empty, since indexOf would then keep matching at the same index.
     */
    public static String[] split(String value, String str) {
        int index = 0;
        int pos = 0;
        int strLen = str.length();
        int count = 0;

        // Count the pieces
        while ((pos = value.indexOf(str, index)) >= 0) {
            count++;
            index = pos + strLen;
        }
        if (index < value.length())
            count++;

        // Split string components
        String[] items = new String[count];
        index = 0;
        pos = 0;
        for (int i = 0; i < count; i++) {
            pos = value.indexOf(str, index);
            // Only the last piece may lack a delimiter after it; every other piece ends at the
            // next match.
            if ((i == count - 1) && (pos == -1))
                items[i] = value.substring(index);
            else
                items[i] = value.substring(index, pos);
            index = pos + strLen;
        }

        return items;
    }

    /**
     * Copies the text between matches into scratchBuffer with the replacement in place of each
     * match; matches do not overlap and inserted text is not searched again.
     */
    public static String replace(String value, String find, String replace) {
        int index = 0;
        int chr = 0;
        int findLen = find.length();
        int length = scratchBuffer.length();

        // Clearing the shared buffer keeps the previous call's result out of this one.
        if (length > 0)
            scratchBuffer.delete(0, length);
        while ((chr = value.indexOf(find, index)) >= 0) {
            // Get substring as a slice
            String sub = value.substring(index, chr);
            scratchBuffer.append(sub);
            scratchBuffer.append(replace);
            index = chr + findLen;
        }
        if (index < value.length()) {
            String sub = value.substring(index);
            scratchBuffer.append(sub);
        }

        return scratchBuffer.toString();
    }

    /**
     * Clearing midiLoaded lets loadMidi load again, and replace cannot run until loadText
     * recreates scratchBuffer.
     */
    public static void releaseResources() {
        currentPlayer = null;
        textLines = null;
        scratchBuffer = null;
        if (midiLoaded) {
            // Closing each Player frees its device resources before the reference is dropped.
            for (int i = 0; i < players.length; i++) {
                players[i].close();
                players[i] = null;
            }
            players = null;
            for (int i = 0; i < midiData.length; i++)
                midiData[i] = null;
            midiData = null;
            for (int i = 0; i < midiStreams.length; i++)
                midiStreams[i] = null;
            midiStreams = null;
            midiLoaded = false;
        }
    }
}
