/*
 * Groups the RecyclerView view holders for the home list's row kinds: a title row, a shortcut row
 * wrapping an AppGridView, an app row and an empty row. Each holder looks up its child views once,
 * in its constructor, so binding code reads the fields instead of searching the view tree on every
 * bind.
 */
package com.symetix.launcher.lite.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symetix.launcher.lite.R;
import com.symetix.launcher.lite.view.AppGridView;

public class Holder {
    public static class TitleViewHolder extends RecyclerView.ViewHolder{
        public TextView mDropDownTxt;
        public ImageView mDropDownImg;
        public ImageView mOp;
        public TitleViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null when the inflated layout lacks an id, so each of these
            // fields is null for a layout without its view.
            mDropDownTxt = itemView.findViewById(R.id.drop_down_text);
            mDropDownImg = itemView.findViewById(R.id.drop_down_img);
            mOp = itemView.findViewById(R.id.user_op);
        }
    }

    public static class ShortCutViewHolder extends RecyclerView.ViewHolder{
        public ImageView[] mIcons;
        public ShortCutViewHolder(AppGridView itemView) {
            super(itemView);
            // Holds the grid's own array rather than a copy; AppGridView fills it in its
            // constructor, so it is non-null here with mRows * mColumns icons.
            mIcons = itemView.mSubViews;
        }
    }

    public static class AppItemViewHolder extends RecyclerView.ViewHolder{
        public ImageView mImageView;
        public TextView mTextView;
        public ImageView mOpView;

        public AppItemViewHolder(View v){
            super(v);
            mImageView = v.findViewById(R.id.userapp_icon);
            mTextView = v.findViewById(R.id.userapp_title);
            mOpView = v.findViewById(R.id.userapp_op);
        }
    }

    public static class HideViewHolder extends RecyclerView.ViewHolder{
        public HideViewHolder(View itemView) {
            super(itemView);
        }
    }
}
