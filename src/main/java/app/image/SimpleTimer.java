/*
 * Schedules a one-shot callback after a delay, with at most one pending callback per instance.
 * start cancels any earlier timer, clears the shared isCancelled flag, builds a new Timer and
 * schedules a task from createTask. That task checks isCancelled when it runs, so cancel stops the
 * callback by setting the flag and by cancelling the timer.
 */
package app.image;

import app.log.SdkLog;

import java.util.Timer;
import java.util.TimerTask;

public class SimpleTimer
{
    /**
     * Timer listener
     * <p>Notified when the timer is triggered.</p>
     *
     */
    public interface TimerListener
    {
        /**
         * On timer is triggered.
         */
        void onTrigger();
    }

    public Timer timer;
    public boolean isCancelled;

    public void cancel()
    {
        SdkLog.debug("SimpleTimer", "cancel | timer cancel.");
        // The flag is what the task checks at run time, so a task the timer has already picked up
        // still skips the listener.
        isCancelled = true;
        try
        {
            if (null != timer)
            {
                timer.cancel();
            }
        }
        catch (Exception e)
        {
        }
    }

    public final TimerTask createTask(final TimerListener listener)
    {
        TimerTask timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                if (!isCancelled)
                {
                    if (listener != null)
                    {
                        SdkLog.debug("SimpleTimer", "onTimerEvent | timer trigger.");
                        listener.onTrigger();
                    }
                }
            }
        };
        return timerTask;
    }

    public void start(int delayMilli, final TimerListener listener)
    {
        // Cancelling first keeps an earlier timer from also firing.
        cancel();
        SdkLog.debug("SimpleTimer", "timer | start timer, delayMilli = " + delayMilli);
        isCancelled = false;
        this.timer = new Timer();
        try
        {
            // If schedule throws, for example on a negative delay, the exception is swallowed and
            // the listener is never called.
            this.timer.schedule(createTask(listener), delayMilli);
        }
        catch (Exception e)
        {
        }
    }

}
