/*
 * Follows marked questions from the box screens to NewMatchActivity, sets a tag and an answer or
 * skips the answer, and saves them. The result is read back from the server through post, chaining
 * flawSweeper for the paper id, problemList for the problem ids and details for each problem. One
 * test starts from shotToBoxes; the other copies two sample photos into a TemporaryFolder, which
 * JUnit deletes after the test, and picks them as album photos.
 */
package com.garvivex.learneasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.garvivex.learneasy.dialog.SetAnswerDialog;
import com.garvivex.learneasy.ui.activity.ImageBoxActivity;
import com.garvivex.learneasy.ui.activity.NewAlbumBoxActivity;
import com.garvivex.learneasy.ui.activity.NewCameraActivity;
import com.garvivex.learneasy.ui.activity.NewMatchActivity;
import com.garvivex.learneasy.widget.BoxView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Marked questions are matched and saved with their tags and answers, from the camera or from album photos. */
public class MatchTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void logIn() throws Exception {
        logIn("13800138000");
    }

    @Test
    public void matchedQuestionIsSavedWithTagAndAnswer() throws Exception {
        ImageBoxActivity box = shotToBoxes();
        views(box.findViewById(R.id.ibView), BoxView.class).get(1).performClick();
        box.findViewById(R.id.tvConfirm).performClick();
        Activity match = follow(NewMatchActivity.class);
        // The tag row must be visible before its edit button is tapped.
        waitUntil(() -> match.findViewById(R.id.llWrongTag).getVisibility() == View.VISIBLE);

        match.findViewById(R.id.updateTag).performClick();
        settle();
        // The latest dialog is the tag picker opened by updateTag.
        Dialog tags = ShadowDialog.getLatestDialog();
        // Every TextView whose text matches exactly is clicked, not just the first.
        for (TextView tag : views(tags.getWindow().getDecorView(), TextView.class)) if (tag.getText().toString().equals("作业")) tag.performClick();
        tags.findViewById(R.id.tvSave).performClick();
        String shown = ((TextView) match.findViewById(R.id.tvWrongTag)).getText().toString();
        assertTrue(shown, shown.contains("作业"));

        match.findViewById(R.id.saveSubject).performClick();
        // Waits by type, because the tag dialog is still the latest one until the answer dialog
        // appears.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SetAnswerDialog);
        Dialog answer = ShadowDialog.getLatestDialog();
        ((ViewGroup) answer.findViewById(R.id.tgAnswer)).getChildAt(1).performClick();
        answer.findViewById(R.id.tvSave).performClick();
        // The result dialog is recognised by having a tvContent view.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvContent) != null);
        assertEquals("已保存1道错题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());

        String paperId = post("api/user/flawSweeper.do").getAsJsonObject().getAsJsonArray("paperRecordVOList").get(0).getAsJsonObject().get("paperId").getAsString();
        String problemId = post("api/paper/problemList.do", "paperId", paperId).getAsJsonObject().getAsJsonArray("paperProblemList").get(0).getAsJsonObject().get("problemId").getAsString();
        JsonObject problem = post("api/cuotilist/details.do", "problemId", problemId).getAsJsonObject();
        assertEquals("B", problem.get("answer").getAsString());
        // totalTags is compared as JSON text, so it must hold exactly one tag.
        assertEquals("[\"作业\"]", problem.get("totalTags").toString());
    }

    @Test
    public void twoAlbumPhotosAreSavedAsWrongQuestions() throws Exception {
        File album = tmp.newFolder("album");
        // Two different photos, so the saved originals can be told apart at the end.
        Files.copy(new File("src/main/assets/camera_sample.jpg").toPath(), new File(album, "page1.jpg").toPath());
        Files.copy(new File("src/main/assets/homework_sample.jpg").toPath(), new File(album, "page2.jpg").toPath());
        // The camera is built directly rather than opened from the home page.
        pickAlbumPhotos(Robolectric.buildActivity(NewCameraActivity.class).setup().get(), album);
        NewAlbumBoxActivity box = follow(NewAlbumBoxActivity.class);
        // the first question of each photo
        List<BoxView> firsts = new ArrayList<>();
        // Rebuilt on every poll by walking the boxes in order and adding one whenever its
        // subTaskId differs from the last one added, e.g. ids 7,7,9,9 keep boxes 0 and 2; the wait
        // ends when exactly two are kept.
        waitUntil(() -> {
            firsts.clear();
            for (BoxView b : views(box.findViewById(R.id.ibView), BoxView.class))
                if (firsts.isEmpty() || firsts.get(firsts.size() - 1).getBox().getSubTaskId() != b.getBox().getSubTaskId()) firsts.add(b);
            return firsts.size() == 2;
        });
        firsts.forEach(View::performClick);
        box.findViewById(R.id.tvConfirm).performClick();
        Activity match = follow(NewMatchActivity.class);
        for (int page = 0; page < 2; page++) { // each saved, its answer skipped
            match.findViewById(R.id.saveSubject).performClick();
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SetAnswerDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog answer = ShadowDialog.getLatestDialog();
            answer.findViewById(R.id.ivClose).performClick();
            // Waits for the dialog to close, so the next round's wait is not satisfied by the same
            // dialog.
            waitUntil(() -> !answer.isShowing());
            settle();
        }
        // After both saves, the latest dialog is the result dialog, whose text reports the count.
        assertEquals("已保存2道错题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());

        String paperId = post("api/user/flawSweeper.do").getAsJsonObject().getAsJsonArray("paperRecordVOList").get(0).getAsJsonObject().get("paperId").getAsString();
        JsonArray problems = post("api/paper/problemList.do", "paperId", paperId).getAsJsonObject().getAsJsonArray("paperProblemList");
        // Both questions went into the first paper record.
        assertEquals(2, problems.size());
        List<String> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) photos.add(post("api/cuotilist/details.do", "problemId", problems.get(i).getAsJsonObject().get("problemId").getAsString())
                .getAsJsonObject().getAsJsonObject("originalImg").get("imgUrl").getAsString());
        // Different originalImg URLs show that each question came from a different photo.
        assertNotEquals("one question of each photo", photos.get(0), photos.get(1));
    }
}
