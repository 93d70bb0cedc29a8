/*
 * Tests rules on the game classes directly, outside the emulator: reel payouts, score ordering,
 * string splitting and the upload checksum.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RulesIT {

    @Test
    public void evaluatePaysEachTripleThePairAndTheSingleOneTimesTheMultiplier() {
        Reels reels = new Reels(null);
        reels.setMultiplier(2);
        int[] triples = {250, 5, 6, 10, 25, 100};
        for (int symbol = 0; symbol < 6; symbol++) {
            boolean[] marks = new boolean[3];
            // Each triple pays its value times 2 and marks every reel.
            assertEquals(2 * triples[symbol], reels.evaluate(new int[] {symbol, symbol, symbol}, marks));
            assertArrayEquals(new boolean[] {true, true, true}, marks);
        }
        // The marks start all true, so the checks show evaluate clears reels that do not pay.
        boolean[] marks = {true, true, true};
        // Two 1s on the first two reels pay 3 times 2 = 6 and mark those reels.
        assertEquals(6, reels.evaluate(new int[] {1, 1, 2}, marks));
        assertArrayEquals(new boolean[] {true, true, false}, marks);
        // A 1 only on the first reel pays 1 times 2 = 2; the third reel's 1 does not count.
        assertEquals(2, reels.evaluate(new int[] {1, 2, 1}, marks));
        assertArrayEquals(new boolean[] {true, false, false}, marks);

        marks = new boolean[3];
        // A pair of 1s on the last two reels pays nothing, nor do two 0s on the first two.
        assertEquals(0, reels.evaluate(new int[] {2, 1, 1}, marks));
        assertEquals(0, reels.evaluate(new int[] {0, 0, 3}, marks));
        assertArrayEquals(new boolean[3], marks);
    }

    @Test
    public void compareToRanksByPointsThenHigherRankThenLowerLevel() {
        // compareTo gives 1 when the receiver ranks higher and 2 when lower; points decide first,
        // whatever the rank.
        assertEquals(1, score(500, 0, 0).compareTo(score(400, 9, 0)));
        assertEquals(2, score(400, 9, 0).compareTo(score(500, 0, 0)));
        // With equal points the higher rank wins even with a higher level, so level only breaks a
        // tie of both.
        assertEquals(1, score(500, 2, 9).compareTo(score(500, 1, 0)));
        assertEquals(2, score(500, 1, 0).compareTo(score(500, 2, 0)));
        assertEquals(1, score(500, 1, 3).compareTo(score(500, 1, 4)));
        assertEquals(2, score(500, 1, 4).compareTo(score(500, 1, 3)));
        assertEquals(0, score(500, 1, 4).compareTo(score(500, 1, 4)));
    }

    @Test
    public void splitDropsATrailingSeparatorAndKeepsEmptyPieces() {
        assertArrayEquals(new String[] {"a", "b"}, Platform.split("a\rb\r", "\r"));
        assertArrayEquals(new String[] {"a", "", "b"}, Platform.split("a\r\rb", "\r"));
        assertArrayEquals(new String[] {"", "a"}, Platform.split(",a", ","));
        assertArrayEquals(new String[] {"abc"}, Platform.split("abc", "/"));
    }

    @Test
    public void theUploadKeyFollowsTheCharacterSumThroughTheDigitTable() {
        // 'a' + 'b' = 195; each digit d gives table[d] then d: 91 79 35, their sum 34 goes first
        // with a leading 0 below 100.
        assertEquals("034917935", new AppSettings(null).checksum("ab", 11));
    }

    private static Score score(int points, int rank, int level) {
        Score s = new Score();
        s.update("x", points);
        s.rank = rank;
        s.level = level;
        return s;
    }
}
