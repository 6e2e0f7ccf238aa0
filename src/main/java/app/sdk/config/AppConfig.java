package app.sdk.config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callback.TaskChain;
import app.callback.TaskHub;
import app.core.callback.TaskExecutor;
import app.core.callback.TaskFlow;

/**
 * The app's global config: holds the setup values and runs task flows for its callers.
 * getChain, begin and createTask each start a new flow and make it the current one; execute and
 * run start the current flow.
 */
public class AppConfig implements TaskHub, TaskChain, TaskExecutor {
    public static String appKey;
    public static boolean debug;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<TaskFlow> flows = new ArrayList<>();
    private TaskFlow current;

    public static void setup(String key, boolean isDebug) {
        appKey = key;
        debug = isDebug;
    }

    @Override
    public synchronized TaskFlow createTask() {
        for (int i = flows.size() - 1; i >= 0; i--) {
            if (flows.get(i).isDone()) flows.remove(i);
        }
        current = new TaskFlow(worker);
        flows.add(current);
        return current;
    }

    @Override
    public TaskFlow getChain() {
        return createTask();
    }

    @Override
    public TaskFlow begin() {
        return createTask();
    }

    @Override
    public void execute() {
        TaskFlow flow;
        synchronized (this) {
            flow = current;
            current = null;
        }
        if (flow != null) flow.execute();
    }

    @Override
    public void run() {
        execute();
    }

    @Override
    public synchronized void cancelAll() {
        for (TaskFlow flow : flows) flow.cancel();
        flows.clear();
        current = null;
    }
}
