/*
 * Page indicator for a ViewPager: a horizontal row with one ImageView dot per page.
 * setupWithViewPager builds the dots from the adapter's page count and makes each dot jump to its
 * page when tapped. It then attaches a listener that swaps the focused and unfocused drawables
 * when the page changes. The drawables and gap come from XML attributes, with bundled defaults.
 * Dots are built only when setupWithViewPager is called, so a change in page count needs another
 * call.
 */
package com.garvivex.learneasy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garvivex.learneasy.R;

import app.learn.DensityConverter;

/**
 * ViewPager 页码指示器
 **/
public class Indicator extends LinearLayout {

    /**
     * Kept so a repeated setup removes its old listener instead of stacking listeners on the
     * pager.
     */
    public PageSelectionListener pageListener;
    /**
     * Gap in pixels from the gapWidth attribute. A value of 0 means the 5 dp default is used.
     */
    public float gap;
    public Drawable focusedDrawable, unfocusedDrawable;

    public Indicator(Context context) {
        this(context,null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public void setupWithViewPager(@NonNull final ViewPager viewPager) {

        final PagerAdapter adapter = viewPager.getAdapter();
        // Without an adapter, the existing dots and listener are left as they are.
        if (adapter == null){
            return;
        }

        removeAllViews();

        for (int position = 0; position < adapter.getCount(); position++) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only dots after the first get a left margin, so 3 pages with no gap set get margins
            // of 0, 5 dp and 5 dp.
            if (position == 0){
                llp.setMargins(0, 0, 0, 0);
            }else {
                if (gap == 0){
                    llp.setMargins(DensityConverter.INSTANCE.dp2px(getContext(),5), 0, 0, 0);
                }else {
                    llp.setMargins((int)gap, 0, 0, 0);
                }
            }

            ImageView pointView = new ImageView(getContext());
            final int finalPosition = position;
            pointView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    viewPager.setCurrentItem(finalPosition);

                }
            });
            // The starting highlight matches the pager's current item.
            if (position == viewPager.getCurrentItem()) {
                pointView.setImageDrawable(focusedDrawable);
            }else{
                pointView.setImageDrawable(unfocusedDrawable);
            }

            addView(pointView,llp);
        }

        if (pageListener != null){
            viewPager.removeOnPageChangeListener(pageListener);
        }
        // The listener keeps the adapter it was given, so it uses that adapter's count even if the
        // pager's adapter is replaced later.
        pageListener = new PageSelectionListener(adapter);
        viewPager.addOnPageChangeListener(pageListener);
    }

    public class PageSelectionListener implements ViewPager.OnPageChangeListener{

        public PagerAdapter adapter;

        public PageSelectionListener(PagerAdapter adapter){
            this.adapter = adapter;
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        /**
         * Loops over the adapter's count and matches children by index. A missing child is
         * skipped, and a child that is not an ImageView throws, which is caught and printed.
         */
        @Override
        public void onPageSelected(int position) {
            try {
                if (adapter == null) return;
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (position == i) {
                        ImageView childAt = (ImageView) getChildAt(i);
                        if(childAt != null) {
                            childAt.setImageDrawable(focusedDrawable);
                        }
                    } else {
                        ImageView childAt = (ImageView) getChildAt(i);
                        if(childAt != null) {
                            childAt.setImageDrawable(unfocusedDrawable);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    public final void readAttributes(AttributeSet attrs){
        // The orientation is set here because the constructor has no other place that sets it.
        setOrientation(HORIZONTAL);
        // Each drawable falls back to a bundled resource when its attribute is missing. The array
        // is recycled after reading.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Indicator);
        if (typedArray.hasValue(R.styleable.Indicator_focusedId)){
            focusedDrawable = typedArray.getDrawable(R.styleable.Indicator_focusedId);
        }else {
            focusedDrawable = getContext().getResources().getDrawable(R.drawable.bg_page_indicator_focused);
        }

        if (typedArray.hasValue(R.styleable.Indicator_unfocusedId)){
            unfocusedDrawable = typedArray.getDrawable(R.styleable.Indicator_unfocusedId);
        }else {
            unfocusedDrawable = getContext().getResources().getDrawable(R.drawable.bg_page_indicator_unfocused);
        }
        gap = typedArray.getDimension(R.styleable.Indicator_gapWidth, 0);

        typedArray.recycle();
    }
}
