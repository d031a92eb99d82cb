/*
 * Runs the launcher home screen: a four-column grid of launchable apps backed by a greenDAO
 * UserApp table, plus a floating boost button that shows a RAM percentage. On create it builds the
 * views and registers a package-change receiver. A worker thread then loads the saved apps in the
 * saved sort order, checks them against the package manager, and adds any launcher activities not
 * yet stored, posting each adapter change to the main thread. Global.gAppData is shared state
 * keyed by package plus "_" plus activity name, and it is used to skip apps that are already
 * loaded. Clicks, popup menus and event-bus callbacks update click statistics, hide state and
 * ordering, persist the change through mAppDao, and then call finishInsertApp on the adapter.
 */
package com.symetix.launcher.lite.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.symetix.launcher.lite.DaoSession;
import com.symetix.launcher.lite.PreferencesUtils;
import com.symetix.launcher.lite.R;
import com.symetix.launcher.lite.TaskUtil;
import com.symetix.launcher.lite.USS;
import com.symetix.launcher.lite.UserApp;
import com.symetix.launcher.lite.UserAppDao;
import com.symetix.launcher.lite.Utils;
import com.symetix.launcher.lite.global.AppConstantData;
import com.symetix.launcher.lite.global.AppIcon;
import com.symetix.launcher.lite.global.Event;
import com.symetix.launcher.lite.global.Global;
import com.symetix.launcher.lite.global.LauncherApplication;
import com.symetix.launcher.lite.global.ThreadHelper;
import com.symetix.launcher.lite.home.AdapterListener;
import com.symetix.launcher.lite.home.AppAdapter;
import com.symetix.launcher.lite.home.AppChangeListener;
import com.symetix.launcher.lite.home.AppReceiver;
import com.symetix.launcher.lite.home.ItemDeco;
import com.symetix.launcher.lite.home.Order;
import com.symetix.launcher.lite.view.BoostView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;

public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterListener, PopupMenu.OnMenuItemClickListener {

    RecyclerView mRecyclerView;

    BoostView mFab;

    AppReceiver mAppReceiver;

    /**
     * Assigned in initDatabase on the worker thread, so every insertOrReplace call made elsewhere
     * depends on that step having already run.
     */
    private UserAppDao mAppDao;

    AppAdapter mAppAdapter;

    protected @Override
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the views are looked up. It is inherited from BaseActivity.
        updateWallPaper();

        mRecyclerView = findViewById(R.id.recycler_view);
        mFab = findViewById(R.id.fab);

        // Set views for api >= 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KITKAT on, a plain view of status_height is inserted at index 0 of the
            // container, behind the other children. The recycler gets the same top padding so its
            // first row starts below that strip.
            final int statusHeight = getResources().getDimensionPixelSize(R.dimen.status_height);
            View status = new View(this);
            status.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight));
            final TypedArray a = obtainStyledAttributes(new int[] {R.attr.color_floating});
            // Falls back to opaque white (0xFFFFFFFF) when the theme does not define
            // color_floating. The TypedArray is recycled right after this single read.
            final int color = a.getColor(0, 0xFFFFFFFF);
            a.recycle();
            status.setBackgroundColor(color);
            ((FrameLayout) findViewById(R.id.activity_container)).addView(status, 0);
            mRecyclerView.setPadding(0, statusHeight, 0, 0);
        }
        final boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // If the device lacks either a permanent menu key or a back key, the fab is lifted by
        // fab_bottom. Devices that have both keep the layout's own margin.
        if (!hasMenuKey || !hasBackKey) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFab.getLayoutParams();
            params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.fab_bottom);
            mFab.setLayoutParams(params);
        }

        // Four apps per row. ItemDeco.AppItemDecoration adds its spacing on top of this grid.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ItemDeco.AppItemDecoration(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The fab is scaled up only when scrolling has stopped with item 0 visible at the
                // top. Any other state, such as dragging or settling, or stopping further down,
                // scales it down. For example, flinging back to the top scales it down while
                // settling and back up once idle.
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstPos == 0) {
                    mFab.scale(MainActivity.this.getApplicationContext(), true);
                } else {
                    mFab.scale(MainActivity.this.getApplicationContext(), false);
                }

            }
        });
        mFab.setOnClickListener(this);

        // The "package" data scheme is needed because package broadcasts carry a package: URI.
        // Without the scheme, the filter would not match those intents.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addAction("android.intent.action.PACKAGE_CHANGED");
        filter.addAction("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE");
        filter.addAction("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE");
        filter.addDataScheme("package");
        mAppReceiver = new AppReceiver(new AppChangeListener() {
            @Override
            public void onAppAdded(String packageName) {
                // Each callback changes the adapter first and then calls finishInsertApp, so the
                // list is finalised after every single package event.
                addApp(packageName);
                mAppAdapter.finishInsertApp(getApplicationContext());
            }

            @Override
            public void onAppRemoved(String packageName) {
                mAppAdapter.removeApp(packageName);
                mAppAdapter.finishInsertApp(getApplicationContext());
            }

            @Override
            public void onAppReplaced(String packageName) {
                replaceApp(packageName);
                mAppAdapter.finishInsertApp(getApplicationContext());
            }
        });
        registerReceiver(mAppReceiver, filter);

        // Passed to initListFirstTime, which collects the newly discovered apps into it.
        final List<UserApp> appList = new ArrayList<>();

        mAppAdapter = new AppAdapter(this);
        mRecyclerView.setAdapter(mAppAdapter);

        // Both steps share one runnable, so the database load always finishes before the
        // package-manager scan. The scan skips any key the load has already put into
        // Global.gAppData.
        ThreadHelper.getInstance().runOnWorkThread(()->{
            initDatabase(getApplicationContext(), mAppAdapter);
            initListFirstTime(getApplicationContext(), appList, mAppAdapter);
        });

        // Runs independently of the list loading. The RAM reading is taken off the main thread and
        // then handed to loadFabAnimation, which posts the UI work.
        ThreadHelper.getInstance().runOnWorkThread(()->{
            final TaskUtil.MemInfo info = TaskUtil.getRamInfo();

            loadFabAnimation(info);

        });
    }

    protected @Override
    void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is ignored, so super.onDestroy has already run and
        // teardown finishes regardless.
        try{
            unregisterReceiver(mAppReceiver);
        } catch (Exception ex) {

        }
    }

    protected @Override
    int getLayoutResId() {
        return R.layout.activity_main;
    }



    public @Override
    void onClick(final View v) {
        switch (v.getId()) {
            case R.id.fab:
                // Captured on the main thread before the worker starts, so the reported "Time"
                // covers queueing plus killing plus the RAM read. For example, if the worker
                // finishes 850 ms later, the event records "850".
                final long startTime = System.currentTimeMillis();
                ThreadHelper.getInstance().runOnWorkThread(()->{
                    TaskUtil.killRunningApp(getApplicationContext());
                    final TaskUtil.MemInfo info = TaskUtil.getRamInfo();
                    // The percentage is measured after killRunningApp returns, and only the view
                    // update is posted back to the main thread.
                    ThreadHelper.getInstance().runOnMainThread(() -> updatePercent(info.percent));
                    USS.event(getApplicationContext(), USS.USS_BOOST, "Time", "" + (System.currentTimeMillis() - startTime));
                    USS.event(getApplicationContext(), USS.USS_BOOST, "Percent", "" + info.percent);
                });

                break;
        }
    }

    public @Override
    boolean onMenuItemClick(MenuItem item) {
        // The popup menus built in this class each install their own lambda listener. This shared
        // implementation only reports that the item was not handled.
        return false;
    }

    public @Override
    void onAppChange(UserApp app) {
        // Insert-or-replace means a UserApp that is already stored is overwritten rather than
        // duplicated. Each caller that persists a UserApp change passes through here.
        mAppDao.insertOrReplace(app);
    }

    @Override
    public void onScrollTo(final int destination) {
        mRecyclerView.scrollToPosition(destination);
    }

    @Override
    public void onSmoothScrollTo(final int destination) {
        mRecyclerView.smoothScrollToPosition(destination);
    }

    @Override
    public void onSearchClick() {
        final Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
        USS.event(this, USS.USS_CLICK, "Search");
    }

    @Override
    public void onSettingClick() {
        final Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        USS.event(this, USS.USS_CLICK, "Setting");
    }



    /**
     * Also delivered through the Otto bus when this object is registered. Each open counts twice
     * in USS: once generically and once with the package name.
     */
    @Subscribe
    @Override
    public void onOpenApp(final UserApp app) {
        USS.event(this, USS.USS_CLICK, "App");

        USS.event(this, USS.USS_CLICK, "App", app.getPackageName());

        // Click count and time are updated before persisting, so orders based on frequency or
        // recency see this launch straight away.
        app.setClickCount(app.getClickCount() + 1);
        app.setLastClickTime(System.currentTimeMillis());
        onAppChange(app);

        // Hidden apps are still launched and counted, but they are not moved within the adapter's
        // visible ordering.
        if (!app.getIsHide()) {
            mAppAdapter.changeAppPosition(this, app);
            mAppAdapter.finishInsertApp(this);
        }

        // Launches by the exact activity name stored in info, not just the package. This relies on
        // info having been filled in by initDatabase or getUserAppByResolveInfo.
        Utils.launchIntent(this, app.info.name, app.info.packageName);
    }

    @Subscribe
    public void onHiddenAppReturn(Event.HiddenReturnEvent event) {
        final UserApp app = event.app;
        // The flag is cleared and persisted first, so insertAppByOrder places the app as a visible
        // entry.
        app.setIsHide(false);
        onAppChange(app);

        mAppAdapter.insertAppByOrder(this, app);
        mAppAdapter.finishInsertApp(this);
    }

    @Override
    public void onShowSCPopMenu(final View v) {
        USS.event(this, USS.USS_CLICK, "PopMenuSc");

        // The shortcut section and the all-apps section inflate the same menu_app_title menu. They
        // differ only in the preference key written and in which adapter reorder method is called.
        final PopupMenu menu = new PopupMenu(this, v);
        menu.inflate(R.menu.menu_app_title);
        menu.setOnMenuItemClickListener(item->{
            String key = Global.PREF_SHORTCUT_SHOW;
            // If the clicked item matches no case, -1 is stored under the key and a null
            // comparator is passed to reOrderSC.
            int value = -1;
            Comparator<UserApp> comparator = null;
            switch (item.getItemId()) {
                case R.id.menu_frequent:
                    value = Global.USE_FREQUENCY;
                    comparator = new Order.UseFrequencyOrder();
                    break;
                case R.id.menu_install:
                    value = Global.UPDATE_TIME;
                    comparator = new Order.LastUpdateTimeOrder();
                    break;
                case R.id.menu_recent:
                    value = Global.USE_RECENT;
                    comparator = new Order.RecentUseOrder();
                    break;
                case R.id.menu_name:
                    value = Global.NAME_AZ;
                    comparator = new Order.NameOrder();
                default:
                    break;
            }

            // The event label joins the key and the value with "_", for example
            // PREF_SHORTCUT_SHOW's value, then "_", then the number stored in Global.USE_RECENT.
            USS.event(this, USS.USS_CLICK, "PopMenu", key + "_" + value);

            // The preference is saved before reordering. Only PREF_ALLAPP_SHOW is read back, by
            // initDatabase at startup.
            PreferencesUtils.putInt(MainActivity.this, key, value);
            mAppAdapter.reOrderSC(comparator);
            return false;
        });
        menu.show();
    }

    @Override
    public void onShowAllAppMenu(final View v) {
        USS.event(this, USS.USS_CLICK, "PopMenuAll");

        final PopupMenu menu = new PopupMenu(this, v);
        menu.inflate(R.menu.menu_app_title);
        menu.setOnMenuItemClickListener((item) -> {
            // This value is the one initDatabase uses on the next start to pick its query order.
            String key = Global.PREF_ALLAPP_SHOW;
            int value = -1;
            Comparator<UserApp> comparator = null;
            switch (item.getItemId()) {
                case R.id.menu_frequent:
                    value = Global.USE_FREQUENCY;
                    comparator = new Order.UseFrequencyOrder();
                    break;
                case R.id.menu_install:
                    value = Global.UPDATE_TIME;
                    comparator = new Order.LastUpdateTimeOrder();
                    break;
                case R.id.menu_recent:
                    value = Global.USE_RECENT;
                    comparator = new Order.RecentUseOrder();
                    break;
                case R.id.menu_name:
                    value = Global.NAME_AZ;
                    comparator = new Order.NameOrder();
                default:
                    break;
            }

            USS.event(this, USS.USS_CLICK, "PopMenu", key + "_" + value);

            PreferencesUtils.putInt(MainActivity.this, key, value);
            mAppAdapter.reOrderApps(comparator);
            return false;
        });
        menu.show();
    }

    @Override
    public void onShowOperationMenu(final View v) {
        USS.event(this, USS.USS_CLICK, "PopMenuApp");

        // The pressed view must carry its UserApp as its tag; the cast relies on the adapter
        // setting it.
        final UserApp app = (UserApp) v.getTag();
        final PopupMenu menu = new PopupMenu(this, v);
        menu.inflate(R.menu.menu_app_op);
        menu.setOnMenuItemClickListener(item-> {
            switch (item.getItemId()) {
                case R.id.menu_uninstall:
                    Utils.uninstallApp(getApplicationContext() ,app.info.packageName);
                    break;
                case R.id.menu_hide:
                    // Hiding is persisted before the adapter removes the entry, so the hidden
                    // state survives a restart even though the app leaves the grid now.
                    app.setIsHide(true);

                    mAppDao.insertOrReplace(app);
                    mAppAdapter.hideOneApp(v.getContext(), app);
                    break;
                default:
                    break;
            }
            // Returns true here, unlike the sort menus, reporting every item as handled.
            return true;
        });
        menu.show();
    }

    /**
     * Loads the stored apps on the worker thread, ordered to match the saved all-apps preference,
     * and appends the ones that still resolve to a launcher activity. Returns false on an empty
     * table without posting finishInsertApp; initListFirstTime then fills the list instead.
     */
    private boolean initDatabase(final Context c, final AppAdapter adapter) {
        final DaoSession daoSession = ((LauncherApplication) getApplication()).getDaoSession();

        mAppDao = daoSession.getUserAppDao();
        // Any preference value other than NAME_AZ, USE_RECENT or UPDATE_TIME falls back to
        // ClickCount. That fallback includes USE_FREQUENCY and the -1 stored for an unmatched menu
        // item.
        final int order = PreferencesUtils.getInt(MainActivity.this, Global.PREF_ALLAPP_SHOW, Global.DEFAULT_ALLAPP);
        Property property = UserAppDao.Properties.ClickCount;
        if (order == Global.NAME_AZ) {
            property = UserAppDao.Properties.Name;
        } else if (order == Global.USE_RECENT) {
            property = UserAppDao.Properties.LastClickTime;
        } else if (order == Global.UPDATE_TIME) {
            property = UserAppDao.Properties.UpdateTime;
        } else {
            property = UserAppDao.Properties.ClickCount;
        }
        final Query<UserApp> query;

        // The rows are sorted first by IsHide and then by the chosen property. Name order is
        // ascending, giving A to Z. The others are descending, so with USE_RECENT the latest
        // LastClickTime comes first within each IsHide group.
        if (order == Global.NAME_AZ)
            query = mAppDao.queryBuilder().orderAsc(UserAppDao.Properties.IsHide, property).build();
        else
            query = mAppDao.queryBuilder().orderDesc(UserAppDao.Properties.IsHide, property).build();

        final List<UserApp> appList = query.list();

        if (appList.isEmpty())
            return false;

        final PackageManager manager = getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        for (int i = 0; i < appList.size(); i++) {
            final UserApp app = appList.get(i);
            // The app is registered in Global.gAppData before resolving. It is removed again only
            // when its package has no launcher activity at all.
            Global.gAppData.put(app.getPkgActivity(), app);
            // The query is narrowed to this app's package, so resolveList holds only that
            // package's launcher activities.
            mainIntent.setPackage(app.getPackageName());
            final List<ResolveInfo> resolveList = manager.queryIntentActivities(mainIntent, 0);

            if (resolveList.isEmpty()) {
                Global.gAppData.remove(app.getPkgActivity());
                continue;
            }

            for (final ResolveInfo resolveInfo : resolveList) {
                // The launcher's own entry is never listed.
                if (resolveInfo.activityInfo.packageName.equals(this.getPackageName())) {
                    continue;
                }

                // Only the activity whose package_activity key equals the stored one is filled in.
                // Other launcher activities of the same package are left for initListFirstTime to
                // discover.
                if (app.getPkgActivity().equals(resolveInfo.activityInfo.packageName + "_" + resolveInfo.activityInfo.name)) {
                    ApplicationInfo info = null;
                    try {
                        info = manager.getApplicationInfo(resolveInfo.activityInfo.packageName, 0);
                        // Called only so that a missing package throws NameNotFoundException and
                        // the activity is skipped; its result is not used.
                        manager.getPackageInfo(resolveInfo.activityInfo.packageName, 0);
                    } catch (final PackageManager.NameNotFoundException e) {
                        continue;
                    }

                    app.name = resolveInfo.loadLabel(manager).toString();
                    app.info = resolveInfo.activityInfo;
                    app.isSystem = (info.flags & ApplicationInfo.FLAG_SYSTEM) > 0;

                    AppIcon.getInstance().getAppIcon(manager, resolveInfo.activityInfo);

                    try {
                        // Pauses 10 ms for each matched app before posting its append, which
                        // spreads the main-thread appends over time.
                        Thread.sleep(10);
                    } catch (final InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The adapter is only touched on the main thread, and the appends keep the
                    // query order.
                    ThreadHelper.getInstance().runOnMainThread(()->{
                        adapter.appendApp(app);
                    });
                }
            }
        }

        // Posted after all the appends, so it runs after each of them in the main-thread queue.
        ThreadHelper.getInstance().runOnMainThread(()->{
            adapter.finishInsertApp(c);
            mRecyclerView.scrollToPosition(0);
        });

        return true;
    }

    /**
     * Scans every launcher activity on the device and adds those not already in Global.gAppData.
     * On the first run that means all of them; later it means apps installed while the launcher
     * was not running.
     */
    private void initListFirstTime(final Context c, final List<UserApp> result,
                                   final AppAdapter adapter) {
        final PackageManager manager = c.getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> resolveList = manager.queryIntentActivities(mainIntent, 0);
        for (final ResolveInfo resolveInfo : resolveList) {
            // The key must match the format built by setPkgActivity in getUserAppByResolveInfo.
            // Otherwise every app would be treated as new.
            if (Global.gAppData.get(resolveInfo.activityInfo.packageName + "_"
                    + resolveInfo.activityInfo.name) != null) {
                continue;
            }

            final UserApp app = getUserAppByResolveInfo(manager, resolveInfo);

            if (app == null)
                continue;

            // New apps get a seed value from AppConstantData in place of a real last-click time,
            // so recency ordering has something to compare before the first launch.
            app.setLastClickTime(AppConstantData.getAppFrequency(app.getPackageName()));

            result.add(app);
            // Each new app is persisted as soon as it is found, so the next start loads it through
            // initDatabase instead of rescanning it.
            mAppDao.insertOrReplace(app);

            Global.gAppData.put(app.getPkgActivity(), app);

            try {
                // A 100 ms pause for each new app. With 60 apps this adds about 6 seconds before
                // the final finishInsertApp is posted.
                Thread.sleep(100);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }

            ThreadHelper.getInstance().runOnMainThread(()->{
                // insertAppByOrder places each app at its sorted position instead of appending,
                // because the scan order from the package manager is unsorted.
                adapter.insertAppByOrder(getApplicationContext(), app);
            });
        }

        ThreadHelper.getInstance().runOnMainThread(()->{
            adapter.finishInsertApp(c);
            mRecyclerView.scrollToPosition(0);
        });
    }

    /**
     * Handles an install. One package can expose several launcher activities, and each one becomes
     * its own UserApp, entry in gAppData and adapter insert.
     */
    private void addApp(final String packageName) {
        final PackageManager manager = getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);
        final List<ResolveInfo> resolveList = manager.queryIntentActivities(mainIntent, 0);
        for (final ResolveInfo resolveInfo : resolveList) {
            final UserApp app = getUserAppByResolveInfo(manager, resolveInfo);

            if (null == app) {
                continue;
            }

            // insertOrReplace keys on the DAO's identity, so a reinstall overwrites the stored row
            // rather than adding a second one.
            mAppDao.insertOrReplace(app);
            Global.gAppData.put(app.getPkgActivity(), app);

            mAppAdapter.insertAppByOrder(this, app);
        }
    }


    /**
     * Handles a package update. It rebuilds each launcher activity's UserApp from the current
     * package info, so the name, update time and icon are refreshed.
     */
    private void replaceApp(final String packageName) {
        final PackageManager manager = getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);

        final List<ResolveInfo> resolveList = manager.queryIntentActivities(mainIntent, 0);
        for (final ResolveInfo resolveInfo : resolveList) {
            final UserApp app = getUserAppByResolveInfo(manager, resolveInfo);
            if (null == app) {
                continue;
            }
            mAppDao.insertOrReplace(app);
            Global.gAppData.put(app.getPkgActivity(), app);

            // The adapter is told only the package name, so it refreshes every entry of that
            // package.
            mAppAdapter.replaceApp(app.getPackageName());
        }
    }

    /**
     * Builds a fresh UserApp for one resolved activity. Returns null for this launcher's own
     * package, or when the package lookup fails because it was removed meanwhile.
     */
    private UserApp getUserAppByResolveInfo(final PackageManager packageManager, final ResolveInfo resolveInfo) {
        UserApp app = null;
        if (!resolveInfo.activityInfo.packageName.equals(this.getPackageName())) {
            ApplicationInfo info = null;
            PackageInfo packageInfo = null;
            try {
                info = packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, 0);
                packageInfo = packageManager.getPackageInfo(resolveInfo.activityInfo.packageName, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                return app;
            }

            app = new UserApp();
            app.name = resolveInfo.loadLabel(packageManager).toString();
            app.info = resolveInfo.activityInfo;
            app.isSystem = (info.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
            // The key format is package, "_", then activity class name, for example
            // "pkg_pkg.MainActivity". initDatabase and initListFirstTime compare against this same
            // format.
            app.setPkgActivity(app.info.packageName + "_" + app.info.name);
            // Taken from PackageInfo.lastUpdateTime, which is the value the UPDATE_TIME sort in
            // initDatabase orders by.
            app.setUpdateTime(packageInfo.lastUpdateTime);
            app.setPackageName(app.info.packageName);

            // Uses replaceAppIcon, where initDatabase uses getAppIcon, because this path also runs
            // for updated packages.
            AppIcon.getInstance().replaceAppIcon(packageManager, resolveInfo.activityInfo);
        }

        return app;
    }

    /**
     * Must run on the main thread because it changes mFab; the worker-thread callers post it.
     */
    final void updatePercent(final int percent) {
       mFab.fromXtoY(percent);
    }

    private void loadFabAnimation(final TaskUtil.MemInfo info) {
        // Posted to the main thread, since this is called from a worker. The fab becomes visible
        // only here.
        ThreadHelper.getInstance().runOnMainThread(()-> {
            mFab.setVisibility(View.VISIBLE);
            final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_out_animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                    // The percentage is set when the animation starts, using the RAM reading taken
                    // before the post.
                    updatePercent(info.percent);
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }
            });
            mFab.startAnimation(animation);
        });

    }

    @Subscribe
    public void setThemeFlag(final Event.ThemeEvent event) {
        // Receives ThemeEvent through the Otto bus. It only sets BaseActivity's mChangeTheme flag.
        mChangeTheme = true;
    }

}
