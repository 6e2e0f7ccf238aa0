/*
 * Wraps a TaskCallback so that each event is posted to the Handler from MainHandler.getHandler()
 * and delivered there rather than on the calling thread. Each method captures its arguments in a
 * Runnable, and the Runnable checks the Activity when it runs. An Activity that finishes between
 * posting and running therefore drops the event without notice. Events posted to the one Handler
 * run in the order they were posted.
 */
package http;

import android.app.Activity;

import app.thread.MainHandler;

public class MainThreadCallback<INPUT, OUTPUT> implements TaskCallback<INPUT, OUTPUT> {

    public Activity activity;
    public TaskCallback<INPUT, OUTPUT> callback;

    /**
     * A null activity turns off delivery entirely, and a null callback makes every event a no-op.
     */
    public MainThreadCallback(Activity activity, TaskCallback<INPUT, OUTPUT> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onFailed(final String code, final String message) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The check is done inside run, not before posting, because the Activity may
                // finish while the Runnable waits in the queue.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }
        });
    }

    @Override
    public void onStart(final INPUT input) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (callback != null) {
                    callback.onStart(input);
                }
            }
        });
    }

    @Override
    public void onSuccess(final OUTPUT output) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (callback != null) {
                    callback.onSuccess(output);
                }
            }
        });
    }
}
