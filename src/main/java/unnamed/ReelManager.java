/*
 * Runs the three reels of a spin: it owns one WheelView per reel, the hold flags and the stop
 * times, and hands the timing to the Animator. computeStops picks a stop time per reel and starts
 * the animation. onReelsStopped reads the stopped symbols, redraws and passes them to
 * GameEngine.onResult. startWin passes a prize to the animator, and finishSpin clears highlights
 * and resumes the game.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ReelManager {
    private boolean[] held;
    private int[] spinTimes;
    private int[] reelResults;
    /**
     * While true, toggleHold does nothing; onReelsStopped sets it false only after a spin with no
     * held reel, and reset and startWin set it true.
     */
    private boolean idle;
    private int[] reelPositions;
    private WheelView[] reels;
    private GameEngine game;
    private Animator animator;

    public ReelManager(GameEngine owner, Animator callback) {
        this.game = owner;
        this.animator = callback;
        this.idle = true;
        this.spinTimes = new int[3];
        this.reels = new WheelView[3];
        this.held = new boolean[3];
        this.reelResults = new int[3];
        this.reelPositions = new int[3];
        for (int i = 0; i < 3; i++) {
            reels[i] = new WheelView(i);
            reels[i].setSymbols(Platform.reelStrips[i]);
        }
    }

    public WheelView[] getReels() { return reels; }

    public void drawHighlights(Graphics g) {
        for (int i = 0; i < 3; i++) {
            if (held[i]) {
                // The clip is widened to the 176 by 220 area before each box, so the fill is not
                // cut by an earlier clip.
                g.setClip(0, 0, 176, 220);
                g.setColor(0xffff00);
                g.fillRect(Layout.centerRowPositions[i][0], Layout.centerRowPositions[i][1], Layout.boxSize[0], Layout.boxSize[1]);
                g.setColor(0x000000);
                g.drawRect(Layout.centerRowPositions[i][0] + 1, Layout.centerRowPositions[i][1] + 1, Layout.boxSize[0] - 3, Layout.boxSize[1] - 3);
            }
            reels[i].paint(g);
        }
    }

    public void toggleHold(int index) {
        if (!idle) held[index] = !held[index];
    }

    public void computeStops() {
        for (int i = 0; i < 3; i++)
            spinTimes[i] = randomSpinTime();
        // Sort the spin times in ascending order
        for (int i = 0; i < 2; i++) {
            if (spinTimes[i] > spinTimes[i + 1]) {
                int temp = spinTimes[i];
                spinTimes[i] = spinTimes[i + 1];
                spinTimes[i + 1] = temp;
                i = -1;
            }
        }
        // If current reel is being held, move stopped reel time to 0
        for (int i = 0; i < 3; i++)
            if (held[i])
                spinTimes[i] = 0;
        // The spin sound is skipped only when all three reels are held.
        if (!held[0] || !held[1] || !held[2])
            Platform.playSound(6);

        animator.start(this, spinTimes);
    }

    public void onReelsStopped() {
        // A spin with any held reel leaves idle true, so holds cannot carry into the next spin;
        // every hold is cleared either way.
        idle = false;
        for (int i = 0; i < 3; i++) {
            reels[i].stopSpin();
            if (held[i])
                idle = true;
            held[i] = false;
            reelResults[i] = reels[i].currentSymbol();
        }
        // The board is drawn with the final symbols before onResult acts on them.
        game.draw();
        game.onResult(reelResults);
    }

    public void startWin(int prize, boolean[] winMarks) {
        idle = true;
        animator.startWin(this, prize, winMarks);
    }

    public void finishSpin() {
        for (int i = 0; i < 3; i++)
            reels[i].clearHighlight();
        game.resume();
    }

    private int randomSpinTime() {
        // For a non-negative random value this gives 2000 to 4699.
        return (game.randomValue() % 2700) + 2000;
    }

    public void reset() {
        for (int i = 0; i < 3; i++) {
            reels[i].setSymbols(Platform.reelStrips[i]);
            reels[i].reset();
            held[i] = false;
        }
        idle = true;
    }

    public void setPositions(int[] positions) {
        for (int i = 0; i < 3; i++)
            this.reels[i].setIndex(positions[i]);
    }

    /**
     * The same internal array is refilled and returned on each call, so a caller that keeps it
     * sees later values.
     */
    public int[] getPositions() {
        for (int i = 0; i < 3; i++)
            reelPositions[i] = this.reels[i].getIndex();
        return reelPositions;
    }

    /**
     * After this every other method would reach a null array, so nothing else may be called.
     */
    public void release() {
        reelPositions = null;
        held = null;
        reels = null;
        spinTimes = null;
        reelResults = null;
    }

    public void setIdle(boolean value) { idle = value; }

    public int getIdleFlag() { return idle ? 1 : 0; }

    public boolean[] getHeld() { return held; }

    /**
     * Only sets holds and never clears them, unlike toggleHold, which flips one.
     */
    public void addHeld(boolean[] value) {
        for (int i = 0; i < 3; i++)
            if (value[i])
                held[i] = true;
    }
}
