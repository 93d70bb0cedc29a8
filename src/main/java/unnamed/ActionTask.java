package unnamed;

import java.util.TimerTask;

/**
 * Action task class.
 * Runs one step of the animator selected by the phase.
*/
public class ActionTask extends TimerTask {

    /** Target phase to execute. */
    private int phase;
    /** Animator to call method on */
    private Animator target;

    /**
     * Constructs and initialize a new task tied to the given animator.
     * Only Animator class related methods are supported.
     * @param ani the animator instance.
     * @param phase a phase constant in range 1..3, any other value cancels the task.
     */
    public ActionTask(Animator ani, int phase) {
        this.target = ani;
        this.phase = phase;
    }

    /**
     * Run target phase method, or cancel task for an unknown phase.
     */
    public void run() {

        // Phases 1, 2 and 3 map to spin, stop and blink ticks; any other phase cancels the task on
        // its first run so it never repeats.
        switch (this.phase) {
        case 1:
            target.advanceCountdown();
            break;
        case 2:
            target.advance();
            break;
        case 3:
            target.onBlinkTick();
            break;
        default:
            this.cancel();
            break;
        }
    }

    /**
     * Clears the phase too, so a task that runs again after it was cancelled does nothing.
     */
    public boolean cancel() {
        this.phase = 0;
        return super.cancel();
    }
}
