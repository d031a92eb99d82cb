/*
 * Checks the launcher's app orderings and the rows AppAdapter builds for the home list.
 * Comparators are run through sorted on hand-made apps. Adapter tests feed apps in, then read back
 * the row types and the bound app names. notifiedRows tallies the adapter's insert and remove
 * notices so they can be compared with getItemCount, and the Global.PREF_ALLAPP_SHOW preference,
 * written before an adapter is built or moved, picks the order.
 */
package com.symetix.launcher.lite;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.symetix.launcher.lite.global.Global;
import com.symetix.launcher.lite.home.AdapterListener;
import com.symetix.launcher.lite.home.AppAdapter;
import com.symetix.launcher.lite.home.Order;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The rules under the home list: the orders, and AppAdapter's rows and slots.
 */
public class RulesTest extends LauncherTestBase {
    /**
     * View type numbers the adapter reports for the all-apps title, an app row and the closing
     * spacer; the rows added by finishInsertApp report 0 and 1.
     */
    private static final int TITLE = 2, APP = 3, SPACER = 4;
    /**
     * Last position passed to either scroll callback; it stays -1 until a scroll is asked for and
     * is never reset, so each assertion reads the latest request.
     */
    private int scrolledTo = -1;

    private final AdapterListener listener = new AdapterListener() {
        public void onSmoothScrollTo(int position) { scrolledTo = position; }
        public void onScrollTo(int position) { scrolledTo = position; }
        public void onOpenApp(UserApp user) { }
        public void onShowOperationMenu(View view) { }
        public void onAppChange(UserApp app) { }
        public void onShowAllAppMenu(View view) { }
        public void onShowSCPopMenu(View view) { }
        public void onSettingClick() { }
        public void onSearchClick() { }
    };

    /**
     * Uses the one name for every name field and for the ActivityInfo's package and class, so apps
     * sort and bind by that single string.
     */
    private static UserApp app(String name, int clicks, long lastClick, long updated) {
        UserApp app = new UserApp(name, name, name, lastClick, clicks, false, updated);
        app.info = new ActivityInfo();
        app.info.packageName = name;
        app.info.name = name;
        app.info.applicationInfo = new ApplicationInfo();
        return app;
    }

    /**
     * Sorts a copy, so the varargs array keeps its given order, and returns only the names.
     */
    private static List<String> sorted(Comparator<UserApp> order, UserApp... apps) {
        List<UserApp> list = new ArrayList<>(asList(apps));
        Collections.sort(list, order);
        List<String> names = new ArrayList<>();
        for (UserApp app : list) names.add(app.name);
        return names;
    }

    /** Binds each row as the list would and returns the apps' names in row order. */
    private List<String> names(AppAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Non-app rows are skipped, and the app is read back from the tag that binding sets on
            // the item view, so a hidden app without a row never appears.
            if (adapter.getItemViewType(i) != APP) continue;
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), APP);
            adapter.bindViewHolder(holder, i);
            names.add(((UserApp) holder.itemView.getTag()).name);
        }
        return names;
    }

    /** Rows the adapter has announced, as a list attached to it would count them. */
    private static int[] notifiedRows(AppAdapter adapter) {
        // A one-element array lets the observer update the count; starting from the current total,
        // it matches getItemCount later only if every change was announced with its size.
        int[] rows = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int start, int count) { rows[0] += count; }
            public void onItemRangeRemoved(int start, int count) { rows[0] -= count; }
        });
        return rows;
    }

    private List<Integer> types(AppAdapter adapter) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) types.add(adapter.getItemViewType(i));
        return types;
    }

    @Test
    public void ordersSortNamesIgnoringCaseAndTheRestNewestOrMostFirstEvenFarApart() {
        // 2^40 lies beyond int range, so the recent and update orders must compare whole long
        // values.
        long far = 1L << 40;
        assertEquals(asList("Alpha", "beta", "Gamma"),
                sorted(new Order.NameOrder(), app("Gamma", 0, 0, 0), app("beta", 0, 0, 0), app("Alpha", 0, 0, 0)));
        // Most clicks first, then newest last click, then newest update, with a negative update
        // time last.
        assertEquals(asList("b", "c", "a"),
                sorted(new Order.UseFrequencyOrder(), app("a", 1, 0, 0), app("b", 5, 0, 0), app("c", 3, 0, 0)));
        assertEquals(asList("c", "b", "a"),
                sorted(new Order.RecentUseOrder(), app("a", 0, 1, 0), app("b", 0, far, 0), app("c", 0, far * 2, 0)));
        assertEquals(asList("b", "c", "a"),
                sorted(new Order.LastUpdateTimeOrder(), app("a", 0, 0, -far), app("b", 0, 0, far), app("c", 0, 0, 0)));
    }

    @Test
    public void rowsAreTitlesThenAppsThenTheSpacerWithOrWithoutShortcuts() {
        AppAdapter adapter = new AppAdapter(listener);
        int[] notified = notifiedRows(adapter);
        // An empty adapter holds only the spacer, with no title.
        assertEquals(asList(SPACER), types(adapter));

        adapter.appendApp(app("a", 0, 0, 0));
        assertEquals(adapter.getItemCount(), notified[0]);
        // A hidden app gets no row: the rows become title, a, b, spacer, and the scroll lands on b
        // at row 2.
        UserApp hidden = app("h", 0, 0, 0);
        hidden.setIsHide(true);
        adapter.appendApp(hidden);
        adapter.appendApp(app("b", 0, 0, 0));
        assertEquals(2, scrolledTo);
        assertEquals(asList(TITLE, APP, APP, SPACER), types(adapter));

        // Two rows of types 0 and 1 go ahead of the title, so c lands at row 5 after the title at
        // 2, a at 3 and b at 4.
        adapter.finishInsertApp(app);
        assertEquals(asList(0, 1, TITLE, APP, APP, SPACER), types(adapter));
        assertEquals(adapter.getItemCount(), notified[0]);
        adapter.appendApp(app("c", 0, 0, 0));
        assertEquals(5, scrolledTo);
        assertEquals(asList("a", "b", "c"), names(adapter));
    }

    @Test
    public void insertAppByOrderFindsTheSlotInEachOrderAheadOfEqualApps() {
        // x, y, z: clicks 3, 2, 1; last click 20, 30, 10; updated 100, 200, 300. n ties y on clicks
        // and update time, x on last click, and comes first by name.
        List<List<String>> expected = asList(asList("x", "n", "y", "z"), asList("z", "n", "y", "x"),
                asList("y", "n", "x", "z"), asList("n", "x", "y", "z"));
        // From the data, preference values 0 to 3 give the click, update-time, recent-use and name
        // orders.
        for (int order = 0; order < 4; order++) {
            PreferencesUtils.putInt(app, Global.PREF_ALLAPP_SHOW, order);
            AppAdapter adapter = new AppAdapter(listener);
            int[] notified = notifiedRows(adapter);
            for (UserApp each : asList(app("z", 1, 10, 300), app("x", 3, 20, 100), app("y", 2, 30, 200),
                    app("n", 2, 20, 200))) {
                adapter.insertAppByOrder(app, each);
                assertEquals(adapter.getItemCount(), notified[0]);
            }
            assertEquals("order " + order, expected.get(order), names(adapter));
            // Without shortcut rows the title is row 0, so n sits at its list index plus one.
            assertEquals("order " + order, expected.get(order).indexOf("n") + 1, scrolledTo);
        }
    }

    @Test
    public void aClickMovesTheAppAboveEqualOnesOnlyInTheFrequencyAndRecentOrders() {
        PreferencesUtils.putInt(app, Global.PREF_ALLAPP_SHOW, Global.USE_FREQUENCY);
        AppAdapter adapter = new AppAdapter(listener);
        UserApp d = app("d", 1, 0, 0);
        for (UserApp each : asList(app("a", 5, 0, 0), app("b", 3, 0, 0), app("c", 3, 0, 0), d)) {
            adapter.appendApp(each);
        }
        adapter.finishInsertApp(app);

        // Three clicks tie d with b and c, and the move puts it ahead of both.
        d.setClickCount(3);
        adapter.changeAppPosition(app, d);
        assertEquals(asList("a", "d", "b", "c"), names(adapter));
        // Shortcut title, shortcuts and the all-apps title come first: the row above d's new slot.
        assertEquals(3, scrolledTo);

        // Under the name order a new click count leaves d where it was.
        PreferencesUtils.putInt(app, Global.PREF_ALLAPP_SHOW, Global.NAME_AZ);
        d.setClickCount(9);
        adapter.changeAppPosition(app, d);
        assertEquals(asList("a", "d", "b", "c"), names(adapter));
    }
}
