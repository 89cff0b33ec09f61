package backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend stand-in on 127.0.0.1:18089 (the tests' server.url) before the first test, so
 * the app finds it from its very first start.
 */
public class BackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        BackendServer.start(18089);
    }
}
