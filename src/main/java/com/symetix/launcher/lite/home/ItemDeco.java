/*
 * Holds the RecyclerView item decorations for the home list.
 */
package com.symetix.launcher.lite.home;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.symetix.launcher.lite.R;

public class ItemDeco {

    /**
     * Leaves a gap under each app cell of the home grid; title rows get none.
     */
    public static class AppItemDecoration extends RecyclerView.ItemDecoration {
        private final int mSpace;

        public AppItemDecoration(Context context) {
            // Half of item_padding in pixels; for example, 16 px of padding gives an 8 px gap
            // below each cell.
            mSpace = context.getResources().getDimensionPixelSize(R.dimen.item_padding) / 2;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only app cells get the offset; every other holder keeps the zero rect that
            // RecyclerView passes in.
            if (parent.getChildViewHolder(view) instanceof Holder.AppItemViewHolder) {
                outRect.set(0, 0, 0, mSpace);
            }
        }
    }
}
