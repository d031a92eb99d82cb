/*
 * Feeds a RecyclerView launcher grid: an optional shortcut title row and one shortcut grid row, an
 * all-apps title, one row per app, then a trailing spacer. Two lists hold the state: mAllApps in
 * display order, and mShortCuts, a pick of at most SHORTCUT_COUNT of those apps. Every row
 * position comes from these lists, with apps starting at row 3 when shortcuts exist and at row 1
 * otherwise. getItemCount, getItemViewType, onBindAppItemHolder, getAdapterPosition and the
 * mutators all repeat that offset, so they must change together. Mutators edit the lists and send
 * matching notify calls, while clicks and scroll requests go out through AdapterListener.
 */
package com.symetix.launcher.lite.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.symetix.launcher.lite.PreferencesUtils;
import com.symetix.launcher.lite.R;
import com.symetix.launcher.lite.USS;
import com.symetix.launcher.lite.UserApp;
import com.symetix.launcher.lite.global.AppIcon;
import com.symetix.launcher.lite.global.Global;
import com.symetix.launcher.lite.view.AppGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Apps in grid order. Index i is shown at adapter row i + 3 with shortcuts, or i + 1 without.
     */
    private List<UserApp> mAllApps = null;
    /**
     * Shortcut apps. A non-empty list means rows 0 and 1 are the shortcut title and grid.
     */
    private List<UserApp> mShortCuts = null;
    private AdapterListener mOnClickListener = null;
    /**
     * View types. Only TYPE_APP_ITEM takes a single grid span; every other type spans four, as set
     * in onAttachedToRecyclerView.
     */
    private static final int TYPE_SHORT_CUT_TITLE = 0;
    private static final int TYPE_SHORT_CUT_ITEM = 1;
    private static final int TYPE_APP_TITLE = 2;
    private static final int TYPE_APP_ITEM = 3;
    private static final int TYPE_BOTTOM_SPACE = 4;

    public AppAdapter(AdapterListener click) {
        mAllApps = new ArrayList<>();
        mShortCuts = new ArrayList<>(Global.SHORTCUT_COUNT);
        mOnClickListener = click;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup; other layout managers lay rows out
        // unchanged.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return (type == TYPE_APP_ITEM) ? 1 : 4;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case TYPE_SHORT_CUT_TITLE:
                vh = onCreateShortTitleViewHolder(parent);
                break;
            case TYPE_SHORT_CUT_ITEM:
                vh = onCreateShortAppViewHolder(parent);
                break;
            case TYPE_APP_TITLE:
                vh = onCreateAppTitleViewHolder(parent);
                break;
            case TYPE_APP_ITEM:
                vh = onCreateAppItemViewHolder(parent);
                break;
            case TYPE_BOTTOM_SPACE:
                ViewConfiguration config = ViewConfiguration.get(parent.getContext());
                boolean hasMenuKey = config.hasPermanentMenuKey();
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                int height = 0;
                // The spacer reserves navigation_height when the device lacks a permanent menu key
                // or a hardware back key. With both keys present it is zero pixels tall.
                if (!hasMenuKey || !hasBackKey) {
                    height = parent.getContext().getResources().getDimensionPixelSize(R.dimen.navigation_height);
                }
                View v = new View(parent.getContext());
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);
                v.setLayoutParams(lp);
                // The spacer reuses TitleViewHolder, but onBindViewHolder has no case for it, so
                // it is never bound.
                vh = new Holder.TitleViewHolder(v);
                break;
        }
        return vh;
    }

    private Holder.TitleViewHolder onCreateShortTitleViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
        Holder.TitleViewHolder vh = new Holder.TitleViewHolder(v);
        vh.mDropDownImg.setOnClickListener(view -> mOnClickListener.onShowSCPopMenu(view));
        vh.mDropDownTxt.setOnClickListener(view -> mOnClickListener.onShowSCPopMenu(view));
        // The operation button records its action (search here, settings in the all-apps title)
        // under the tag_operation key.
        vh.mOp.setTag(R.id.tag_operation, R.id.tag_search);
        vh.mOp.setOnClickListener(view -> mOnClickListener.onSearchClick());
        return vh;
    }

    private Holder.ShortCutViewHolder onCreateShortAppViewHolder(ViewGroup parent) {
        return new Holder.ShortCutViewHolder(new AppGridView(parent.getContext()));
    }

    private Holder.TitleViewHolder onCreateAppTitleViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
        Holder.TitleViewHolder vh = new Holder.TitleViewHolder(v);
        vh.mDropDownImg.setOnClickListener(view -> mOnClickListener.onShowAllAppMenu(view));
        vh.mDropDownTxt.setOnClickListener(view -> mOnClickListener.onShowAllAppMenu(view));
        vh.mOp.setImageResource(R.drawable.ic_settings);
        vh.mOp.setTag(R.id.tag_operation, R.id.tag_setting);
        vh.mOp.setOnClickListener(view -> mOnClickListener.onSettingClick());
        return vh;
    }

    /**
     * Maps a sort-order constant to its label. Any other value, such as UPDATE_TIME or an unknown
     * one, gets the install-order label.
     */
    private String getNameFromType(Context c, int type) {
        String result;
        switch (type) {
            case Global.NAME_AZ:
                result = c.getResources().getString(R.string.shortcut_by_name);
                break;
            case Global.USE_FREQUENCY:
                result = c.getResources().getString(R.string.shortcut_by_frequent);
                break;
            case Global.USE_RECENT:
                result = c.getResources().getString(R.string.shortcut_by_recent);
                break;
            default:
                result = c.getResources().getString(R.string.shortcut_by_install);
                break;
        }
        return result;
    }

    private Holder.AppItemViewHolder onCreateAppItemViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_app_grid, parent, false);
        // The click handler reads the app from the view tag set in onBindAppItemHolder, so each
        // click opens whichever app was last bound to the row.
        v.setOnClickListener(view -> {
            mOnClickListener.onOpenApp((UserApp) view.getTag());
        });
        Holder.AppItemViewHolder vh = new Holder.AppItemViewHolder(v);
        // A long press hands the tagged row view to the operation menu and returns true, which
        // consumes the event so no click follows.
        vh.itemView.setOnLongClickListener(view -> {
            mOnClickListener.onShowOperationMenu(view);
            return true;
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        // TYPE_BOTTOM_SPACE has no case, so the spacer keeps its created state.
        switch (itemType) {
            case TYPE_SHORT_CUT_TITLE:
                onBindShortTitleHolder((Holder.TitleViewHolder) holder);
                break;
            case TYPE_SHORT_CUT_ITEM:
                onBindShortItemHolder((Holder.ShortCutViewHolder) holder);
                break;
            case TYPE_APP_TITLE:
                onBindAppTitleHolder((Holder.TitleViewHolder) holder);
                break;
            case TYPE_APP_ITEM:
                onBindAppItemHolder((Holder.AppItemViewHolder) holder, position);
                break;
        }
    }

    private void onBindShortTitleHolder(Holder.TitleViewHolder holder) {
        int type = PreferencesUtils.getInt(holder.itemView.getContext(), Global.PREF_SHORTCUT_SHOW, Global.DEFAULT_SHORTCUT);
        holder.mDropDownTxt.setText(getNameFromType(holder.itemView.getContext(), type));
    }

    private void onBindShortItemHolder(Holder.ShortCutViewHolder holder) {
        // Icon slot i shows mShortCuts[i]. With fewer shortcuts than slots, get throws and the
        // catch hides the slot; any other failure while loading an icon also hides it.
        for (int i = 0; i < holder.mIcons.length; ++i) {
            try {
                Context context = holder.itemView.getContext();
                UserApp app = mShortCuts.get(i);
                holder.mIcons[i].setVisibility(View.VISIBLE);
                holder.mIcons[i].setImageBitmap(
                        AppIcon.getInstance().getAppIcon(context.getPackageManager(), app.info));
                // app is captured per iteration, so each icon opens its own app.
                holder.mIcons[i].setOnClickListener(view -> mOnClickListener.onOpenApp(app));
            } catch (Exception e) {
                holder.mIcons[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onBindAppTitleHolder(Holder.TitleViewHolder holder) {
        int type = PreferencesUtils.getInt(holder.itemView.getContext(), Global.PREF_ALLAPP_SHOW, Global.DEFAULT_ALLAPP);
        holder.mDropDownTxt.setText(getNameFromType(holder.itemView.getContext(), type));
    }

    private void onBindAppItemHolder(Holder.AppItemViewHolder holder, int position) {
        // count is the number of rows before the first app. For example, with shortcuts, row 5
        // maps to mAllApps[2].
        int count = mShortCuts.size() > 0 ? 3 : 1;
        UserApp app = mAllApps.get(position - count);
        Context context = holder.mImageView.getContext();
        holder.itemView.setTag(app);
        holder.mTextView.setText(app.name);
        holder.mImageView.setImageBitmap(AppIcon.getInstance()
                .getAppIcon(context.getPackageManager(), app.info));
        holder.itemView.setTag(app);
    }

    @Override
    public int getItemCount() {
        // Example: four shortcuts and ten apps give 2 + 1 + 10 + 1 = 14 rows. Empty lists give 1,
        // the spacer alone.
        int shortcuts = mShortCuts.isEmpty() ? 0 : 2;
        int allAppTitle = mAllApps.isEmpty() ? 0 : 1;
        return shortcuts + allAppTitle + mAllApps.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int count = getItemCount();
        int itemType;
        // The last row is checked first, so the spacer wins even when both lists are empty.
        if (position + 1 == count) {
            itemType = TYPE_BOTTOM_SPACE;
        } else if (mShortCuts.size() > 0) {
            if (position == 0) {
                itemType = TYPE_SHORT_CUT_TITLE;
            } else if (position == 1) {
                itemType = TYPE_SHORT_CUT_ITEM;
            } else if (position == 2) {
                itemType = TYPE_APP_TITLE;
            } else {
                itemType = TYPE_APP_ITEM;
            }
        } else {
            if (position == 0) {
                itemType = TYPE_APP_TITLE;
            } else {
                itemType = TYPE_APP_ITEM;
            }
        }
        return itemType;
    }

    /**
     * After an app's click stats change, moves it up under the frequency or recent order. The walk
     * goes back from the app's own index until it meets an app with a strictly higher count or
     * time, and the app is placed just after that one. Example: counts [9,5,4,6] with the target
     * at index 3: indexes 3, 2 and 1 pass, index 0 (9) stops the walk, so changeTarget is 0 and
     * the app lands at index 1.
     */
    public void changeAppPosition(Context c, UserApp targetApp) {
        int order = PreferencesUtils.getInt(c, Global.PREF_ALLAPP_SHOW, Global.DEFAULT_ALLAPP);
        if (order == Global.NAME_AZ || order == Global.UPDATE_TIME) {
            return;
        }
        int target = mAllApps.indexOf(targetApp);
        int changeTarget = target;
        // For any order value besides the two handled, the walk never breaks, changeTarget ends at
        // -1, and the app moves to the front.
        while (changeTarget > -1) {
            UserApp app = mAllApps.get(changeTarget);
            if ((order == Global.USE_FREQUENCY
                    && targetApp.getClickCount() < app.getClickCount())
                    || (order == Global.USE_RECENT
                    && targetApp.getLastClickTime() < app.getLastClickTime())) {
                break;
            }
            --changeTarget;
        }
        // Read before the list changes, because getAdapterPosition uses the app's current index.
        int adapterPosition = getAdapterPosition(targetApp);
        mAllApps.remove(target);
        mAllApps.add(changeTarget + 1, targetApp);
        // Continuing the example with shortcuts: adapterPosition = 6 and newPosition = 6 - 3 + 0 =
        // 3. The row moves from 6 to 4, rows 4 to 6 are rebound to refresh the shifted apps, and
        // the scroll request targets row 3.
        int newPosition = adapterPosition - target + changeTarget;
        notifyItemMoved(adapterPosition, newPosition+1);
        notifyItemRangeChanged(newPosition+1, target - changeTarget);
        mOnClickListener.onScrollTo(newPosition);
    }

    /**
     * Hidden apps are never added. The app goes at the end whatever the current order, just above
     * the spacer; the first one brings the all-apps title.
     */
    public void appendApp(UserApp newApp) {
        if (newApp.getIsHide()) {
            return;
        }
        mAllApps.add(newApp);
        // Example: with shortcuts, and five apps after the add, the new row is 4 + 3 = 7.
        int appPositionInList = mAllApps.size() - 1 +
                (mShortCuts.size() > 0 ? 3 : 1);
        if (mAllApps.size() == 1) notifyItemInserted(appPositionInList - 1);
        notifyItemInserted(appPositionInList);
        mOnClickListener.onSmoothScrollTo(appPositionInList);
    }

    public void insertAppByOrder(Context c, UserApp newApp) {
        int order = PreferencesUtils.getInt(c, Global.PREF_ALLAPP_SHOW, Global.DEFAULT_ALLAPP);
        // With an empty list the app comes with the all-apps title: two rows are inserted and no
        // scroll is requested.
        if (mAllApps.size() == 0) {
            mAllApps.add(newApp);
            // The title and app rows are inserted starting at row 2 with shortcuts, or row 0
            // without.
            notifyItemRangeInserted(mShortCuts.size() > 0 ? 2 : 0, 2);
        } else {
            // Binary search for the first index whose app should not come before newApp. It
            // expects mAllApps sorted ascending by name, or descending by time or count. Ties
            // place the new app before its equals. Example: counts [9,5,2] and a new count of 5:
            // mid 1 (5 > 5 false) sets right to 0, mid 0 (9 > 5) sets left to 1, and the app is
            // inserted at index 1.
            int left = 0;
            int right = mAllApps.size() - 1;
            int mid = 0;
            while (left <= right) {
                mid = (left + right) / 2;
                boolean isFindPosition = false;
                if (order == Global.NAME_AZ) {
                    isFindPosition =
                            mAllApps.get(mid).name.compareToIgnoreCase(newApp.name) < 0;
                } else if (order == Global.USE_RECENT) {
                    isFindPosition =
                            mAllApps.get(mid).getLastClickTime() > newApp.getLastClickTime();
                } else if (order == Global.USE_FREQUENCY) {
                    isFindPosition =
                            mAllApps.get(mid).getClickCount() > newApp.getClickCount();
                } else if (order == Global.UPDATE_TIME) {
                    isFindPosition =
                            mAllApps.get(mid).getUpdateTime() > newApp.getUpdateTime();
                }
                if (isFindPosition) {
                    left = mid + 1;
                } else {
                    right = mid - 1;
                }
            }
            mAllApps.add(left, newApp);
            notifyItemInserted(left + (mShortCuts.size() > 0 ? 3 : 1));
            mOnClickListener.onSmoothScrollTo(left + (mShortCuts.size() > 0 ? 3 : 1));
        }
    }

    /**
     * Rebuilds the shortcuts from all apps using the saved shortcut order. If there were none
     * before, rows 0 and 1 are announced as new; otherwise only grid row 1 is rebound, and the
     * title row keeps its text.
     */
    public void finishInsertApp(Context c) {
        int type = PreferencesUtils.getInt(c, Global.PREF_SHORTCUT_SHOW, Global.DEFAULT_SHORTCUT);
        boolean insert = false;
        if (mShortCuts.size() == 0) {
            insert = true;
        }
        mShortCuts.clear();
        mShortCuts = sortByType(type, mAllApps);
        if (insert) {
            notifyItemRangeInserted(0, 2);
        } else {
            notifyItemChanged(1);
        }
    }

    /**
     * Only the first app whose package name matches is rebound, so its icon and name reload. No
     * match leaves everything unchanged.
     */
    public void replaceApp(String packageName) {
        UserApp target = null;
        for (UserApp app : mAllApps) {
            if (app.getPackageName().equals(packageName)) {
                target = app;
                break;
            }
        }
        if (target != null) {
            notifyItemChanged(getAdapterPosition(target));
        }
    }

    /**
     * The row removal is announced before the list edit, because getAdapterPosition needs the app
     * still in mAllApps. The cached icon is dropped using info.name as the key.
     */
    public void removeApp(String packageName) {
        UserApp target = null;
        for (UserApp app : mAllApps) {
            if (app.getPackageName().equals(packageName)) {
                target = app;
                break;
            }
        }
        if (target != null) {
            AppIcon.getInstance().removeIcon(target.info.name);
            notifyItemRemoved(getAdapterPosition(target));
            mAllApps.remove(target);
        }
    }

    /**
     * Sorts a copy, so the input order is kept, then trims the copy to SHORTCUT_COUNT. An
     * unrecognised type keeps the current list order before trimming.
     */
    private List<UserApp> sortByType(int type, List<UserApp> app) {
        List<UserApp> result = new ArrayList<>(app);
        switch (type) {
            case Global.USE_RECENT:
                Collections.sort(result, new Order.RecentUseOrder());
                break;
            case Global.USE_FREQUENCY:
                Collections.sort(result, new Order.UseFrequencyOrder());
                break;
            case Global.UPDATE_TIME:
                Collections.sort(result, new Order.LastUpdateTimeOrder());
                break;
            case Global.NAME_AZ:
                Collections.sort(result, new Order.NameOrder());
                break;
        }
        while (result.size() > Global.SHORTCUT_COUNT){
            result.remove(result.size() - 1);
        }
        return result;
    }

    /**
     * Logs a hide event with the package name, announces the removal while the app is still in the
     * list, and rebuilds the shortcuts only if the app was one of them.
     */
    public void hideOneApp(Context context, UserApp app) {
        USS.event(context, USS.USS_HIDE, app.getPackageName());
        notifyItemRemoved(getAdapterPosition(app));
        mAllApps.remove(app);
        if (mShortCuts.contains(app)) {
            finishInsertApp(context);
        }
    }

    /**
     * Shortcuts become the first four apps by the comparator, or fewer with fewer apps. Rows 0 and 1
     * are rebound, so the title shows the new order, which expects the shortcut rows to exist
     * already.
     */
    public void reOrderSC(Comparator comparator) {
        // A copy is sorted, so the all-apps order stays as it is.
        List<UserApp> newList = new ArrayList<>(mAllApps);
        Collections.sort(newList, comparator);
        mShortCuts.clear();
        for (int i = 0; i < Global.SHORTCUT_COUNT && i < mAllApps.size(); ++i) {
            mShortCuts.add(newList.get(i));
        }
        notifyItemRangeChanged(0, 2);
    }

    /**
     * Sorts the app rows in place and rebinds every row; the shortcuts keep their current apps.
     */
    public void reOrderApps(Comparator c) {
        Collections.sort(mAllApps, c);
        notifyDataSetChanged();
    }

    // Rows before the first app: shortcut title, shortcut grid and app title, or only the app title.
    private int getAdapterPosition(UserApp app) {
        // An app not in the list gives -1 plus the offset, which is 2 or 0, the all-apps title
        // row.
        int listPosition = mAllApps.indexOf(app);
        return listPosition + (mShortCuts.size() > 0 ? 3 : 1);
    }
}
