/*
 * Builds a scrolling column of tag groups, one SelectRecyclerView per TagListEntity, and merges
 * their selections into a single parameter map. setup must run before getResult, because it
 * inflates the layout and assigns container; every group receives the same index.
 */
package com.garvivex.learneasy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.blankj.utilcode.util.CollectionUtils;
import com.garvivex.learneasy.R;
import com.garvivex.learneasy.entity.TagListEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagListScrollView extends ScrollView {
    public LinearLayout container;

    public TagListScrollView(Context context) {
        super(context);
    }

    public TagListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(List<TagListEntity> tagLists,int index) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tag_list_scroll_view, this, true);
        container = findViewById(R.id.linear);
        // A null or empty list leaves the container empty, and getResult then returns an empty
        // map.
        if (CollectionUtils.isNotEmpty(tagLists)) {
           for(TagListEntity entity:tagLists) {
               SelectRecyclerView tagView = new SelectRecyclerView(getContext());
               tagView.setTag(entity.paramName);
               tagView.setup(entity,index);
               container.addView(tagView);
           }
        }
    }

    public Map<String, Object> getResult() {
        Map<String, Object> map = new HashMap<>();
        int count = container.getChildCount();
        // Children are cast to SelectRecyclerView, so container must hold only the views added by
        // setup; when two groups produce the same key, the later child's value replaces the
        // earlier one.
        for (int i = 0; i < count; i++) {
            SelectRecyclerView tagView = (SelectRecyclerView) container.getChildAt(i);
            map.putAll(tagView.getResultMap());
        }
        return map;
    }
}
