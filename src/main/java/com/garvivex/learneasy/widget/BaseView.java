/*
 * Abstract View base that caches size data on every size change for subclasses to use. It stores
 * width, height, minSize (the smaller side) and the center point.
 */
package com.garvivex.learneasy.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class BaseView extends View {
    public int width, height, minSize;
    public Point center;

    public BaseView(Context context) {
        super(context);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        minSize = Math.min(width, height);
        // For example, 1080×720 gives minSize 720 and center (540, 360). These fields stay 0 or
        // null until the first layout pass.
        center = new Point(width / 2, height / 2);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
