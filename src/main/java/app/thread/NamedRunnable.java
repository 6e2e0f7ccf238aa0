/*
 * Wraps a Runnable so that running it with a null task does nothing, and an Exception thrown by
 * the task is logged with the tag instead of escaping; Errors still propagate.
 */
package app.thread;

import app.log.SdkLog;

public class NamedRunnable implements Runnable {

    public Runnable task;

    public String tag;

    public NamedRunnable(Runnable task, String tag) {
        this.task = task;
        this.tag = tag;
    }

    @Override
    public void run() {
        Runnable current = task;
        if (current == null) {
            return;
        }
        try {
            current.run();
        } catch (Exception e) {
            SdkLog.error("NameRunnable", "work[" + tag + "] exception", e);
        }
    }
}
