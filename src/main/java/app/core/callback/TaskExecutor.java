/*
 * Hands out TaskFlow instances through createTask and offers cancelAll.
 */
package app.core.callback;

public interface TaskExecutor {
    TaskFlow createTask();

    void cancelAll();
}
