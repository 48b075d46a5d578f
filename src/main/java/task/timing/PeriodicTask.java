/*
 * Base for Runnable tasks that holds a start delay and a period, and marks the task periodic only
 * when the period is positive.
 */
package task.timing;

public abstract class PeriodicTask implements Runnable{

    final long delay;
    long period;

    boolean periodic;


    public PeriodicTask() {
        this(0L);
    }

    public PeriodicTask(long delay) {
        this(delay, 0L);
    }

    public PeriodicTask(long delay, long interval) {
        this.delay = delay;
        this.period = interval;

        if (interval > 0L){
            periodic = true;
        }
    }
}
