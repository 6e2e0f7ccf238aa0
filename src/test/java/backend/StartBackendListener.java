package backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend stand-in before any test (and so before the app under Robolectric builds its
 * clients); registered with surefire in pom.xml.
 */
public class StartBackendListener extends RunListener {

    /**
     * Called once per run before the first test, so every test finds BackendStandIn running.
     */
    @Override
    public void testRunStarted(Description description) {
        BackendStandIn.start();
    }
}
