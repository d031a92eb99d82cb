/*
 * Lists the apps that Global.gAppData marks as hidden. The adapter owns the list. Tapping a row
 * posts that UserApp on the bus, while a row's op button removes the row and posts a
 * HiddenReturnEvent. When the list is empty at the start, or becomes empty through removals, the
 * empty view replaces the RecyclerView.
 */
package com.symetix.launcher.lite.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.symetix.launcher.lite.R;
import com.symetix.launcher.lite.UserApp;
import com.symetix.launcher.lite.Utils;
import com.symetix.launcher.lite.global.AppIcon;
import com.symetix.launcher.lite.global.BusProvider;
import com.symetix.launcher.lite.global.Event;
import com.symetix.launcher.lite.global.Global;
import com.symetix.launcher.lite.home.Holder;

import java.util.ArrayList;

public class HiddenActivity extends BaseActivity implements Utils.AppChangeListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ActionBar
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        toolbar.setTitle(R.string.hidden_apps);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // 被隐藏了的应用
        ArrayList<UserApp> list = new ArrayList<>();
        // Only apps with isHide set are collected, and this snapshot is taken once, when the
        // activity is created.
        for (UserApp app : Global.gAppData.values()) {
            if (app.getIsHide()) list.add(app);
        }
        if (list.isEmpty()) updateEmptyView();

        // RecyclerView
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The activity is passed in as the AppChangeListener so that the adapter can switch to the
        // empty view.
        recyclerView.setAdapter(new HiddenAdapter(list, this));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hidden;
    }

    @Override
    public void updateEmptyView() {
        // A ViewStub can be inflated only once. That holds here because onCreate calls this only
        // when the list starts empty, and the adapter calls it only when a removal empties a list
        // that was not empty.
        ViewStub stub = findViewById(R.id.empty_stub);
        stub.inflate();
        findViewById(R.id.hidden_empty_text).setVisibility(View.VISIBLE);
        findViewById(R.id.recycler_view).setVisibility(View.GONE);
    }

    static class HiddenAdapter extends RecyclerView.Adapter<Holder.AppItemViewHolder> {
        private ArrayList<UserApp> list;
        private Utils.AppChangeListener listener;

        public HiddenAdapter(ArrayList<UserApp> list, Utils.AppChangeListener listener) {
            this.list = list;
            this.listener = listener;
        }

        @Override
        public Holder.AppItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_app, parent, false);
            return new Holder.AppItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(Holder.AppItemViewHolder holder, int position) {
            UserApp app = list.get(position);
            Context context = holder.mImageView.getContext();

            // 给itemView加语义
            holder.itemView.setTag(app);
            // Tapping the row itself posts the bound UserApp on the bus.
            holder.itemView.setOnClickListener(view -> {
                UserApp clickedApp = (UserApp) view.getTag();
                BusProvider.getInstance().post(clickedApp);
            });

            // 名字
            holder.mTextView.setText(app.name);

            // 图标
            Bitmap icon = AppIcon.getInstance().getAppIcon(context.getPackageManager(), app.info);
            holder.mImageView.setImageBitmap(icon);

            // OP
            holder.mOpView.setTag(app);
            holder.mOpView.setOnClickListener(view -> {
                UserApp ua = (UserApp) view.getTag();

                // The position is looked up by object at click time, because earlier removals
                // shift positions after binding. A second tap on a row that is leaving finds none.
                int index = list.indexOf(ua);
                if (index == -1) return;
                // Example: with [A, B, C], tapping B's button finds index 1, leaves [A, C] and
                // animates the removal of row 1. When the last row goes, the empty view is
                // switched in before its removal is announced.
                list.remove(index);
                if (list.isEmpty()) listener.updateEmptyView();
                notifyItemRemoved(index);

                // Bus subscribers receive the HiddenReturnEvent after the row has already left the
                // list.
                BusProvider.getInstance().post(new Event.HiddenReturnEvent(app));
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

}
