/*
 * Runs ApiClient against an in-process HttpServer on loopback, with api.host pointing at it. Paths
 * ending in /ok answer with a 200 envelope that holds data; every other path answers HTTP 200 with
 * a 401 envelope, so the failures come from DataFunction reading the envelope, not from the
 * transport. The two latches hold the /slow request open until /ok has been received, which checks
 * that an ApiException keeps the URL of its own call.
 */
package com.android.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.android.base.net.exception.ApiException;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.http.GET;
import retrofit2.http.Url;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    interface Service {
        @GET
        Observable<BaseResponse<Item>> get(@Url String url);
    }

    static class Item {
        String name;
    }

    private HttpServer server;
    private final CountDownLatch slowSent = new CountDownLatch(1);
    private final CountDownLatch okSent = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/slow")) {
                slowSent.countDown();
                try {
                    // Waits up to 5 s for /ok, so the slow response is sent only after the
                    // concurrent call has reached the server.
                    okSent.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            } else if (path.endsWith("/ok")) {
                okSent.countDown();
            }
            String body = path.endsWith("/ok")
                    ? "{\"code\":200,\"message\":\"ok\",\"data\":{\"name\":\"item\"}}"
                    : "{\"code\":401,\"message\":\"logged out\",\"data\":null}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // A thread pool is needed because the /slow handler blocks; on the default dispatcher
        // thread, /ok would queue behind it until the 5 s timeout.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("api.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("api.host");
        server.stop(0);
    }

    @Test
    public void successUnwrapsDataAndFailureEnvelopeEndsInApiException() {
        Service service = ApiClient.instance().getApiService(Service.class);

        Item item = service.get(HostConfig.primaryHost() + "user/ok").flatMap(new DataFunction<>()).blockingFirst();
        assertEquals("item", item.name);

        try {
            service.get("user/info").flatMap(new DataFunction<>()).blockingFirst();
            fail();
        } catch (ApiException e) {
            assertEquals(401, e.getCode());
            assertEquals("logged out", e.getDisplayMessage());
            assertEquals("127.0.0.1/user/info", e.getObject());
        }
    }

    @Test
    public void failureCarriesItsOwnUrlWhileAnotherCallRuns() throws Exception {
        Service service = ApiClient.instance().getApiService(Service.class);
        TestObserver<Item> slow = service.get("user/slow").flatMap(new DataFunction<>()).subscribeOn(Schedulers.newThread()).test();
        // Makes sure the slow request is already inside the handler before the ok call starts.
        slowSent.await(5, TimeUnit.SECONDS);
        service.get("user/ok").flatMap(new DataFunction<>()).blockingFirst();

        slow.awaitTerminalEvent(5, TimeUnit.SECONDS);
        // The first error must name /slow even though /ok completed in between.
        assertEquals("127.0.0.1/user/slow", ((ApiException) slow.errors().get(0)).getObject());
    }
}
