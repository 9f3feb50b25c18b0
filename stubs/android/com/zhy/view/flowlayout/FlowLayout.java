// Stand-in for hongyang's FlowLayout (com.zhy.view.flowlayout, com.hyman:flowlayout-lib), which no registry
// serves: a ViewGroup that lays its children out left to right and wraps them into rows.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    private static final int LEFT = -1, CENTER = 0, RIGHT = 1;
    private int mGravity = LEFT;

    public FlowLayout(Context context) { this(context, null); }

    public FlowLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The gravity comes only from an attribute written on the element itself, matched by name
        // in any namespace and read as a plain int. The library reads it through its styled
        // attributes, so there a value set in a style or theme also applies, which it does not
        // here.
        mGravity = attrInt(attrs, "tag_gravity", LEFT);
    }

    /** Reads an app attribute by its name (the stand-in declares no attrs of its own). */
    static int attrInt(AttributeSet attrs, String name, int def) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) return attrs.getAttributeIntValue(i, def);
        }
        return def;
    }

    /** Splits the visible children into rows that fit the given content width. */
    private List<List<View>> rows(int maxWidth) {
        List<List<View>> rows = new ArrayList<>();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = outerWidth(child);
            if (!row.isEmpty() && rowWidth + w > maxWidth) {
                rows.add(row);
                row = new ArrayList<>();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += w;
        }
        if (!row.isEmpty()) rows.add(row);
        return rows;
    }

    private static int outerWidth(View c) {
        MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
        return c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int outerHeight(View c) {
        MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
        return c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        int hPad = getPaddingLeft() + getPaddingRight();
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - hPad;
        int width = 0, height = 0;
        for (List<View> row : rows(maxWidth)) {
            int rowWidth = 0, rowHeight = 0;
            for (View c : row) {
                rowWidth += outerWidth(c);
                rowHeight = Math.max(rowHeight, outerHeight(c));
            }
            width = Math.max(width, rowWidth);
            height += rowHeight;
        }
        setMeasuredDimension(
                widthMode == MeasureSpec.EXACTLY ? widthSize : resolveSize(width + hPad, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (List<View> row : rows(contentWidth)) {
            int rowWidth = 0, rowHeight = 0;
            for (View c : row) {
                rowWidth += outerWidth(c);
                rowHeight = Math.max(rowHeight, outerHeight(c));
            }
            int left = getPaddingLeft();
            if (mGravity == CENTER) left += (contentWidth - rowWidth) / 2;
            else if (mGravity == RIGHT) left += contentWidth - rowWidth;
            for (View c : row) {
                MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
                int cl = left + lp.leftMargin, ct = top + lp.topMargin;
                c.layout(cl, ct, cl + c.getMeasuredWidth(), ct + c.getMeasuredHeight());
                left += outerWidth(c);
            }
            top += rowHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) { return new MarginLayoutParams(getContext(), attrs); }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) { return p instanceof MarginLayoutParams; }
}
