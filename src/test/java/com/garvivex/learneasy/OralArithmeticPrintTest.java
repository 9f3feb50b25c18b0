package com.garvivex.learneasy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import com.garvivex.learneasy.entity.Action;
import com.garvivex.learneasy.ui.activity.ImageBoxActivity;
import com.garvivex.learneasy.ui.activity.KousuanPrintPreviewActivity;
import com.garvivex.learneasy.ui.activity.NewCameraActivity;
import com.garvivex.learneasy.ui.activity.NewMatchActivity;
import com.garvivex.learneasy.utils.ActionManager;
import com.garvivex.learneasy.widget.BoxView;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.File;
import java.util.Map;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J21: the oral-arithmetic print preview (its PDF downloaded by Aria) loads and prints. */
public class OralArithmeticPrintTest extends AppTest {
    @Test
    public void oralArithmeticPreviewLoadsAndPrints() throws Exception {
        logIn("13800138017");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // a paper of one question, saved from a photo
        Activity camera = Robolectric.buildActivity(NewCameraActivity.class).setup().get();
        camera.findViewById(R.id.ivTakePhoto).performClick();
        waitUntil(() -> camera.findViewById(R.id.tvNum).getVisibility() == View.VISIBLE);
        camera.findViewById(R.id.rlView).performClick();
        ImageBoxActivity box = follow(ImageBoxActivity.class);
        views(box.findViewById(R.id.ibView), BoxView.class).get(1).performClick();
        box.findViewById(R.id.tvConfirm).performClick();
        follow(NewMatchActivity.class).findViewById(R.id.saveSubject).performClick();
        settle();
        String paperId = post("api/paper/list.do").getAsJsonObject().getAsJsonArray("paperRecordVOList").get(0).getAsJsonObject().get("paperId").getAsString();
        // the in-app page asks for the oral-arithmetic file and opens its preview (Action kousuanPrint)
        JsonObject file = post("api/oral/print.do", "paperId", paperId).getAsJsonObject();
        JsonObject page = new JsonObject();
        page.addProperty("type", "kousuanPrint");
        page.add("userInfo", new Gson().toJsonTree(Map.of("paperId", paperId, "fileKey", file.get("fileKey").getAsString(),
                "fileName", file.get("fileName").getAsString(), "paperName", "口算")));
        JsonObject action = new JsonObject();
        action.addProperty("type", "page");
        action.add("page", page);
        ActionManager.Companion.openAction(app, new Gson().fromJson(action, Action.class));
        Activity print = follow(KousuanPrintPreviewActivity.class);
        PDFView preview = print.findViewById(R.id.pdfView);
        waitUntil(() -> preview.getPageCount() > 0);
        assertTrue("the preview shows the PDF", preview.getPageCount() > 0);
        // 立即打印: the printer (the print service stand-in writes target/print-N.pdf) prints the paper's question
        long start = System.currentTimeMillis() - 1000;
        print.findViewById(R.id.tvPrint).performClick();
        File[] out = new File[1];
        waitUntil(() -> (out[0] = printed(start)) != null);
        assertNotNull("the printer prints", out[0]);
        try (PDDocument pdf = PDDocument.load(out[0])) {
            assertTrue(new PDFTextStripper().getText(pdf).contains("第1题"));
        }
    }

    private static File printed(long since) {
        File[] f = new File("target").listFiles((dir, name) -> name.matches("print-\\d+\\.pdf") && new File(dir, name).lastModified() >= since);
        return f == null || f.length == 0 ? null : f[0];
    }
}
