/*
 * Runs tickTask every tick and task each time the summed ticks reach the period, on a
 * java.util.Timer thread. For example, with tick 1000 and period 5000, tickTask runs on every
 * firing, and task runs on every fifth firing. reset starts counting again from zero. stop cancels
 * the timer and leaves getTimeLeft at 0.
 */
package obtelio.mlkmanrestaurant.util;

import java.util.Timer;
import java.util.TimerTask;

public class SmartTimer {

    Timer timer = new Timer();

    long tick;
    long period;
    long currentTick;

    boolean running = false;

    Runnable task;
    Runnable tickTask;

    public SmartTimer(Runnable task, Runnable tickTask, long tick, long period) {
        this.task = task;
        this.tickTask = tickTask;
        this.tick = tick;
        this.period = period;
    }

    public long getPeriod() {
        return period;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        timer.purge();
        timer.cancel();
        running = false;
        currentTick = getPeriod();
    }

    public void resetWithTickDelay() {
        reset(tick);
    }

    public void reset() {
        reset(0);
    }

    public void reset(long delay) {
        running = true;
        // running was just set to true, so this check always passes and any old timer is cancelled
        // first.
        if (isRunning()) {
            stop();
        }
        // stop leaves the count at a full period and the timer marked stopped, so both start over.
        currentTick = 0;
        running = true;
        // A cancelled Timer can't be scheduled again, so each reset makes a new one.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                currentTick += tick;

                // Runs before the check below, so on the firing that completes the period,
                // tickTask sees a time left of 0.
                if (SmartTimer.this.tickTask != null) {
                    SmartTimer.this.tickTask.run();
                }

                if (getTimeLeft() <= 0) {
                    currentTick = 0;

                    if (SmartTimer.this.task != null) {
                        SmartTimer.this.task.run();
                    }
                }
            }
        }, delay, tick);
    }

    public long getTimeLeft() {
        return period - currentTick;
    }
}
