/*
 * Drives MainActivity under Robolectric on the three apps that the base class installs. It checks
 * list rows, stored USER_APP rows, started intents, preference values and the boost button. Each
 * test starts the home screen and acts through a cell, a menu, a broadcast or a bus post. It then
 * settles so that worker tasks and main-thread posts finish, and reads the rows back. A restart
 * clears gAppData, so the new screen rebuilds its list from the database.
 */
package com.symetix.launcher.lite;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.symetix.launcher.lite.activity.MainActivity;
import com.symetix.launcher.lite.global.BusProvider;
import com.symetix.launcher.lite.global.Global;
import com.symetix.launcher.lite.view.AppGridView;
import com.symetix.launcher.lite.view.BoostView;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

/**
 * The home list's jobs: listing, opening, the app menu, the order menus, package changes, boost.
 */
public class HomeTest extends LauncherTestBase {

    /**
     * Counts the shown icons in row 1, the shortcut grid, whose subviews stay in place while those
     * without an app are hidden.
     */
    private static int visibleShortcuts(MainActivity main) {
        int visible = 0;
        for (View icon : ((AppGridView) rows(main).get(1)).mSubViews) {
            if (icon.getVisibility() == View.VISIBLE) visible++;
        }
        return visible;
    }

    @Test
    public void firstRunStoresAndListsEveryLaunchableAppButThisOne() {
        MainActivity main = home();

        // The default all-apps order is by name, so the labels come back A to Z. This test package
        // does not appear among them.
        assertEquals(asList("Alpha", "Beta", "Gamma"), labels(main));
        assertEquals(3, dao().count());
        List<View> rows = rows(main);
        // Row 0 is the shortcut header, row 1 the shortcut grid, and row 2 the all-apps header,
        // whose text names the current order.
        assertEquals("Recently used", text(rows.get(0), R.id.drop_down_text));
        assertEquals(3, visibleShortcuts(main));
        assertEquals("By name", text(rows.get(2), R.id.drop_down_text));
    }

    @Test
    public void laterRunListsStoredAppsDropsRemovedOnesAndAddsNewOnes() {
        MainActivity main = home();
        uninstall("com.example.beta");
        // Beta loses its launcher activity and Delta arrives while the first screen still runs, so
        // only the restarted screen sees the change.
        install("com.example.delta", "Delta");

        main = restart(main);

        assertEquals(asList("Alpha", "Delta", "Gamma"), labels(main));
        assertNotNull(stored("com.example.delta"));
    }

    @Test
    public void openingAnAppCountsTheClickMovesItUpAndStartsIt() {
        // The most-used order is set first, so a single click is enough to put Gamma above Alpha
        // and Beta.
        PreferencesUtils.putInt(app, Global.PREF_ALLAPP_SHOW, Global.USE_FREQUENCY);
        MainActivity main = home();

        cell(main, "Gamma").performClick();
        settle();

        UserApp gamma = stored("com.example.gamma");
        assertEquals(1, gamma.getClickCount());
        assertTrue(gamma.getLastClickTime() > 0);
        assertEquals("Gamma", labels(main).get(0));
        ComponentName gammaMain = new ComponentName("com.example.gamma", "com.example.gamma.Main");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(gammaMain, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The shortcuts follow recent use, so Gamma leads them now, and its icon opens it too.
        ((AppGridView) rows(main).get(1)).mSubViews[0].performClick();
        settle();
        assertEquals(2, stored("com.example.gamma").getClickCount());
        assertEquals(gammaMain, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void appMenuUninstallsOrHidesTheApp() {
        MainActivity main = home();

        cell(main, "Beta").performLongClick();
        // The uninstall intent is started through the application context, so it is read from
        // app's shadow rather than main's.
        choose(R.id.menu_uninstall);
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.beta", uninstall.getDataString());

        cell(main, "Beta").performLongClick();
        choose(R.id.menu_hide);
        // Hiding takes Beta out of both the list and the shortcut grid but keeps its stored row,
        // now flagged as hidden.
        assertEquals(asList("Alpha", "Gamma"), labels(main));
        assertTrue(stored("com.example.beta").getIsHide());
        assertEquals(2, visibleShortcuts(main));
    }

    @Test
    public void orderMenusStoreTheChoiceResortAndRelabelAndTheAllAppsOrderHolds() {
        MainActivity main = home();
        // The clicks leave Gamma at 2, Beta at 1 and Alpha at 0, which fixes the most-used order
        // checked below.
        for (String label : asList("Gamma", "Gamma", "Beta")) cell(main, label).performClick();
        settle();

        // The all-apps header opens its menu from the text view; the shortcut header below opens
        // its menu from its image.
        rows(main).get(2).findViewById(R.id.drop_down_text).performClick();
        choose(R.id.menu_frequent);
        assertEquals(Global.USE_FREQUENCY, PreferencesUtils.getInt(app, Global.PREF_ALLAPP_SHOW, -1));
        assertEquals(asList("Gamma", "Beta", "Alpha"), labels(main));
        assertEquals("Most used", text(rows(main).get(2), R.id.drop_down_text));

        rows(main).get(0).findViewById(R.id.drop_down_img).performClick();
        choose(R.id.menu_name);
        assertEquals(Global.NAME_AZ, PreferencesUtils.getInt(app, Global.PREF_SHORTCUT_SHOW, -1));
        assertEquals("By name", text(rows(main).get(0), R.id.drop_down_text));

        // After the restart the list still follows the stored most-used order, not the default
        // order by name.
        main = restart(main);
        assertEquals(asList("Gamma", "Beta", "Alpha"), labels(main));
    }

    @Test
    public void storedOrderMapsToItsSortColumn() {
        MainActivity main = home();
        // Alpha, Beta, Gamma: clicks 1, 3, 2; updated 300, 100, 200; last click 20, 30, 10.
        long[][] values = {{1, 300, 20}, {3, 100, 30}, {2, 200, 10}};
        String[] packages = {"com.example.alpha", "com.example.beta", "com.example.gamma"};
        for (int i = 0; i < 3; i++) {
            UserApp row = stored(packages[i]);
            row.setClickCount((int) values[i][0]);
            row.setUpdateTime(values[i][1]);
            row.setLastClickTime(values[i][2]);
            dao().update(row);
        }
        // The index is the stored order value. 0 sorts by clicks, highest first (3, 2, 1). 1 sorts
        // by update time, latest first (300, 200, 100). 2 sorts by last click, latest first (30,
        // 20, 10). 3 sorts by name, A to Z.
        List<List<String>> expected = asList(asList("Beta", "Gamma", "Alpha"),
                asList("Alpha", "Gamma", "Beta"), asList("Beta", "Alpha", "Gamma"),
                asList("Alpha", "Beta", "Gamma"));
        for (int order = 0; order < 4; order++) {
            PreferencesUtils.putInt(app, Global.PREF_ALLAPP_SHOW, order);
            // Each order is checked from a fresh screen that reads the new preference and the
            // updated rows.
            main = restart(main);
            assertEquals("order " + order, expected.get(order), labels(main));
        }
    }

    @Test
    public void packageBroadcastsAddRemoveAndRebindCells() {
        MainActivity main = home();

        install("com.example.delta", "Delta");
        // The ADDED broadcast makes the running screen list Delta in name order and store its row.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.delta");
        assertEquals(asList("Alpha", "Beta", "Delta", "Gamma"), labels(main));
        assertNotNull(stored("com.example.delta"));

        uninstall("com.example.beta");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.beta");
        assertEquals(asList("Alpha", "Delta", "Gamma"), labels(main));

        // The REPLACED and CHANGED broadcasts for an app already listed leave the list and its
        // order as they were.
        broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.example.gamma");
        broadcast(Intent.ACTION_PACKAGE_CHANGED, "com.example.gamma");
        assertEquals(asList("Alpha", "Delta", "Gamma"), labels(main));

        // Search hands on the replaced app's new entry; opening it moves the listed cell.
        PreferencesUtils.putInt(app, Global.PREF_ALLAPP_SHOW, Global.USE_FREQUENCY);
        // The key is the package, an underscore and the activity class; equality by that key is
        // what matches this posted object to the listed cell.
        BusProvider.getInstance().post(Global.gAppData.get("com.example.gamma_com.example.gamma.Main"));
        settle();
        // Gamma now has one click and leads; Alpha and Delta, both at zero, keep their name order.
        assertEquals(asList("Gamma", "Alpha", "Delta"), labels(main));
        assertEquals(1, stored("com.example.gamma").getClickCount());
    }

    @Test
    public void boostShowsRamInUseAndKillsOtherAppsOnTap() {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        String own = app.getPackageName();
        // Two fake processes, Alpha's and this app's own, so the test can check that the kill
        // passes over the own package.
        shadowOf(manager).setProcesses(asList(
                new ActivityManager.RunningAppProcessInfo("com.example.alpha", 11, new String[]{"com.example.alpha"}),
                new ActivityManager.RunningAppProcessInfo(own, 12, new String[]{own})));
        // Twenty more apps make the list long enough to scroll, which the scale checks at the end
        // need.
        for (int i = 0; i < 20; i++) install("com.example.app" + i, "App " + i);
        MainActivity main = home();
        BoostView fab = main.findViewById(R.id.fab);

        assertEquals(View.VISIBLE, fab.getVisibility());
        String shown = ((TextView) fab.getChildAt(0)).getText().toString();
        assertTrue(shown, shown.matches("\\d+%"));
        int percent = Integer.parseInt(shown.substring(0, shown.length() - 1));
        // A margin of 2 points allows for RAM use shifting between the screen's reading and this
        // one.
        assertTrue(shown, Math.abs(percent - TaskUtil.getRamInfo().percent) <= 2);

        // From 0%, the tap's reading is stepped up to on the main thread.
        fab.setPercent(0);
        fab.performClick();
        settle();
        // getBackgroundPackage gives the last package passed to killBackgroundProcesses, here
        // Alpha, since the own package is skipped.
        assertEquals("com.example.alpha", shadowOf(manager).getBackgroundPackage());
        // Three more seconds of main-looper time let the stepping finish before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shown = ((TextView) fab.getChildAt(0)).getText().toString();
        percent = Integer.parseInt(shown.substring(0, shown.length() - 1));
        assertTrue(shown, Math.abs(percent - TaskUtil.getRamInfo().percent) <= 2);

        // The list loaded without shrinking it; scrolling down does, and it grows back at the top.
        list(main).smoothScrollBy(0, 300);
        settle();
        assertEquals(0f, endScale(fab), 0f);
        list(main).smoothScrollToPosition(0);
        settle();
        assertEquals(1f, endScale(fab), 0f);
    }

    /** The button's scale where its last animation ends and stays. */
    private static float endScale(BoostView fab) {
        // Precondition: some animation has been set on the view; otherwise getAnimation gives
        // null.
        Animation animation = fab.getAnimation();
        Transformation end = new Transformation();
        // Asking for the start time plus the duration evaluates the animation at its end, whatever
        // the clock reads now.
        animation.getTransformation(animation.getStartTime() + animation.getDuration(), end);
        float[] values = new float[9];
        end.getMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
