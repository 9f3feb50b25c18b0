/*
 * Drives the learning app end to end under Robolectric against the stub server inherited from
 * AppTest. Each test logs in with its own phone number, sets up real activities and fragments, and
 * checks both what the views show and what the server stored. page() opens an in-app web page, and
 * bridge() imitates that page's JavaScript by handing a handler queue to the WebView's client; the
 * test then follows the activity this starts. home() launches from the splash screen so that the
 * tabs come from the server, and tap() finds views by their shown text rather than by id.
 * saveOneQuestion() builds the stored question that the detail test then edits.
 */
package com.garvivex.learneasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.garvivex.common.utils.Sp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvivex.learneasy.entity.VideoItemEntity;
import com.garvivex.learneasy.ui.SplashActivity;
import com.garvivex.learneasy.ui.activity.ImageBoxActivity;
import com.garvivex.learneasy.ui.activity.LnWebViewActivity;
import com.garvivex.learneasy.ui.activity.NewMatchActivity;
import com.garvivex.learneasy.ui.activity.PrintPreviewActivity;
import com.garvivex.learneasy.ui.activity.ProblemDetailActivity;
import com.garvivex.learneasy.ui.activity.VideoDetailActivity;
import com.garvivex.learneasy.ui.fragment.VideoListFragment;
import com.garvivex.learneasy.ui.fragment.WebFragment;
import com.garvivex.learneasy.widget.BoxView;
import com.garvivex.stub.server.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** In-app pages and their bridge, limited-mode tab 4, AI Q&A, question detail, course videos. */
public class PagesAndVideoTest extends AppTest {
    /** The page's navigateTo opens the print preview of its paper and the video it names. */
    @Test
    public void pageBridgeOpensTheScreensItNames() throws Exception {
        logIn("13800138001");
        WebView web = page(BASE + "h5/problemList.html?v=1");
        // The bridge data is a JSON string nested inside the message, so its quotes are escaped;
        // id 7 goes in as a JSON number.
        bridge(web, "navigateTo", "{\"url\":\"/appPage/print\",\"params\":{\"id\":7,\"hasUnprintedProblem\":true}}");
        // getNextStartedActivity removes this intent from the queue, so the next navigateTo's
        // intent is the one that follow() sees below.
        Intent print = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrintPreviewActivity.class.getName(), print.getComponent().getClassName());
        // The numeric id 7 from the page arrives as the string extra "7".
        assertEquals("7", print.getStringExtra("id"));
        bridge(web, "navigateTo", "{\"url\":\"/appPage/videoDetail\",\"params\":{\"videoKey\":\"v101-1\",\"textbookId\":101,\"videoType\":2}}");
        assertEquals("v101-1", follow(VideoDetailActivity.class).getIntent().getStringExtra("videoKey"));
    }

    /** In limited mode (the server's seed lists this version as under review) tab 4 is the test-paper page. */
    @Test
    public void limitedModeTab4ShowsItsPage() throws Exception {
        // The running server is stopped so that it can start again on the same port from an edited
        // seed.
        server.stop();
        File seed = File.createTempFile("seed", ".json");
        String json = new String(StubServer.class.getResourceAsStream("/seed.json").readAllBytes(), StandardCharsets.UTF_8);
        // The installed versionName is read from the package manager, so the version listed in the
        // seed matches whatever this build declares.
        String version = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        // This plain text replace works only if the seed holds exactly "versions": [] with that
        // spacing; otherwise the file is written unchanged and no version is listed.
        Files.writeString(seed.toPath(), json.replace("\"versions\": []", "\"versions\": [\"" + version + "\"]"));
        System.setProperty("seed", seed.getPath());
        try {
            // The port comes from BASE, so the app's configured base URL still reaches the
            // restarted server.
            server = StubServer.start(URI.create(BASE).getPort());
        } finally {
            // Clearing the property in finally keeps the edited seed from lasting beyond this
            // start, even if start throws.
            System.clearProperty("seed");
        }
        logIn("13800138002");
        MainActivity main = home();
        tap(main.getWindow().getDecorView(), "精准练");
        settle();
        WebFragment tab4 = null;
        // Scans every fragment of the activity; if more than one WebFragment is visible, the last
        // wins, and none leaves tab4 null for the assertion.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof WebFragment && f.isVisible()) tab4 = (WebFragment) f;
        assertNotNull("tab 4 shows the web page", tab4);
        // The WebView id comes from the app's R here, unlike the common module's mWebView used by
        // LnWebViewActivity.
        String url = shadowOf((WebView) tab4.requireView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Sp.INSTANCE.getH5_intelligence_produce_test_paper_url().split("\\?")[0]) && url.contains("independentPage=true"));
    }

    /** The home page's AI card opens the AI Q&A page. */
    @Test
    public void aiCardOpensTheAiPage() throws Exception {
        logIn("13800138003");
        // MainActivity is set up directly rather than through home(), so the test starts on the
        // home page without the splash screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.cv_ai_list).performClick();
        LnWebViewActivity ai = follow(LnWebViewActivity.class);
        // Title and WebView ids belong to the common module's R, because LnWebViewActivity's
        // layout uses them.
        assertEquals("AI答疑", ((TextView) ai.findViewById(com.garvivex.common.R.id.center_title)).getText().toString());
        String url = shadowOf((WebView) ai.findViewById(com.garvivex.common.R.id.mWebView)).getLastLoadedUrl();
        // The URL must start with the configured AI page and carry a talkSystemId parameter.
        assertTrue(url, url.startsWith(Sp.INSTANCE.getH5AiAnswerQuestionUrl()) && url.contains("talkSystemId="));
    }

    /** A saved question's detail, opened from the book's page (not once a link leads it to another site): edit its answer text, choose a tag, set its answer. */
    @Test
    public void questionDetailEditsTagsAndAnswer() throws Exception {
        logIn("13800138004");
        int id = saveOneQuestion();
        String url = BASE + "h5/problemList.html?v=1", open = "{\"url\":\"/appPage/problemDetail\",\"params\":{\"id\":" + id + "}}";
        WebView list = page(url);
        // Making another site the WebView's current history entry makes the bridge refuse
        // navigateTo, so no activity starts.
        shadowOf(list).pushEntryToHistory("https://elsewhere.example/page.html"); // a link to another site
        bridge(list, "navigateTo", open);
        assertNull("a page of another site gets no bridge", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // With the app's own page current again, the same message is accepted.
        shadowOf(list).pushEntryToHistory(url); // back on the app's page
        bridge(list, "navigateTo", open);
        ProblemDetailActivity detail = follow(ProblemDetailActivity.class);
        assertEquals("错题详情", ((TextView) detail.findViewById(com.garvivex.common.R.id.center_title)).getText().toString());
        // Both web content panes are filled from the saved question: knowledge text holds its
        // keyword and method text is not empty.
        assertTrue(text(detail, R.id.wvKnowledgeContent).contains("知识点") && !text(detail, R.id.wvMethodContent).isEmpty());

        detail.findViewById(R.id.tvEdit).performClick();
        // getLatestDialog returns the dialog shown last; the edit dialog's first EditText is the
        // answer text field.
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        views(edit.getWindow().getDecorView(), EditText.class).get(0).setText("x = 3");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // settle() lets the save round trip finish before the shown answer text is checked.
        assertEquals("x = 3", text(detail, R.id.tvAnswerText));

        detail.findViewById(R.id.updateTag).performClick();
        settle();
        Dialog tags = ShadowDialog.getLatestDialog();
        // tap matches the tag by its text and clicks its nearest clickable ancestor, since the
        // label itself may not be clickable.
        tap(tags.getWindow().getDecorView(), "粗心");
        tags.findViewById(R.id.tvSave).performClick();
        settle();
        assertTrue(text(detail, R.id.tvTag), text(detail, R.id.tvTag).contains("粗心"));

        detail.findViewById(R.id.tvAnswer).performClick();
        settle();
        // Clicking child 1 of the tgAnswer group picks its second choice, which the server then
        // reports as answer "B".
        Dialog answer = ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) answer.findViewById(R.id.tgAnswer)).getChildAt(1).performClick();
        answer.findViewById(R.id.tvSave).performClick();
        settle();
        // The server's details call reads back all three edits, which shows they were stored and
        // not only displayed.
        JsonObject saved = post("api/cuotilist/details.do", "problemId", "" + id).getAsJsonObject();
        assertEquals("x = 3", saved.get("answerText").getAsString());
        assertTrue(saved.get("totalTags").toString().contains("粗心"));
        assertEquals("B", saved.get("answer").getAsString());
        // Once an answer is set, the tvAnswer button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tvAnswer).getVisibility());
    }

    /** The video tab lists a textbook's videos, another version lists its own, and a video watched to its end is recorded. */
    @Test
    public void browseVideosChangeVersionAndWatchToTheEnd() throws Exception {
        logIn("13800138005");
        MainActivity main = home();
        tap(main.getWindow().getDecorView(), "视频");
        settle();
        tap(main.getWindow().getDecorView(), "数学");
        settle();
        // Walks each top-level fragment's children. getChildFragmentManager throws for a fragment
        // that is not added, so those fragments yield an empty list, and only a resumed
        // VideoListFragment counts.
        VideoListFragment list = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Fragment c : f.isAdded() ? f.getChildFragmentManager().getFragments() : List.<Fragment>of())
                if (c instanceof VideoListFragment && c.isResumed()) list = (VideoListFragment) c;
        assertNotNull("the video tab shows a textbook's videos", list);
        RecyclerView rv = list.requireView().findViewById(R.id.rv_list);
        // The default version's list starts with a video of textbook 102.
        assertEquals(102, ((VideoItemEntity) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(0)).getTextbookId());

        tap(rv, "当前版本");
        settle();
        // The version chooser is a DialogFragment tagged "bookDialog" in the list fragment's child
        // manager; its view holds both the version and the grade columns.
        View versions = ((DialogFragment) list.getChildFragmentManager().findFragmentByTag("bookDialog")).requireView();
        tap(versions, "北师大版");
        settle();
        // The grade tap is limited to rv_right, so matching text in the version column is not hit.
        tap(versions.findViewById(R.id.rv_right), "三年级");
        settle();
        VideoItemEntity first = (VideoItemEntity) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(0);
        assertEquals("the other version's textbook lists its videos", 103, first.getTextbookId());
        // Compares the adapter's item count with the number of bound tv_title views, so an item
        // left unbound fails the assertion.
        assertEquals("each of its videos shows", ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size(),
                views(rv, TextView.class).stream().filter(t -> t.getId() == R.id.tv_title).count());

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        VideoDetailActivity video = follow(VideoDetailActivity.class);
        // Waits until the player reports END, meaning the clip played through rather than being
        // closed early.
        waitUntil(() -> ((SuperPlayerView) video.findViewById(R.id.superVodPlayerView)).getPlayerState() == SuperPlayerDef.PlayerState.END);
        settle();
        // classList for textbook 103 returns an array whose first entry must now show finishCount
        // 1.
        JsonObject watched = post("api/video/classList.do", "textbookId", "103").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(first.getVideoKey(), watched.get("videoKey").getAsString());
        assertEquals("the clip watched to its end is recorded", 1, watched.get("finishCount").getAsInt());
    }

    /** The app from its launcher (consent given) to its tabs, as the server sets them. */
    private static MainActivity home() throws Exception {
        // SplashActivity decides on its own, after a delay or a server reply, which screen comes
        // next.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // peekNextStartedActivity leaves the intent queued, so follow() still finds MainActivity's
        // intent.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(MainActivity.class);
    }

    /** A visible text of the activity. */
    private static String text(Activity a, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the first visible view under ROOT whose text holds TEXT (or the clickable view holding it). */
    private static void tap(View root, String text) {
        // Matching is by substring, so "数学" also matches a longer label that contains it, and the
        // first shown match in view order wins.
        for (TextView t : views(root, TextView.class))
            if (t.isShown() && t.getText().toString().contains(text)) {
                View v = t;
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                return;
            }
        // On failure, the error lists every text, with hidden ones marked, for example
        // "|视频|(hidden)数学".
        StringBuilder shown = new StringBuilder();
        for (TextView t : views(root, TextView.class)) shown.append(t.isShown() ? "|" : "|(hidden)").append(t.getText());
        throw new AssertionError("no view shows " + text + ": " + shown);
    }

    /** The app's in-app page (LnWebViewActivity) at URL, as the app opens it. */
    private static WebView page(String url) {
        // The "url" extra is how LnWebViewActivity is told which page to load, matching how the
        // app itself opens it.
        Activity a = Robolectric.buildActivity(LnWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LnWebViewActivity.class).putExtra("url", url)).setup().get();
        return a.findViewById(com.garvivex.common.R.id.mWebView);
    }

    /** The page's JavaScript calling bridge handler NAME with DATA: the bridge hands its queue to the page's WebViewClient. */
    private static void bridge(WebView web, String name, String data) {
        // The queue is a JSON array with one message {handlerName, data}, the shape the page
        // returns when the bridge fetches its queue.
        JsonObject m = new JsonObject();
        m.addProperty("handlerName", name);
        m.addProperty("data", data);
        JsonArray queue = new JsonArray();
        queue.add(m);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + Uri.encode(queue.toString()));
        // Idling the main looper runs the handler's posted work before bridge() returns, so a
        // started activity is already queued.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Photographs a page in the wrong-question camera and saves its first question into the book; its id. */
    private int saveOneQuestion() throws Exception {
        ImageBoxActivity box = shotToBoxes();
        // Clicks the second BoxView in the image box view to select that question before
        // confirming.
        views(box.findViewById(R.id.ibView), BoxView.class).get(1).performClick();
        box.findViewById(R.id.tvConfirm).performClick();
        follow(NewMatchActivity.class).findViewById(R.id.saveSubject).performClick();
        settle();
        // The flawSweeper book lists papers; the first paper's first problem is the question just
        // saved.
        JsonObject book = post("api/user/flawSweeper.do").getAsJsonObject();
        String paper = book.getAsJsonArray("paperRecordVOList").get(0).getAsJsonObject().get("paperId").getAsString();
        return post("api/paper/problemList.do", "paperId", paper).getAsJsonObject().getAsJsonArray("paperProblemList").get(0).getAsJsonObject().get("problemId").getAsInt();
    }
}
