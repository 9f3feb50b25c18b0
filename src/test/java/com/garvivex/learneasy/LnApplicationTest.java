/*
 * Checks that LnApplication.initSDKs sends no tracking request until consent is stored in Sp, and
 * sends a launch event once it is. A JDK HttpServer listens on the port of the app's BASE_URL, and
 * each body posted to the tracking path is recorded in tracked. waitForTracking polls that list
 * while advancing the main looper.
 */
package com.garvivex.learneasy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.garvivex.common.net.CommonUrl;
import com.garvivex.common.utils.Sp;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts without its SDKs; they start, and the launch is tracked, once the user consents. */
@RunWith(RobolectricTestRunner.class)
public class LnApplicationTest {
    private HttpServer server;
    /**
     * A copy-on-write list, because the server's handler thread appends while the test thread
     * reads.
     */
    private final List<String> tracked = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Binds loopback at BASE_URL's port; BASE_URL must name an explicit port, since
        // URI.getPort returns -1 otherwise.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(CommonUrl.INSTANCE.getBASE_URL()).getPort()), 0);
        server.createContext("/api/tracking/newTrack.do", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            tracked.add(body.toString(StandardCharsets.UTF_8));
            // Every request gets the same success reply, whatever body was posted.
            byte[] reply = "{\"errCode\":0,\"errMsg\":\"\",\"content\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void sdksStartOnlyAfterConsent() throws Exception {
        LnApplication app = (LnApplication) RuntimeEnvironment.getApplication();
        // The test relies on a fresh app holding no consent.
        assertFalse(Sp.INSTANCE.is_censent());
        app.initSDKs();
        // A full second passes with nothing tracked, because the wait ends early only when a body
        // arrives.
        waitForTracking(1000);
        assertTrue("nothing is tracked before consent", tracked.isEmpty());

        Sp.INSTANCE.set_censent(true);
        app.initSDKs();
        waitForTracking(5000);
        assertTrue("the launch is tracked after consent: " + tracked, tracked.stream().anyMatch(b -> b.contains("eventType=1")));
    }

    /**
     * Returns when a body is tracked or ms of wall time pass; each round advances the main looper
     * by 100 ms and sleeps 50 ms, so 5000 allows about 100 rounds.
     */
    private void waitForTracking(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && tracked.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
