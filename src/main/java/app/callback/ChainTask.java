package app.callback;

import app.core.callback.Task;

/**
 * A {@link Task} whose work is written in run.
 */
public abstract class ChainTask extends Task {
    public ChainTask(int thread, Object tag) {
        super(thread, tag);
    }

    /**
     * May throw; TaskFlow logs it and runs no further step.
     */
    public abstract Object run(Object input) throws Exception;

    @Override
    public Object call(Object pre) throws Exception {
        return run(pre);
    }
}
