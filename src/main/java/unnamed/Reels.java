/*
 * Prices a spin result and draws the pay table for the current multiplier. evaluate pays three
 * matching symbols by symbol code, or symbol 1 on the first reel alone or on the first two, scaled
 * by the multiplier. It also marks the winning reels and plays that payout's sound.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Reels {
    public GameEngine owner;
    private int multiplier = 1;  // 1..5

    // Digit rows drawn on the pay table, one layout per multiplier value;
    // each inner array lists the digits drawn from left to right on that row.
    private static final int[][][] layouts = {
        {{2, 5, 0}, {1, 0, 0}, {2, 5}, {1, 0}, {6}, {5}, {3}, {1}},
        {{5, 0, 0}, {2, 0, 0}, {5, 0}, {2, 0}, {1, 2}, {1, 0}, {6}, {2}},
        {{7, 5, 0}, {3, 0, 0}, {7, 5}, {3, 0}, {1, 8}, {1, 5}, {9}, {3}},
        {{1, 0, 0, 0}, {4, 0, 0}, {1, 0, 0}, {4, 0}, {2, 4}, {2, 0}, {1, 2}, {4}},
        {{1, 2, 5, 0}, {5, 0, 0}, {1, 2, 5}, {5, 0}, {3, 0}, {2, 5}, {1, 5}, {5}}
    };

    public Reels(GameEngine parent) {
        this.owner = parent;
    }

    public void setMultiplier(int mult) {
        this.multiplier = mult;
    }

    public void drawPayTable(Graphics g) {
        // The multiplier must be 1 to 5, since it picks a layout with no check; each row spells a
        // reward evaluate pays, so with multiplier 4 row 0 is {1,0,0,0}, 250 times 4.
        int[][] rows = layouts[multiplier - 1];
        // Horizontal step between neighbouring digits
        int step = Layout.digitSize[0] + 1;
        // 8 rows on the pay table
        for (int r = 0; r < 8; r++) {
            int x = Layout.digitPositions[r][0];
            int y = Layout.digitPositions[r][1];
            int[] digits = rows[r];
            for (int i = 0; i < digits.length; i++) {
                owner.drawDigit(g, x, y, digits[i]);
                x += step;
            }
        }
    }

    /**
     * winMarks is written only on a win, so callers should pass it cleared; with multiplier 3 and
     * results {1, 1, 4} the reward is 9 and the marks are true, true, false.
     */
    public int evaluate(int[] results, boolean[] winMarks) {
        int reward = 0;
        if (results[0] == results[1] && results[1] == results[2]) {
            winMarks[0] = true;
            winMarks[1] = true;
            winMarks[2] = true;
            switch (results[0]) {
                case 0:
                    reward = 250 * multiplier;
                    Platform.playSound(0);
                    break;
                case 1:
                    reward = 5 * multiplier;
                    Platform.playSound(1);
                    break;
                case 2:
                    reward = 6 * multiplier;
                    Platform.playSound(2);
                    break;
                case 3:
                    reward = 10 * multiplier;
                    Platform.playSound(3);
                    break;
                case 4:
                    reward = 25 * multiplier;
                    Platform.playSound(4);
                    break;
                case 5:
                    reward = 100 * multiplier;
                    Platform.playSound(5);
                    break;
            }
        } else {
            // Three 1s are taken by the branch above at 5 per multiplier, so this pair rule needs
            // the third reel to differ.
            if (results[0] == results[1] && results[0] == 1) {
                reward = 3 * multiplier;
                winMarks[0] = true;
                winMarks[1] = true;
                winMarks[2] = false;
                Platform.playSound(1);
            } else if (results[0] == 1) {
                reward = 1 * multiplier;
                winMarks[0] = true;
                winMarks[1] = false;
                winMarks[2] = false;
                Platform.playSound(1);
            }
        }
        return reward;
    }
}
