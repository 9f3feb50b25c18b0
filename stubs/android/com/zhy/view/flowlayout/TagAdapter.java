// Stand-in for hongyang's TagAdapter (com.zhy.view.flowlayout), which no registry serves: the tags' data,
// the views made for them, and the positions to show as selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> mTagDatas;
    private final HashSet<Integer> mCheckedPosList = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) { mTagDatas = datas; }

    public TagAdapter(T[] datas) { this(new ArrayList<>(Arrays.asList(datas))); }

    void setOnDataChangedListener(OnDataChangedListener listener) { mOnDataChangedListener = listener; }

    /** Positions shown as selected the next time the layout (re)builds its tags. */
    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) set.add(pos);
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> set) {
        mCheckedPosList.clear();
        if (set != null) mCheckedPosList.addAll(set);
        notifyDataChanged();
    }

    HashSet<Integer> getPreCheckedList() { return mCheckedPosList; }

    public int getCount() { return mTagDatas == null ? 0 : mTagDatas.size(); }

    /** Makes the layout rebuild every tag from the current data. */
    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) mOnDataChangedListener.onChanged();
    }

    public T getItem(int position) { return mTagDatas.get(position); }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {}

    public void unSelected(int position, View view) {}

    /** True makes the tag at position start out selected. */
    public boolean setSelected(int position, T t) { return false; }
}
