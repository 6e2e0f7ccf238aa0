package app.callback;

import app.core.callback.Task;

/**
 * A {@link Task} whose work is written in execute.
 */
public abstract class TaskStep extends Task {
    public TaskStep(int thread, Object tag) {
        super(thread, tag);
    }

    /**
     * Cannot throw checked exceptions; a runtime one still ends the flow.
     */
    public abstract Object execute(Object input);

    @Override
    public Object call(Object pre) {
        return execute(pre);
    }
}
