/*
 * Logs in through LoginActivity and PhoneSmsActivity against a StubServer started on the port of
 * BASE_URL, with consent already stored. System.out is redirected into console so the test can
 * read the code the server prints, and it is restored after each test. The SMS page is built from
 * the intent the login page starts; a wrong code is entered first, then the printed one, with
 * settle advancing the main looper after each.
 */
package com.garvivex.learneasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.garvivex.common.net.CommonUrl;
import com.garvivex.common.utils.Sp;
import com.garvivex.learneasy.ui.activity.LoginActivity;
import com.garvivex.learneasy.ui.activity.PhoneSmsActivity;
import com.garvivex.stub.server.StubServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in with a phone number and the SMS code the stand-in server sends, after a wrong code that is refused with its message. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;
    /**
     * Holds everything printed while the test runs; the SMS code is read from it.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void startServer() {
        out = System.out;
        // Autoflush is on, so each line the server prints reaches console at once.
        System.setOut(new PrintStream(console, true));
        // The port comes from BASE_URL, so the app's requests reach this server.
        server = StubServer.start(URI.create(CommonUrl.INSTANCE.getBASE_URL()).getPort());
        Sp.INSTANCE.set_censent(true);
    }

    @After
    public void stopServer() {
        server.stop();
        System.setOut(out);
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtPhone)).setText("13800138000");
        login.findViewById(R.id.ivCheck).performClick();
        login.findViewById(R.id.tvCode).performClick();
        Intent sms = waitForStart();
        assertNotNull("the code page opens once the code is sent", sms);
        // Captures the digits after "code " in a line such as "SMS to 13800138000: code 1234";
        // find scans all the captured output.
        Matcher code = Pattern.compile("SMS to 13800138000: code (\\d+)").matcher(console.toString());
        assertTrue("the server sends a code", code.find());

        Activity page = Robolectric.buildActivity(PhoneSmsActivity.class, sms).setup().get();
        ((EditText) page.findViewById(R.id.edit_text_view)).setText("0000".equals(code.group(1)) ? "1111" : "0000");
        settle();
        // An empty stored token means the login did not go through.
        assertEquals("a wrong code does not log in", "", Sp.INSTANCE.getLoginToken());
        assertEquals("the server's message shows", "验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.edit_text_view)).setText(code.group(1));
        settle();
        assertFalse("the right code logs in", Sp.INSTANCE.getLoginToken().isEmpty());
        assertTrue(page.isFinishing());
    }

    /**
     * Polls for up to 10 seconds of wall time, stepping the looper on each pass, and returns null
     * on timeout so the caller's assert reports it.
     */
    private Intent waitForStart() throws InterruptedException {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; ) {
            settleOnce();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    private void settle() throws InterruptedException {
        // Twenty rounds advance the looper by 2 seconds and take at least 1 second of real time.
        for (int i = 0; i < 20; i++) settleOnce();
    }

    private void settleOnce() throws InterruptedException {
        // idleFor moves the paused looper's clock forward and runs the tasks that come due; the
        // sleep gives other threads time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }
}
