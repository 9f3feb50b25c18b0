/*
 * Shows one titled group of tags in a wrapping flexbox list and lets the user select, add, delete
 * or expand them. setup copies the TagListEntity's tags into the adapter's own list and appends
 * the system "更多(n)" and "+" items, and every later method works on that adapter list. onItemClick
 * routes a tap by item kind: the pre-click hook may swallow it, custom items go to the listener,
 * "+" opens a name dialog and posts a new tag, "更多" swaps in the extra tags, and ordinary tags
 * toggle selection. onItemLongClick deletes non-system tags through the API, and getResult and
 * getResultMap turn the selected values into request parameters.
 */
package com.garvivex.learneasy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.garvivex.common.net.BaseResponse;
import com.garvivex.common.view.ExtensionsKt;
import com.garvivex.learneasy.R;
import com.garvivex.learneasy.base.BasePresenter;
import com.garvivex.learneasy.dialog.TagInputDialog;
import com.garvivex.learneasy.entity.AddTagEntity;
import com.garvivex.learneasy.entity.TagEntity;
import com.garvivex.learneasy.entity.TagListEntity;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.reactivex.disposables.Disposable;

import app.dialog.DialogsKt;
import app.dialog.DialogCallback;

public class SelectRecyclerView extends LinearLayout implements OnItemClickListener, OnItemLongClickListener {
    /**
     * Built in setup from a copy of tagListEntity.tags plus the system items, so an edit to one
     * list reaches the other only when the code changes both.
     */
    public TagAdapter adapter;
    public RecyclerView recyclerView;
    public TextView nameView;
    /**
     * Optional hook set through setOnPreClickListener and asked first on each tap.
     */
    public PreClickListener preClickListener;
    public SelectChangedListener selectChangedListener;
    /**
     * Copied from tagListEntity.selectLimit in setup; the limit checks in this class call
     * tagListEntity.selectionLimit() instead of reading this field.
     */
    public Integer            selectLimit;
    public TagListEntity tagListEntity;
    /**
     * Passed unchanged as the first argument of the tagsAdd and tagsDelete requests.
     */
    public int index;

    @Override
    public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        TagEntity tag = this.adapter.getItem(position);
        if (tag.isSystem) {
            return false;
        }

        // getContext() must be a ContextWrapper whose base context is an AppCompatActivity,
        // otherwise this cast throws ClassCastException.
        DialogsKt.showSpannableContentDialog((AppCompatActivity) ((ContextWrapper) getContext()).getBaseContext(), "提示",
            "确认删除" + tag.label + "标签吗？",
            "取消", "确认删除", null, new DialogCallback() {
                @Override
                public void onConfirm() {

                }

                // The delete request is issued from this callback; onConfirm does nothing.
                @Override
                public void onCancel() {
                    BasePresenter.Companion.getApiService()
                        .tagsDelete(index, tag.value)

                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new Observer<BaseResponse<Object>>() {
                            @SuppressLint("CheckResult")
                            @Override
                            public void onNext(BaseResponse<Object> response) {
                                // A non-zero errCode leaves the list unchanged and shows the
                                // backend message unless shouldSuppressBackendToast filters it
                                // out.
                                if (response.getErrCode() != 0) {
                                    if(!ExtensionsKt.shouldSuppressBackendToast(response.getErrMsg())) {
                                        ToastUtils.showShort(response.getErrMsg());
                                    }
                                    return;
                                }
                                // Only the adapter's list loses the tag; tagListEntity.tags is not
                                // edited here.
                                SelectRecyclerView.this.adapter.remove(tag);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort("删除标签出错了，请稍后再试");

                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }

                        });

                }
            });
        return true;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        TagEntity item = this.adapter.getItem(position);

        // The hook sees the tapped item before anything changes; returning true skips every branch
        // below, including selection changes and listener callbacks.
        if (preClickListener != null) {
            boolean isIntercept = preClickListener.onPreClick(item);
            if (isIntercept) {
                return;
            }
        }
        if (item.customTags) {
            if (selectChangedListener != null) {
                selectChangedListener.onCustomClick(item);
            }
        } else if (item.addNewTags) {
            // Opens the name-input dialog titled with the group name; nothing is sent until the
            // user confirms.
            TagInputDialog dialog = new TagInputDialog(getContext(), null, tagListEntity.name, 8, "保存");
            dialog.setOnClickListener(new TagInputDialog.OnTagInputListener() {
                @Override
                public void onConfirm(@NonNull Context context, @NonNull String tagName) {
                    // The typed name is posted under the group's paramName, and the list changes
                    // only when the response has errCode 0.
                    BasePresenter.Companion.getApiService()
                        .tagsAdd(
                            index,
                            tagListEntity.paramName,tagName
                        )

                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new Observer<BaseResponse<AddTagEntity>>() {
                            @SuppressLint("CheckResult")
                            @Override
                            public void onNext(BaseResponse<AddTagEntity> response) {
                                if (response.getErrCode() != 0) {
                                    if(!ExtensionsKt.shouldSuppressBackendToast(response.getErrMsg())){
                                        ToastUtils.showShort(response.getErrMsg());
                                    }
                                    return;
                                }
                                AddTagEntity content = response.getContent();

                                // This local index shadows the field. It ends as the position of
                                // the last ordinary tag (or -1 if there is none), so the new tag
                                // goes in after it and before the trailing "更多"/"+" items.
                                List<TagEntity> list = SelectRecyclerView.this.adapter.getData();
                                int            index       = -1;
                                for (int i = 0; i < list.size(); i++) {
                                    TagEntity                    entity      = list.get(i);

                                    // Every existing selection is cleared, in single- and
                                    // multi-select groups alike, so the new tag ends as the only
                                    // selected item.
                                    entity.selected = false;
                                    if (!entity.moreTags && !entity.addNewTags && !entity.customTags) {
                                        index = i;
                                    }

                                }

                                content.tag.selected = true;

                                // The new tag is added both to the source entity (given a list if
                                // it had none) and to the adapter's copy, because setup gave the
                                // adapter its own list.
                                if (tagListEntity.tags == null) {
                                    tagListEntity.tags = new ArrayList<>();
                                }
                                tagListEntity.tags.add(content.tag);
                                // Example: data [A, B, 更多(2), +] leaves index at 1, so the new tag
                                // goes to position 2, giving [A, B, New, 更多(2), +].
                                SelectRecyclerView.this.adapter.getData().add(index + 1, content.tag);
                                // The whole list is redrawn because the selection flag of every
                                // item may have changed.
                                SelectRecyclerView.this.adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort("添加标签出错了，请稍后再试");

                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }

                        });

                }

                @Override
                public void onCancel(@NonNull Context context) {

                }
            });
            dialog.show();
        } else if (item.moreTags) {
            // Tapping "更多" replaces it with the extra tags. With allowCustom the "+" item is last,
            // so they go just before it: [A, 更多(2), +] becomes [A, +] of size 2 and the two tags
            // are inserted at 1, giving [A, M1, M2, +]. Without allowCustom they are appended.
            // Only the adapter's list receives them.
            this.adapter.remove(item);
            if (tagListEntity.allowCustom) {
                this.adapter.addData(this.adapter.getData().size() - 1, tagListEntity.moreTags);
            } else {
                this.adapter.addData(tagListEntity.moreTags);
            }
        } else {
            // Tapping a selected tag clears it; tapping an unselected one selects it only while
            // fewer than selectionLimit() tags are selected, otherwise a toast is shown and
            // nothing changes or is reported. A null flag counts as unselected.
            if (tagListEntity.isMultiSelect()) {
                Boolean selected=item.selected;
                if (selected != null && selected) {
                    item.selected=false;
                } else {
                    if (getSelectedCount() >= tagListEntity.selectionLimit()) {
                        ToastUtils.showShort("最多选择3个");

                        return;
                    }

                    item.selected=true;
                }
            } else {
                // The tapped tag is selected and every tag whose value differs, compared with
                // Objects.equals, is cleared, so tags sharing the tapped value keep their flag.
                item.selected=true;
                List<TagEntity> list = this.adapter.getData();
                for (TagEntity entity : list) {
                    if (!Objects.equals(entity.value, item.value)) {
                        entity.selected=false;
                    }
                }
            }
            // Reached only after a toggle or single selection; over-limit taps returned above
            // without redrawing or notifying.
            this.adapter.notifyDataSetChanged();
            if (selectChangedListener != null) {
                selectChangedListener.onSelected(item);
            }
        }

    }

    /**
     * Counts items whose selected flag is TRUE across the adapter list; null counts as unselected.
     */
    private int getSelectedCount() {
        int count = 0;
        List<TagEntity> list = adapter.getData();
        for (TagEntity entity : list) {
            Boolean selected=entity.selected;
            if (selected != null && selected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Joins the values of selected tags in list order with commas, keeping at most
     * selectionLimit() of them, then drops the trailing comma. Example: limit 2 with x, y and z
     * selected gives "x,y"; nothing selected gives an empty string.
     */
    private String getSelectedValues() {
        StringBuilder builder = new StringBuilder();
        List<TagEntity> list = adapter.getData();
        int n = tagListEntity.selectionLimit();
        int i=0;
        for (TagEntity entity : list) {
            Boolean selected=entity.selected;
            if (selected != null && selected) {
                if (i < n) {
                    builder.append(entity.value).append(",");
                    i++;
                } else {
                    break;
                }
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Returns the value of the first selected tag in list order, or an empty string when none is
     * selected.
     */
    private String getFirstSelectedValue() {
        List<TagEntity> list = adapter.getData();
        for (TagEntity entity : list) {
            Boolean selected=entity.selected;
            if (selected != null && selected) {
                return entity.value;
            }
        }
        return "";
    }

    public static class TagAdapter extends BaseQuickAdapter<TagEntity, BaseViewHolder> {

        public TagAdapter(@Nullable List<TagEntity> data) {
            super(R.layout.view_tag_item, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, TagEntity tagEntity) {
            holder.setText(R.id.tv_tag, tagEntity.label);
            // The checks run in order, so the customTags, addNewTags and moreTags flags win over
            // selected. Each branch first clears the background drawable so a drawable set for a
            // "+" item does not stay when the recycled view is bound to another kind.
            if (tagEntity.customTags) {
                holder.getView(R.id.tv_tag)
                    .setBackground(null);
                holder.setBackgroundColor(R.id.tv_tag, Color.WHITE);
                holder.setTextColor(R.id.tv_tag, Color.parseColor("#3B82FF"));
            } else if (tagEntity.addNewTags) {
                holder.getView(R.id.tv_tag)
                    .setBackground(null);
                holder.setBackgroundResource(R.id.tv_tag, R.drawable.bg_add_new_tag);
                holder.setTextColor(R.id.tv_tag, Color.parseColor("#999999"));
            } else if (tagEntity.moreTags) {
                holder.getView(R.id.tv_tag)
                    .setBackground(null);
                holder.setBackgroundColor(R.id.tv_tag, Color.WHITE);
                holder.setTextColor(R.id.tv_tag, Color.parseColor("#3B82FF"));
            } else if (tagEntity.selected) {
                holder.getView(R.id.tv_tag)
                    .setBackground(null);
                holder.setBackgroundColor(R.id.tv_tag, Color.parseColor("#3B82FF"));
                holder.setTextColor(R.id.tv_tag, Color.WHITE);
            } else {
                holder.getView(R.id.tv_tag)
                    .setBackground(null);
                holder.setBackgroundColor(R.id.tv_tag, Color.WHITE);
                holder.setTextColor(R.id.tv_tag, Color.parseColor("#333333"));
            }
        }
    }

    public SelectRecyclerView(Context context) {
        super(context);
    }

    public SelectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Must run once before any other method, since adapter, recyclerView and tagListEntity are
     * only assigned here; the layout is inflated into this view, so a second call would add it
     * again.
     */
    public void setup(TagListEntity tagListEntity,int index) {
        selectLimit=tagListEntity.selectLimit;
        this.tagListEntity=tagListEntity;
        this.index=index;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_select_recylcer_view, this, true);
        nameView = view.findViewById(R.id.tv_name);
        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new FlexboxLayoutManager(getContext()));
        nameView.setText(tagListEntity.name);
        if (TextUtils.isEmpty(tagListEntity.name)) {
            nameView.setVisibility(View.GONE);
        }

        List<TagEntity> tagsList;
        //注意这里必须用new ArrayList()，否则tagList添加“更多”，会把tagListEntity里的tags标签添加
        if(tagListEntity.tags==null){
            tagsList=new ArrayList<>();
        }else {
            tagsList=new ArrayList<>(tagListEntity.tags);
        }
        //如果更多标签列表不为空，增加“更多”标签
        if(CollectionUtils.isNotEmpty(tagListEntity.moreTags)){
            // The label carries the count of extra tags, for example 更多(3) for three; both system
            // items are marked isSystem so long-press deletion skips them.
            TagEntity moreTag=new TagEntity();
            moreTag.label="更多("+tagListEntity.moreTags.size()+")";
            moreTag.moreTags=true;
            moreTag.isSystem=true;
            tagsList.add(moreTag);
        }

        // Added after "更多", so with allowCustom the "+" item is always last; the "更多" and add-tag
        // handlers insert relative to that position.
        if (tagListEntity.allowCustom) {
            TagEntity customTag=new TagEntity();
            customTag.label="+";
            customTag.addNewTags=true;
            customTag.isSystem=true;
            tagsList.add(customTag);
        }

        adapter = new TagAdapter(tagsList);
        recyclerView.setAdapter(adapter);
        // This view is its own listener, so onItemClick and onItemLongClick above receive every
        // tap on the list.
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
    }

    public Pair<String, Object> getResult() {
        // In multi-select mode every selected value is joined without the selectionLimit() cap,
        // and the key is the paramName of the last item in the list, selected or not. In
        // single-select mode the first selected tag's paramName and value are returned, or null
        // when none is selected.
        if (tagListEntity.isMultiSelect()) {
            StringBuilder builder = new StringBuilder();
            List<TagEntity> list = adapter.getData();
            String          paramName = "";
            for (TagEntity entity : list) {
                paramName = entity.paramName;
                Boolean selected=entity.selected;
                if (selected != null && selected) {
                    builder.append(entity.value).append(",");
                }
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return new Pair<>(paramName, builder.toString());
        } else {
            List<TagEntity> list = adapter.getData();
            for (TagEntity       entity : list) {
                Boolean selected=entity.selected;
                if (selected != null && selected) {
                    return new Pair<>(entity.paramName, entity.value);
                }
            }
        }
        return null;
    }

    /**
     * Multi-select groups use the capped join from getSelectedValues and return an empty map when
     * nothing is selected; single-select groups add the pair from getResult only when a tag is
     * selected.
     */
    public Map<String, Object> getResultMap() {
        Map<String, Object> params = new HashMap<>();
        if (tagListEntity.isMultiSelect()) {
            String selectedValues = getSelectedValues();
            if(TextUtils.isEmpty(selectedValues)){
               return params;
            }
            // Example: with a and b selected under problemSource the map gets problemSource=a and
            // problemSources=a,b.
            if ("problemSource".equals(tagListEntity.paramName)) {
                // problemSource 保存第一个值，problemSources 保存多选集合
                params.put("problemSource",getFirstSelectedValue());
                params.put("problemSources", selectedValues);
            } else if ("problemErrorCause".equals(tagListEntity.paramName)) {
                // problemErrorCause 保存第一个值，problemErrorCauses 保存多选集合
                params.put("problemErrorCause", getFirstSelectedValue());
                params.put("problemErrorCauses", selectedValues);
            } else {
                params.put(tagListEntity.paramName, selectedValues);
            }
        } else {
            Pair<String, Object> result = getResult();
            if (result != null) {
                params.put(result.first, result.second);
            }
        }
        return params;
    }

    public void setOnPreClickListener(PreClickListener listener) {
        this.preClickListener = listener;
    }

    public void setOnSelectChangedListener(SelectChangedListener listener) {
        this.selectChangedListener = listener;
    }

    /**
     * onSelected follows a selection change on an ordinary tag; onCustomClick is called for items
     * flagged customTags, with no selection change.
     */
    public interface SelectChangedListener {
        void onSelected(TagEntity tagEntity);

        void onCustomClick(TagEntity tagEntity);
    }

    public interface PreClickListener {
        boolean onPreClick(TagEntity tagEntity);
    }
}
