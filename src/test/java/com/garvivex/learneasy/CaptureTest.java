package com.garvivex.learneasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.garvivex.common.net.CommonUrl;
import com.garvivex.common.utils.Sp;
import com.garvivex.learneasy.ui.activity.ImageBoxActivity;
import com.garvivex.learneasy.ui.activity.NewCameraActivity;
import com.garvivex.learneasy.ui.activity.NewMatchActivity;
import com.garvivex.learneasy.ui.activity.PrintPreviewActivity;
import com.garvivex.learneasy.widget.BoxView;
import com.github.barteksc.pdfviewer.PDFView;
import com.garvivex.stub.server.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J12/J13 and J18: a photo taken in the camera is saved as wrong questions into the book, or printed as a PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraDevice.class, PdfiumRenderer.class}, instrumentedPackages = "com.shockwave.pdfium")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {
    private static final String BASE = CommonUrl.INSTANCE.getBASE_URL();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(URI.create(BASE).getPort());
        Sp.INSTANCE.set_censent(true);
        Sp.INSTANCE.setLoginToken(logIn());
        CameraDevice.install(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void photoIsSavedIntoTheBookAndItsPaperPrints() throws Exception {
        ImageBoxActivity box = shotToBoxes();
        boxes(box.findViewById(R.id.ibView), new ArrayList<>()).get(1).performClick();
        box.findViewById(R.id.tvConfirm).performClick();
        Activity match = follow(NewMatchActivity.class);
        match.findViewById(R.id.saveSubject).performClick();
        settle();

        JsonObject book = post("api/user/flawSweeper.do").getAsJsonObject();
        int total = 0;
        for (JsonElement subject : book.getAsJsonArray("jiucuoBookList")) total += subject.getAsJsonObject().get("total").getAsInt();
        assertEquals("the marked question is in the book", 1, total);

        // the book page's print button (an H5 page) opens the print preview of the saved paper
        String paperId = book.getAsJsonArray("paperRecordVOList").get(0).getAsJsonObject().get("paperId").getAsString();
        Activity print = Robolectric.buildActivity(PrintPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrintPreviewActivity.class).putExtra("id", paperId)).setup().get();
        assertPdfHolds(print, 1);
    }

    @Test
    public void markedQuestionsPrintAsPdf() throws Exception {
        ImageBoxActivity box = shotToBoxes();
        List<BoxView> views = boxes(box.findViewById(R.id.ibView), new ArrayList<>());
        views.get(1).performClick();
        views.get(2).performClick();
        box.findViewById(R.id.llPrint).performClick();
        assertPdfHolds(follow(PrintPreviewActivity.class), 2);
    }

    /** The print preview downloaded the PDF, which holds the label and picture of each of the questions and no more. */
    private static void assertPdfHolds(Activity print, int questions) throws Exception {
        PDFView preview = print.findViewById(R.id.pdfView);
        waitUntil(() -> preview.getPageCount() > 0);
        File[] files = print.getExternalCacheDir().listFiles((dir, name) -> name.endsWith("_preview.pdf"));
        assertTrue("the print preview is downloaded", files != null && files.length == 1);
        try (PDDocument pdf = PDDocument.load(files[0])) {
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text, text.contains("第" + questions + "题") && !text.contains("第" + (questions + 1) + "题"));
            int images = 0;
            for (COSName name : pdf.getPage(0).getResources().getXObjectNames())
                if (pdf.getPage(0).getResources().getXObject(name) instanceof PDImageXObject) images++;
            assertTrue("each question's picture is in the PDF: " + images, images >= questions);
        }
    }

    /** Takes a picture in the wrong-question camera and opens the shot's boxes. */
    private ImageBoxActivity shotToBoxes() throws Exception {
        Activity camera = Robolectric.buildActivity(NewCameraActivity.class).setup().get();
        camera.findViewById(R.id.ivTakePhoto).performClick();
        waitUntil(() -> camera.findViewById(R.id.tvNum).getVisibility() == View.VISIBLE);
        camera.findViewById(R.id.rlView).performClick();
        return (ImageBoxActivity) follow(ImageBoxActivity.class);
    }

    private Activity follow(Class<? extends Activity> expected) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " opens", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(expected, next).setup().get();
        settle();
        return a;
    }

    private static List<BoxView> boxes(View v, List<BoxView> out) {
        if (v instanceof BoxView) out.add((BoxView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) boxes(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Logs in at the server with the SMS code it prints. */
    private String logIn() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            post("api/user/smsSend.do", "mobile", "13800138000");
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("code (\\d+)").matcher(console.toString());
        assertTrue(code.find());
        return post("api/user/loginandreg.do", "mobile", "13800138000", "msgCode", code.group(1), "agreement", "true")
                .getAsJsonObject().get("loginSessionId").getAsString();
    }

    private JsonElement post(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(BASE + path).header("loginSessionId", Sp.INSTANCE.getLoginToken()).post(form.build()).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().get("content");
        }
    }

    /** Runs the app (main looper and real time for its requests) until the condition holds, at most 30 s. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
