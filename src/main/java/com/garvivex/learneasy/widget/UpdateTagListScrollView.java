/*
 * Builds a vertical stack of tag rows from a MakeTagsV2Entity. The first row is the grade, with a
 * switch tag; the second is the course list, with extra courses in moreTags; after these come the
 * tag lists of the selected course. Each list becomes a SelectRecyclerView tagged with its
 * paramName and added to tagContainer, so lists and child views stay in the same order. Picking a
 * course replaces every row after the first two with that course's lists. The grade switch tag
 * starts GradeLoadListener's request. getResult merges every row's result map and adds the
 * selected grade's schoolLevel. showTags must run before getResult or any of the static getters.
 */
package com.garvivex.learneasy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.CollectionUtils;
import com.garvivex.learneasy.R;
import com.garvivex.learneasy.entity.MakeTagsV2Entity;
import com.garvivex.learneasy.entity.TagEntity;
import com.garvivex.learneasy.entity.TagListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateTagListScrollView extends ScrollView {

    /**
     * Children are all SelectRecyclerViews, in the same order as the list passed to
     * renderTagLists.
     */
    public LinearLayout tagContainer;
    public AppCompatActivity activity;

    public UpdateTagListScrollView(Context context) {
        super(context);
    }

    public UpdateTagListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These static accessors let the grade helper classes reach the view's state.
     */
    public static AppCompatActivity getActivity(UpdateTagListScrollView view) {
        return view.activity;
    }

    public static LinearLayout getTagContainer(UpdateTagListScrollView view) {
        return view.tagContainer;
    }

    public static MakeTagsV2Entity.CourseButonsDTO getSelectedCourse(UpdateTagListScrollView view) {
        return view.selectedCourse;
    }

    public static MakeTagsV2Entity.GradeButtonDTO getSelectedGrade(UpdateTagListScrollView view) {
        return view.selectedGrade;
    }

    public static void setSelectedCourse(UpdateTagListScrollView view, MakeTagsV2Entity.CourseButonsDTO course) {
        view.selectedCourse = course;
    }

    /**
     * Holds the last course marked selected in showTags. If it is null, renderTagLists draws no
     * rows.
     */
    public MakeTagsV2Entity.CourseButonsDTO selectedCourse = null;

    public void showTags(MakeTagsV2Entity tagList, AppCompatActivity activity) {
        this.activity = activity;
        // Each call inflates the layout into this view again.
        LayoutInflater.from(getContext()).inflate(R.layout.view_tag_list_scroll_view, this, true);
        tagContainer = findViewById(R.id.linear);
        List<TagListEntity> tagListEntityList = new ArrayList<>();
        MakeTagsV2Entity.GradeButtonDTO gradeButton = tagList.gradeButton;
        // Keeps the response's own object, which GradeSelectCallback later edits in place.
        selectedGrade = gradeButton;
        TagListEntity gradeTagList = new TagListEntity();
        gradeTagList.name = "年级";
        gradeTagList.allowCustom = false;
        gradeTagList.paramName = "grade";
        gradeTagList.tags = new ArrayList<>();
        TagEntity gradeTag = new TagEntity();
        gradeTag.label = gradeButton.label;
        gradeTag.value = gradeButton.value;
        gradeTag.selected = gradeButton.selected;
        gradeTag.isSystem = true;
        gradeTag.paramName = "grade";
        gradeTagList.tags.add(gradeTag);
        // The switch tag has no value and is marked customTags. GradeSelectCallback relies on it
        // staying at index 1, after the grade tag.
        TagEntity gradeTagEdit = new TagEntity();
        gradeTagEdit.label = "切换(23)";
        gradeTagEdit.selected = false;
        gradeTagEdit.isSystem = true;
        gradeTagEdit.paramName = "grade";
        gradeTagEdit.customTags = true;
        gradeTagList.tags.add(gradeTagEdit);
        tagListEntityList.add(gradeTagList);

        TagListEntity courseTagList = new TagListEntity();
        courseTagList.name = "科目";
        courseTagList.allowCustom = false;
        courseTagList.paramName = "courseId";
        courseTagList.tags = new ArrayList<>();
        courseTagList.moreTags = new ArrayList<>();
        // If several courses are marked selected, the last one wins. If none is, nothing is
        // rendered.
        for (MakeTagsV2Entity.CourseButonsDTO courseButon : tagList.courseButons) {
            if (courseButon.selected) {
                selectedCourse = courseButon;
            }
            TagEntity courseTag = new TagEntity();
            courseTag.label = courseButon.label;
            courseTag.value = courseButon.value;
            courseTag.selected = courseButon.selected;
            courseTag.isSystem = true;
            courseTag.paramName = "courseId";
            courseTagList.tags.add(courseTag);
        }
        List<MakeTagsV2Entity.CourseButonsDTO> courseButons =
                tagList.moreCourseButons;
        // Extra courses go to moreTags and are skipped when moreCourseButons is null or empty.
        if (CollectionUtils.isNotEmpty(courseButons)) {
            for (MakeTagsV2Entity.CourseButonsDTO courseButon : courseButons) {
                TagEntity courseTag = new TagEntity();
                courseTag.label = courseButon.label;
                courseTag.value = courseButon.value;
                courseTag.selected = courseButon.selected;
                courseTag.isSystem = true;
                courseTag.paramName = "courseId";
                courseTagList.moreTags.add(courseTag);
            }
        }
        tagListEntityList.add(courseTagList);

        renderTagLists(tagList, tagListEntityList);
    }

    /**
     * Appends the selected course's tag lists after the grade and course lists, then adds one row
     * per list to the cleared container. tagLists is kept and changed later by the course
     * listener, so its order must keep matching the child views.
     */
    public final void renderTagLists(MakeTagsV2Entity source, List<TagListEntity> tagLists) {
        if (selectedCourse != null) {
            tagLists.addAll(selectedCourse.tags);
            if (CollectionUtils.isNotEmpty(tagLists)) {
                this.tagContainer.removeAllViews();
                for (TagListEntity tagList : tagLists) {
                    SelectRecyclerView recyclerView = new SelectRecyclerView(this.getContext());
                    if ("courseId".equals(tagList.paramName)) {
                        recyclerView.setOnSelectChangedListener(new SelectRecyclerView.SelectChangedListener() {
                            @Override
                            public void onSelected(TagEntity selected) {
                                // drop every list except grade and course, together with its view
                                for (Iterator<TagListEntity> iterator = tagLists.iterator(); iterator.hasNext(); ) {
                                    TagListEntity tagListEntity = iterator.next();
                                    // The list index equals the view index because removals happen
                                    // in both at once. For example, with [grade, course, A, B], A
                                    // is removed at 2; then B moves to 2 in both and is removed
                                    // there.
                                    int index = tagLists.indexOf(tagListEntity);
                                    if (!"grade".equals(tagListEntity.paramName) && !"courseId".equals(tagListEntity.paramName)) {
                                        iterator.remove();
                                        tagContainer.removeViewAt(index);
                                    }
                                }

                                boolean selectedFound = false;
                                // The chosen course is looked up by value, first in the main
                                // courses and then in the extra ones. An unknown value throws.
                                for (MakeTagsV2Entity.CourseButonsDTO courseButon : source.courseButons) {
                                    if (courseButon.value.equals(selected.value)) {
                                        selectedFound = true;
                                        selectedCourse = courseButon;
                                        break;
                                    }
                                }
                                if (!selectedFound && CollectionUtils.isNotEmpty(source.moreCourseButons)) {
                                    for (MakeTagsV2Entity.CourseButonsDTO courseButon : source.moreCourseButons) {
                                        if (courseButon.value.equals(selected.value)) {
                                            selectedFound = true;
                                            selectedCourse = courseButon;
                                            break;
                                        }
                                    }
                                }
                                if (!selectedFound) {
                                    throw new IllegalArgumentException("not found courseId");
                                }
                                // add new tags
                                tagLists.addAll(selectedCourse.tags);
                                for (TagListEntity tagListEntity : tagLists) {
                                    if ("grade".equals(tagListEntity.paramName) || "courseId".equals(tagListEntity.paramName)) {
                                        continue;
                                    }
                                    SelectRecyclerView tag = new SelectRecyclerView(getContext());
                                    tag.setTag(tagListEntity.paramName);
                                    tag.setup(tagListEntity, selectedCourse.courseId);
                                    tagContainer.addView(tag);
                                }
                            }

                            @Override
                            public void onCustomClick(TagEntity selected) {
                            }
                        });
                    }else if ("grade".equals(tagList.paramName)) {
                        // 选年级
                        recyclerView.setOnSelectChangedListener(new GradeLoadListener(this, tagList, recyclerView));
                    }
                    recyclerView.setTag(tagList.paramName);
                    // Every row is set up with the courseId of the course selected at render time.
                    recyclerView.setup(tagList, selectedCourse.courseId);
                    this.tagContainer.addView(recyclerView);
                }
            }

        }
    }

    public MakeTagsV2Entity.GradeButtonDTO selectedGrade = null;

    public Map<String,Object> getResult(){
        Map<String, Object> result = new HashMap<>();
        int count = this.tagContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child is cast to SelectRecyclerView. With putAll, a later row's key overwrites
            // an earlier row's key of the same name.
            SelectRecyclerView r = (SelectRecyclerView) this.tagContainer.getChildAt(i);
            Map<String, Object> resultMap = r.getResultMap();
            result.putAll(resultMap);
        }
        // schoolLevel is the response's value until a grade is picked in the dialog.
        result.put("schoolLevel", selectedGrade.schoolLevel);
        return result;
    }
}
