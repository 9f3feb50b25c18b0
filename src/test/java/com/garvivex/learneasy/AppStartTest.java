/*
 * Runs a first start: the splash screen, the privacy consent, the home tab and then the video tab,
 * without logging in. Before each test only the server starts, so the consent has not been given
 * yet. The test polls the main looper in real time until the splash starts the next screen. It
 * then builds MainActivity from that intent and inspects its fragments and visible lists.
 */
package com.garvivex.learneasy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvivex.common.utils.Sp;
import com.garvivex.learneasy.ui.SplashActivity;
import com.garvivex.learneasy.ui.fragment.HomeFragment;
import com.garvivex.stub.server.StubServer;
import java.net.URI;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** From the launcher through the privacy consent to the home tab, against the stand-in server; a guest's video tab. */
public class AppStartTest extends AppTest {
    @Before
    @Override
    public void startServer() { // the privacy consent is not given yet
        // Unlike AppTest.startServer, the consent flag and CameraDevice are left untouched.
        server = StubServer.start(URI.create(BASE).getPort());
    }

    @Test
    public void launcherThroughConsentToHomeTab() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy consent shows on first start", consent);
        // The consent is read right after the click, with no looper run, so saving it must happen
        // inside the click itself.
        consent.findViewById(R.id.tvConfirm).performClick();
        assertTrue(Sp.INSTANCE.is_censent());

        Intent main = null;
        // Polls for up to 10 s. Each round runs 100 ms of looper time and sleeps 50 ms of real
        // time, so the server's answers can arrive.
        for (long end = System.currentTimeMillis() + 10_000; main == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the splash opens the tabs once the server answers", main);
        // Robolectric does not launch started activities itself, so MainActivity is built from the
        // captured intent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        boolean homeShown = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The OR over all fragments becomes true if any one of them is a visible HomeFragment.
            homeShown |= f instanceof HomeFragment && f.isVisible();
        }
        assertTrue("the first tab is the home page", homeShown);

        View tab = views(activity.getWindow().getDecorView(), TextView.class).stream().filter(t -> t.getText().toString().equals("视频")).findFirst().get();
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        settle();
        // Several views may carry rv_list, so only the one currently shown is taken.
        RecyclerView videos = views(activity.getWindow().getDecorView(), RecyclerView.class).stream().filter(r -> r.getId() == R.id.rv_list && r.isShown()).findFirst().get();
        // BaseQuickAdapter's data list holds the loaded videos. No login happened, so these are a
        // guest's videos.
        assertFalse("a guest's video tab lists videos", ((BaseQuickAdapter<?, ?>) videos.getAdapter()).getData().isEmpty());
    }
}
