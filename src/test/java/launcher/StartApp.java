/*
 * Runs the AppRun test class through JUnit from a plain main method, prints the stack trace of
 * every failure to standard error, and ends the process with a status that reports whether all
 * tests passed.
 */
package launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app as its users do, with Robolectric as the device: the backend stand-in on a free
 * localhost port, then the launcher activity (SplashActivity) and every screen the start-up flow
 * reaches, each printed as a view tree and saved as a PNG (see {@link AppRun} for the settings).
 */
public final class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // A calling script can tell a run where every test passed (status 0) from one with any
        // failure (status 1).
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
