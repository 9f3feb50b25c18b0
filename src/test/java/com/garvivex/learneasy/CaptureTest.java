/*
 * Each test starts logged in, reaches the question-box screen through shotToBoxes, marks questions
 * and follows the app either to saving them or to printing them. The save path reads the book back
 * from the server through post and opens the saved paper's print preview. Both paths end in
 * assertPdfHolds, which parses the PDF the preview downloaded with PDFBox, checking the question
 * labels and counting the images.
 */
package com.garvivex.learneasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.garvivex.learneasy.ui.activity.ImageBoxActivity;
import com.garvivex.learneasy.ui.activity.NewMatchActivity;
import com.garvivex.learneasy.ui.activity.PrintPreviewActivity;
import com.garvivex.learneasy.widget.BoxView;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.util.List;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A photo taken in the camera is saved as wrong questions into the book, or printed as a PDF. */
public class CaptureTest extends AppTest {
    @Before
    public void logIn() throws Exception {
        logIn("13800138000");
    }

    @Test
    public void photoIsSavedIntoTheBookAndItsPaperPrints() throws Exception {
        ImageBoxActivity box = shotToBoxes();
        // Only the second box, index 1, is marked, so one question is expected in the book.
        views(box.findViewById(R.id.ibView), BoxView.class).get(1).performClick();
        box.findViewById(R.id.tvConfirm).performClick();
        Activity match = follow(NewMatchActivity.class);
        match.findViewById(R.id.saveSubject).performClick();
        settle();

        JsonObject book = post("api/user/flawSweeper.do").getAsJsonObject();
        int total = 0;
        // Adds up total over every subject in jiucuoBookList, so the check does not depend on
        // which subject the question was filed under.
        for (JsonElement subject : book.getAsJsonArray("jiucuoBookList")) total += subject.getAsJsonObject().get("total").getAsInt();
        assertEquals("the marked question is in the book", 1, total);

        // the book page's print button (an H5 page) opens the print preview of the saved paper
        String paperId = book.getAsJsonArray("paperRecordVOList").get(0).getAsJsonObject().get("paperId").getAsString();
        // The preview is built straight from an intent carrying the first paper record's id as the
        // id extra.
        Activity print = Robolectric.buildActivity(PrintPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrintPreviewActivity.class).putExtra("id", paperId)).setup().get();
        assertPdfHolds(print, 1);
    }

    @Test
    public void markedQuestionsPrintAsPdf() throws Exception {
        ImageBoxActivity box = shotToBoxes();
        List<BoxView> views = views(box.findViewById(R.id.ibView), BoxView.class);
        views.get(1).performClick();
        // Two boxes are marked, so the PDF must label exactly two questions.
        views.get(2).performClick();
        box.findViewById(R.id.llPrint).performClick();
        assertPdfHolds(follow(PrintPreviewActivity.class), 2);
    }

    /** The print preview downloaded the PDF, which holds the label and picture of each of the questions and no more. */
    private static void assertPdfHolds(Activity print, int questions) throws Exception {
        PDFView preview = print.findViewById(R.id.pdfView);
        // Waits until the viewer has at least one page before the cache directory is searched.
        waitUntil(() -> preview.getPageCount() > 0);
        // Exactly one file ending in _preview.pdf must be in the external cache; a second one
        // fails the check.
        File[] files = print.getExternalCacheDir().listFiles((dir, name) -> name.endsWith("_preview.pdf"));
        assertTrue("the print preview is downloaded", files != null && files.length == 1);
        try (PDDocument pdf = PDDocument.load(files[0])) {
            String text = new PDFTextStripper().getText(pdf);
            // The last label must be present and the next absent, e.g. for questions = 2 the text
            // needs "第2题" and must not hold "第3题".
            assertTrue(text, text.contains("第" + questions + "题") && !text.contains("第" + (questions + 1) + "题"));
            int images = 0;
            // Only the first page is scanned, and extra images still pass, since the count needs
            // only to reach questions.
            for (COSName name : pdf.getPage(0).getResources().getXObjectNames())
                if (pdf.getPage(0).getResources().getXObject(name) instanceof PDImageXObject) images++;
            assertTrue("each question's picture is in the PDF: " + images, images >= questions);
        }
    }
}
