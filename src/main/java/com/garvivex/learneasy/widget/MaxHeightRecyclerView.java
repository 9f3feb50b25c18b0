/*
 * RecyclerView whose measured height is capped by the maxHeight attribute. With no cap set, it
 * measures like a plain RecyclerView.
 */
package com.garvivex.learneasy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivex.learneasy.R;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Stays 0, meaning no cap, when the attribute is missing. The one-argument constructor never
     * reads attributes, so it stays 0 there too.
     */
    public int maxHeight;

    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
    }
    public final void readAttributes(Context context,AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // getLayoutDimension also accepts match_parent and wrap_content. They come back as
        // negative values, which fail the greater-than-zero check in onMeasure, so no cap applies.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST, bounded by the parent's size, replaces the parent's spec, so the height never
        // exceeds maxHeight, even under an EXACTLY spec.
        if(maxHeight>0) heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getMode(heightSpec)==MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(maxHeight,MeasureSpec.getSize(heightSpec)),MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec,heightSpec);
    }
}
