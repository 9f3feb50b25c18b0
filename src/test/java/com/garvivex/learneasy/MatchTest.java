package com.garvivex.learneasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.garvivex.learneasy.dialog.SetAnswerDialog;
import com.garvivex.learneasy.ui.activity.ImageBoxActivity;
import com.garvivex.learneasy.ui.activity.NewCameraActivity;
import com.garvivex.learneasy.ui.activity.NewMatchActivity;
import com.garvivex.learneasy.widget.BoxView;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J13: a marked question is matched, saved with a tag chosen in the tag dialog, and given its answer. */
public class MatchTest extends AppTest {
    @Before
    public void logIn() throws Exception {
        logIn("13800138000");
    }

    @Test
    public void matchedQuestionIsSavedWithTagAndAnswer() throws Exception {
        Activity camera = Robolectric.buildActivity(NewCameraActivity.class).setup().get();
        camera.findViewById(R.id.ivTakePhoto).performClick();
        waitUntil(() -> camera.findViewById(R.id.tvNum).getVisibility() == View.VISIBLE);
        camera.findViewById(R.id.rlView).performClick();
        ImageBoxActivity box = follow(ImageBoxActivity.class);
        views(box.findViewById(R.id.ibView), BoxView.class).get(1).performClick();
        box.findViewById(R.id.tvConfirm).performClick();
        Activity match = follow(NewMatchActivity.class);
        waitUntil(() -> match.findViewById(R.id.llWrongTag).getVisibility() == View.VISIBLE);

        match.findViewById(R.id.updateTag).performClick();
        settle();
        Dialog tags = ShadowDialog.getLatestDialog();
        for (TextView tag : views(tags.getWindow().getDecorView(), TextView.class)) if (tag.getText().toString().equals("作业")) tag.performClick();
        tags.findViewById(R.id.tvSave).performClick();
        String shown = ((TextView) match.findViewById(R.id.tvWrongTag)).getText().toString();
        assertTrue(shown, shown.contains("作业"));

        match.findViewById(R.id.saveSubject).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SetAnswerDialog);
        Dialog answer = ShadowDialog.getLatestDialog();
        ((ViewGroup) answer.findViewById(R.id.tgAnswer)).getChildAt(1).performClick();
        answer.findViewById(R.id.tvSave).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvContent) != null);
        assertEquals("已保存1道错题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());

        String paperId = post("api/user/flawSweeper.do").getAsJsonObject().getAsJsonArray("paperRecordVOList").get(0).getAsJsonObject().get("paperId").getAsString();
        String problemId = post("api/paper/problemList.do", "paperId", paperId).getAsJsonObject().getAsJsonArray("paperProblemList").get(0).getAsJsonObject().get("problemId").getAsString();
        JsonObject problem = post("api/cuotilist/details.do", "problemId", problemId).getAsJsonObject();
        assertEquals("B", problem.get("answer").getAsString());
        assertEquals("[\"作业\"]", problem.get("totalTags").toString());
    }
}
