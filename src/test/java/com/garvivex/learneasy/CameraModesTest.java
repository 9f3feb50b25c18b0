/*
 * Drives the home page's camera entries under Robolectric and checks which screen each one starts
 * and what that screen receives. Before each test, a logged-in MainActivity with camera permission
 * granted is built and kept in main, and tapHome searches its view tree for an entry's text.
 * started takes intents off the application's queue of started activities, so each test reads them
 * in the order the app fires them. The AI explanation test downloads the uploaded crops to compare
 * their heights, and the paper test reads the printed PDFs from the target directory with PDFBox.
 */
package com.garvivex.learneasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.garvivex.learneasy.ui.activity.AiPhotoExplanationCameraActivity;
import com.garvivex.learneasy.ui.activity.CropEnglishWordImageActivity;
import com.garvivex.learneasy.ui.activity.EraseBitmapActivity;
import com.garvivex.learneasy.ui.activity.ImageBoxActivity;
import com.garvivex.learneasy.ui.activity.LnWebViewActivity;
import com.garvivex.learneasy.ui.activity.NewCameraActivity;
import com.garvivex.learneasy.ui.activity.NewPaperImageActivity;
import com.garvivex.learneasy.widget.BoxView;
import com.google.android.material.tabs.TabLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The camera modes opened from their home entries, to their result pages; paper pages scanned and printed. */
public class CameraModesTest extends AppTest {
    /**
     * Home screen rebuilt for each test; tapHome searches its views for entry titles, and the
     * paper test clicks its banner directly.
     */
    private Activity main;

    @Before
    public void openHome() throws Exception {
        logIn("13800138000");
        // Granted before any activity is built, so the camera screens start with the permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // setup() runs create, start and resume, then settle runs before any test reads or taps
        // the home views.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @Test
    public void aiPhotoExplanationSingleAndCrossPage() throws Exception {
        AiPhotoExplanationCameraActivity camera = tapHome("拍照讲题", AiPhotoExplanationCameraActivity.class);
        waitUntil(() -> camera.findViewById(R.id.takeButton).isShown());
        shootAndConfirm(camera);
        // In single mode the first confirmed shot already starts the result page; its extras carry
        // the mode and the uploaded crop's URL.
        Intent page = started();
        assertEquals(LnWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("single", page.getStringExtra("aiCameraMode"));
        // One crop's height is kept as the reference for the merged image below.
        BufferedImage part = image(page.getStringExtra("aiPrimaryImageUrl"));

        // In cross mode a page starts only after two confirmed shots, so started() is read only
        // after the second one.
        camera.findViewById(R.id.tvCrossMode).performClick();
        shootAndConfirm(camera);
        shootAndConfirm(camera);
        page = started();
        assertEquals("crossPage", page.getStringExtra("aiCameraMode"));
        BufferedImage merged = image(page.getStringExtra("aiMergedImageUrl"));
        // The delta of 4 means that for a 500-pixel crop, any merged height from 996 to 1004
        // passes.
        assertEquals("the two pages' crops one above the other", 2 * part.getHeight(), merged.getHeight(), 4);
    }

    @Test
    public void otherCameraModesReachTheirResults() throws Exception {
        // Each row pairs an entry title with the text its result URL must contain; null marks the
        // entry whose result is ImageBoxActivity rather than a web page.
        for (String[] mode : new String[][]{{"作业批改", "ai-work-correct"}, {"口算检查", "verbal-arithmetic"}, {"英语单词", "eng-words"}, {"拍照答疑", null}}) {
            NewCameraActivity camera = tapHome(mode[0], NewCameraActivity.class);
            camera.findViewById(R.id.ivTakePhoto).performClick();
            Intent result = started();
            // This entry passes through a crop screen first; its confirm starts the next screen,
            // which is then checked like the others.
            if (mode[0].equals("英语单词")) {
                assertEquals(CropEnglishWordImageActivity.class.getName(), result.getComponent().getClassName());
                // Built from the received intent, so the crop screen gets the extras the camera
                // sent.
                Robolectric.buildActivity(CropEnglishWordImageActivity.class, result).setup().get().findViewById(R.id.tv_confirm).performClick();
                result = started();
            }
            if (mode[1] == null) {
                assertEquals(ImageBoxActivity.class.getName(), result.getComponent().getClassName());
                ImageBoxActivity box = Robolectric.buildActivity(ImageBoxActivity.class, result).setup().get();
                settle();
                assertTrue("the question's boxes show", views(box.findViewById(R.id.ibView), BoxView.class).size() > 0);
                assertNotNull("on the photo", views(box.findViewById(R.id.llContent), ImageView.class).get(0).getDrawable());
            } else {
                assertEquals(LnWebViewActivity.class.getName(), result.getComponent().getClassName());
                String url = result.getStringExtra("url");
                // The URL is the failure message; the regex needs it to end in an all-digit
                // operationId parameter, e.g. "...&operationId=42".
                assertTrue(url, url.contains(mode[1]) && url.matches(".*&operationId=\\d+"));
            }
            // Closed before the next row, which opens its camera again from main.
            camera.finish();
        }
    }

    @Test
    public void scannedPagesPrintWithOneEdited() throws Exception {
        File album = Files.createTempDirectory("album").toFile(); // two A4 pages (1240x1754)
        // The sample photo is scaled onto an A4-sized canvas.
        BufferedImage a4 = new BufferedImage(1240, 1754, BufferedImage.TYPE_INT_RGB);
        a4.createGraphics().drawImage(ImageIO.read(new File("src/main/assets/camera_sample.jpg")), 0, 0, 1240, 1754, null);
        // Both pages get the same image, so they can differ only after one of them is edited.
        for (String page : new String[]{"page1.jpg", "page2.jpg"}) ImageIO.write(a4, "jpg", new File(album, page));
        main.findViewById(R.id.iv_New_Banner2).performClick(); // 拍试卷
        pickAlbumPhotos(follow(NewCameraActivity.class), album);
        NewPaperImageActivity pages = follow(NewPaperImageActivity.class);
        // Edit is tapped only after the progress bar inside the content has gone.
        waitUntil(() -> pages.findViewById(R.id.llContent).findViewById(R.id.rlProgressBar).getVisibility() == View.GONE);
        pages.findViewById(R.id.llContent).findViewById(R.id.tvEdit).performClick();

        // This intent is also the request that receiveResult matches below.
        Intent erase = started();
        ActivityController<EraseBitmapActivity> editor = Robolectric.buildActivity(EraseBitmapActivity.class, erase).setup();
        settle();
        editor.get().findViewById(R.id.tv_confirm).performClick();
        // Activities built separately do not return results to each other here, so the editor's
        // result code and intent are handed to the pages screen by hand.
        shadowOf(pages).receiveResult(erase, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
        settle();

        try (PDDocument doc = PDDocument.load(print(pages))) {
            assertEquals(2, doc.getNumberOfPages());
            // Compares the first image of each page; equal pixel arrays would mean the edit did
            // not reach the print.
            assertTrue("the edited page differs from the one left as shot", !Arrays.equals(pixels(doc.getPage(0)), pixels(doc.getPage(1))));
        }
        // the black-and-white version holds each page once, the edited one too
        ((TabLayout) pages.findViewById(R.id.tabLayout)).getTabAt(1).select();
        settle();
        Thread.sleep(1000); // the printed files' times are in whole seconds
        try (PDDocument doc = PDDocument.load(print(pages))) {
            assertEquals(2, doc.getNumberOfPages());
        }
    }

    /** Taps print on the scanned pages: what the printer printed. */
    private static File print(Activity pages) throws InterruptedException {
        // Taken before the tap, so only a file written at or after it is accepted.
        long since = System.currentTimeMillis();
        pages.findViewById(R.id.tvPrint).performClick();
        File[] pdf = new File[1];
        // since / 1000 * 1000 rounds down to the whole second, e.g. 12_345_678 becomes 12_345_000,
        // so a file stamped in the tap's own second still matches; the array lets the lambda store
        // the file it found.
        waitUntil(() -> (pdf[0] = Arrays.stream(new File("target").listFiles()).filter(f -> f.getName().startsWith("print-") && f.lastModified() >= since / 1000 * 1000).findFirst().orElse(null)) != null);
        return pdf[0];
    }

    /** Taps the home page's entry TITLE and opens the screen it starts, which must be EXPECTED. */
    private <T extends Activity> T tapHome(String title, Class<T> expected) throws Exception {
        // Matches the first TextView whose text equals the title exactly; the click then goes to
        // its parent view, not to the text.
        View entry = views(main.getWindow().getDecorView(), TextView.class).stream().filter(t -> t.getText().toString().equals(title)).findFirst().orElse(null);
        assertNotNull("the home page shows " + title, entry);
        ((View) entry.getParent()).performClick();
        return follow(expected);
    }

    /** Takes a picture and confirms the question's box the screen found on it. */
    private static void shootAndConfirm(AiPhotoExplanationCameraActivity camera) throws InterruptedException {
        settle(); // the screen's buttons take one press at a time
        camera.findViewById(R.id.takeButton).performClick();
        View confirm = camera.findViewById(R.id.tvReviewConfirm);
        // Confirm is pressed only once it is both shown and enabled.
        waitUntil(() -> confirm.isShown() && confirm.isEnabled());
        confirm.performClick();
        // Waits for the review panel to close, so the next shot starts from the camera view.
        waitUntil(() -> !camera.findViewById(R.id.reviewContainer).isShown());
    }

    /** The next screen the app starts, once it starts one. */
    private static Intent started() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields a later start;
        // the one-element array lets the lambda keep it.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("a screen opens", next[0]);
        return next[0];
    }

    /**
     * ImageIO.read returns null when no reader handles the data, and the assert turns that into a
     * failure naming the URL.
     */
    private static BufferedImage image(String url) throws IOException {
        BufferedImage img = ImageIO.read(new URL(url));
        assertNotNull("the uploaded image is at " + url, img);
        return img;
    }

    /**
     * Returns the pixels of the first image XObject in the page's resources, row by row with the
     * scan width equal to the image width, or null when the page holds no image.
     */
    private static int[] pixels(PDPage page) throws IOException {
        for (COSName name : page.getResources().getXObjectNames())
            if (page.getResources().getXObject(name) instanceof PDImageXObject) {
                BufferedImage img = ((PDImageXObject) page.getResources().getXObject(name)).getImage();
                return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
            }
        return null;
    }
}
