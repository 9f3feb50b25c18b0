/*
 * Writes the grade chosen in the GradeDialog back into the scroll view's state. It changes the
 * view's selectedGrade object in place, and that object also backs the schoolLevel that getResult
 * reports. It then updates the first tag of the grade list and sets up the grade row again so it
 * shows the new grade.
 */
package com.garvivex.learneasy.widget;

import androidx.annotation.NonNull;

import app.dialog.GradeDialog;

import com.garvivex.learneasy.entity.Grade;
import com.garvivex.learneasy.entity.TagEntity;

import java.util.List;

public class GradeSelectCallback implements GradeDialog.GradeSelectListener {
    public final GradeRequestSubscriber requestSubscriber;
    public GradeSelectCallback(GradeRequestSubscriber requestSubscriber) {
        this.requestSubscriber = requestSubscriber;
    }

    @Override
    public void onGradeSelected(@NonNull Grade selectedGrade, @NonNull String schoolLevel, @NonNull String corporId) {
        // selectedGrade is the same object as the response's gradeButton, so these assignments
        // change that response data as well.
        UpdateTagListScrollView.getSelectedGrade(requestSubscriber.loadListener.tagView).label = selectedGrade.getGradeName();
        UpdateTagListScrollView.getSelectedGrade(requestSubscriber.loadListener.tagView).value = String.valueOf(selectedGrade.getGrade());
        UpdateTagListScrollView.getSelectedGrade(requestSubscriber.loadListener.tagView).schoolLevel = schoolLevel;
        UpdateTagListScrollView.getSelectedGrade(requestSubscriber.loadListener.tagView).selected = true;
        List<TagEntity> tags = requestSubscriber.loadListener.tagListEntity.tags;
        // Index 0 is the grade tag; index 1 is the switch tag, which keeps its label.
        if (tags.size() > 0) {
            TagEntity gradeTag = tags.get(0);
            gradeTag.value = String.valueOf(selectedGrade.getGrade());
            gradeTag.label = selectedGrade.getGradeName();
            // The row is set up with the course currently selected in the view, which is unchanged
            // by picking a grade.
            requestSubscriber.loadListener.selectRecyclerView.setup(requestSubscriber.loadListener.tagListEntity, UpdateTagListScrollView.getSelectedCourse(requestSubscriber.loadListener.tagView).courseId);
        }
    }
}
