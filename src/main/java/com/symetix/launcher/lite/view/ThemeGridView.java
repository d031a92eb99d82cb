/*
 * Shows four theme previews in a 2 by 2 grid and centres a selection marker, the view with id
 * item_selected, over the preview of the saved theme. Cell sizes are recomputed from the measure
 * spec on each measure, and the marker is measured and placed here because GridView only handles
 * the views in mSubViews.
 */
package com.symetix.launcher.lite.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.symetix.launcher.lite.PreferencesUtils;
import com.symetix.launcher.lite.R;
import com.symetix.launcher.lite.global.Global;

public class ThemeGridView extends GridView<ImageView> {
    private int mSelectIdx = 0;
    private ImageView mSelected;

    public ThemeGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mColumns = 2;
        mRows = 2;

        mSubViews = new ImageView[mRows * mColumns];
        for (int i=0; i<mSubViews.length; i++) {
            mSubViews[i] = new ImageView(context);
            addView(mSubViews[i]);
            mSubViews[i].setTag(i);
        }

        mTopPadding = getResources().getDimensionPixelSize(R.dimen.item_padding);
        int id = PreferencesUtils.getInt(getContext(), Global.PREF_THEME, Global.DEFAULT_THEME);
        // Indices are row-major, so Black is top left, Blue top right, Gold bottom left and Pink
        // bottom right; any other saved id leaves index 0.
        switch (id){
            case R.style.BlackTheme:
                mSelectIdx = 0;
                break;

            case R.style.BlueTheme:
                mSelectIdx = 1;
                break;

            case R.style.PinkTheme:
                mSelectIdx = 3;
                break;

            case R.style.GoldTheme:
                mSelectIdx = 2;
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        mSelected = findViewById(R.id.item_selected);
        // With a zero height the item height would be negative (0 / 2 - 2 * mTopPadding), so the
        // geometry is left untouched.
        if (w == 0 || h == 0) {
            setMeasuredDimension(w, h);
            return;
        }

        mViewWidth = w;
        mViewHeight = h;
        mRowHeight = mViewHeight / mRows;
        // Leaves mTopPadding above and below each preview within its row and keeps a 480:800 width
        // to height ratio; e.g. 1000 by 1200 with padding 20 gives height 560, width 336 and three
        // equal gaps of 109.
        mItemHeight = mViewHeight / 2 - mTopPadding * 2;
        mItemWidth = mItemHeight * 480 / 800;
        mIconSpace = (mViewWidth - mItemWidth * mColumns) / (mColumns + 1);
        mPadding = mIconSpace;

        mSelected.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int t = mSubViews[mSelectIdx].getTop() + (mSubViews[mSelectIdx].getHeight() - mSelected.getMeasuredHeight()) / 2;
        int b = t + mSelected.getMeasuredHeight();
        int l = mSubViews[mSelectIdx].getLeft() +
                (mSubViews[mSelectIdx].getMeasuredWidth() - mSelected.getMeasuredWidth()) / 2;
        int r = l + mSelected.getMeasuredWidth();
        mSelected.layout(l, t, r, b);
    }

}
