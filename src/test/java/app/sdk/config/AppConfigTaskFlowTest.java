/*
 * Exercises the three interfaces QdyApp.getGlobalConfig() returns by queuing anonymous steps that
 * append to a shared log. Each step records whether it ran on the main looper or on another
 * thread. runUntil then pumps the main looper until the log has enough entries. The tests check
 * step order, how values pass from one step to the next, that a thrown exception stops later
 * steps, and that cancelAll drops queued work.
 */
package app.sdk.config;

import android.os.Looper;

import com.ixrovan.qdy.app.QdyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.callback.ChainTask;
import app.callback.TaskChain;
import app.callback.TaskHub;
import app.callback.TaskStep;
import app.core.callback.Task;
import app.core.callback.TaskConsumer;
import app.core.callback.TaskExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task flows the app's global config runs (QdyApp.getGlobalConfig as TaskHub, TaskChain and
 * TaskExecutor): steps in order, each value handed on, code 1 on a worker thread, code 2 on main.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTaskFlowTest {
    /**
     * Synchronized because worker-thread steps and main-thread steps both append to it.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private String where() {
        return Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker";
    }

    /**
     * Stops after 200 rounds of 10 ms, about 2 seconds, and then idles once more. Negative tests
     * wait for an entry count that never arrives, and the final idle runs anything posted late
     * before they assert.
     */
    private void runUntil(int entries) throws InterruptedException {
        for (int i = 0; i < 200 && log.size() < entries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hubRunsStepsInOrderOnTheirThreadsHandingValuesOn() throws Exception {
        TaskHub hub = QdyApp.getGlobalConfig();
        hub.getChain()
                .then(new ChainTask(2, null) {
                    @Override
                    public Object run(Object input) {
                        log.add("1 " + where() + " " + input);
                        return "a";
                    }
                })
                .then(new ChainTask(1, null) {
                    @Override
                    public Object run(Object input) {
                        log.add("2 " + where() + " " + input);
                        return input + "b";
                    }
                })
                .then(new ChainTask(2, null) {
                    @Override
                    public Object run(Object input) {
                        log.add("3 " + where() + " " + input);
                        return null;
                    }
                });
        hub.execute();
        runUntil(3);
        // Step 1 gets null and returns "a". Step 2 gets "a" and returns "ab". Step 3 gets "ab".
        // The steps run on main, worker, main, matching their codes 2, 1, 2.
        assertEquals(List.of("1 main null", "2 worker a", "3 main ab"), log);
    }

    @Test
    public void setResultIsHandedToTheConsumerInsteadOfTheReturnValue() throws Exception {
        TaskExecutor executor = QdyApp.getGlobalConfig();
        executor.createTask()
                .then(new Task(1, null) {
                    @Override
                    public Object call(Object pre) {
                        // The value given to setResult reaches the consumer even though call
                        // returns null.
                        setResult("saved.jpg");
                        return null;
                    }
                })
                .subscribe(new TaskConsumer(2, null) {
                    @Override
                    public void accept(Object pre) {
                        log.add(where() + " " + pre);
                    }
                })
                .execute();
        runUntil(1);
        assertEquals(List.of("main saved.jpg"), log);
    }

    @Test
    public void aFailingStepEndsTheChain() throws Exception {
        TaskChain tasks = QdyApp.getGlobalConfig();
        tasks.begin()
                .then(new TaskStep(1, null) {
                    @Override
                    public Object execute(Object input) {
                        log.add("fails");
                        throw new IllegalStateException("no file");
                    }
                })
                .then(new TaskStep(2, null) {
                    @Override
                    public Object execute(Object input) {
                        log.add("after");
                        return null;
                    }
                });
        tasks.run();
        runUntil(2);
        // Waits for two entries, but "after" never appears, because the exception ends the chain.
        assertEquals(List.of("fails"), log);
    }

    @Test
    public void cancelAllStopsPendingSteps() throws Exception {
        TaskExecutor executor = QdyApp.getGlobalConfig();
        executor.createTask()
                .then(new Task(2, null) {
                    @Override
                    public Object call(Object pre) {
                        log.add("first");
                        return null;
                    }
                })
                .subscribe(new TaskConsumer(2, null) {
                    @Override
                    public void accept(Object pre) {
                        log.add("consumer");
                    }
                })
                .execute();
        // Called before the main looper is idled, so nothing posted to it has run yet. The empty
        // log shows that the queued step and the consumer were both dropped.
        executor.cancelAll();
        runUntil(1);
        assertTrue(log.isEmpty());
    }
}
