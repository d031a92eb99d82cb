/*
 * Builds a one-row strip of icon views on the icon_bg background, sized to the full screen width
 * and item_height, and leaves GridView to measure and place them.
 */
package com.symetix.launcher.lite.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.symetix.launcher.lite.R;

public class AppGridView extends GridView<ImageView> {

    public AppGridView(@NonNull Context context) {
        super(context);

        mSubViews = new ImageView[mRows * mColumns];
        for (int i=0; i<mSubViews.length; i++) {
            mSubViews[i] = new ImageView(context);
            addView(mSubViews[i]);
            mSubViews[i].setBackgroundResource(R.drawable.icon_bg);
        }

        mRowHeight = getResources().getDimensionPixelSize(R.dimen.item_height);
        mViewHeight = mRowHeight * mRows;
        mViewWidth = getResources().getDisplayMetrics().widthPixels;

        mItemWidth = getResources().getDimensionPixelSize(R.dimen.icon_height);
        mItemHeight = mItemWidth;
        mPadding =  getResources().getDimensionPixelSize(R.dimen.item_padding);
        mTopPadding = (mViewHeight - mItemHeight) / 2;
        // Splits the width left after both side paddings and the icons among the mColumns - 1
        // gaps, so mColumns must be at least 2; e.g. width 1080, padding 40, icon 160 and 4
        // columns give (1080 - 80 - 640) / 3 = 120.
        mIconSpace = (mViewWidth - 2 * mPadding - mItemWidth * mColumns) / (mColumns - 1);
    }
}
