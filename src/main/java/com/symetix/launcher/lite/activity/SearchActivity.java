/*
 * Filters the apps in Global.gAppData by name as the user types and shows the matches in a list.
 * Each edit runs afterTextChanged, which logs the query, collects case-insensitive substring
 * matches and sorts them with Order.NameOrder. It then copies them into mUserAppList, the same
 * list object the ResultAdapter reads, and refreshes the adapter. Tapping a result posts its
 * UserApp on the bus, and tapping the background finishes the activity.
 */
package com.symetix.launcher.lite.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.symetix.launcher.lite.R;
import com.symetix.launcher.lite.USS;
import com.symetix.launcher.lite.UserApp;
import com.symetix.launcher.lite.global.AppIcon;
import com.symetix.launcher.lite.global.BusProvider;
import com.symetix.launcher.lite.global.Global;
import com.symetix.launcher.lite.home.Holder;
import com.symetix.launcher.lite.home.Order;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SearchActivity extends AppCompatActivity implements TextWatcher {
    EditText mSearchInput;
    RecyclerView mRecyclerView;
    ResultAdapter mResultAdapter;
    View mSearchBackground;
    View mDivide;
    List<UserApp> mUserAppList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Views
        mSearchInput = findViewById(R.id.search_edit_text);
        mSearchInput.addTextChangedListener(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSearchBackground = findViewById(R.id.search_background);
        mSearchBackground.setOnClickListener(view -> finish());
        mDivide = findViewById(R.id.recycler_divide);

        // RecyclerView
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mUserAppList = new ArrayList<>();
        // The adapter keeps this list object, so later updates use clear and addAll instead of
        // replacing the field.
        mResultAdapter = new ResultAdapter(mUserAppList);
        mRecyclerView.setAdapter(mResultAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // USS
        USS.event(this, USS.USS_SEARCH, "Search", s.toString());

        // 搜索
        Collection<UserApp> all = Global.gAppData.values();
        List<UserApp> result = new ArrayList<>();
        // Both sides are lowercased with Locale.ENGLISH, so matching does not vary with the device
        // locale. For example, the query "Ma" becomes "ma" and matches both "Maps" and "Gmail". An
        // empty query matches nothing.
        String lowerS = s.toString().toLowerCase(Locale.ENGLISH);
        if (!lowerS.isEmpty()) {
            for (UserApp app : all) {
                if (app.name.toLowerCase(Locale.ENGLISH).contains(lowerS)) {
                    result.add(app);
                }
            }
        }

        // 排序
        Collections.sort(result, new Order.NameOrder());

        // 刷新 UI
        mUserAppList.clear();
        mUserAppList.addAll(result);
        // When there are no matches, the list and its divider are hidden rather than shown empty.
        mRecyclerView.setVisibility(result.isEmpty() ? View.GONE : View.VISIBLE);
        mDivide.setVisibility(result.isEmpty() ? View.GONE : View.VISIBLE);
        // Every row is redrawn, since the whole result list may differ after each keystroke.
        mResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first clears any results on screen, and only a press with nothing listed closes the
        // search. setText("") also fires afterTextChanged, which hides the list and the divider.
        if (mUserAppList.isEmpty()) {
            finish();
        } else {
            mSearchInput.setText("");
            mUserAppList.clear();
            mResultAdapter.notifyDataSetChanged();
        }
    }

    static class ResultAdapter extends RecyclerView.Adapter<Holder.AppItemViewHolder> {
        private List<UserApp> mUserAppList;

        public ResultAdapter(List<UserApp> list) {
            mUserAppList = list;
        }

        @Override
        public Holder.AppItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_app, parent, false);
            Holder.AppItemViewHolder holder = new Holder.AppItemViewHolder(v);
            // 搜索结果中不显示操作按钮
            holder.mOpView.setVisibility(View.INVISIBLE);

            // 点击可以打开应用
            holder.itemView.setOnClickListener(view -> {
                // The listener is attached once per holder and reads the tag set in
                // onBindViewHolder, so a recycled holder reports the app it currently shows.
                UserApp app = (UserApp) view.getTag();
                // Logs the clicked package under the search event before posting the app on the
                // bus.
                USS.event(view.getContext(), USS.USS_SEARCH, "Click", app.getPackageName());
                BusProvider.getInstance().post(app);
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(Holder.AppItemViewHolder holder, int position) {
            UserApp app = mUserAppList.get(position);
            Context context = holder.mImageView.getContext();

            // 给itemView加语义
            holder.itemView.setTag(app);
            holder.itemView.setBackgroundColor(context.getResources().getColor(android.R.color.white));

            // 名字
            holder.mTextView.setText(app.name);

            // 图标
            Bitmap icon = AppIcon.getInstance().getAppIcon(context.getPackageManager(), app.info);
            holder.mImageView.setImageBitmap(icon);
        }

        @Override
        public int getItemCount() {
            return mUserAppList.size();
        }
    }
}
