package unnamed;

import java.util.TimerTask;

/**
 * RefreshTask is a wrapper class that enables onTick method call of a given 
 * screen.
*/
public class RefreshTask extends TimerTask {

    /** Screen to update refresh. */
    private HighScoreScreen screen;

    /**
     * Constructs refresh task that is tied to given screen.
     * @param screen the screen to target.
     */
    public RefreshTask(HighScoreScreen screen) {
        // The screen is held and ticked on every timer run until the task is cancelled.
        this.screen = screen;
    }

    /**
     * Execute onTick method of target screen.
     */
    public void run() {
        if (this.screen != null)
            this.screen.onTick();
    }

    /**
     * Drops the screen too, so a task that runs again after it was cancelled does nothing.
     */
    public boolean cancel() {
        this.screen = null;
        return super.cancel();
    }
}
