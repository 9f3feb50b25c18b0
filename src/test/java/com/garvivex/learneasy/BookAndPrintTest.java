/*
 * Exercises the home page, the wrong-question book, paper records and the print previews, against
 * the StubServer. It logs in as one number and grants every permission in the manifest. Test data
 * is made through the app: saveQuestions photographs a page and saves questions through the
 * camera, box and match screens, and each call leaves one paper on the server. The previews are
 * opened through ActionManager with a page Action, as the app does. Checks combine the loaded PDF,
 * a printed file under target read with PDFBox, and server counts fetched with post.
 */
package com.garvivex.learneasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.garvivex.learneasy.entity.Action;
import com.garvivex.learneasy.ui.activity.CuoZiBenPrintPreviewActivity;
import com.garvivex.learneasy.ui.activity.GroupRecordActivity;
import com.garvivex.learneasy.ui.activity.ImageBoxActivity;
import com.garvivex.learneasy.ui.activity.NewCameraActivity;
import com.garvivex.learneasy.ui.activity.NewMatchActivity;
import com.garvivex.learneasy.ui.activity.PrintPreviewActivity;
import com.garvivex.learneasy.ui.activity.UnifiedVipProductActivity;
import com.garvivex.learneasy.ui.activity.VideoListActivity;
import com.garvivex.learneasy.ui.activity.KousuanPrintPreviewActivity;
import com.garvivex.learneasy.ui.activity.ZiCiPrintPreviewActivity;
import com.garvivex.learneasy.utils.ActionManager;
import com.garvivex.learneasy.widget.BoxView;
import com.garvivex.stub.server.StubServer;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home page's cards, a basic member's paper, the book tab, paper records, and printing papers from their previews. */
public class BookAndPrintTest extends AppTest {
    @Before
    public void logIn() throws Exception {
        logIn("13800138016");
        // the device grants the permissions the manifest asks for
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission in the manifest, so no permission prompt interrupts the camera
        // or the print flows.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @Test
    public void homeCardsOpenTheirTargets() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Drains the screens started while the home page loaded, so each next() below sees only
        // the tap just made.
        while (next() != null) { }
        main.findViewById(R.id.iv_New_Banner).performClick();
        assertEquals(NewCameraActivity.class.getName(), next());
        main.findViewById(R.id.iv_New_Banner3).performClick();
        assertEquals(GroupRecordActivity.class.getName(), next());
        // the banner's page shows its picture and opens its action
        RecyclerView pages = views(main.findViewById(R.id.banner), RecyclerView.class).get(0);
        // The banner page must be laid out with a width before a click on it counts.
        waitUntil(() -> pages.getChildCount() > 0 && pages.getChildAt(0).getWidth() > 0);
        pages.getChildAt(0).performClick();
        String target = next();
        // The banner's action is not fixed by the test, so either of the two targets is accepted.
        assertTrue(target, UnifiedVipProductActivity.class.getName().equals(target) || VideoListActivity.class.getName().equals(target));
    }

    @Test
    public void basicMemberComposesAPaperFromUnprintedQuestions() throws Exception {
        // The member type is changed after the questions are saved, so saving itself runs as the
        // account's default type.
        saveQuestions(2);
        makeBasicMember();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> withText(main.getWindow().getDecorView(), "去组卷") != null);
        // The two saved questions must show up in the home card's count text.
        assertNotNull("the home counts the unprinted questions", withText(main.getWindow().getDecorView(), "近 1 天共 2 道"));
        tap(main.getWindow().getDecorView(), "去组卷");
        // The second "去组卷" is in the dialog that the first tap opens.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去组卷");
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertPdfLoads(follow(PrintPreviewActivity.class));
        // Two papers: the one from the photo save and the composed one.
        assertEquals("the paper is saved", 2, post("api/paper/list.do").getAsJsonObject().get("totalCount").getAsInt());
    }

    @Test
    public void bookTabListsSubjectsAndRecentPapers() throws Exception {
        saveQuestions(1);
        saveQuestions(1);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        tap(main.findViewById(R.id.oneBottomLayout), "错题本");
        settle();
        RecyclerView papers = main.findViewById(R.id.rvPaper);
        // Several views share the id recyclerView, so only the shown one on the book tab is taken.
        RecyclerView subjects = views(main.getWindow().getDecorView(), RecyclerView.class).stream().filter(v -> v.getId() == R.id.recyclerView && v.isShown()).findFirst().get();
        // Each of the two saveQuestions calls leaves one paper, so two rows are expected.
        waitUntil(() -> papers.getChildCount() == 2);
        assertEquals("both recent papers show", 2, papers.getChildCount());
        // The subject list must hold as many entries as the server's jiucuoBookList.
        assertEquals(post("api/user/flawSweeper.do").getAsJsonObject().getAsJsonArray("jiucuoBookList").size(), subjects.getAdapter().getItemCount());
    }

    @Test
    public void paperRecordsFilterOrderSelectAllAndDelete() throws Exception {
        saveQuestions(1);
        JsonObject problems = post("api/basic/member.app.problem.unprinted.detail.do").getAsJsonObject();
        String courseId = problems.getAsJsonArray("items").get(0).getAsJsonObject().get("subjectId").getAsString();
        // Saves a second paper named 巩固卷 from the first unprinted problem and its subject.
        post("api/paper/save.do", "problemIds", problems.getAsJsonArray("items").get(0).getAsJsonObject().get("problemId").getAsString(), "courseId", courseId, "paperName", "巩固卷");
        Activity records = Robolectric.buildActivity(GroupRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("newest first, both rows show", "巩固卷", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // order: oldest first
        records.findViewById(R.id.tvDate).performClick();
        // A change of order is detected when 巩固卷 leaves the top row, and the next line checks that
        // it moved to second.
        tap(popup(), getString(R.string.paper_record_date_two));
        waitUntil(() -> !"巩固卷".equals(((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString()));
        assertEquals("巩固卷", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        // filter: the consolidation papers only
        records.findViewById(R.id.tvChoose).performClick();
        tap(popup(), "错题巩固卷");
        tap(popup(), "确定");
        // With the filter applied, one of the two rows remains.
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("巩固卷", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // select all of the filter and delete
        records.findViewById(com.garvivex.common.R.id.iv_right).performClick();
        settle();
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_bottom).getVisibility());
        records.findViewById(R.id.tv_select_all).performClick();
        settle();
        records.findViewById(R.id.tv_delete).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除");
        settle();
        // Of the two papers, only the filtered one is gone, leaving a count of 1.
        assertEquals("only the filtered paper is deleted", 1, post("api/paper/list.do").getAsJsonObject().get("totalCount").getAsInt());
        // findViewById returns null once no row with a tvName is left in the list.
        waitUntil(() -> list.findViewById(R.id.tvName) == null);
        assertEquals("its row is gone", null, list.findViewById(R.id.tvName));
    }

    @Test
    public void savedPaperPrints() throws Exception {
        saveQuestions(2);
        // The first entry in paperRecordVOList is the paper left by the photo save.
        String paperId = post("api/paper/list.do").getAsJsonObject().getAsJsonArray("paperRecordVOList").get(0).getAsJsonObject().get("paperId").getAsString();
        Activity print = Robolectric.buildActivity(PrintPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrintPreviewActivity.class).putExtra("id", paperId)).setup().get();
        assertPdfLoads(print);
        assertPrints(print);
        // back from the print screen, the preview asks whether it printed: the paper's questions are printed then
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打印成功");
        settle();
        // Confirming 打印成功 marks the paper's questions as printed, so none stay unprinted.
        assertEquals(0, post("api/basic/member.app.problem.unprinted.do").getAsJsonObject().get("totalCount").getAsInt());
    }

    @Test
    public void wrongCharacterBookPreviewLoadsAndPrints() throws Exception {
        String paperId = paper();
        // Asks the server for the template 21 file, whose fileKey and fileName are handed to the
        // page.
        JsonObject file = post("api/vocabularyBooks/print.do", "paperId", paperId, "templateId", "21").getAsJsonObject();
        open("vocabularyPrint", Map.of("paperId", paperId, "fileKey", file.get("fileKey").getAsString(), "fileName", file.get("fileName").getAsString()));
        Activity print = follow(CuoZiBenPrintPreviewActivity.class);
        assertPdfLoads(print);
        // the second template makes its own file
        views(print.findViewById(R.id.tl2), View.class).get(0).performClick();
        assertPdfLoads(print);
        assertPrints(print);
    }

    @Test
    public void charactersPreviewLoadsAndPrints() throws Exception {
        String paperId = paper();
        open("ziciPrint", Map.of("paperId", Integer.parseInt(paperId), "fileName", "字词", "paperName", "字词")); // a JSON number, read as 1004.0
        Activity print = follow(ZiCiPrintPreviewActivity.class);
        assertPdfLoads(print);
        assertPrints(print);
    }

    @Test
    public void oralArithmeticPreviewLoadsAndPrints() throws Exception {
        String paperId = paper();
        JsonObject file = post("api/oral/print.do", "paperId", paperId).getAsJsonObject();
        open("kousuanPrint", Map.of("paperId", paperId, "fileKey", file.get("fileKey").getAsString(), "fileName", file.get("fileName").getAsString(), "paperName", "口算"));
        Activity print = follow(KousuanPrintPreviewActivity.class); // its PDF comes through the Aria downloader
        assertPdfLoads(print);
        // importView opens the share sheet checked below.
        print.findViewById(R.id.importView).performClick();
        settle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("the share sheet offers Word", View.VISIBLE, share.findViewById(R.id.rlWord).getVisibility());
        // The sheet is dismissed before printing.
        share.dismiss();
        assertPrints(print);
    }

    private static void assertPdfLoads(Activity print) throws Exception {
        PDFView preview = print.findViewById(R.id.pdfView);
        waitUntil(() -> preview.getPageCount() > 0);
        assertTrue("the preview shows the PDF", preview.getPageCount() > 0);
    }

    /** Taps print: the printer (the print service stand-in writes target/print-N.pdf) prints the paper's question. */
    private static void assertPrints(Activity print) throws Exception {
        // Looks back one second so that a print file stays in range even when file timestamps are
        // coarser than the clock.
        long start = System.currentTimeMillis() - 1000;
        print.findViewById(R.id.tvPrint).performClick();
        // A one-element array lets the lambda hand the file out, because lambdas can only capture
        // effectively final locals.
        File[] out = new File[1];
        waitUntil(() -> (out[0] = printed(start)) != null);
        assertNotNull("the printer prints", out[0]);
        try (PDDocument pdf = PDDocument.load(out[0])) {
            // The printed PDF must contain the first question's label "第1题".
            assertTrue(new PDFTextStripper().getText(pdf).contains("第1题"));
        }
    }

    private static File printed(long since) {
        // listFiles returns null when target does not exist. When several new print files match,
        // which one comes first depends on the listing order.
        File[] f = new File("target").listFiles((dir, name) -> name.matches("print-\\d+\\.pdf") && new File(dir, name).lastModified() >= since);
        return f == null || f.length == 0 ? null : f[0];
    }

    /** Opens the screen of an Action of type page, as the in-app pages do. */
    private static void open(String type, Map<String, ?> userInfo) {
        // Builds {"type":"page","page":{"type":type,"userInfo":...}}, which Gson turns into an
        // Action for ActionManager.
        JsonObject page = new JsonObject();
        page.addProperty("type", type);
        page.add("userInfo", new Gson().toJsonTree(userInfo));
        JsonObject action = new JsonObject();
        action.addProperty("type", "page");
        action.add("page", page);
        ActionManager.Companion.openAction(RuntimeEnvironment.getApplication(), new Gson().fromJson(action, Action.class));
    }

    /** A paper of one question, saved from a photo; its id. */
    private String paper() throws Exception {
        saveQuestions(1);
        // The newest paper is listed first, so entry 0 is the one just saved.
        return post("api/paper/list.do").getAsJsonObject().getAsJsonArray("paperRecordVOList").get(0).getAsJsonObject().get("paperId").getAsString();
    }

    /** Photographs a page and saves its first N questions into the book (a paper of that photo). */
    private void saveQuestions(int n) throws Exception {
        Activity camera = Robolectric.buildActivity(NewCameraActivity.class).setup().get();
        camera.findViewById(R.id.ivTakePhoto).performClick();
        waitUntil(() -> camera.findViewById(R.id.tvNum).getVisibility() == View.VISIBLE);
        // Once tvNum shows, tapping rlView opens the box screen for the shot.
        camera.findViewById(R.id.rlView).performClick();
        ImageBoxActivity box = follow(ImageBoxActivity.class);
        List<BoxView> boxes = views(box.findViewById(R.id.ibView), BoxView.class);
        // Tapping starts at box index 1, so n must stay below the number of boxes or get throws.
        for (int i = 0; i < n; i++) boxes.get(i + 1).performClick();
        box.findViewById(R.id.tvConfirm).performClick();
        Activity match = follow(NewMatchActivity.class);
        for (int i = 0; i < n; i++) {
            // One saveSubject tap per selected question. settle after each lets that save's
            // request be answered before the next tap.
            match.findViewById(R.id.saveSubject).performClick();
            settle();
        }
        camera.finish();
    }

    /** Sets this account to a basic member in the server's store: test code only, no purchase is made. */
    private void makeBasicMember() throws Exception {
        // Reflection reaches the server's private store.users. A renamed field makes
        // getDeclaredField throw NoSuchFieldException.
        Field store = StubServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object st = store.get(server);
        Field users = st.getClass().getDeclaredField("users");
        users.setAccessible(true);
        for (Object u : ((Map<?, ?>) users.get(st)).values()) {
            Field type = u.getClass().getDeclaredField("memberType");
            type.setAccessible(true);
            // Sets memberType to 2 on every user in the store, not only on this account.
            type.setInt(u, 2);
        }
    }

    /** The class name of the next screen the app started, or null. */
    private static String next() {
        // Idling first records any start that a click posted. getNextStartedActivity consumes the
        // intent, so each call returns a newer start or null.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the content of the most recent popup and fails when none has opened.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a menu opens", p);
        return p.getContentView();
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The visible view showing TEXT under ROOT, or null. */
    private static TextView withText(View root, String text) {
        // Only shown views count, and the first match in layout order wins.
        for (TextView t : views(root, TextView.class)) if (t.isShown() && text.contentEquals(t.getText())) return t;
        return null;
    }

    /** Taps the view showing TEXT (or the nearest clickable view holding it) once it shows, and runs the app. */
    private static void tap(View root, String text) throws Exception {
        // Waits up to 30 s for the text to show. The assertion below then reports text that never
        // appeared.
        waitUntil(() -> withText(root, text) != null);
        View v = withText(root, text);
        assertNotNull(text + " shows", v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Runs only 100 ms of looper time, much shorter than settle, so callers wait again for
        // slow results.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }
}
