package com.garvivex.learneasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.garvivex.common.net.CommonUrl;
import com.garvivex.common.utils.Sp;
import com.garvivex.learneasy.ui.activity.ImageBoxActivity;
import com.garvivex.learneasy.ui.activity.NewCameraActivity;
import com.garvivex.stub.host.CameraDevice;
import com.garvivex.stub.host.MediaStoreProvider;
import com.garvivex.stub.server.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** What the app's tests share: the stand-in server in this JVM, after the privacy consent, and running the app until a result shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected static final String BASE = CommonUrl.INSTANCE.getBASE_URL();
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(URI.create(BASE).getPort());
        Sp.INSTANCE.set_censent(true);
        CameraDevice.install(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in at the server with the SMS code it prints, and gives the app the session. */
    protected String logIn(String mobile) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            post("api/user/smsSend.do", "mobile", mobile);
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("code (\\d+)").matcher(console.toString());
        assertTrue(code.find());
        String session = post("api/user/loginandreg.do", "mobile", mobile, "msgCode", code.group(1), "agreement", "true")
                .getAsJsonObject().get("loginSessionId").getAsString();
        Sp.INSTANCE.setLoginToken(session);
        return session;
    }

    /** The server's answer (its content) to a request of the logged-in user. */
    protected static JsonElement post(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(BASE + path).header("loginSessionId", Sp.INSTANCE.getLoginToken()).post(form.build()).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().get("content");
        }
    }

    /** The next screen the app started, which must be EXPECTED, created and run until its requests settle. */
    protected static <T extends Activity> T follow(Class<T> expected) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " opens", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(expected, next).setup().get();
        settle();
        return a;
    }

    /** Takes a picture in the wrong-question camera and opens the shot's boxes. */
    protected static ImageBoxActivity shotToBoxes() throws Exception {
        Activity camera = Robolectric.buildActivity(NewCameraActivity.class).setup().get();
        camera.findViewById(R.id.ivTakePhoto).performClick();
        waitUntil(() -> camera.findViewById(R.id.tvNum).getVisibility() == View.VISIBLE);
        camera.findViewById(R.id.rlView).performClick();
        return follow(ImageBoxActivity.class);
    }

    /** The device's photos are ALBUM's files: the user allows the app's permissions and picks them all from the camera's album button. */
    protected static void pickAlbumPhotos(Activity camera, File album) throws Exception {
        MediaStoreProvider.install(album.getPath());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        settle(); // PictureSelector takes no tap in the device's first 600 ms
        camera.findViewById(R.id.ivAlbum).performClick();
        Activity picker = follow(PictureSelectorSupporterActivity.class);
        List<View> checks = new ArrayList<>();
        waitUntil(() -> {
            checks.clear();
            for (View v : views(picker.getWindow().getDecorView(), View.class)) if (v.getId() == com.luck.picture.lib.R.id.btnCheck) checks.add(v);
            return checks.size() == album.list().length;
        });
        checks.forEach(View::performClick);
        picker.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    /** The views of class CLS under V, in layout order. */
    protected static <T extends View> List<T> views(View v, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(v)) out.add(cls.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), cls));
        return out;
    }

    /** Runs the app (main looper and real time for its requests) until the condition holds, at most 30 s. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Runs the app for about two seconds of real time, so its requests are answered. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
