/*
 * Exposes a TaskFlow through begin, alongside a parameterless run.
 */
package app.callback;

import app.core.callback.TaskFlow;

public interface TaskChain {
    TaskFlow begin();

    void run();
}
