package com.garvivex.learneasy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.garvivex.common.net.CommonUrl;
import com.garvivex.common.utils.Sp;
import com.garvivex.learneasy.ui.SplashActivity;
import com.garvivex.learneasy.ui.fragment.HomeFragment;
import com.garvivex.stub.server.StubServer;
import java.net.URI;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J1/J2: from the launcher through the privacy consent to the home tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(URI.create(CommonUrl.INSTANCE.getBASE_URL()).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherThroughConsentToHomeTab() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy consent shows on first start", consent);
        consent.findViewById(R.id.tvConfirm).performClick();
        assertTrue(Sp.INSTANCE.is_censent());

        Intent main = null;
        for (long end = System.currentTimeMillis() + 10_000; main == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the splash opens the tabs once the server answers", main);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        boolean homeShown = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            homeShown |= f instanceof HomeFragment && f.isVisible();
        }
        assertTrue("the first tab is the home page", homeShown);
    }
}
