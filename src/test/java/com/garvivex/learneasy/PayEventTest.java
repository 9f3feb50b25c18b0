/*
 * Checks under Robolectric that a PayEvent posted on the default EventBus reaches the running
 * MainActivity, and that the server calls it triggers depend on the event's code. Before each
 * test, a plain HttpServer starts on localhost at the port of CommonUrl's base URL; it records
 * every request path and gives every request the same errCode 1 reply. Each test clears the
 * recorded paths before posting an event, so its assertions see only requests that follow that
 * event. settle() advances the main looper while the server threads run.
 */
package com.garvivex.learneasy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.garvivex.common.net.CommonUrl;
import com.garvivex.common.utils.Sp;
import com.sun.net.httpserver.HttpServer;
import event.PayEvent;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The base layer: a PayEvent reaches its hook on the running screen, whose presenter asks the configured server. */
@RunWith(RobolectricTestRunner.class)
public class PayEventTest {
    private HttpServer server;
    /**
     * A CopyOnWriteArrayList is used because the server's handler threads add paths while the test
     * thread reads and clears the list.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Binding to the base URL's port sends the app's own requests here; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(CommonUrl.INSTANCE.getBASE_URL()).getPort()), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            // Every path gets the same reply, so only which paths are requested tells the tests
            // apart.
            byte[] reply = "{\"errCode\":1,\"errMsg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void loginEventRefreshesTheTabs() throws Exception {
        Sp.INSTANCE.set_censent(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Paths requested while MainActivity starts are cleared, so only requests caused by the
        // event count.
        paths.clear();

        EventBus.getDefault().post(new PayEvent(1001, null));
        settle();
        assertTrue("onEventRefresh asks the server whether this is a Harmony device: " + paths,
                paths.contains("/api/paper/isHarmony.do"));

        paths.clear();
        EventBus.getDefault().post(new PayEvent(1004, null));
        settle();
        assertFalse("going to the book tab asks nothing: " + paths, paths.contains("/api/paper/isHarmony.do"));
    }

    private void settle() throws InterruptedException {
        // Twenty rounds of 100 ms looper time and 50 ms real sleep give about 2 s of simulated
        // time and 1 s of real time, so server replies arrive and their main-thread callbacks run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
