/*
 * JUnit rule that, before each test, starts BackendServer and points the api.host property at the
 * address it returns. It also forces Rx io and main-thread work onto the calling thread, so
 * requests finish before assertions run. After the test it undoes each of these steps.
 */
package backend;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.junit.rules.ExternalResource;

/** A test's own backend stand-in on a free port, the app's host setting pointed at it, and Rx work run in line. */
public class BackendRule extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        System.setProperty("api.host", BackendServer.start(0));
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @Override
    protected void after() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty("api.host");
        BackendServer.stop();
    }
}
