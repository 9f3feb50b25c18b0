/*
 * Covers two entry paths under Robolectric. In the first, ZXing encodes a link as a QR image,
 * which CameraDevice installs as the camera's picture; the home tab's scan button, its confirm
 * dialog and a granted permission must then open the scanner, which in turn opens the link in
 * LnWebViewActivity. In the second, a tapped push message is built as an intent whose JSON body
 * has a "custom" Action, and it must open VideoListActivity.
 */
package com.garvivex.learneasy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import com.garvivex.learneasy.ui.activity.LnWebViewActivity;
import com.garvivex.learneasy.ui.activity.MfrMessageActivity;
import com.garvivex.learneasy.ui.activity.SimpleScannerActivity;
import com.garvivex.learneasy.ui.activity.VideoListActivity;
import com.garvivex.stub.host.CameraDevice;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The scanner, opened from the home tab, reads a QR code through the camera and opens its link; a tapped push message opens its Action's screen. */
public class ScanAndPushTest extends AppTest {
    @Test
    public void qrCodeInTheCameraOpensItsLinkInTheWebPage() throws Exception {
        String link = BASE + "h5/activity.html?from=qr";
        // Encodes the link as a 600 by 600 module matrix.
        BitMatrix code = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 600, 600);
        BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < code.getHeight(); y++)
            for (int x = 0; x < code.getWidth(); x++) image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        File qr = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", qr);
        CameraDevice.install(qr.getPath());

        // the home tab's scan button asks for the camera, and once it is allowed opens the scanner
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Starts recorded during setup are cleared, so the next started activity comes from the
        // scan button.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.scan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick(); // the dialog's confirm button
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric does not answer permission requests on its own, so after the grant the
        // result callback is called by hand; the new int array is all zeros.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]); // all PERMISSION_GRANTED
        assertEquals(SimpleScannerActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the system's permission request too

        // The scanner reads the installed image and starts an activity once it decodes a link,
        // which waitUntil watches for.
        Robolectric.buildActivity(SimpleScannerActivity.class).setup();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity page = follow(LnWebViewActivity.class);
        WebView web = views(page.getWindow().getDecorView(), WebView.class).get(0);
        // The WebView must load exactly the encoded link, query string included.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pushWithAnActionOpensItsScreen() throws Exception {
        // The Action opens a videoList page with no login or WeChat binding required.
        String action = "{\"type\":\"page\",\"needLogin\":false,\"needBindWechat\":false,\"page\":{\"title\":\"课程\",\"type\":\"videoList\"}}";
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), MfrMessageActivity.class)
                .putExtra("body", new JSONObject().put("custom", action).toString());
        ActivityController<MfrMessageActivity> message = Robolectric.buildActivity(MfrMessageActivity.class, tapped);
        shadowOf(message.get()).setIsTaskRoot(false); // the app is running
        message.setup();
        follow(VideoListActivity.class);
    }
}
