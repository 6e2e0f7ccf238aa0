/*
 * Exposes a TaskFlow through getChain, alongside a parameterless execute.
 */
package app.callback;

import app.core.callback.TaskFlow;

public interface TaskHub {
    TaskFlow getChain();

    void execute();
}
