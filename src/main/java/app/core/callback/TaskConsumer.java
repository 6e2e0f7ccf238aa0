package app.core.callback;

/**
 * Last step of a {@link TaskFlow}: receives the value the previous step handed on.
 * Thread codes as in {@link Task}.
 */
public abstract class TaskConsumer {
    private final int thread;

    public TaskConsumer(int thread, Object tag) {
        this.thread = thread;
    }

    /**
     * Its return is nothing. A step added after it receives null.
     */
    public abstract void accept(Object pre);

    public int getThread() {
        return thread;
    }
}
