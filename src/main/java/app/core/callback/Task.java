package app.core.callback;

/**
 * One step of a {@link TaskFlow}. The thread code says where it runs: 1 = background worker,
 * 2 = main thread. The value handed to the next step is the one given to setResult, if any, else
 * the value call returns.
 */
public abstract class Task {
    /**
     * Any other code, 2 included, runs on the main thread in TaskFlow.
     */
    public static final int THREAD_BACKGROUND = 1;

    private final int thread;
    private Object result;
    private boolean hasResult;

    public Task(int thread, Object tag) {
        this.thread = thread;
    }

    public abstract Object call(Object pre) throws Exception;

    /**
     * Replaces call's return value, even when the result is null.
     */
    public void setResult(Object result) {
        this.result = result;
        this.hasResult = true;
    }

    public int getThread() {
        return thread;
    }

    Object run(Object pre) throws Exception {
        // Cleared on every run, so a reused task never hands on a result from an earlier run.
        hasResult = false;
        result = null;
        Object ret = call(pre);
        return hasResult ? result : ret;
    }
}
