/*
 * Steps are added in order with then and subscribe, and the flow is started with execute. Each
 * step schedules the next only after it completes, so at most one step is pending at a time, and
 * execution hops between the worker and the main thread as the thread codes ask.
 */
package app.core.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.log.SdkLog;

/**
 * Runs its steps one after another, each on the thread its code names, handing each step's value
 * to the next. A step that throws ends the flow; a cancelled flow runs no further step.
 */
public class TaskFlow {
    private static final String TAG = "TaskFlow";

    /**
     * Holds Task and TaskConsumer objects in one list; next tells them apart with instanceof.
     */
    private final List<Object> steps = new ArrayList<>();
    private final Executor worker;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile boolean finished;

    public TaskFlow(Executor worker) {
        this.worker = worker;
    }

    public TaskFlow then(Task task) {
        steps.add(task);
        return this;
    }

    public TaskFlow subscribe(TaskConsumer consumer) {
        steps.add(consumer);
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isDone() {
        return cancelled || finished;
    }

    public void execute() {
        next(0, null);
    }

    private void next(final int index, final Object input) {
        // Reaching the end or being cancelled marks the flow finished. Steps added after a
        // TaskConsumer still run, and the first of them receives null.
        if (cancelled || index >= steps.size()) {
            finished = true;
            return;
        }
        final Object step = steps.get(index);
        int thread = step instanceof Task ? ((Task) step).getThread() : ((TaskConsumer) step).getThread();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // This is checked again on the target thread, because cancel may arrive while the
                // step waits in the queue.
                if (cancelled) {
                    return;
                }
                Object output = null;
                try {
                    if (step instanceof Task) {
                        output = ((Task) step).run(input);
                    } else {
                        ((TaskConsumer) step).accept(input);
                    }
                } catch (Throwable t) {
                    SdkLog.error(TAG, "step " + index + " failed", t);
                    finished = true;
                    return;
                }
                next(index + 1, output);
            }
        };
        // Any code other than 1, including 2, runs on the main looper.
        if (thread == Task.THREAD_BACKGROUND) {
            worker.execute(runnable);
        } else {
            mainHandler.post(runnable);
        }
    }
}
