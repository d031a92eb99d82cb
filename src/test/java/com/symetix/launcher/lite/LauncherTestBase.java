/*
 * Shared Robolectric harness for the launcher tests. It installs launchable apps in the shadow
 * package manager and starts activity controllers, keeping track of them. settle drains the app's
 * single worker and the main looper. Finders return the home list's rows, labels, cells and popup
 * menu items. Tests install or uninstall, start a screen, act, settle, and read the stored
 * USER_APP rows through dao and stored. Every controller started is kept so that teardown can
 * close it.
 */
package com.symetix.launcher.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.symetix.launcher.lite.activity.MainActivity;
import com.symetix.launcher.lite.global.Global;
import com.symetix.launcher.lite.global.LauncherApplication;
import com.symetix.launcher.lite.global.ThreadHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app as Robolectric hosts it (LauncherApplication from the manifest, the real database,
 * bus and worker) on made-up launchable apps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTestBase {
    protected Application app;
    /**
     * Every controller that start creates, in start order; teardown, comeBack and restart find
     * screens here.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpApps() {
        app = RuntimeEnvironment.getApplication();
        // A new process starts with an empty index; the sandbox keeps statics between tests.
        Global.gAppData.clear();
        // Every test begins with Alpha, Beta and Gamma installed, so the expectations list them in
        // that order.
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        install("com.example.gamma", "Gamma");
    }

    @After
    public void closeActivities() {
        // Settling first lets queued worker tasks finish before the screens they post to are
        // destroyed.
        settle();
        // Destroying unregisters each screen from the one bus that outlives the test.
        for (ActivityController<?> controller : controllers) controller.close();
    }

    /**
     * Installs a package with one activity, packageName + ".Main", carrying the given label and a
     * MAIN/LAUNCHER filter, so launcher queries find it.
     */
    public static void install(String packageName, String label) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // If that activity already exists it is reused, so installing a package again sets its
        // label anew.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * Takes the app's launcher activity away. Robolectric fails on a package query for a package
     * that is gone, where a device answers with no activities, so the package itself stays.
     */
    public static void uninstall(String packageName) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeActivity(new ComponentName(packageName, packageName + ".Main"));
    }

    protected void broadcast(String action, String packageName) {
        // The data is a package: URI like those on the system's package broadcasts; settle then
        // lets the receiver's work finish.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        settle();
    }

    /** Waits for the worker's queued tasks, then runs what they posted to the main thread. */
    public static void settle() {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued behind every task already on the single worker, so it runs only
        // after they have.
        ThreadHelper.getInstance().runOnWorkThread(done::countDown);
        try {
            // While waiting, the paused main looper advances in 20 ms steps. Main-thread posts
            // made in the meantime keep running, so work that passes between the two threads can
            // go on.
            while (!done.await(10, TimeUnit.MILLISECONDS)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // A final three seconds of looper time runs what the last worker task posted, including
        // delayed posts and animations within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives create, start, postCreate, resume and visible, so the screen is fully shown
        // before settling.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        settle();
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Starts the screen that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The cast is unchecked, so a wrong T fails only where the caller uses the result.
            return start((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user comes back to a screen that another one covered. */
    protected void comeBack(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            // Only pause and resume are driven; stop and restart are not.
            if (controller.get() == activity) controller.pause().resume();
        }
        settle();
    }

    protected MainActivity home() {
        return start(MainActivity.class);
    }

    /** Closes the home screen and starts it again as a new process would, from the stored apps. */
    protected MainActivity restart(MainActivity old) {
        for (ActivityController<?> controller : controllers) {
            // The old screen is destroyed before the new one starts, so the two are never
            // registered on the bus together.
            if (controller.get() == old) controller.close();
        }
        Global.gAppData.clear();
        return home();
    }

    protected UserAppDao dao() {
        // Goes through LauncherApplication's session, the same one the app writes with.
        return LauncherApplication.getInstance().getDaoSession().getUserAppDao();
    }

    /** The app's row as read back from USER_APP, not from the session's cache. */
    protected UserApp stored(String packageName) {
        // For com.example.beta, the key loaded is com.example.beta_com.example.beta.Main.
        dao().detachAll();
        return dao().load(packageName + "_" + packageName + ".Main");
    }

    protected static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** The rows' views in adapter order, after a layout pass. */
    protected static List<View> rows(Activity activity) {
        RecyclerView list = list(activity);
        // Precondition: every row fits in 4000 px, since findViewHolderForAdapterPosition gives
        // null for a position that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Labels of the app cells (or search and hidden rows), top to bottom. */
    protected static List<String> labels(Activity activity) {
        List<String> labels = new ArrayList<>();
        for (View row : rows(activity)) {
            // Rows without a userapp_title view, such as the headers and the shortcut grid, are
            // skipped.
            if (row.findViewById(R.id.userapp_title) != null) labels.add(text(row, R.id.userapp_title));
        }
        return labels;
    }

    protected static View cell(Activity activity, String label) {
        for (View row : rows(activity)) {
            // The first row from the top with that label wins.
            if (row.findViewById(R.id.userapp_title) != null && text(row, R.id.userapp_title).equals(label)) return row;
        }
        throw new AssertionError("no cell " + label);
    }

    /** Picks an item of the popup menu that is showing, as a tap on it would. */
    protected void choose(int itemId) {
        // Only the latest popup is searched, so the wanted menu must be the one shown most
        // recently.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView menu = findList(popup.getContentView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                // performItemClick reaches the list's item click listener as a tap would, with a
                // null view; settle then runs the item's work.
                menu.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        // Searches depth-first, and the loop condition also covers views that are not groups,
        // which have no children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
