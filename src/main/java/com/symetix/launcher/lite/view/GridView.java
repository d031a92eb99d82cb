/*
 * Base for views that place a fixed array of children in a row-major grid, using geometry fields
 * that subclasses set; mSubViews must be filled before the first measure. onMeasure forces each
 * child to the item size and the grid to mViewWidth by mViewHeight, ignoring the parent's specs,
 * and onLayout walks the cells in order.
 */
package com.symetix.launcher.lite.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class GridView<T extends View> extends FrameLayout{
    protected int mRows = 1;
    protected int mColumns = 4;
    protected int mViewHeight = 0;
    protected int mViewWidth = 0;
    protected int mRowHeight = 0;
    protected int mItemWidth = 0;
    protected int mItemHeight = 0;
    protected int mPadding = 0;
    protected int mTopPadding = 0;
    protected int mIconSpace = 0;

    public T[] mSubViews;

    public GridView(@NonNull Context context) {
        super(context);
    }

    public GridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (T v : mSubViews) {
            v.measure(MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int x = 0, y = 0;
        for (T view : mSubViews) {
            // Child 5 with 4 columns sits at column 1, row 1: left = mPadding + mItemWidth +
            // mIconSpace, top = mTopPadding + mRowHeight.
            int l = mPadding + (mItemWidth + mIconSpace) * x;
            int t = mTopPadding + mRowHeight * y;
            view.layout(l, t, l + mItemWidth, t + mItemHeight);
            if (++x >= mColumns) {
                ++y;
                x = 0;
            }
        }
    }
}
