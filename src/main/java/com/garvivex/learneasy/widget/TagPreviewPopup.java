/*
 * Shows one tag list in a drop-down PopupWindow under an anchor view and reports the selection
 * through PreviewResultListener. Multi-select lists use a layout with a save button, and the
 * result is reported only when that button is pressed. Single-select lists report the result each
 * time the window is dismissed. The window closes when a tag is picked, when the collapse button
 * is pressed or when the user touches outside it. For a list whose value is "answering", one tag
 * opens a web page instead of being selected.
 */
package com.garvivex.learneasy.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garvivex.common.utils.Sp;
import com.garvivex.learneasy.R;
import com.garvivex.learneasy.entity.TagEntity;
import com.garvivex.learneasy.entity.TagListEntity;
import com.garvivex.learneasy.ui.activity.LnWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TagPreviewPopup  {

    public static PopupWindow createPreviewWindow(Activity activity,
                                                  TagListEntity tagListEntity,
                                                  View locationView,
                                                  PreviewResultListener listener, String paperId, String paperName) {
        View view;
        // The two layouts differ in their buttons: tvSave for multi-select, shouqi for
        // single-select.
        if (tagListEntity.isMultiSelect()) {
            view = LayoutInflater.from(activity).inflate(R.layout.window_preview_multi_dialog, null);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.window_preview_dialog, null);
        }
        SelectRecyclerView recyclerView = view.findViewById(R.id.recylcer_view);
        // The row is tagged with its paramName, as in UpdateTagListScrollView.
        recyclerView.setTag(tagListEntity.paramName);
        if ("answering".equals(tagListEntity.value)) {
            // Returning true from onPreClick takes over the click. Only the tag with value "4"
            // does this, and every other tag is handled normally.
            recyclerView.setOnPreClickListener(new SelectRecyclerView.PreClickListener() {
                @Override
                public boolean onPreClick(TagEntity tag) {
                    if ("4".equals(tag.value)) {
                        Intent intent = new Intent(activity, LnWebViewActivity.class);
                        try {
                            // Only paperName is URL-encoded; paperId is appended as given.
                            intent.putExtra("url" , Sp.INSTANCE.getH5_custom_answer_area_url() + "&paperId=" + paperId + "&paperName=" + URLEncoder.encode(paperName, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            // The checked encoding exception is rethrown as an unchecked one.
                            throw new RuntimeException(e);
                        }
                        // The page's result comes back to the activity's onActivityResult with
                        // request code 52.
                        activity.startActivityForResult(intent, 52);
                        return true;
                    }
                    return false;
                }
            });
        }
        recyclerView.setup(tagListEntity, 0);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        PopupWindow window = new PopupWindow(view, width, height);
        // In multi-select mode no dismiss listener is set, so closing the window in any other way
        // discards the choices.
        if (tagListEntity.isMultiSelect()) {
            view.findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Pair<String, Object> result = recyclerView.getResult();
                    if (listener != null) {
                        listener.onResult(result);
                    }
                    window.dismiss();
                }
            });
        } else {
            view.findViewById(R.id.shouqi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });
            // Every way of closing reports a result: collapse button, outside touch or a selected
            // tag.
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Pair<String, Object> result = recyclerView.getResult();
                    if (listener != null) {
                        listener.onResult(result);
                    }
                }
            });
            recyclerView.setOnSelectChangedListener(new SelectRecyclerView.SelectChangedListener() {
                @Override
                public void onSelected(TagEntity selected) {
                    // Picking a tag dismisses the window, which triggers the dismiss listener
                    // above. The result is therefore reported once per pick.
                    window.dismiss();
                }

                @Override
                public void onCustomClick(TagEntity selected) {

                }
            });
        }
        // A background drawable, here transparent, is needed for outside touches to dismiss the
        // window.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(locationView);
        return window;
    }

    public interface PreviewResultListener {
        void onResult(Pair<String, Object> result);
    }
}
