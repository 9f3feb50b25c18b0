/*
 * Checks the Retrofit client that RetrofitManager builds, using a local JDK HttpServer. The server
 * records each request's headers and answers every path with the same JSON envelope and a
 * configversion header. The test puts a token and a child id into Sp, makes an SMS call and a
 * profile call, then reads the recorded headers in arrival order and checks the stored config
 * version.
 */
package com.garvivex.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garvivex.common.utils.Sp;
import com.garvivex.learneasy.api.ApiService;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The transport every job rides on: session headers go on every request except the login ones. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {
    private HttpServer server;
    /**
     * Filled by the server handler in arrival order. Index 0 is the SMS call and index 1 is the
     * profile call, because each call blocks until its answer comes back.
     */
    private final List<Headers> seen = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which getAddress reads back when the base URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestHeaders());
            // The body has the errCode/errMsg/content shape the app's responses use, so both calls
            // can finish through blockingFirst.
            byte[] body = "{\"errCode\":0,\"errMsg\":\"\",\"content\":{}}".getBytes(StandardCharsets.UTF_8);
            // The last assertion expects this value to end up in Sp.
            exchange.getResponseHeaders().add("configversion", "v7");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void sessionHeadersExceptOnLoginPaths() {
        Sp.INSTANCE.setLoginToken("token-1");
        Sp.INSTANCE.setChildId(42);
        ApiService api = RetrofitManager.INSTANCE.getRetrofit("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .create(ApiService.class);

        // blockingFirst waits for each answer, so the two requests reach the server strictly one
        // after the other.
        api.sendSms("13800000000", 1).blockingFirst();
        api.getMyCentre().blockingFirst();

        // The SMS path carries no session id. The profile call carries the token, the child id as
        // the text "42" and the app version.
        assertNull(seen.get(0).getFirst("loginSessionId"));
        assertEquals("token-1", seen.get(1).getFirst("loginSessionId"));
        assertEquals("42", seen.get(1).getFirst("childId"));
        assertEquals("1.0.0", seen.get(1).getFirst("version"));
        assertEquals("v7", Sp.INSTANCE.getConfigversion());
    }
}
