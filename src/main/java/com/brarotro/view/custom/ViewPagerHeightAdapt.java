/*
 * Makes a pager as tall as its tallest page instead of taking the height its parent offers.
 */
package com.brarotro.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Custom ViewPager, permet l'alçada real dels tabs
 */
public class ViewPagerHeightAdapt extends ViewPager {

    public ViewPagerHeightAdapt(Context context) {
        super(context);
    }

    public ViewPagerHeightAdapt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        try {
            for (int i = 0; i < this.getChildCount(); i++) {
                View child = this.getChildAt(i);
                // An UNSPECIFIED height spec lets each page report its natural height; for
                // example, pages of 120 and 300 pixels give a height of 300.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height)
                    height = h;
            }
            // With no children, or when every child measures zero, the parent's original height
            // spec is kept.
            if (height != 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }catch (Exception ex){

        }
    }
}
